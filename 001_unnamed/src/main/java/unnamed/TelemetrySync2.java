/*
 * Applies each telemetry reply from the current API client to local state. A successful reply can
 * rotate the bearer token, clear any auth block, update diagnostics, codec policy, audio trims,
 * the account check-in, terms, remote prefs, app update details and account prefs, in that order.
 * A failed reply either records a revocation block or counts invalid-token rejections until the
 * threshold clears the stored auth. Token writes go through pendingRotation, so a write that
 * throws is retried by the next reply. syncSequence, guarded by syncLock, keeps an older reply
 * from overwriting account prefs that a newer one has already applied.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies telemetry responses: the token rotation pipeline, the authentication
 * backoff, the server preference sync and the account check-in.
 */
public final class TelemetrySync2 {
    /**
     * Used only to reach app.authStore, which may be null; with no store, the account guard, the
     * rotation write and the check-in are all skipped.
     */
    public final CommunityStore authContext;
    /**
     * Its app.apiClient is the client whose replies are accepted. A rotated token is also patched
     * straight onto that client.
     */
    public final CommunityStore radioSession;
    public final RadioApp app;
    public final Preferences prefStore;
    public final Executor executor;
    /**
     * Returns the current time in milliseconds. It is read when a reply is applied, both to move
     * the diag deadline onto the local clock and to stamp the check-in.
     */
    public final Task clock;
    /**
     * Given the parsed app update after every successful reply, or null when the reply offered
     * none.
     */
    public final Transform updateNotifier;
    public final GainTable audioTrimStore;
    /**
     * Given the new radio id, or 0 when it is null, but only when that id differs from the one
     * stored before the check-in.
     */
    public final Transform deviceController;
    /**
     * Runs the rebuild task that applyRemotePrefs posts after it has changed at least one pref.
     */
    public final Transform taskRunner;
    /**
     * Told which of SMS and video became available during this check-in; it is called only when at
     * least one of them did.
     */
    public final BinaryFunction accessGate;

    /**
     * Counts invalid_token rejections in a row. It is reset by a successful reply, by a revocation
     * and by reaching the threshold.
     */
    public final AtomicInteger authFailureCount = new AtomicInteger(0);
    /**
     * The third counted rejection clears the stored auth, detaches the client and sets
     * REPAIR_REQUIRED.
     */
    private static final int AUTH_FAILURE_THRESHOLD = 3;

    /**
     * Incremented for each accepted 64-character token. onTelemetryResponse compares its sentAt
     * argument with this count, so callers must pass the count they read when the request was
     * sent.
     */
    public final AtomicLong tokenRotationCount = new AtomicLong(0);
    /**
     * A rotation still waiting to be written to the auth store. It is retried at the start of each
     * reply that passes the account guard, and dropped when the failure threshold clears auth.
     */
    public final AtomicReference<TokenRotation> pendingRotation = new AtomicReference<>(null);
    /**
     * Makes sure only the first of a run of failed rotation writes is reported; it is reset after
     * a pass that throws nothing.
     */
    public final AtomicBoolean rotationErrorReported = new AtomicBoolean(false);

    public final RadioUiHelper tokenAccessor;

    /** Set once the remote prefs have been applied. */
    public volatile boolean prefsApplied;
    /**
     * Sequence number of the newest reply whose account prefs have been applied; replies with a
     * lower number skip that step.
     */
    public long syncSequence;
    public final AtomicLong lastRequestSeq = new AtomicLong(0);

    // Guards syncSequence.
    public final Object syncLock = new Object();

    // Ensures the remote prefs are applied at most once.
    public final AtomicBoolean prefsSyncing = new AtomicBoolean(false);

    /**
     * The three setting adapters passed to RadioUiHelper wrap prefStore's get, put and delete
     * methods.
     */
    public TelemetrySync2(RadioApp app, CommunityStore radioSession, Preferences prefStore) {
        this.authContext = new CommunityStore(app, (byte) 20);
        this.app = app;
        this.radioSession = radioSession;
        this.prefStore = prefStore;
        this.executor = app.bgWorker;
        this.clock = CurrentTimeFunction.INSTANCE;
        this.deviceController = new CapListener(app, (byte) 11);
        this.taskRunner = new ScratchBuffer((byte) 10);
        this.accessGate = new RadioCallback(app, (byte) 3);
        this.audioTrimStore = GainTable.INSTANCE;
        this.updateNotifier = new CapListener(app, (byte) 12);
        this.tokenAccessor = new RadioUiHelper(
                new SettingGetter(1, prefStore, Preferences.class,
                        "get", "get(Ljava/lang/String;)Ljava/lang/String;", 0, (byte) 27),
                new SettingSetter(2, prefStore, Preferences.class,
                        "put", "put(Ljava/lang/String;Ljava/lang/String;)V", 0, (byte) 3),
                new SettingGetter(1, prefStore, Preferences.class,
                        "delete", "delete(Ljava/lang/String;)V", 0, (byte) 28));
    }

