/*
 * Keeps the app's local SQLite store of radio memory channels, per-network passwords and a RadioID
 * callsign directory, built on SQLiteOpenHelper. Memory rows come in through saveMemory or
 * replaceAllMemories, which diffs the local rows against a server list and applies the result
 * through writeMemories. readMemories reads rows back as MemoryEntry objects, and markSynced flags
 * them once they are uploaded. Passwords are encrypted with AES-GCM under a key fetched by alias
 * before they are stored, and getPassword decrypts them. The directory is streamed from JSON into
 * a staging table in batches of 2000 and searched by callsign or by numeric id prefix. The schema
 * built by onCreate and by the stepwise onUpgrade migrations defines the column layout that every
 * query here depends on.
 */
package unnamed;

import kotlin.collections.builders.ListBuilder;
import kotlin.text.Charsets;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordavio.radio.RadioApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Instance methods fetch the database from the helper on each call rather than keeping it in a
 * field, so they all work on the database object that SQLiteOpenHelper caches.
 */
public final class ChannelController extends SQLiteOpenHelper {

    /**
     * The field is volatile so a helper published by one thread is seen in full by other threads.
     * It may be null, and callers must check it.
     */
    public static volatile @Nullable ChannelController instance;

    /**
     * Holds one UPDATE statement per squelch column, rx_squelch first and then tx_squelch, and
     * onUpgrade's version-10 step runs them. Each statement rewrites values that start with C and
     * contain a comma, turning the commas into dots and marking the row unsynced with a new
     * updated_at. For example, a stored 'C88,5' becomes 'C88.5'.
     */
    public static final ArrayList<String> squelchUpdateSql;
    static {
        List<String> columns = CollectionUtils2.listOf(new String[] { "rx_squelch", "tx_squelch" });
        ArrayList<String> result = new ArrayList<>(CollectionUtils3.sizeOrDefault(columns));
        for (Object element : columns) {
            String c = (String) element;
            // ? args: (",", ".", updatedAt, "C%,%")
            result.add("UPDATE memories SET " + c + " = REPLACE(" + c + ", ?, ?), "
                    + "synced = 0, updated_at = ? WHERE " + c + " LIKE ?");
        }
        squelchUpdateSql = result;
    }

    /**
     * Returns null both when the cursor has no such column (getColumnIndex gives -1) and when the
     * value is SQL NULL. Callers can therefore read optional columns from any SELECT shape without
     * an exception.
     */
    public static final @Nullable Integer getIntOrNull(@NonNull Cursor cursor, @NonNull String column) {
        int idx = cursor.getColumnIndex(column);
        return (idx >= 0 && !cursor.isNull(idx)) ? cursor.getInt(idx) : null;
    }

    /**
     * Applies the same absent-or-NULL rule as getIntOrNull, for text columns.
     */
    public static final @Nullable String getStringOrNull(@NonNull Cursor cursor, @NonNull String column) {
        int idx = cursor.getColumnIndex(column);
        return (idx >= 0 && !cursor.isNull(idx)) ? cursor.getString(idx) : null;
    }

