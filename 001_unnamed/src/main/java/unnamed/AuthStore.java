/*
 * Keeps account and token data as key/value rows in an SQLite "auth" table, fronted by a volatile
 * in-memory map. getAuthMap loads that map lazily, and putValue patches it after each write. The
 * bearer token is stored AES-GCM encrypted under an Android Keystore key when possible, with a
 * plaintext column as fallback, and getBearerToken decrypts it through the decryptor function.
 * Check-in checks compare the clock with the last check-in and a high-water mark kept in memory
 * and in the table. A clock more than five minutes behind that mark reads as not checked in.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import com.tordavio.radio.RadioApp;

import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;

import kotlin.text.Charsets;

public final class AuthStore {
    public final DelegateHolder db;
    public final Task clockSource;
    public final Executor clockWriter;
    public final BinaryFunction decryptor;
    /**
     * Guards replacement of cache. Readers skip the lock when cache is already set, which relies
     * on cache being volatile.
     */
    public final Object cacheLock = new Object();
    /**
     * null means not yet loaded, or dropped after a failed transaction. getAuthMap then reads the
     * table again.
     */
    public volatile Map cache;
    /**
     * The largest clock value seen by syncClock in this process. It is combined with the stored
     * clock_high_water when checking whether the clock has gone back.
     */
    public final AtomicLong highWater = new AtomicLong(0);
    /**
     * syncClock queues a clock write only when it flips this from false to true.
     */
    public final AtomicBoolean clockSyncPending = new AtomicBoolean(false);
    public final Object writeLock = new Object();
    /**
     * Set when decryption fails with a tag, key or argument error. hasToken then reports no token
     * even though ciphertext is stored.
     */
    public volatile boolean keystoreFailed;
    /**
     * Keeps the plaintext-token warning to one log line per process.
     */
    public static volatile boolean sPlaintextWarned;

    public static final KeystoreHelper sClockHelper = new KeystoreHelper();

    public AuthStore(SQLiteDatabase database) {
        DelegateHolder db = new DelegateHolder(database);
        ExecutorService service = ExecutorFactory.create("auth-clock-writer");
        TimeMillisSupplier clock = TimeMillisSupplier.INSTANCE;
        // Wraps a reference to decryptWithKeystore(String, String) on sClockHelper. getBearerToken
        // calls it with the stored ciphertext and IV strings.
        SettingSetter decryptor = new SettingSetter(2, sClockHelper, KeystoreHelper.class,
                "decryptWithKeystore",
                "decryptWithKeystore(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
                0, (byte) 5);
        this.db = db;
        this.clockSource = clock;
        this.clockWriter = service;
        this.decryptor = decryptor;
        // Loads the cache eagerly, so the first read after construction normally needs no table
        // query.
        getAuthMap();
    }

    /**
     * Returns null when account_id is missing or not a base-10 integer. The other fields fall back
     * instead: each flag is true only for the exact string "1", checkin_window_days defaults to 14
     * and last_checkin to 0. radio_id and checkin_server_time become null when absent or
     * unparsable.
     */
    public final AccountData readAccount() {
        Map map = getAuthMap();
        String accountIdStr = (String) map.get("account_id");
        if (accountIdStr == null) {
            return null;
        }
        Integer accountId = IntParser.toIntOrNull(accountIdStr, 10);
        if (accountId == null) {
            return null;
        }
        int accountIdInt = accountId;
        String callsign = (String) map.get("callsign");
        String radioIdStr = (String) map.get("radio_id");
        Integer radioId = radioIdStr != null ? IntParser.toIntOrNull(radioIdStr, 10) : null;
        boolean licensed = RadioHelpers.safeEquals(map.get("licensed"), "1");
        boolean subscribed = RadioHelpers.safeEquals(map.get("subscribed"), "1");
        String subExpires = (String) map.get("sub_expires");
        boolean isPrivate = RadioHelpers.safeEquals(map.get("is_private"), "1");
        boolean metric = RadioHelpers.safeEquals(map.get("metric"), "1");
        String windowStr = (String) map.get("checkin_window_days");
        Integer windowParsed;
        int daysRequired;
        if (windowStr != null && (windowParsed = IntParser.toIntOrNull(windowStr, 10)) != null) {
            daysRequired = windowParsed;
        } else {
            daysRequired = 14;
        }
        String lastCheckinStr = (String) map.get("last_checkin");
        Long lastCheckinParsed;
        long lastCheckin;
        if (lastCheckinStr != null && (lastCheckinParsed = IntParser.toLongOrNull(lastCheckinStr)) != null) {
            lastCheckin = lastCheckinParsed;
        } else {
            lastCheckin = 0L;
        }
        String serverTimeStr = (String) map.get("checkin_server_time");
        Long serverCheckinTime = null;
        if (serverTimeStr != null) {
            serverCheckinTime = IntParser.toLongOrNull(serverTimeStr);
        }
        return new AccountData(accountIdInt, callsign, radioId, licensed, subscribed, subExpires, isPrivate, metric, daysRequired, lastCheckin, serverCheckinTime);
    }

    /**
     * Returns whole days left in the check-in window, or -1 when there is no parsable last
     * check-in or the clock looks rolled back. With a 14-day window, 3.5 days elapsed leaves 10.5
     * days, which floors to 10. With 16 days elapsed the result is -2.
     */
    public final int getDaysUntilCheckin() {
        String raw = getValue("last_checkin");
        Long lastCheckin = raw != null ? IntParser.toLongOrNull(raw) : null;
        if (lastCheckin == null) {
            return -1;
        }
        long lastCheckinEpoch = lastCheckin;
        String windowRaw = getValue("checkin_window_days");
        Integer windowParsed = windowRaw != null ? IntParser.toIntOrNull(windowRaw, 10) : null;
        int windowDays = 14;
        if (windowParsed != null) {
            windowDays = windowParsed.intValue();
        }
        long now = ((Number) clockSource.call()).longValue();
        long fromMemory = highWater.get();
        String hwRaw = getValue("clock_high_water");
        Long hwParsed = hwRaw != null ? IntParser.toLongOrNull(hwRaw) : null;
        // Takes the larger of the in-memory and stored high-water values. A missing or unparsable
        // stored value counts as 0.
        long highWater = Math.max(fromMemory, hwParsed != null ? hwParsed.longValue() : 0L);
        // Runs before the comparison, but the local highWater computed above is what this call
        // checks against.
        syncClock(now, lastCheckinEpoch);
        long windowMillis = TimeUnit.DAYS.toMillis((long) windowDays);
        // Allows up to five minutes (300000 ms) of backward skew. With a reference of
        // 1,000,000,000 ms, any now below 999,700,000 is treated as a rolled-back clock.
        if (now < Math.max(lastCheckinEpoch, highWater) - 5 * 60 * 1000L) {
            return -1;
        }
        long remainingMillis = windowMillis - (now - lastCheckinEpoch);
        // Rounds toward negative infinity once the window has passed.
        return (int) Math.floorDiv(remainingMillis, 86400000L);
    }

    /**
     * Applies the same clock checks as getDaysUntilCheckin. It is true only while less than the
     * full window has passed since last_checkin, so exactly the window length already counts as
     * expired.
     */
    public final boolean isCheckedIn() {
        String raw = getValue("last_checkin");
        Long lastCheckin = raw != null ? IntParser.toLongOrNull(raw) : null;
        if (lastCheckin == null) {
            return false;
        }
        long lastCheckinEpoch = lastCheckin;
        String windowRaw = getValue("checkin_window_days");
        Integer windowValue = windowRaw != null ? IntParser.toIntOrNull(windowRaw, 10) : null;
        int windowDays = 14;
        if (windowValue != null) {
            windowDays = windowValue.intValue();
        }
        long now = ((Number) clockSource.call()).longValue();
        long fromMemory = highWater.get();
        String hwRaw = getValue("clock_high_water");
        Long hwParsed = hwRaw != null ? IntParser.toLongOrNull(hwRaw) : null;
        long highWater = Math.max(fromMemory, hwParsed != null ? hwParsed.longValue() : 0L);
        syncClock(now, lastCheckinEpoch);
        if (now < Math.max(lastCheckinEpoch, highWater) - 5 * 60 * 1000L) {
            return false;
        }
        return now - lastCheckinEpoch < TimeUnit.DAYS.toMillis((long) windowDays);
    }

    /**
     * Deleting the rows, emptying the cache and resetting highWater all happen under writeLock, so
     * runWithClock cannot interleave with them. The Keystore key is deleted afterwards, outside
     * the lock, and a failure there is only logged.
     */
    public final void clearAuth() {
        synchronized (writeLock) {
            SQLiteDatabase delegate = (SQLiteDatabase) db.delegate;
            delegate.delete("auth", null, null);
            synchronized (cacheLock) {
                // Uses an empty map rather than null, so getAuthMap does not query the now-empty
                // table again.
                cache = Collections.emptyMap();
            }
            highWater.set(0);
        }
        // Reset because the key this flag refers to is about to be deleted.
        keystoreFailed = false;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("radio_token_key")) {
                keyStore.deleteEntry("radio_token_key");
            }
        } catch (Exception e) {
            Logger.log('W', "UR-AUTH", "Keystore key delete failed: %s", new Object[]{e.getMessage()});
        }
    }

    public final String getValue(String key) {
        return (String) getAuthMap().get(key);
    }

    /**
     * Prefers the encrypted pair. When both enc and iv exist, a decrypt failure returns null
     * without falling back to the plaintext column. bearer_token is read only when either part of
     * the pair is missing.
     */
    public final String getBearerToken() {
        String enc = getValue("bearer_token_enc");
        String iv = getValue("bearer_token_iv");
        if (enc != null && iv != null) {
            try {
                String result = (String) decryptor.combine(enc, iv);
                // A successful decrypt clears a failure flag left by an earlier attempt.
                keystoreFailed = false;
                return result;
            } catch (Exception e) {
                // Only these tag, key and argument errors set keystoreFailed. Other exceptions are
                // still logged and reported but leave the flag unchanged.
                if (e instanceof AEADBadTagException
                        || e instanceof UnrecoverableKeyException
                        || e instanceof KeyPermanentlyInvalidatedException
                        || e instanceof IllegalArgumentException) {
                    keystoreFailed = true;
                }
                String message = e.getMessage();
                if (message == null) {
                    message = e.getClass().getSimpleName();
                }
                RadioApp app = RadioApp.instance;
                if (app == null) {
                    ": ".concat(message);
                    Logger.log('E', "UR-AUTH", "auth_keystore_decrypt_failed");
                } else {
                    ": ".concat(message);
                    Logger.log('E', "UR-AUTH", "auth_keystore_decrypt_failed");
                    ConcurrentHashMap reports = ErrorReporter.reports;
                    // The error is reported through ErrorReporter only when the app instance
                    // exists; otherwise it is only logged.
                    ErrorReporter.report(app, "UR-AUTH", "auth_keystore_decrypt_failed", message, false, null, 32);
                }
                return null;
            }
        }
        String plaintext = getValue("bearer_token");
        if (plaintext != null && !sPlaintextWarned) {
            sPlaintextWarned = true;
            Logger.log('W', "UR-AUTH", "Using plaintext token (Keystore unavailable on this device)");
        }
        return plaintext;
    }

    /**
     * With an encrypted pair, the answer depends only on keystoreFailed. That flag is changed by
     * getBearerToken and clearAuth, so this can return true before any decrypt has been tried.
     */
    public final boolean hasToken() {
        if (getValue("bearer_token_enc") != null && getValue("bearer_token_iv") != null) {
            return !keystoreFailed;
        }
        return getValue("bearer_token") != null;
    }

    public final boolean isFlagSet(String key) {
        return RadioHelpers.safeEquals(getValue(key), "1");
    }

    /**
     * Writes to the table first, then patches the cache only if it is already loaded. A null value
     * deletes the key from both.
     */
    public final void putValue(String key, String value) {
        DelegateHolder db = this.db;
        db.getClass();
        SQLiteDatabase delegate = (SQLiteDatabase) db.delegate;
        if (value == null) {
            delegate.delete("auth", "key = ?", new String[]{key});
        } else {
            String sql = "INSERT OR REPLACE INTO auth (key, value) VALUES (?, ?)";
            delegate.execSQL(sql, new String[]{key, value});
        }
        Map current;
        synchronized (cacheLock) {
            current = cache;
            if (current != null) {
                if (value == null) {
                    // Copies instead of mutating, because the cached map may be an immutable
                    // emptyMap or singletonMap.
                    LinkedHashMap mutable = new LinkedHashMap(current);
                    mutable.remove(key);
                    cache = MapUtils.optimizeReadOnlyMap(mutable);
                } else if (current.isEmpty()) {
                    current = Collections.singletonMap(key, value);
                    current.getClass();
                    cache = current;
                } else {
                    LinkedHashMap mutable = new LinkedHashMap(current);
                    mutable.put(key, value);
                    cache = mutable;
                }
            }
        }
    }

    /**
     * Uses double-checked loading: the volatile read avoids the lock once loaded. Under cacheLock
     * the table is read, and a null result is returned as an empty map without being cached, so
     * the next call tries again.
     */
    public final Map getAuthMap() {
        Map map = cache;
        if (map != null) {
            return map;
        }
        synchronized (cacheLock) {
            map = cache;
            if (map == null) {
                map = db.readAuthStore();
                if (map != null) {
                    cache = map;
                }
                if (map == null) {
                    map = Collections.emptyMap();
                }
            }
        }
        return map;
    }

    /**
     * Encrypts with AES/GCM under the Keystore key radio_token_key, where mode 1 is ENCRYPT_MODE
     * and Base64 flag 2 is NO_WRAP. On success the ciphertext and IV are stored and the plaintext
     * column is cleared. On any failure the encrypted pair is cleared and the token is stored in
     * plaintext.
     */
    public final void storeToken(String token) {
        String ciphertext, iv;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(1, ArrayMapper.loadKey("radio_token_key"));
            Charset charset = Charsets.UTF_8;
            byte[] bytes = token.getBytes(charset);
            ciphertext = Base64.encodeToString(cipher.doFinal(bytes), 2);
            // The IV is produced by the cipher at init, and it must be kept with the ciphertext
            // for decryption to succeed.
            iv = Base64.encodeToString(cipher.getIV(), 2);
        } catch (Exception e) {
            Logger.log('W', "UR-AUTH", "Keystore encrypt failed, using plaintext: %s", new Object[]{e.getMessage()});
            String message = e.getMessage();
            if (message == null) {
                message = e.getClass().getSimpleName();
            }
            RadioApp app = RadioApp.instance;
            if (app == null) {
                ": ".concat(message);
                Logger.log('E', "UR-AUTH", "auth_keystore_encrypt_failed");
                ciphertext = null;
                iv = null;
            } else {
                ": ".concat(message);
                Logger.log('E', "UR-AUTH", "auth_keystore_encrypt_failed");
                ConcurrentHashMap reports = ErrorReporter.reports;
                ErrorReporter.report(app, "UR-AUTH", "auth_keystore_encrypt_failed", message, false, null, 32);
                ciphertext = null;
                iv = null;
            }
        }
        if (ciphertext == null) {
            putValue("bearer_token_enc", null);
            putValue("bearer_token_iv", null);
            putValue("bearer_token", token);
        } else {
            putValue("bearer_token_enc", ciphertext);
            putValue("bearer_token_iv", iv);
            putValue("bearer_token", null);
        }
    }

    /**
     * Runs the task in a transaction under writeLock, then records timestamp as the in-memory
     * high-water mark. If the transaction throws, highWater is left unchanged.
     */
    public final void runWithClock(long timestamp, Task task) {
        synchronized (writeLock) {
            inTransaction(new MicGainCommand(task, this, (byte) 14));
            highWater.set(timestamp);
        }
    }

    /**
     * Commits only when block returns normally. Any exception rolls back, drops the cache and is
     * rethrown.
     */
    public final void inTransaction(Task block) {
        DelegateHolder db = this.db;
        try {
            db.getClass();
            SQLiteDatabase delegate = (SQLiteDatabase) db.delegate;
            delegate.beginTransaction();
            try {
                block.call();
                delegate.setTransactionSuccessful();
            } finally {
                delegate.endTransaction();
            }
        } catch (Exception e) {
            synchronized (cacheLock) {
                // The cache may hold values written by putValue inside the rolled-back block.
                // Clearing it makes the next read reload what was actually committed.
                cache = null;
            }
            throw e;
        }
    }

    /**
     * Raises the in-memory high water to now. It then queues a background write when now is at
     * least five minutes past the stored clock_high_water, or past lastCheckinEpoch when none is
     * stored. With 1,000,000 ms stored and now at 1,400,000 ms, the gap of 400,000 reaches
     * 300,000, so a write is queued unless one is pending.
     */
    public final void syncClock(long now, long lastCheckinEpoch) {
        // Taking the max means the value never decreases, even when the system clock moves
        // backwards.
        highWater.accumulateAndGet(now, Math::max);
        String hwRaw = getValue("clock_high_water");
        Long fromDb = hwRaw != null ? IntParser.toLongOrNull(hwRaw) : null;
        long highWater = fromDb != null ? fromDb.longValue() : lastCheckinEpoch;
        if (now - highWater < 5 * 60 * 1000L) {
            return;
        }
        if (!clockSyncPending.compareAndSet(false, true)) {
            return;
        }
        DelayedRunnable flash = new DelayedRunnable(this, (byte) 18);
        clockWriter.execute(flash);
    }

}