    // ── Telemetry response ────────────────────────────────────────────────

    public final void onTelemetryResponse(ApiResponse response, long seq, long sentAt, RadioApiClient httpClient) throws JSONException {
        // authStore may be null; every step that needs it checks for null first.
        RadioApp activity = authContext.app;
        AuthStore authStore = activity.authStore;

        // A reply from a client other than the current one is ignored completely, so replies from
        // a replaced or detached client change nothing.
        if (httpClient != radioSession.app.apiClient) {
            return;
        }

        JSONObject data = response.body;
        JSONObject accountObj;
        // The guard applies only to a successful reply that has both a body and an account object;
        // failed replies move on to error handling.
        if (data != null && (response.success ? data : null) != null && (accountObj = data.optJSONObject("account")) != null) {
            Integer returnedId = AppLocator.intOrNull(accountObj, "account_id");
            if (returnedId != null && authStore != null) {
                AccountData account = authStore.readAccount();
                // The reply is dropped when nothing is paired locally or the ids differ. For
                // example, returned id 42 against stored id 17 returns early, before any rotation
                // or pref is touched.
                if (account == null || (int)returnedId != account.accountId) {
                    Logger.log('W', "UR-AUTH", "Telemetry response dropped: for an account not paired here");
                    return;
                }
            }
        }

        // Retries a rotation left pending by an earlier failed write. This runs before the reply
        // is read, so it also happens on error replies.
        applyPendingRotation();

        JSONObject body = response.body;
        if (response.success && body != null) {
            JSONObject tokenRotation = body.optJSONObject("token_rotation");
            if (tokenRotation != null) {
                String newToken = AppLocator.stringOrNull(tokenRotation, "new_token");
                if (newToken != null) {
                    JSONObject rotationAccount = body.optJSONObject("account");
                    // When the account object has no account_id, the locally stored account id is
                    // used, which ties the rotation to whoever is paired here.
                    Integer atomicId = rotationAccount != null ? AppLocator.intOrNull(rotationAccount, "account_id") : null;
                    if (atomicId == null && authStore != null) {
                        AccountData fallback = authStore.readAccount();
                        atomicId = fallback != null ? fallback.accountId : null;
                    }
                    // Only a token of exactly 64 characters is accepted; any other length is
                    // ignored without a log entry.
                    if (newToken.length() == 64) {
                        RadioApiClient httpClientToPatch = radioSession.app.apiClient;
                        if (httpClientToPatch != null) {
                            // Patched at once, so the next request carries the new token even if
                            // saving it fails.
                            httpClientToPatch.token = newToken;
                        }
                        // Bumped before the save, so rejections of requests sent before this point
                        // are not counted toward the threshold.
                        tokenRotationCount.incrementAndGet();

                        AuthStore store = activity.authStore;
                        if (store != null) {
                            String oldToken = null;
                            try {
                                // The token held now is recorded as the expected old value, so
                                // applyPendingRotation only overwrites it if nothing else has
                                // changed it in the meantime. If the read throws, the expected
                                // value is null.
                                oldToken = store.getBearerToken();
                            } catch (Exception ex) {
                                Object[] args = new Object[]{ex.getMessage()};
                                Logger.log('W', "UR-AUTH", "Token read before rotation failed: %s", args);
                            }
                            // Set only when a store exists; without one, the rotation lives only
                            // on the in-memory client.
                            pendingRotation.set(new TokenRotation(oldToken, newToken, atomicId));
                            applyPendingRotation();
                        }
                    }
                }
            }

            // Any successful reply ends a run of auth failures and lifts the in-memory block.
            authFailureCount.set(0);
            app.authBlock = null;

            try {
                AuthStore store = activity.authStore;
                // The stored block is deleted inside a transaction only when one is present, which
                // avoids an empty write on every reply.
                if (store != null && store.getValue("auth_block") != null) {
                    store.inTransaction(new MicGainCommand(store, null, (byte) 16));
                }
            } catch (Exception e) {
                Logger.log('W', "UR-AUTH", "Stored auth block delete failed: %s", new Object[]{e.getMessage()});
            }

            String publicIp = AppLocator.stringOrNull(body, "public_ip");
            if (publicIp != null) {
                app.publicIp = publicIp;
            }

            // Applied only when the key is present; a value that optBoolean cannot read as a
            // boolean falls back to true.
            if (body.has("diag_enabled")) {
                DiagReporter.setEnabled(app, body.optBoolean("diag_enabled", true));
            }

            long nowMs = ((Number) clock.call()).longValue();
            Object diagRaw = body.opt("diag_config");
            DiagConfig diagConfig;
            // opt returns null for a missing key and JSONObject.NULL equals null, so a missing or
            // null diag_config leaves the stored diag prefs and the DiagReporter config untouched.
            // Any non-object value resets to DEFAULT.
            if (JSONObject.NULL.equals(diagRaw)) {
                diagConfig = null;
            } else {
                JSONObject diagObj = diagRaw instanceof JSONObject ? (JSONObject) diagRaw : null;
                if (diagObj == null) {
                    diagConfig = DiagConfig.DEFAULT;
                } else {
                    Long verboseUntil = AppLocator.longOrNull(diagObj, "verbose_until");
                    Long serverTime = AppLocator.longOrNull(body, "server_time");
                    Long verboseLocal;
                    if (verboseUntil != null) {
                        long rawUntil = verboseUntil.longValue();
                        // Shift the server's deadline onto the local clock, capped to the maximum window
                        long shifted = serverTime != null ? rawUntil - serverTime.longValue() + nowMs : rawUntil;
                        // Example: verbose_until 10000, server_time 4000 and nowMs 100000 give
                        // shifted 106000, which lies in the future and within a week, so 106000 is
                        // kept. A deadline at or before server_time gives 0, meaning verbose is
                        // off.
                        verboseLocal = shifted <= nowMs ? 0L : Math.min(shifted, nowMs + DiagConfig.ONE_WEEK_MS);
                    } else {
                        verboseLocal = null;
                    }
                    // A diag object without verbose_until switches verbose off (0) instead of
                    // keeping the earlier deadline.
                    diagConfig = new DiagConfig(AppLocator.parseTypeControls(diagObj.optJSONObject("types")),
                            verboseLocal != null ? verboseLocal.longValue() : 0L);
                }
            }

            // Stores the types as JSON text, with an empty map stored as an empty string. Each
            // pref is written only when its text or value differs, so an unchanged config causes
            // no writes.
            DiagConfig existing = diagConfig;
            if (existing != null) {
                Map<String, TypeControl> types = existing.types;
                String diagTypesText;
                if (types.isEmpty()) {
                    diagTypesText = "";
                } else {
                    JSONObject typesJson = new JSONObject();
                    for (Map.Entry<String, TypeControl> entry : types.entrySet()) {
                        String typeName = entry.getKey();
                        TypeControl control = entry.getValue();
                        JSONObject controlJson = new JSONObject();
                        Boolean enabled = control.enabled;
                        if (enabled != null) {
                            controlJson.put("enabled", enabled.booleanValue());
                        }
                        Number sample = control.sample;
                        if (sample != null) {
                            controlJson.put("sample", sample.doubleValue());
                        }
                        Number cap = control.cap;
                        if (cap != null) {
                            controlJson.put("cap", cap.intValue());
                        }
                        typesJson.put(typeName, controlJson);
                    }
                    diagTypesText = typesJson.toString();
                }
                Preferences prefs = prefStore;
                StringPref key = PrefKeys.DIAG_TYPES;
                if (!RadioHelpers.getOrDefault(prefs, key).equals(diagTypesText)) {
                    RadioHelpers.putValue(prefStore, key, diagTypesText);
                }

                long verbose = existing.verboseUntilMs;
                Preferences prefs2 = prefStore;
                LongPrefKey key2 = PrefKeys.DIAG_VERBOSE_UNTIL;
                if (((Number) RadioHelpers.getOrDefault(prefs2, key2)).longValue() != verbose) {
                    RadioHelpers.putValue(prefStore, key2, verbose);
                }

                // The live config and its loaded flag change together under configLock, so readers
                // never see one without the other.
                synchronized (DiagReporter.configLock) {
                    DiagReporter.config = existing;
                    DiagReporter.configLoaded = true;
                }
            }

            RouteTable current = RouteTable.DEFAULT;
            Preferences cp = prefStore;
            StringPref ck = PrefKeys.CODEC_POLICY;
            // The stored policy text is parsed, the reply's codec_policy value (which may be
            // absent) is applied on top of it, and the result is stored only when it differs from
            // the parsed current policy.
            RouteTable currentParsed = RouteTable.parseCodecPolicy((String) RadioHelpers.getOrDefault(cp, ck));
            Object codecRaw = body.opt("codec_policy");
            RouteTable applied = RouteTable.applyCodecPolicy(codecRaw, currentParsed);
            boolean changed = !applied.equals(currentParsed);
            if (changed) {
                Preferences apc = prefStore;
                StringPref apk = PrefKeys.CODEC_POLICY;
                RadioHelpers.putValue(apc, apk, applied.toText());
                applied.toText();
            }

            // Only an array counts; a missing or non-array audio_trims leaves the trims as they
            // are. An empty array does clear them.
            JSONArray trimsRaw = body.opt("audio_trims") instanceof JSONArray ? (JSONArray) body.opt("audio_trims") : null;
            if (trimsRaw != null) {
                GainTable trimStore = GainTable.INSTANCE;
                ArrayList<GainEntry> entries = RadioUtils.parseLevelEntries(trimsRaw);
                // Unreadable rows are left out and only counted. For example, 5 rows with 2
                // unreadable logs "2 of 5".
                if (entries.size() < trimsRaw.length()) {
                    Logger.log('D', "UR-SYNC", "Audio trims: %d of %d rows unreadable",
                            trimsRaw.length() - entries.size(), trimsRaw.length());
                }
                // The in-memory table is replaced by the parsed rows before anything is saved.
                audioTrimStore.entries = entries.toArray(new GainEntry[0]);

                // The parsed rows are written back as JSON, so the saved text holds only readable
                // rows in one shape. A blank network is omitted.
                JSONArray arr = new JSONArray();
                for (GainEntry e : entries) {
                    JSONObject v = new JSONObject();
                    v.put("codec", e.codec.key);
                    v.put("level_rev", e.levelRev);
                    String network = e.network;
                    if (network != null && !TextUtils2.isBlank(network)) {
                        v.put("network", network);
                    }
                    v.put("direction", e.direction.key);
                    v.put("gain_db", e.gain);
                    arr.put(v);
                }
                String trimsText = arr.toString();
                Preferences tp = prefStore;
                StringPref tk = PrefKeys.AUDIO_TRIMS;
                if (!RadioHelpers.getOrDefault(tp, tk).equals(trimsText)) {
                    RadioHelpers.putValue(prefStore, tk, trimsText);
                    entries.size();
                }
            }

            // A check-in needs both an auth store and an account object in the body.
            if (authStore != null) {
                RadioApp activity2 = app;
                Preferences prefs3 = prefStore;
                JSONObject accountRaw = body.optJSONObject("account");
                JSONObject accountRaw2 = accountRaw;
                if (accountRaw2 != null) {
                    // Falls back to 14 days when the key is missing or cannot be read as an int.
                    int windowDays = body.optInt("checkin_window_days", 14);
                    Long serverTime = AppLocator.longOrNull(body, "server_time");
                    // A server_time that is present but unreadable is logged, and the account is
                    // built with a null server time.
                    if (serverTime == null && body.has("server_time")) {
                        Logger.log('W', "UR-SYNC", "Telemetry server_time unreadable: %s",
                                new Object[]{body.opt("server_time")});
                    }
                    long now = ((Number) clock.call()).longValue();

                    AccountData parsed = null;
                    Integer accountId = AppLocator.intOrNull(accountRaw2, "account_id");
                    if (accountId != null) {
                        Integer validId;
                        // A zero or negative account_id counts as missing, so the check-in is
                        // skipped.
                        if ((int)accountId > 0) {
                            validId = accountId;
                            parsed = new AccountData((int)validId,
                                    AppLocator.stringOrNull(accountRaw2, "callsign"),
                                    AppLocator.intOrNull(accountRaw2, "radio_id"),
                                    accountRaw2.optBoolean("licensed", false),
                                    accountRaw2.optBoolean("subscribed", false),
                                    AppLocator.stringOrNull(accountRaw2, "sub_expires"),
                                    accountRaw2.optBoolean("is_private", false),
                                    accountRaw2.optBoolean("metric", false),
                                    windowDays, now, serverTime);
                        }
                    }
                    if (parsed == null) {
                        Logger.log('W', "UR-AUTH", "Telemetry account without a valid account_id — check-in skipped");
                    } else {
                        Integer radioId = parsed.radioId;
                        // The subscription flag, radio id and flavor flags are read before the
                        // write, so the changes after it can be detected.
                        boolean prevSubscribed = authStore.isFlagSet("subscribed");
                        AccountData existingAccount = authStore.readAccount();
                        Integer prevRadioId = existingAccount != null ? existingAccount.radioId : null;
                        // isNull is true both for a missing key and for a JSON null, so get is
                        // never called on a missing key. Any other value is stored as its text.
                        String entRaw = body.isNull("entitlements") ? null : body.get("entitlements").toString();
                        FlavorConfig flavor = activity2.flavor;
                        boolean prevSms = flavor != null && flavor.hasSms();
                        boolean prevVideo = flavor != null && flavor.hasVideo();
                        int expectedAccountId = parsed.accountId;
                        String currentStored = authStore.getValue("account_id");
                        Integer storedId;
                        // A missing or unparsable stored account_id counts as a mismatch, so the
                        // check-in is dropped.
                        boolean sameAccount = currentStored != null
                                && (storedId = IntParser.toIntOrNull(currentStored, 10)) != null
                                && storedId.intValue() == expectedAccountId;
                        if (sameAccount) {
                            AccountData data2 = parsed;
                            String entRaw2 = entRaw;
                            authStore.runWithClock(data2.lastCheckin, new AccountAttributesTask(authStore, data2, entRaw2));
                        } else {
                            Logger.log('W', "UR-AUTH", "Check-in for an account not paired here dropped");
                        }
                        if (flavor != null) {
                            // Only a false-to-true change counts. For example, SMS off before the
                            // check-in and on after it makes smsGained true, while losing a
                            // feature calls nothing.
                            boolean smsGained = !prevSms && flavor.hasSms();
                            boolean videoGained = !prevVideo && flavor.hasVideo();
                            if (smsGained || videoGained) {
                                accessGate.combine(smsGained, videoGained);
                            }
                        }

                        Integer deviceId = prevRadioId;
                        // A change from 12 to null sends 0; null to null sends nothing.
                        if (!RadioHelpers.safeEquals(radioId, deviceId)) {
                            deviceController.apply(radioId != null ? radioId.intValue() : 0);
                        }

                        // Stored as an int, so any fraction in a numeric value is dropped.
                        Number dmrId = AppLocator.numberOrNull(accountRaw2, "dmr_essid");
                        if (dmrId != null) {
                            int id = dmrId.intValue();
                            RadioHelpers.putValue(prefs3, PrefKeys.DMR_ESSID, id);
                        }

                        String serverTermsVer = AppLocator.stringOrNull(body, "terms_version");
                        if (serverTermsVer != null) {
                            RadioHelpers.putValue(prefs3, PrefKeys.TERMS_VERSION, serverTermsVer);
                        }

                        String serverTermsUrl = AppLocator.stringOrNull(body, "terms_url");
                        if (serverTermsUrl != null) {
                            RadioHelpers.putValue(prefs3, PrefKeys.TERMS_URL, serverTermsUrl);
                        }

                        // The grace date is read only together with terms_version. A new version
                        // without a grace date removes any stored one, so an old grace period does
                        // not carry over.
                        String serverGrace = serverTermsVer != null ? AppLocator.stringOrNull(body, "terms_grace_until") : null;
                        if (serverTermsVer != null) {
                            if (serverGrace != null) {
                                RadioHelpers.putValue(prefs3, PrefKeys.TERMS_GRACE_UNTIL, serverGrace);
                            } else {
                                StringPref gk = PrefKeys.TERMS_GRACE_UNTIL;
                                if (RadioHelpers.containsKey(prefs3, gk)) {
                                    RadioHelpers.removeValue(prefs3, gk);
                                }
                            }
                            // A pending local acceptance is resent on the background executor with
                            // the server's current terms version.
                            if (prefs3.getString("terms_accept_pending") != null) {
                                executor.execute(new BackgroundTask(this, serverTermsVer, (byte) 11));
                            }
                        }

                        boolean newSubscribed = parsed.subscribed;
                        // Only a true-to-false change clears the credentials table. An account
                        // that was never subscribed keeps its rows.
                        if (prevSubscribed && !newSubscribed) {
                            Logger.log('W', "UR-AUTH", "Subscription lapsed — clearing credentials");
                            try {
                                SQLiteOpenHelper db = activity2.localDb;
                                if (db != null) {
                                    SQLiteDatabase writable = db.getWritableDatabase();
                                    writable.delete("credentials", null, null);
                                }
                            } catch (Exception e2) {
                                Logger.log('W', "UR-AUTH", "clearCredentials on sub lapse failed: %s",
                                        new Object[]{e2.getMessage()});
                            }
                        }
                    }
                }
            }

            // Remote prefs are skipped while any synced key is one of the app's locked keys
            Set<String> syncKeys = getSyncedPrefKeys();
            // keysSync becomes true as soon as one synced key is also a tracked key name.
            boolean keysSync = false;
            if (!syncKeys.isEmpty()) {
                Iterator<String> it = syncKeys.iterator();
                while (it.hasNext()) {
                    String k = it.next();
                    if (RadioApp.trackedKeyNames.contains(k)) {
                        keysSync = true;
                        break;
                    }
                }
            }
            // The compare-and-set lets only one caller apply remote prefs. After a run that
            // succeeds the flag stays set, so later replies skip this step. A reply with no prefs
            // object still counts as applied.
            if (!keysSync && prefsSyncing.compareAndSet(false, true)) {
                try {
                    applyRemotePrefs(body.optJSONObject("prefs"));
                    prefsApplied = true;
                } finally {
                    // Reached only when applyRemotePrefs threw. The flag is released so that a
                    // later reply tries again.
                    if (!prefsApplied) {
                        prefsSyncing.set(false);
                    }
                }
            }

            JSONObject updateObj = body.optJSONObject("app_update");
            PendingAppUpdate update = null;
            if (updateObj != null) {
                boolean available = updateObj.optBoolean("available", false);
                boolean force = updateObj.optBoolean("force", false);
                // An update is built only when it is available or forced; a missing version or url
                // becomes an empty string.
                if (force || available) {
                    String version = AppLocator.stringOrNull(updateObj, "version");
                    if (version == null) version = "";
                    String url = AppLocator.stringOrNull(updateObj, "url");
                    if (url == null) url = "";
                    update = new PendingAppUpdate(version, url, force);
                    app.pendingAppUpdate = update;
                }
            }
            Preferences ap = prefStore;
            // The version and url are stored only when both are non-empty. Otherwise any stored
            // values are removed, even though pendingAppUpdate was already set.
            boolean hasValid = update != null && update.version.length() > 0 && update.downloadUrl.length() > 0;
            if (hasValid) {
                String v = update.version;
                String u = update.downloadUrl;
                StringPref vk = PrefKeys.APP_UPDATE_VERSION;
                if (!RadioHelpers.getOrDefault(ap, vk).equals(v)) {
                    RadioHelpers.putValue(ap, vk, v);
                }
                StringPref uk = PrefKeys.APP_UPDATE_URL;
                if (!RadioHelpers.getOrDefault(ap, uk).equals(u)) {
                    RadioHelpers.putValue(ap, uk, u);
                }
            } else {
                StringPref[] retirees = {PrefKeys.APP_UPDATE_VERSION, PrefKeys.APP_UPDATE_URL};
                List<StringPref> retireeList = CollectionUtils2.arrayListOf(retirees);
                for (StringPref k : retireeList) {
                    if (RadioHelpers.containsKey(ap, k)) {
                        RadioHelpers.removeValue(ap, k);
                    }
                }
            }
            updateNotifier.apply(update);

            JSONObject accountForLocation = body.optJSONObject("account");
            synchronized (syncLock) {
                // Stops an older reply that arrives late from overwriting newer values. For
                // example, seq 5 after seq 7 is skipped; an equal seq applies again.
                if (seq >= syncSequence) {
                    syncSequence = seq;
                    if (accountForLocation != null) {
                        applyAccountPrefs(accountForLocation);
                    }
                }
            }
            return;
        }

        String errorCode = response.errorCode();
        if (errorCode == null) errorCode = "";

        // A revocation resets the failure count, because the block replaces any counting.
        if (response.statusCode == 403 && errorCode.equals("revoked")) {
            authFailureCount.set(0);
            String reason = response.reason();
            AuthBlockReason block;
            if (RadioHelpers.safeEquals(reason, "admin_disabled")) {
                block = AuthBlockReason.ACCOUNT_DISABLED;
            } else if (RadioHelpers.safeEquals(reason, "unauthorized_device")) {
                block = AuthBlockReason.DEVICE_UNSUPPORTED;
            } else {
                block = null;
            }
            // A null or unknown reason falls back to REPAIR_REQUIRED.
            if (block == null) {
                block = AuthBlockReason.REPAIR_REQUIRED;
            }
            app.authBlock = block;
            Object[] args = new Object[]{reason != null ? reason : ""};
            Logger.log('W', "UR-AUTH", "Telemetry revoked — reason=%s", args);
            AuthStore blockStore = activity.authStore;
            if (blockStore != null) {
                try {
                    // The block is also stored, inside a transaction, so it can be read back
                    // later; a failed write is only logged.
                    blockStore.inTransaction(new MicGainCommand(blockStore, block, (byte) 13));
                } catch (Exception e) {
                    Logger.log('W', "UR-AUTH", "Auth block store failed: %s", new Object[]{e.getMessage()});
                }
            }
        } else if (response.statusCode == 401 || response.statusCode == 403) {
            // A rejection of a request sent before the latest token rotation is not counted
            if (errorCode.equals("invalid_token") && sentAt != tokenRotationCount.get()) {
                Logger.log('W', "UR-AUTH",
                        "Telemetry auth failed (%d) for a request sent before a token rotation — not counted",
                        response.statusCode);
                return;
            }
            // Any other 401 or 403 error code is treated as transient and not counted.
            if (!errorCode.equals("invalid_token")) {
                Object[] args = new Object[]{response.statusCode, errorCode};
                Logger.log('W', "UR-AUTH",
                        "Telemetry %d with unrecognized error=%s — treating as transient", args);
                return;
            }
            // Example: the third counted rejection makes newCount 3, which reaches the threshold
            // of 3 and clears auth.
            int newCount = authFailureCount.incrementAndGet();
            Logger.log('I', "UR-AUTH", "Telemetry auth failed (%d) — %d/%d",
                    response.statusCode, newCount, (long) AUTH_FAILURE_THRESHOLD);
            if (newCount >= AUTH_FAILURE_THRESHOLD) {
                Logger.log('W', "UR-AUTH", "Auth failure threshold reached — clearing token");
                // Dropped first, so the next reply cannot write a rotation back after auth has
                // been cleared.
                pendingRotation.set(null);
                AuthStore storeToClear = activity.authStore;
                if (storeToClear != null) {
                    storeToClear.clearAuth();
                }
                RadioApiClient oldClient = app.apiClient;
                // The client is detached and the old instance's token blanked, so no later request
                // from it carries the old token.
                app.apiClient = null;
                if (oldClient != null) {
                    oldClient.token = "";
                }
                app.authBlock = AuthBlockReason.REPAIR_REQUIRED;
                // Reset so that counting starts again once the device is paired again.
                authFailureCount.set(0);
            }
        }
    }