    /**
     * Consumes the cursor from its current position to the end and builds one MemoryEntry per row;
     * the caller still owns and closes the cursor. Columns are looked up by name, so a query may
     * select any subset of them. Missing text columns become "", missing order columns become 0,
     * and other missing fields stay null.
     */
    public static @NonNull ArrayList<MemoryEntry> readMemories(@NonNull Cursor cursor) {
        int countVal = cursor.getCount();
        // Clamps a negative count to 0, because a negative ArrayList capacity would throw.
        int c = countVal < 0 ? 0 : countVal;
        ArrayList<MemoryEntry> result = new ArrayList<>(c);
        while (cursor.moveToNext()) {
            String str = getStringOrNull(cursor, "local_id");
            if (str == null) {
                str = "";
            }
            String localId = str;
            Integer memoryId = getIntOrNull(cursor, "memory_id");
            String str2 = getStringOrNull(cursor, "zone_name");
            if (str2 == null) {
                str2 = "";
            }
            String zoneName = str2;
            Integer n = getIntOrNull(cursor, "zone_order");
            int zoneOrder = n != null ? n : 0;
            String n2 = getStringOrNull(cursor, "memory_name");
            if (n2 == null) {
                n2 = "";
            }
            String memoryName = n2;
            Integer n3 = getIntOrNull(cursor, "memory_order");
            int memoryOrder = n3 != null ? n3 : 0;
            int idx = cursor.getColumnIndex("rx_freq");
            // Frequencies stay null when the column is absent or NULL instead of defaulting to 0.
            Double rxFreq = (idx >= 0 && !cursor.isNull(idx)) ? cursor.getDouble(idx) : null;
            int idx2 = cursor.getColumnIndex("tx_freq");
            Double txFreq = (idx2 >= 0 && !cursor.isNull(idx2)) ? cursor.getDouble(idx2) : null;
            String rawRx = getStringOrNull(cursor, "rx_squelch");
            String rawTx = getStringOrNull(cursor, "tx_squelch");
            Integer dMRColor = getIntOrNull(cursor, "color");
            Integer dMRTimeslot = getIntOrNull(cursor, "timeslot");
            Integer contact = getIntOrNull(cursor, "contact");
            String network = getStringOrNull(cursor, "network");
            String raw = getStringOrNull(cursor, "rx_contacts");
            ArrayList<Integer> multiContacts;
            // rx_contacts holds the text of a JSON array. An element that getInt rejects is read
            // again as a string and parsed in base 10, and elements that still give null are
            // dropped. So [1, "x", 3] yields [1, 3] when "x" does not parse.
            if (raw == null) {
                multiContacts = null;
            } else {
                try {
                    JSONArray ja = new JSONArray(raw);
                    IntRange2 idxRange = RadioUtils.range(0, ja.length());
                    ArrayList<Integer> lst = new ArrayList<>();
                    Iterator<Integer> it = idxRange.iterator();
                    while (it.hasNext()) {
                        int i3 = it.next();
                        Integer parsed;
                        try {
                            parsed = ja.getInt(i3);
                        } catch (JSONException e) {
                            String text = ja.getString(i3);
                            parsed = IntParser.toIntOrNull(text, 10);
                        }
                        if (parsed != null) {
                            lst.add(parsed);
                        }
                    }
                    multiContacts = lst;
                } catch (Exception e) {
                    Throwable ex = e;
                    String msg = ex.getMessage();
                    if (msg == null) {
                        msg = ex.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-DB", "Memory column %s unreadable: %s", new Object[] { "rx_contacts", msg });
                    multiContacts = null;
                }
            }
            String serverIp = getStringOrNull(cursor, "server_ip");
            String rawUpdatedAt = getStringOrNull(cursor, "updated_at");
            // A missing updated_at becomes "". markSynced compares this value exactly, so it must
            // reach the caller unchanged.
            String updatedAt = rawUpdatedAt == null ? "" : rawUpdatedAt;
            Integer n4 = getIntOrNull(cursor, "synced");
            // Only a stored value of exactly 1 counts as true, here and for deleted below; NULL, 0
            // or any other number reads as false.
            boolean isSynced = n4 != null && n4 == 1;
            Integer n5 = getIntOrNull(cursor, "deleted");
            boolean isDeleted = n5 != null && n5 == 1;
            String syncError = getStringOrNull(cursor, "sync_error");
            // radio_mode, power, bandwidth and contact_type are passed as null here.
            // withParsedFields fills them in from their raw text on the next step, so the two
            // steps have to stay together.
            MemoryEntry base = new MemoryEntry(localId, memoryId, zoneName, zoneOrder, memoryName, memoryOrder, null, rxFreq, txFreq, null, null, rawRx, rawTx,
                    dMRColor, dMRTimeslot, contact, null, network, multiContacts, serverIp, updatedAt, isSynced, isDeleted, null, syncError,
                    8455744);
            String radioMode = getStringOrNull(cursor, "radio_mode");
            String power = getStringOrNull(cursor, "power");
            String bandwidth = getStringOrNull(cursor, "bandwidth");
            String contactType = getStringOrNull(cursor, "contact_type");
            result.add(base.withParsedFields(radioMode, power, bandwidth, contactType));
        }
        return result;
    }

    /**
     * Reads columns by position, so the query must select id, callsign and name in that order.
     * NULL text becomes "", and the cursor is left for the caller to close.
     */
    public static @NonNull ArrayList<RadioIdMatch> readCallsignMatches(@NonNull Cursor cursor) {
        ArrayList<RadioIdMatch> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            int iId = cursor.getInt(0);
            String str = cursor.getString(1);
            if (str == null) {
                str = "";
            }
            String callsign = str;
            String str2 = cursor.getString(2);
            if (str2 == null) {
                str2 = "";
            }
            result.add(new RadioIdMatch(iId, callsign, str2));
        }
        return result;
    }

