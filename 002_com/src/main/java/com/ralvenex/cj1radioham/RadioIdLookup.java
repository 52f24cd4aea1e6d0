package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Caches RadioID look-ups of DMR ids in the "radioid" prefs, one JSON value per id. Look-ups run
 * one at a time on a background thread; a rate limit from RadioID pauses them for its delay.
 */
final class RadioIdLookup {
    private static RadioIdLookup instance;
    private final SharedPreferences cache;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Set<Integer> pending = new HashSet<>();
    private long pausedUntil;
    /** Advances whenever a look-up is stored, so a heard list knows when to redraw. */
    volatile long revision;

    static synchronized RadioIdLookup get(Context context) {
        if (instance == null) instance = new RadioIdLookup(context.getApplicationContext());
        return instance;
    }

    private RadioIdLookup(Context context) {
        cache = context.getSharedPreferences("radioid", Context.MODE_PRIVATE);
    }

    /** The stored station of id, or null when it is unknown or not looked up yet. */
    RadioIdClient.Person cached(int id) {
        try {
            JSONObject value = new JSONObject(cache.getString(String.valueOf(id), "{}"));
            return value.optBoolean("found") ? RadioIdClient.Person.cached(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts a look-up unless id is cached (found entries of an older schema are fetched again for
     * their location), already queued, or RadioID asked to wait.
     */
    synchronized void lookup(int id) {
        if (id < 1 || id > 16776415 || pending.contains(id)) return;
        if (SystemClock.elapsedRealtime() < pausedUntil) return;
        String stored = cache.getString(String.valueOf(id), null);
        try {
            if (stored != null && !RadioIdClient.Person.needsLocationRefresh(new JSONObject(stored))) return;
        } catch (Exception ignored) {}
        pending.add(id);
        worker.execute(() -> fetch(id));
    }

    private void fetch(int id) {
        try {
            if (SystemClock.elapsedRealtime() < pausedUntil()) return;
            RadioIdClient.Person person = RadioIdClient.fetch(id);
            JSONObject value = person == null ? new JSONObject() : person.json();
            value.put("found", person != null).put("schema", 2).put("time", System.currentTimeMillis());
            cache.edit().putString(String.valueOf(id), value.toString()).apply();
            revision++;
        } catch (RadioIdClient.RateLimit limit) {
            synchronized (this) { pausedUntil = SystemClock.elapsedRealtime() + limit.delay; }
        } catch (Exception ignored) {
            // Nothing is stored, so a later look-up of the same id tries again.
        } finally {
            synchronized (this) { pending.remove(id); }
        }
    }

    private synchronized long pausedUntil() { return pausedUntil; }
}