    // ── Account prefs ─────────────────────────────────────────────────────

    public final void applyAccountPrefs(JSONObject account) {
        // Each value goes through setPrefIfUnset, so locally locked keys and keys synced remotely
        // are left alone.
        setPrefIfUnset(this, PrefKeys.PRIVATE, account.optBoolean("is_private", false));
        setPrefIfUnset(this, PrefKeys.METRIC, account.optBoolean("metric", false));
        String aprsStr = AppLocator.stringOrNull(account, "aprs");
        int aprsVal = 0;
        if (aprsStr != null) {
            // "Off" in any case maps to -1, digits parse as base 10, and anything else, or a
            // missing key, maps to 0. For example, "7" gives 7 and "x" gives 0.
            if (aprsStr.equalsIgnoreCase("Off")) {
                aprsVal = -1;
            } else {
                Integer parsed = IntParser.toIntOrNull(aprsStr, 10);
                aprsVal = parsed != null ? parsed : 0;
            }
        }
        setPrefIfUnset(this, PrefKeys.aprsSsid, aprsVal);
        setPrefIfUnset(this, PrefKeys.APRS_AMBIGUITY, account.optBoolean("aprs_ambiguity", false));

        // Written only when screen_ptt is a real boolean; when it is missing, the stored pref is
        // kept instead of being set to false.
        Boolean screenPtt = AppLocator.optBooleanOrNull(account, "screen_ptt");
        if (screenPtt != null) {
            setPrefIfUnset(this, PrefKeys.SCREEN_PTT, screenPtt);
        }

        Number vhf = AppLocator.numberOrNull(account, "qrg_offset_vhf_hz");
        if (vhf != null) {
            // Numeric offsets are stored as ints, so a fractional Hz value is truncated.
            int offset = vhf.intValue();
            setPrefIfUnset(this, PrefKeys.QRG_OFFSET_VHF, offset);
        }
        Number uhf = AppLocator.numberOrNull(account, "qrg_offset_uhf_hz");
        if (uhf != null) {
            int offset = uhf.intValue();
            setPrefIfUnset(this, PrefKeys.QRG_OFFSET_UHF, offset);
        }
    }