    /**
     * Reads one directory object whose keys are single letters: i id, c callsign, n name, y city,
     * s state, g country. JSON nulls and unknown keys are skipped, so an absent field leaves the
     * id at 0 and the text fields at "".
     */
    public static void readRadioIdEntry(@NonNull JsonReader reader, @NonNull Refreshable batch) throws IOException {
        long iId = 0;
        String str = "";
        String callsign = str;
        String operatorName = callsign;
        String city = operatorName;
        String state = city;
        String country = state;
        reader.beginObject();
        while (reader.hasNext()) {
            String field = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (field) {
                    case "i":
                        iId = reader.nextLong();
                        break;
                    case "c":
                        callsign = reader.nextString();
                        break;
                    case "n":
                        operatorName = reader.nextString();
                        break;
                    case "y":
                        city = reader.nextString();
                        break;
                    case "s":
                        state = reader.nextString();
                        break;
                    case "g":
                        country = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        RadioIdRecord rec = new RadioIdRecord(callsign, operatorName, city, state, country);
        // Stores the record at index count in the batch's parallel ids and records arrays, then
        // advances count.
        long[] jArr = batch.ids;
        int i = batch.count;
        jArr[i] = iId;
        batch.records[i] = rec;
        batch.count = i + 1;
        // When this record brings the pending count to 2000, the batch's action runs inside one
        // transaction on the statement cache's database, so a large import is written in chunks of
        // 2000 rows. A smaller remainder waits for the flush that importRadioIdData calls after
        // the object ends.
        if (i + 1 == 2000) {
            StatementCache pStatements = batch.statements;
            ActionTask2 pAction = new ActionTask2(batch, (byte) 15);
            SQLiteDatabase pDb = pStatements.database;
            pDb.beginTransaction();
            try {
                pAction.call();
                pDb.setTransactionSuccessful();
            } finally {
                pDb.endTransaction();
            }
        }
    }

    /**
     * Applies a precomputed diff: removed local ids are deleted first, then each listed memory is
     * upserted. The caller supplies the transaction; replaceAllMemories wraps this call in one.
     */
    public static void writeMemories(@NonNull SQLiteDatabase db, @NonNull ChannelDiff diff) {
        for (Object element : diff.removedIds) {
            String id = (String) element;
            db.delete("memories", "local_id = ?", new String[] { id });
        }
        for (Object element : diff.memories) {
            MemoryEntry mem = (MemoryEntry) element;
            // INSERT OR REPLACE rewrites the whole row, so sync_error is always reset to NULL.
            // When the entry's memory_id is null, COALESCE keeps the id already stored under the
            // same local_id. The argument array must bind 24 values in column order, with local_id
            // repeated as the third value for the subquery.
            db.execSQL(
                    "INSERT OR REPLACE INTO memories " +
                            "(local_id, memory_id, zone_name, zone_order, memory_name, memory_order, " +
                            "radio_mode, rx_freq, tx_freq, power, bandwidth, rx_squelch, tx_squelch, " +
                            "color, timeslot, contact, contact_type, network, rx_contacts, server_ip, " +
                            "updated_at, synced, deleted, sync_error) " +
                            "VALUES (?, COALESCE(?, (SELECT memory_id FROM memories " +
                            "WHERE local_id = ?)), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NULL)",
                    Crypto.toRowValues(mem));
        }
    }

    /**
     * Passes the database name, cursor factory and schema version straight to SQLiteOpenHelper.
     * The helper decides from the version whether onCreate or onUpgrade runs when the database is
     * opened.
     */
    public ChannelController(final @Nullable Context context, final @Nullable String name, final @Nullable SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only for a new database and builds the complete current layout directly, including
     * sync_error and the NOCASE callsign index, so no onUpgrade step applies to it. Any column
     * added to memories must be added both here and as an onUpgrade step.
     */
    @Override
    public final void onCreate(@NonNull SQLiteDatabase db) {
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS memories (\n                local_id        TEXT PRIMARY KEY,\n                memory_id       INTEGER,\n                zone_name       TEXT NOT NULL,\n                zone_order      INTEGER DEFAULT 0,\n                memory_name     TEXT NOT NULL,\n                memory_order    INTEGER DEFAULT 0,\n                radio_mode      TEXT NOT NULL,\n                rx_freq         REAL,\n                tx_freq         REAL,\n                power           TEXT DEFAULT 'High',\n                bandwidth       TEXT DEFAULT 'Wide',\n                rx_squelch      TEXT,\n                tx_squelch      TEXT,\n                color           INTEGER,\n                timeslot        INTEGER,\n                contact         INTEGER,\n                contact_type    TEXT,\n                network         TEXT,\n                rx_contacts     TEXT,\n                server_ip       TEXT,\n                updated_at      TEXT NOT NULL,\n                synced          INTEGER DEFAULT 0,\n                deleted         INTEGER DEFAULT 0,\n                sync_error      TEXT\n            )\n        ");
        db.execSQL("CREATE TABLE IF NOT EXISTS settings (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS auth (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS credentials (network TEXT PRIMARY KEY, password TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS radioid (id INTEGER PRIMARY KEY, callsign TEXT NOT NULL, name TEXT, city TEXT, state TEXT, country TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_radioid_callsign ON radioid(callsign COLLATE NOCASE)");
    }

    /**
     * Each block runs when the stored version is below its threshold, so a database several
     * versions behind runs every pending block in ascending order. The order matters: the
     * version-6 rebuild reads roip_server_ip and multi_contacts, which the version-3 and version-4
     * blocks add.
     */
    @Override
    public final void onUpgrade(@NonNull SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS credentials (network TEXT PRIMARY KEY, password TEXT NOT NULL)");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE memories ADD COLUMN roip_server_ip TEXT");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE memories ADD COLUMN multi_contacts TEXT");
            db.execSQL("ALTER TABLE memories ADD COLUMN multi_contact_descriptions TEXT");
        }
        if (oldVersion < 6) {
            // Rebuild memories with the new column layout, converting the legacy values
            db.execSQL("CREATE TABLE IF NOT EXISTS memories_new (\n                local_id TEXT PRIMARY KEY, memory_id INTEGER, zone_name TEXT NOT NULL,\n                zone_order INTEGER DEFAULT 0, memory_name TEXT NOT NULL, memory_order INTEGER DEFAULT 0,\n                radio_mode TEXT NOT NULL, rx_freq REAL, tx_freq REAL,\n                power TEXT DEFAULT 'High', bandwidth TEXT DEFAULT 'Wide',\n                rx_squelch TEXT, tx_squelch TEXT,\n                color INTEGER, timeslot INTEGER, contact INTEGER, contact_type TEXT,\n                network TEXT, rx_contacts TEXT, server_ip TEXT,\n                updated_at TEXT NOT NULL, synced INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0\n            )");
            // Copies the rows across while converting old values. FMW and FMN become FM with
            // bandwidth Wide or Narrow, and a missing tx_power becomes High. CTCSS squelch becomes
            // C plus the value, and DCS or R-DCS becomes D or R plus a three-digit code, so 23
            // gives D023. roip_network wins over dmr_network, and an empty contact becomes NULL.
            db.execSQL("INSERT INTO memories_new (\n                local_id, memory_id, zone_name, zone_order, memory_name, memory_order,\n                radio_mode, rx_freq, tx_freq, power, bandwidth,\n                rx_squelch, tx_squelch,\n                color, timeslot, contact, contact_type, network, rx_contacts, server_ip,\n                updated_at, synced, deleted\n            ) SELECT\n                local_id, memory_id, zone_name, zone_order, memory_name, memory_order,\n                CASE WHEN radio_mode IN ('FMW','FMN') THEN 'FM' ELSE radio_mode END,\n                rx_freq, tx_freq,\n                COALESCE(tx_power, 'High'),\n                CASE WHEN radio_mode = 'FMN' THEN 'Narrow' ELSE 'Wide' END,\n                CASE\n                    WHEN fm_rx_squelch = 'CTCSS' AND fm_rx_squelch_value IS NOT NULL THEN 'C' || fm_rx_squelch_value\n                    WHEN fm_rx_squelch = 'DCS' AND fm_rx_squelch_value IS NOT NULL\n                        THEN 'D' || printf('%03d', CAST(fm_rx_squelch_value AS INTEGER))\n                    WHEN fm_rx_squelch = 'R-DCS' AND fm_rx_squelch_value IS NOT NULL\n                        THEN 'R' || printf('%03d', CAST(fm_rx_squelch_value AS INTEGER))\n                    ELSE NULL\n                END,\n                CASE\n                    WHEN fm_tx_squelch = 'CTCSS' AND fm_tx_squelch_value IS NOT NULL THEN 'C' || fm_tx_squelch_value\n                    WHEN fm_tx_squelch = 'DCS' AND fm_tx_squelch_value IS NOT NULL\n                        THEN 'D' || printf('%03d', CAST(fm_tx_squelch_value AS INTEGER))\n                    WHEN fm_tx_squelch = 'R-DCS' AND fm_tx_squelch_value IS NOT NULL\n                        THEN 'R' || printf('%03d', CAST(fm_tx_squelch_value AS INTEGER))\n                    ELSE NULL\n                END,\n                dmr_color, dmr_timeslot,\n                CASE WHEN contact IS NOT NULL AND contact != '' THEN CAST(contact AS INTEGER) ELSE NULL END,\n                contact_type,\n                COALESCE(roip_network, dmr_network),\n                multi_contacts,\n                roip_server_ip,\n                updated_at, synced, deleted\n            FROM memories");
            // Dropping the old table and renaming the copy swaps in the new layout. The rebuilt
            // table has no sync_error column; the version-10 block adds it afterwards.
            db.execSQL("DROP TABLE memories");
            db.execSQL("ALTER TABLE memories_new RENAME TO memories");
        }
        // Collects statements in a list and then runs them in order; here that only creates the
        // radioid table for databases below version 7. ensureCallsignIndex creates the NOCASE
        // index on that table when it is absent.
        ListBuilder arrayList = StringUtils2.createListBuilder();
        if (oldVersion < 7) {
            arrayList.add("CREATE TABLE IF NOT EXISTS radioid (id INTEGER PRIMARY KEY, callsign TEXT NOT NULL, name TEXT, city TEXT, state TEXT, country TEXT)");
        }
        List statements = StringUtils2.build(arrayList);
        ListIterator iterator = statements.listIterator(0);
        while (iterator.hasNext()) {
            db.execSQL((String) iterator.next());
        }
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE memories ADD COLUMN sync_error TEXT");
            // The timestamp written to the rewritten rows is the current time in epoch
            // milliseconds, as text.
            String str = String.valueOf(System.currentTimeMillis());
            for (Object element : squelchUpdateSql) {
                String sql = (String) element;
                db.execSQL(sql, new Object[] { ",", ".", str, "C%,%" });
            }
        }
    }

