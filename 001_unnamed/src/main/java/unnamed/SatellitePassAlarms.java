/*
 * Keeps AlarmManager broadcasts for upcoming passes of favorite satellites in step with pass
 * predictions and user settings. scheduleAllPasses walks the favorite ids and calls schedulePass
 * for each. schedulePass predicts passes, cancels alarms whose pass is no longer wanted, sets
 * alarms for passes triggering within 48 hours and records the scheduled AOS times. That record, a
 * comma-separated string under sat_pass_alarm_aos_ plus the NORAD id, is the shared state through
 * which cancelPassAlerts and later calls find existing alarms.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.satellite.ui.SatellitePassReceiver;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.EmptySet;

/** Per-satellite pass alerts. */
public final class SatellitePassAlarms {

    public static final List ALERT_OFFSETS_MINUTES = ListUtils.listOf(new Integer[]{2, 5, 10});

    /** How far ahead passes are predicted (36 hours). */
    public static final int ALARM_WINDOW_MS = 129600000;

    public final RadioApp radioApp;

    public SatellitePassAlarms(RadioApp radioApp) {
        this.radioApp = radioApp;
    }

    /**
     * Cancels every recorded alarm for one satellite and skips those whose PendingIntent no longer
     * exists. It then removes the record, even without an AlarmManager, clears the satellite's
     * pass notification and turns the boot setting off once no favorites remain.
     */
    public final void cancelPassAlerts(int noradId) throws IOException {
        RadioApp app = this.radioApp;
        Preferences store = AppLocator.getApp(app).preferences;
        String key = MixUtils.concatStringInt("sat_pass_alarm_aos_", noradId);
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            for (Number aos : (Set<Number>) IdSets.parseLongSet(store.getString(key))) {
                // FLAG_NO_CREATE | FLAG_IMMUTABLE: only look up an existing alarm
                PendingIntent broadcast = PendingIntent.getBroadcast(app, noradId, passIntent(noradId, aos.longValue()), 603979776);
                if (broadcast == null) {
                    continue;
                }
                alarmManager.cancel(broadcast);
                broadcast.cancel();
            }
        }
        store.remove(key);
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.cancel("satellite_pass", noradId);
        }
        if (SatelliteDatabase.Companion.getDatabase(app).getFavoriteIds().isEmpty()) {
            RadioUtils.setSatelliteBootEnabled(app, false);
        }
    }

    /** Cancels alarms set under the old request-code scheme, once. */
    public final void cancelLegacyAlarms(AlarmManager manager) throws IOException {
        RadioApp context = this.radioApp;
        RadioApp app = AppLocator.getApp(context);
        // The string 1 means the cleanup already ran; any other value, null included, runs it.
        if (RadioHelpers.safeEquals(app.preferences.getString("sat_legacy_pass_alarms_cancelled"), "1")) {
            return;
        }
        SatelliteDatabase db = SatelliteDatabase.Companion.getDatabase(context);
        Iterator iterator = db.getFavoriteIds().iterator();
        while (iterator.hasNext()) {
            int noradId = ((Number) iterator.next()).intValue();
            Integer requestCode = null;
            SatellitePass firstPass = (SatellitePass) ListUtils.firstOrNull(db.getUpcomingPasses(noradId, null));
            if (firstPass != null) {
                // Legacy request code from the first upcoming pass. An AOS ending in 567 for NORAD
                // 25544 gives 567 + 25544000 = 25544567, masked to a non-negative int. Only that
                // one pass is covered, and satellites with no upcoming pass are skipped.
                requestCode = (int) (firstPass.aosTimeMs % 1000L + noradId * 1000L & 0x7fffffffL);
            }
            if (requestCode != null) {
                // The legacy intent carries no data URI, so the lookup matches on the receiver
                // component and request code alone.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode,
                        new Intent(context, SatellitePassReceiver.class), 603979776);
                if (broadcast == null) {
                    continue;
                }
                manager.cancel(broadcast);
                broadcast.cancel();
            }
        }
        // Set after the loop, so the marker is written only once every favorite has been visited.
        app.putCache("sat_legacy_pass_alarms_cancelled", "1");
    }

    /**
     * PendingIntent matching compares data but ignores extras. The satpass URI of id and AOS
     * therefore keeps each pass's alarm distinct, even though all of a satellite's alarms use its
     * NORAD id as request code. It also lets cancellation rebuild an equal intent from just the id
     * and AOS.
     */
    public final Intent passIntent(int noradId, long aosMillis) {
        Intent intent = new Intent(radioApp, SatellitePassReceiver.class);
        intent.setData(Uri.fromParts("satpass", noradId + ":" + aosMillis, null));
        return intent;
    }

    /**
     * Plans and installs AlarmManager passes for every enabled satellite.
     */
    public final void scheduleAllPasses(SatelliteRepository repo, SatelliteDatabase db, ObserverPosition position) throws IOException {
        RadioApp app = this.radioApp;
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            cancelLegacyAlarms(alarmManager);
        }
        LinkedHashSet enabledIds = db.getFavoriteIds();
        // The boot setting follows whether any favorite remains.
        RadioUtils.setSatelliteBootEnabled(app, !enabledIds.isEmpty());
        Iterator iterator = enabledIds.iterator();
        while (iterator.hasNext()) {
            int noradId = ((Number) iterator.next()).intValue();
            // Each satellite is scheduled in its own try, so one failure is logged and the rest
            // still run; a null message falls back to the exception's class name.
            try {
                schedulePass(repo, db, noradId, position);
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) {
                    message = e.getClass().getSimpleName();
                }
                Logger.log('W', "UR-UI", "Satellite pass alerts for %d failed: %s", new Object[]{noradId, message});
            }
        }
    }

    public final void schedulePass(SatelliteRepository repo, SatelliteDatabase db, int noradId, ObserverPosition position) throws IOException {
        Satellite satellite = db.getSatellite(noradId);
        // A missing or inactive satellite falls through to cancelPassAlerts at the end instead of
        // being scheduled.
        if (satellite != null && satellite.isActive) {
            // Predicts passes from now up to the 36-hour window for the given observer position.
            List passes = repo.loadPasses(noradId, position, System.currentTimeMillis() + SatellitePassAlarms.ALARM_WINDOW_MS);
            String name = satellite.name;
            ArrayList transmitters = db.getTransmitters(noradId);
            ArrayList activeTransmitters = new ArrayList<>();
            int size = transmitters.size();
            int index = 0;
            // Only active transmitters are candidates for the one whose downlink is shown.
            while (index < size) {
                Object o = transmitters.get(index);
                index++;
                if (((Transmitter) o).isActive) {
                    activeTransmitters.add(o);
                }
            }
            Transmitter primary = TransmitterPicker.pickPrimary(activeTransmitters);
            Long downlinkHz;
            String frequencyText;
            // The downlink is converted from Hz to MHz (145800000 gives 145.8) and joined with the
            // mode by a space after nulls are dropped. A transmitter without a low downlink yields
            // null, which selects the shorter message format below.
            if (primary != null && (downlinkHz = primary.downlinkLowHz) != null) {
                frequencyText = ListUtils.joinToString(Bytes.filterNotNull(new String[]{FrequencyFormat.formatMhz(downlinkHz.longValue() / 1E06), primary.mode}), " ", null, null, 62);
            } else {
                frequencyText = null;
            }
            Context context = this.radioApp;
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            // Without an AlarmManager nothing is cancelled, scheduled or recorded for this
            // satellite.
            if (alarmManager != null) {
                cancelLegacyAlarms(alarmManager);
                RadioApp app = AppLocator.getApp(context);
                Preferences store = app.preferences;
                // 0 = off, 2 = every pass, otherwise only passes with a maximum elevation of at least 20
                int alertMode = ((Number) RadioApp.readPreference(app, PrefKeys.orderKey(noradId))).intValue();
                // Lead time moves each trigger before AOS: 5 minutes is 300000 ms, so an AOS at
                // 1000000 triggers at 700000.
                long leadMinutes = ((Number) RadioApp.readPreference(app, PrefKeys.leadMinutes(noradId))).intValue();
                long leadMillis = TimeUnit.MINUTES.toMillis(leadMinutes);
                String key = MixUtils.concatStringInt("sat_pass_alarm_aos_", noradId);
                String stored = store.getString(key);
                Set storedAos = IdSets.parseLongSet(stored);
                Set stale;
                // When prediction returns no passes, no recorded time counts as stale, so the
                // record and its alarms are left untouched.
                if (passes.isEmpty()) {
                    stale = EmptySet.INSTANCE;
                } else {
                    ArrayList wanted = new ArrayList<>();
                    for (Object o : passes) {
                        SatellitePass pass = (SatellitePass) o;
                        if (alertMode != 0 && (alertMode == 2 || pass.maxElevation >= 20.0)) {
                            wanted.add(o);
                        }
                    }
                    ArrayList wantedAos = new ArrayList<>(CollectionUtils3.sizeOrDefault(wanted));
                    int wantedCount = wanted.size();
                    int w = 0;
                    while (w < wantedCount) {
                        Object o = wanted.get(w);
                        w++;
                        wantedAos.add(Long.valueOf(((SatellitePass) o).aosTimeMs));
                    }
                    // Stale times are recorded ones that match no wanted pass, whatever its
                    // trigger time: recorded {1000, 2000} and wanted {2000, 3000} leave stale
                    // {1000}.
                    stale = CollectionUtils.minus(storedAos, ListUtils.toSet(wantedAos));
                }
                for (Number aos : (Set<Number>) stale) {
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, noradId, passIntent(noradId, aos.longValue()), 603979776);
                    if (broadcast == null) {
                        continue;
                    }
                    alarmManager.cancel(broadcast);
                    broadcast.cancel();
                }
                // Kept times seed the new record; each newly scheduled AOS is added, and the set
                // merges a time that is both kept and rescheduled.
                Set kept = CollectionUtils.minus(storedAos, stale);
                Set scheduledAos = new LinkedHashSet<>(kept);
                long now = System.currentTimeMillis();
                // canScheduleExactAlarms exists from API 31; below that exact alarms are always
                // used, and otherwise denied permission switches to inexact alarms.
                boolean exactAllowed = Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms();
                if (!exactAllowed) {
                    Logger.log('W', "UR-UI", "Satellite pass alerts: exact alarms not permitted; using inexact alarms");
                }
                ArrayList due = new ArrayList<>();
                // Due passes use the same mode filter as the wanted set but also need a trigger
                // strictly after now.
                for (Object o : passes) {
                    SatellitePass pass = (SatellitePass) o;
                    long triggerAt = pass.aosTimeMs - leadMillis;
                    // only alarms that trigger within the next 48 hours
                    if (alertMode != 0 && ((alertMode == 2 || pass.maxElevation >= 20.0) && triggerAt > now
                            && triggerAt <= now + 172800000L)) {
                        due.add(o);
                    }
                }
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                int dueCount = due.size();
                String lastError = null;
                int failed = 0;
                int d = 0;
                while (d < dueCount) {
                    Object o = due.get(d);
                    d++;
                    SatellitePass pass = (SatellitePass) o;
                    long aos = pass.aosTimeMs;
                    double maxElevation = pass.maxElevation;
                    long triggerAt = aos - leadMillis;
                    String aosText = timeFormat.format(new Date(aos));
                    // Rounds the duration to the nearest minute with a floor of one: 89 s gives 1,
                    // 90 s gives 2 and 20 s gives 1.
                    long minutes = (pass.durationSec + 30L) / 60L;
                    if (minutes < 1L) {
                        minutes = 1L;
                    }
                    Object[] args = {SignalUtils.compassPoint(pass.aosAzimuth), aosText, RadioAppUtils.formatElevation(maxElevation), SignalUtils.compassPoint(pass.losAzimuth), minutes};
                    String text;
                    // Two message formats: five arguments without a frequency, or those five plus
                    // the frequency text in a sixth slot added by Arrays.copyOf.
                    if (frequencyText == null) {
                        text = context.getString(2131821845, args);
                    } else {
                        Object[] withFrequency = Arrays.copyOf(args, 6);
                        withFrequency[5] = frequencyText;
                        text = context.getString(2131821846, withFrequency);
                    }
                    Intent intent = passIntent(noradId, aos);
                    intent.putExtra("sat_norad_id", noradId);
                    intent.putExtra("sat_name", name);
                    intent.putExtra("sat_pass_aos", aos);
                    intent.putExtra("sat_pass_los", pass.losTimeMs);
                    intent.putExtra("sat_max_el", maxElevation);
                    intent.putExtra("sat_pass_text", text);
                    // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, noradId, intent, 201326592);
                    try {
                        if (exactAllowed) {
                            // Type 0 is RTC_WAKEUP, so the trigger is wall-clock time that wakes
                            // the device, and the AllowWhileIdle variants may also fire while the
                            // device is idle.
                            alarmManager.setExactAndAllowWhileIdle(0, triggerAt, broadcast);
                        } else {
                            alarmManager.setAndAllowWhileIdle(0, triggerAt, broadcast);
                        }
                        scheduledAos.add(aos);
                    } catch (IllegalStateException e) {
                        failed++;
                        lastError = e.getMessage();
                    }
                }
                if (failed > 0) {
                    Logger.log('W', "UR-UI", "Satellite pass alerts: %d of %d alarms for %d not scheduled: %s",
                            new Object[]{failed, due.size(), noradId, lastError});
                }
                // The record is rewritten only when the sorted list differs from what was stored,
                // with a missing value compared as empty; an empty result removes the key.
                String joined = ListUtils.joinToString(ListUtils.sorted(scheduledAos), ",", null, null, 62);
                if (!joined.equals(stored == null ? "" : stored)) {
                    if (joined.length() == 0) {
                        store.remove(key);
                    } else {
                        app.putCache(key, joined);
                    }
                }
            }
            return;
        }
        cancelPassAlerts(noradId);
    }
}