    // Writes the value unless the key is overridden locally or kept in sync remotely.
    public static final void setPrefIfUnset(TelemetrySync2 self, PrefOption key, Object value) {
        // A key counts as locked when its name is in updateController.table. The synced set is
        // rebuilt from prefs on every call.
        RadioApp activity = self.app;
        String keyName = key.key;
        UpdateController ls = activity.updateController;
        if (!((ConcurrentHashMap) ls.table).containsKey(keyName)
                && !self.getSyncedPrefKeys().contains(key.key)) {
            RadioHelpers.putValue(self.prefStore, key, value);
        }
    }

    // ── Pref sync ─────────────────────────────────────────────────────────

    public final Set<String> getSyncedPrefKeys() {
        AppSetting syncEnabledKey = PrefKeys.SYNC_ENABLED;
        // With sync off, no key counts as synced, so setPrefIfUnset writes every key that is not
        // locked.
        if (!(Boolean) RadioHelpers.getOrDefault(prefStore, syncEnabledKey)) {
            return Collections.emptySet();
        }

        boolean syncAll = (Boolean) RadioHelpers.getOrDefault(prefStore, PrefKeys.SYNC_ALL_KEYS);
        PrefOption screenKey = PrefKeys.SCREEN_PTT;

        Iterable<PrefOption> rawKeys;
        // With sync-all on, five keys are synced; otherwise only the screen PTT key is. The result
        // holds key names, not options.
        if (syncAll) {
            PrefOption[] allKeys = new PrefOption[]{screenKey, PrefKeys.PRIVATE, PrefKeys.aprsSsid, PrefKeys.METRIC, PrefKeys.APRS_AMBIGUITY};
            rawKeys = CollectionUtils2.arrayListOf(allKeys);
        } else {
            rawKeys = Collections.singleton(screenKey);
        }

        HashSet<String> keys = new HashSet<>();
        for (Object entry : rawKeys) {
            PrefOption key = (PrefOption) entry;
            keys.add(key.key);
        }
        return keys;
    }