    /**
     * Performs the same upsert as writeMemories for a single entry, outside any transaction.
     * Saving clears sync_error and keeps the stored memory_id when the entry has none.
     */
    public final void saveMemory(@NonNull MemoryEntry mem) {
        getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO memories " +
                        "(local_id, memory_id, zone_name, zone_order, memory_name, memory_order, " +
                        "radio_mode, rx_freq, tx_freq, power, bandwidth, rx_squelch, tx_squelch, " +
                        "color, timeslot, contact, contact_type, network, rx_contacts, server_ip, " +
                        "updated_at, synced, deleted, sync_error) " +
                        "VALUES (?, COALESCE(?, (SELECT memory_id FROM memories " +
                        "WHERE local_id = ?)), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NULL)",
                Crypto.toRowValues(mem));
    }

    /**
     * Returns rows waiting for upload and skips rows whose last sync recorded an error. Deleted
     * rows are included, because deleted is not filtered. Ordering by zone, then position, then
     * memory_id and local_id gives a stable sequence even when the orders tie.
     */
    public final @NonNull ArrayList<MemoryEntry> getUnsyncedMemories() throws IOException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM memories WHERE synced = 0 AND sync_error IS NULL ORDER BY " +
                        "zone_order, zone_name, memory_order, COALESCE(memory_id, 0), local_id",
                null);
        ArrayList<MemoryEntry> memories;
        // If reading fails, the cursor is closed while the original error is kept as the primary
        // exception and rethrown. On success the cursor is closed normally, and the later queries
        // follow the same pattern.
        try {
            memories = readMemories(cursor);
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        return memories;
    }

    /**
     * Counts the rows not flagged deleted, and returns 0 if the query yields no row.
     */
    public final int countActiveMemories() throws IOException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM memories WHERE deleted = 0", null);
        int count;
        try {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        AppConfig.closeSuppressing(cursor, null);
        return count;
    }

    /**
     * Gives a light listing of active memories as local_id, zone_name and memory_name, with NULL
     * text turned into "".
     */
    public final @NonNull ArrayList<MemorySummary> getMemoryRefs() throws IOException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT local_id, zone_name, memory_name FROM memories WHERE deleted = 0", null);
        ArrayList<MemorySummary> result;
        try {
            int countVal = cursor.getCount();
            int c = countVal < 0 ? 0 : countVal;
            result = new ArrayList<>(c);
            while (cursor.moveToNext()) {
                String str = cursor.getString(0);
                if (str == null) {
                    str = "";
                }
                String str2 = cursor.getString(1);
                if (str2 == null) {
                    str2 = "";
                }
                String str3 = cursor.getString(2);
                if (str3 == null) {
                    str3 = "";
                }
                result.add(new MemorySummary(str, str2, str3));
            }
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        return result;
    }

    /**
     * Finds the next free position in a zone: one past the highest memory_order among its active
     * rows. So orders 0, 1 and 4 give 5, and an empty or unknown zone gives -1 + 1 = 0.
     */
    public final int getNextMemoryOrder(@NonNull String zoneName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT COALESCE(MAX(memory_order), -1) + 1 FROM memories " +
                        "WHERE zone_name = ? AND deleted = 0",
                new String[] { zoneName });
        int order;
        try {
            order = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        return order;
    }

    /**
     * Lists each zone that has an active memory once, ordered by the largest zone_order among its
     * rows. A zone whose rows disagree therefore sorts by its highest value.
     */
    public final @NonNull ArrayList<String> getZoneNames() throws IOException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT zone_name FROM memories WHERE deleted = 0 " +
                        "GROUP BY zone_name ORDER BY MAX(zone_order)", null);
        ArrayList<String> zones = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                zones.add(cursor.getString(0));
            }
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        return zones;
    }

    public final int getZoneOrder(@NonNull String zoneName) {
        SQLiteDatabase db = getReadableDatabase();
        // An existing zone keeps its zone_order; a new zone goes right after the highest existing one.
        Cursor cursor = db.rawQuery(
                "SELECT COALESCE(" +
                        "(SELECT MAX(zone_order) FROM memories WHERE zone_name = ? AND deleted = 0), " +
                        "(SELECT COALESCE(MAX(zone_order), 0) + 1 FROM memories WHERE deleted = 0)" +
                        ")", new String[] { zoneName });
        int order;
        try {
            // If zone A holds order 3, A gets 3. A new zone gets 6 when the highest order is 5.
            // With no active rows at all, the inner COALESCE gives 0 + 1 = 1, which matches this
            // fallback.
            order = cursor.moveToFirst() ? cursor.getInt(0) : 1;
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        return order;
    }

    /**
     * Returns null when no directory row has the id; NULL columns come back as "".
     */
    public final @Nullable RadioIdRecord getRadioIdById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT callsign, name, city, state, country FROM radioid WHERE id = ?",
                new String[] { String.valueOf(id) });
        RadioIdRecord record;
        try {
            if (cursor.moveToFirst()) {
                String str = cursor.getString(0);
                if (str == null) {
                    str = "";
                }
                String str2 = cursor.getString(1);
                if (str2 == null) {
                    str2 = "";
                }
                String str3 = cursor.getString(2);
                if (str3 == null) {
                    str3 = "";
                }
                String str4 = cursor.getString(3);
                if (str4 == null) {
                    str4 = "";
                }
                String str5 = cursor.getString(4);
                if (str5 == null) {
                    str5 = "";
                }
                record = new RadioIdRecord(str, str2, str3, str4, str5);
            } else {
                record = null;
            }
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        return record;
    }

    /**
     * The updated_at condition makes this a compare-and-set. If the row was edited after the
     * upload began and got a new updated_at, nothing changes, and the row stays unsynced for the
     * next pass. Rows flagged deleted are never marked.
     */
    public final void markSynced(@NonNull String localId, @NonNull String updatedAt,
            @Nullable Integer newZoneOrder, @Nullable Integer newMemoryOrder) {
        // The server-assigned orders are written only when both are given; otherwise the existing
        // orders are kept.
        if (newZoneOrder != null && newMemoryOrder != null) {
            getWritableDatabase().execSQL(
                    "UPDATE memories SET zone_order = ?, memory_order = ?, synced = 1 WHERE local_id = ? AND updated_at = ? AND deleted = 0",
                    new Object[] { newZoneOrder, newMemoryOrder, localId, updatedAt });
        } else {
            getWritableDatabase().execSQL(
                    "UPDATE memories SET synced = 1 WHERE local_id = ? AND updated_at = ? AND deleted = 0",
                    new Object[] { localId, updatedAt });
        }
    }

    /**
     * Replaces the whole credentials table with the given map inside one transaction, so an empty
     * map leaves the table empty. storeEncryptedPassword writes through the same helper database,
     * so every row commits or rolls back together.
     */
    public final void saveCredentials(@NonNull Map<String, String> credentials) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("credentials", null, null);
            for (Map.Entry<String, String> entry : credentials.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                // Credentials are encrypted by storeEncryptedPassword before
                // the row is written.
                storeEncryptedPassword(k, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores one network's password as "enc:v1:" followed by unwrapped Base64 of the IV bytes and
     * then the GCM ciphertext with its tag. Any existing row for that network is replaced.
     * getPassword expects this layout with a 12-byte IV.
     */
    public final void storeEncryptedPassword(@NonNull String network, @NonNull String password) {
        SQLiteDatabase db = getWritableDatabase();
        String stored;
        try {
            SecretKey key = ArrayMapper.getOrCreateKey("radio_secret_key");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Initialising without parameters lets the cipher provider generate the IV. getIV then
            // returns it so it can be stored ahead of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] ct = cipher.doFinal(password.getBytes(Charsets.UTF_8));
            byte[] iv = cipher.getIV();
            byte[] combined = new byte[iv.length + ct.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(ct, 0, combined, iv.length, ct.length);
            stored = "enc:v1:" + Base64.encodeToString(combined, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.log('W', "UR-AUTH", "SecretStore encrypt failed: %s", new Object[] { e.getMessage() });
            String reason = e.getMessage();
            if (reason == null) reason = e.getClass().getSimpleName();
            RadioApp app = RadioApp.instance;
            Logger.log('E', "UR-AUTH", "keystore_credential_encrypt_failed");
            if (app != null) {
                ErrorReporter.report(app, "UR-AUTH", "keystore_credential_encrypt_failed", reason, false, null, 32);
            }
            stored = null;
        }
        String toStore = stored != null ? stored : password;
        ContentValues values = new ContentValues();
        values.put("network", network);
        values.put("password", toStore);
        db.insertWithOnConflict("credentials", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when the network has no row, the stored text unchanged when it lacks the
     * enc:v1: prefix, and the decrypted password otherwise. A prefixed value that cannot be
     * decrypted yields "" rather than null, so callers can tell a missing entry from an unreadable
     * one.
     */
    public final @Nullable String getPassword(@NonNull String network) throws IOException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT password FROM credentials WHERE network = ?",
                new String[] { network });
        String stored;
        try {
            stored = cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        if (stored == null) {
            return null;
        }
        String plain = null;
        if (stored.startsWith("enc:v1:")) {
            try {
                // Skips the 7-character prefix before Base64 decoding.
                String body = stored.substring(7);
                byte[] combined = Base64.decode(body, Base64.NO_WRAP);
                // A blob of 12 bytes or fewer holds no ciphertext after the 12-byte IV. It is
                // reported as short_blob, and plain stays null.
                if (combined.length <= 12) {
                    Logger.log('W', "UR-AUTH", "SecretStore decrypt failed: blob too short");
                    RadioApp app = RadioApp.instance;
                    Logger.log('E', "UR-AUTH", "keystore_credential_decrypt_failed");
                    if (app != null) {
                        ErrorReporter.report(app, "UR-AUTH",
                                "keystore_credential_decrypt_failed", "short_blob", false, null, 32);
                    }
                } else {
                    byte[] iv = new byte[12];
                    System.arraycopy(combined, 0, iv, 0, 12);
                    byte[] ct = new byte[combined.length - 12];
                    System.arraycopy(combined, 12, ct, 0, ct.length);
                    SecretKey key = ArrayMapper.getOrCreateKey("radio_secret_key");
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // The 128-bit tag length matches the default used when encrypting. doFinal
                    // throws if the tag check fails, and that failure lands in the catch below.
                    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
                    plain = new String(cipher.doFinal(ct), Charsets.UTF_8);
                }
            } catch (Exception e) {
                Logger.log('W', "UR-AUTH", "SecretStore decrypt failed: %s", new Object[] { e.getMessage() });
                // A stored encrypted value could not be decrypted; report it.
                String reason = e.getMessage();
                if (reason == null) reason = e.getClass().getSimpleName();
                RadioApp app = RadioApp.instance;
                Logger.log('E', "UR-AUTH", "keystore_credential_decrypt_failed");
                if (app != null) {
                    ErrorReporter.report(app, "UR-AUTH",
                            "keystore_credential_decrypt_failed", reason, false, null, 32);
                }
            }
            return plain != null ? plain : "";
        }
        return stored;
    }

    /**
     * Strips %, _ and backslash so the user's text cannot act as LIKE wildcards or escapes. A
     * query left empty returns an empty list without touching the database.
     */
    public final @NonNull List<RadioIdMatch> searchCallsigns(@NonNull String query, int limit) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < query.length(); i++) {
            char p1 = query.charAt(i);
            if (p1 != '%' && p1 != '_' && p1 != '\\') {
                builder.append(p1);
            }
        }
        String sanitized = builder.toString();
        // idMatches starts empty, so only the callsign results are merged when the query is not
        // numeric.
        List<RadioIdMatch> idMatches = Collections.emptyList();
        if (sanitized.length() == 0) {
            return idMatches;
        }
        SQLiteDatabase db = getReadableDatabase();
        // Prefix search on callsign
        String pattern = sanitized + "%";
        String[] argsArray = { pattern, String.valueOf(limit) };
        // SQLite's LIKE matches ASCII letters without regard to case, so "w1" also finds W1AW.
        // Results are ordered with the same NOCASE collation that the callsign index uses.
        Cursor cursor = db.rawQuery("SELECT id, callsign, name FROM radioid " +
                        "WHERE callsign LIKE ? ORDER BY callsign COLLATE NOCASE LIMIT ?",
                argsArray);
        ArrayList<RadioIdMatch> callsignMatches;
        try {
            callsignMatches = readCallsignMatches(cursor);
        } catch (Throwable th) {
            AppConfig.closeSuppressing(cursor, th);
            throw th;
        }
        cursor.close();
        // If sanitized is purely numeric, also search by ID prefix
        boolean isNumeric = true;
        if (sanitized.length() > 0) {
            for (int i = 0; i < sanitized.length(); i++) {
                char ch = sanitized.charAt(i);
                if (ch < '0' || ch > '9') {
                    isNumeric = false;
                    break;
                }
            }
        } else {
            isNumeric = false;
        }
        // Digit-only queries also match ids whose decimal text starts with those digits, so 3100
        // finds id 3100123 as well as callsigns beginning with 3100.
        if (isNumeric) {
            String[] argsArray2 = { pattern, String.valueOf(limit) };
            Cursor cursor2 = db.rawQuery("SELECT id, callsign, name FROM radioid " +
                            "WHERE CAST(id AS TEXT) LIKE ? ORDER BY callsign LIMIT ?",
                    argsArray2);
            try {
                idMatches = readCallsignMatches(cursor2);
            } catch (Throwable th) {
                AppConfig.closeSuppressing(cursor2, th);
                throw th;
            }
            cursor2.close();
        }
        // Callsign hits come first in the combined list, so when the same id appears in both
        // searches, the callsign hit is the one kept.
        ArrayList<RadioIdMatch> arrayList = ListUtils.plus(callsignMatches, idMatches);
        HashSet<Integer> seenIds = new HashSet<>();
        ArrayList<RadioIdMatch> unique = new ArrayList<>();
        for (Object element : arrayList) {
            RadioIdMatch m = (RadioIdMatch) element;
            if (seenIds.add(Integer.valueOf(m.dmrId))) {
                unique.add(m);
            }
        }
        // The merged, de-duplicated list is sorted again with a comparator built from two
        // selectors and then cut to the limit. The cut is needed because the two queries together
        // can return up to twice the limit.
        Transform[] selectorArray = new Transform[] { new ResultDispatcher3((byte) 24), new ResultDispatcher3((byte) 25) };
        List<RadioIdMatch> sorted = ListUtils.sortedWith(unique, new ButtonOrderComparator(selectorArray, (byte) 0));
        return ListUtils.take(sorted, limit);
    }

    /**
     * Reads every local row, deleted and unsynced ones included, in rowid order, diffs it against
     * the server list and applies the diff. All of this happens in one transaction, so a failure
     * at any point rolls back and leaves the table unchanged.
     */
    public final void replaceAllMemories(@NonNull List<MemoryEntry> serverMemories) throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM memories ORDER BY rowid", null);
            ArrayList<MemoryEntry> local;
            try {
                local = readMemories(cursor);
            } catch (Throwable th) {
                AppConfig.closeSuppressing(cursor, th);
                throw th;
            }
            cursor.close();
            ChannelDiff diff = Crypto.diffChannels(local, serverMemories, true);
            writeMemories(db, diff);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Reads a RadioID export object: fills radioid_new from its "data" array in batches and
    // returns its "server_time" value, or null if that field was not present.
    public final @Nullable String importRadioIdData(@NonNull JsonReader reader) throws IOException {
        SQLiteDatabase ro = getWritableDatabase();
        // Wraps the writable database in a StatementCache that holds the compiled insert
        // statement. The cache is closed on both the success path and the failure path.
        StatementCache session = new StatementCache(ro);
        SQLiteDatabase db = session.database;
        String serverTime;
        try {
            Refreshable batch = new Refreshable(session);
            reader.beginObject();
            serverTime = null;
            while (reader.hasNext()) {
                String key = reader.nextName();
                switch (key) {
                    case "server_time": serverTime = reader.nextString(); break;
                    case "since": {
                        String sinceVal;
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                            sinceVal = null;
                        } else {
                            sinceVal = reader.nextString();
                        }
                        // Recording that since was present separately from its value lets a JSON
                        // null be told apart from a missing key.
                        batch.hasSince = true;
                        batch.since = sinceVal;
                        break;
                    }
                    case "deactivated": {
                        ArrayList<Long> deactivated = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) deactivated.add(reader.nextLong());
                        reader.endArray();
                        batch.deactivated = deactivated;
                        break;
                    }
                    case "data": {
                        // Each data array starts a fresh staging table. The old insert statement
                        // is closed before the table it targets is dropped. Then radioid_new is
                        // recreated and a new INSERT OR REPLACE statement is compiled for it, all
                        // in one short transaction.
                        batch.count = 0;
                        db.beginTransaction();
                        try {
                            session.closeInsertStatement();
                            db.execSQL("DROP TABLE IF EXISTS radioid_new");
                            db.execSQL("CREATE TABLE IF NOT EXISTS radioid_new ("
                                    + "id INTEGER PRIMARY KEY, callsign TEXT NOT NULL,"
                                    + " name TEXT, city TEXT, state TEXT, country TEXT)");
                            session.insertStatement = db.compileStatement(
                                    "INSERT OR REPLACE INTO radioid_new"
                                    + " (id, callsign, name, city, state, country) VALUES (?, ?, ?, ?, ?, ?)");
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                        // Entries are then streamed one object at a time. readRadioIdEntry writes
                        // each full batch of 2000 records, and flush writes the rest.
                        batch.dataStarted = true;
                        reader.beginArray();
                        while (reader.hasNext()) {
                            readRadioIdEntry(reader, batch);
                        }
                        reader.endArray();
                        break;
                    }
                    default: reader.skipValue(); break;
                }
            }
            reader.endObject();
            // flush runs only after the whole object has been read, so the batch already holds
            // since, deactivated and the final partial batch, whatever order the keys came in.
            batch.flush();
        } catch (Throwable th) {
            AppConfig.closeSuppressing(session, th);
            throw th;
        }
        session.close();
        return serverTime;
    }

    /**
     * Makes sure idx_radioid_callsign exists with NOCASE collation by reading its stored CREATE
     * statement from sqlite_master. If the index is absent it is created, and if its text contains
     * NOCASE it is left alone. Otherwise it is dropped and recreated in one transaction, so its
     * collation matches the ORDER BY in searchCallsigns.
     */
    public final void ensureCallsignIndex() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        List<String> stmts;
        Cursor c = db.rawQuery(
                "SELECT sql FROM sqlite_master WHERE type = 'index' AND name = 'idx_radioid_callsign'", null);
        String indexSql;
        try {
            indexSql = c.moveToFirst() ? c.getString(0) : null;
        } catch (Throwable th) {
            AppConfig.closeSuppressing(c, th);
            throw th;
        }
        AppConfig.closeSuppressing(c, null);
        if (indexSql == null) {
            stmts = StringUtils2.singletonList("CREATE INDEX IF NOT EXISTS idx_radioid_callsign ON radioid(callsign COLLATE NOCASE)");
        } else if (TextUtils2.contains(indexSql, "NOCASE", true)) {
            stmts = Collections.emptyList();
        } else {
            stmts = CollectionUtils2.listOf(new String[] {
                    "DROP INDEX idx_radioid_callsign",
                    "CREATE INDEX IF NOT EXISTS idx_radioid_callsign ON radioid(callsign COLLATE NOCASE)"
            });
        }
        // Nothing needs to change, so no transaction is opened.
        if (stmts.isEmpty()) return;
        db.beginTransaction();
        try {
            for (String s : stmts) {
                db.execSQL(s);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