    public final void applyRemotePrefs(JSONObject prefs) {
        // A null or empty object changes nothing, and onTelemetryResponse still marks the prefs
        // applied.
        if (prefs == null || prefs.length() == 0) {
            return;
        }
        boolean changed = false;

        // Only tracked key names are read, and only as strings. Keys that the reply lacks, or
        // whose values are not strings, are skipped.
        Iterator it = RadioApp.trackedKeyNames.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String remote = AppLocator.stringOrNull(prefs, key);
            if (remote == null) continue;
            RadioApp ctx = app;
            UpdateController is = ctx.updateController;
            // Locked keys keep their local values. Other keys are written only when the remote
            // value differs from the stored one.
            if (!((ConcurrentHashMap) is.table).containsKey(key)) {
                Preferences prefs2 = prefStore;
                Object local = prefs2.getString(key);
                if (!RadioHelpers.safeEquals(local, remote)) {
                    prefs2.put(key, remote);
                    changed = true;
                }
            }
        }

        // The rebuild task is posted once after the loop, however many keys changed.
        if (changed) {
            RetryListener rebuilder = new RetryListener(this, (byte) 5);
            taskRunner.apply(rebuilder);
        }
    }

    // ── Rotation pipeline ─────────────────────────────────────────────────

    public final void applyPendingRotation() {
        TokenRotation rotation = pendingRotation.get();
        if (rotation == null) return;

        AuthStore store = authContext.app.authStore;
        // Without a store the rotation stays pending, to be tried again by a later call.
        if (store == null) return;

        String expectedOld = rotation.token;
        String newToken = rotation.newToken;
        Integer accountId = rotation.accountId;

        // With a null accountId nothing is written, but the rotation is still consumed. The
        // compare-and-set clears it only if it is still the same object, so a rotation set in the
        // meantime stays pending.
        try {
            if (accountId != null) {
                String current = store.getBearerToken();
                // If the stored token no longer equals the expected old one, something else has
                // written it since. The rotation is then consumed without writing.
                if (RadioHelpers.safeEquals(current, expectedOld)) {
                    // Guard: only rotate the token for the account paired here
                    String storedIdStr = store.getValue("account_id");
                    Integer storedId;
                    boolean matches = storedIdStr != null
                            && (storedId = IntParser.toIntOrNull(storedIdStr, 10)) != null
                            && storedId.intValue() == (int)accountId;
                    if (!matches) {
                        Logger.log('W', "UR-AUTH", "Token rotation for an account not paired here dropped");
                    } else {
                        // The new token is written inside a transaction, and the keystore failure
                        // flag is cleared after the write succeeds.
                        store.inTransaction(new MicGainCommand(store, newToken, (byte) 15));
                        store.keystoreFailed = false;
                    }
                }
            }
            // Consume the pending rotation.
            pendingRotation.compareAndSet(rotation, null);
        } catch (Exception e) {
            // After an exception the rotation stays pending for the next call. Only the first
            // failure in a run is logged and reported.
            if (!rotationErrorReported.getAndSet(true)) {
                String msg = e.getMessage();
                String detail = msg != null ? msg : e.getClass().getSimpleName();
                RadioApp activity = RadioApp.instance;
                // With no app instance the failure is only logged; no report is sent.
                if (activity == null) {
                    ": ".concat(detail);
                    Logger.log('E', "UR-AUTH", "auth_token_rotation_store_failed");
                    return;
                }
                ": ".concat(detail);
                Logger.log('E', "UR-AUTH", "auth_token_rotation_store_failed");
                ErrorReporter.report(activity, "UR-AUTH", "auth_token_rotation_store_failed", detail,
                        false, null, 32);
            }
            return;
        }
        // Reached only after a pass that threw nothing, so the next failure is reported again.
        rotationErrorReported.set(false);
    }
}
