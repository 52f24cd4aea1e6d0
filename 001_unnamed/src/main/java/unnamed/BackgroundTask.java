/*
 * Runnable that holds one of many deferred jobs as a kind byte and two untyped operands, which run
 * casts to the types that kind needs. Several kinds guard UI work by running a task only while its
 * fragment is added and has a view. Others do blocking work such as a satellite sync, a
 * bonded-device listing or a database delete, then hand results back by posting another task.
 * Kinds 9 and 8 chain: 9 gathers Bluetooth device names and posts a kind 8 task to the preference
 * row's view, which builds the microphone dialog. Failures in kinds 2, 6, 9, 10 and 11 are logged,
 * not thrown.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.tordavio.radio.RadioApp;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

// Deferred task whose behaviour is selected by kind.
public final class BackgroundTask implements Runnable {
    /**
     * Fixed at construction; any value outside 0 to 14 falls to the playout-end default branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Only kind 9 assigns this; it stays null when listing devices fails.
        List list = null;
        switch (kind) {
            case 0: {
                Fragment2 fragment = (RfDiagnosticsFragment) this.first;
                Task task = (Task) this.second;
                // The task runs only while the fragment is added and still has a view, so tasks
                // that arrive after the view is gone are dropped; kinds 1, 4, 5, 7 and 12 use the
                // same guard.
                if (fragment.isAdded() && fragment.view != null) {
                    task.call();
                }
                return;
            }
            case 1: {
                Fragment2 fragment = (SatellitePassFragment) this.first;
                Task task = (Task) this.second;
                if (fragment.isAdded() && fragment.view != null) {
                    task.call();
                }
                return;
            }
            case 2: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) this.first;
                SatellitePassFragment satellitePassFragment = (SatellitePassFragment) this.second;
                try {
                    // syncSatellites runs under the repository's syncLock, so syncs from kinds 2
                    // and 6 do not overlap, and the lock is released before the UI is notified.
                    ReentrantLock reentrantLock = satelliteRepository.syncLock;
                    reentrantLock.lock();
                    boolean syncSatellites;
                    try {
                        syncSatellites = satelliteRepository.syncSatellites();
                    } finally {
                        reentrantLock.unlock();
                    }
                    // The sync result goes to the activity through a kind 3 UiUpdateTask.
                    satellitePassFragment.postToActivity(new UiUpdateTask(syncSatellites, satellitePassFragment, (byte) 3));
                } catch (Throwable th) {
                    // Logs the message, or the exception's simple class name when the message is
                    // null, then reports false.
                    String message = th.getMessage();
                    Logger.log('W', "UR-UI", "Satellite browser sync failed: %s",
                            new Object[]{message == null ? th.getClass().getSimpleName() : message});
                    satellitePassFragment.postToActivity(new UiUpdateTask(false, satellitePassFragment, (byte) 3));
                }
                return;
            }
            case 3: {
                SatelliteControllerImpl satelliteControllerImpl = (SatelliteControllerImpl) this.first;
                String str = (String) this.second;
                Activity activity = satelliteControllerImpl.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Duration 1 is Toast.LENGTH_LONG; no toast appears once the activity is
                    // finishing or destroyed.
                    Toast.makeText(activity, str, 1).show();
                }
                return;
            }
            case 4: {
                Fragment2 fragment = (PassPrefs) this.first;
                Task task = (Task) this.second;
                if (fragment.isAdded() && fragment.view != null) {
                    task.call();
                }
                return;
            }
            case 5: {
                Fragment2 fragment = (SatelliteMapFragment) this.first;
                Task task = (Task) this.second;
                if (fragment.isAdded() && fragment.view != null) {
                    task.call();
                }
                return;
            }
            case 6: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) this.first;
                SatellitePassesFragment satellitePassesFragment = (SatellitePassesFragment) this.second;
                try {
                    ReentrantLock reentrantLock = satelliteRepository.syncLock;
                    reentrantLock.lock();
                    boolean syncSatellites;
                    try {
                        syncSatellites = satelliteRepository.syncSatellites();
                    } finally {
                        reentrantLock.unlock();
                    }
                    // Unlike kind 2, the result goes straight to onPassesLoaded in a kind 4
                    // UiUpdateTask, and a failure delivers a PassListLoadError instead of false.
                    satellitePassesFragment.onPassesLoaded(new UiUpdateTask(syncSatellites, satellitePassesFragment, (byte) 4));
                } catch (Throwable th) {
                    String message = th.getMessage();
                    Logger.log('W', "UR-UI", "Satellite pass list sync failed: %s",
                            new Object[]{message == null ? th.getClass().getSimpleName() : message});
                    satellitePassesFragment.onPassesLoaded(new PassListLoadError(satellitePassesFragment, (byte) 3));
                }
                return;
            }
            case 7: {
                Fragment2 fragment = (SatellitePassesFragment) this.first;
                Task task = (Task) this.second;
                if (fragment.isAdded() && fragment.view != null) {
                    task.call();
                }
                return;
            }
            case 8: {
                SettingsHolder settingsHolder = (SettingsHolder) this.first;
                List strings = (List) this.second;
                RadioSettingsFragment radioSettingsFragment = settingsHolder.fragment;
                if (radioSettingsFragment.isAdded() && radioSettingsFragment.view != null) {
                    if (strings == null) {
                        // A null list comes from a failed listing in kind 9 and is treated as no
                        // devices.
                        strings = EmptyList.INSTANCE;
                    }
                    String lastMicName = (String) RadioApp.readPreference(
                            AppLocator.getApp(radioSettingsFragment.requireContext()), PrefKeys.lastMicName);
                    // A remembered microphone that is not among the bonded names is put first so
                    // it stays selectable; e.g. saved "Mic A" with names ["B"] gives ["Mic A",
                    // "B"].
                    if (lastMicName.length() != 0 && !strings.contains(lastMicName)) {
                        strings = ListUtils.plus(StringUtils2.singletonList(lastMicName), strings);
                    }
                    // First entry is the fixed "none" label, followed by the device names.
                    Object[] items = Arrays.copyOf(new String[]{radioSettingsFragment.getString(2131821465)}, strings.size() + 1);
                    Iterator iterator = strings.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        items[index] = iterator.next();
                        index++;
                    }
                    // The cast holds because Arrays.copyOf of a String[] returns a String[].
                    String[] labels = (String[]) items;
                    int selected = 0;
                    if (lastMicName.length() != 0) {
                        // Offset by 1 for the fixed first label; e.g. names ["X", "Y"] with saved
                        // "Y" selects index 2, and an empty saved name selects 0. A missing saved
                        // name was prepended above, so indexOf cannot return -1 here.
                        selected = strings.indexOf(lastMicName) + 1;
                    }
                    Dialogs dialogHost = radioSettingsFragment.dialogRegistry;
                    AlertBuilder builder = new AlertBuilder(radioSettingsFragment.requireContext());
                    builder.setTitle(2131821945);
                    // The listener receives the initial selection and the device list without the
                    // fixed label.
                    builder.setSingleChoiceItems((CharSequence[]) labels, selected, new MicChoiceListener(selected, strings, settingsHolder));
                    builder.setNegativeButton(2131820832, null);
                    dialogHost.show(builder);
                }
                return;
            }
            case 9: {
                RadioApp radioApp = (RadioApp) this.first;
                PreferenceItemHolder preferenceItemHolder = (SettingsHolder) this.second;
                try {
                    // A failure is logged and leaves list null, which kind 8 turns into an empty
                    // list.
                    list = BluetoothPttInventory.listBondedDeviceNames(radioApp);
                } catch (Throwable th) {
                    String message = th.getMessage();
                    Logger.log('W', "UR-UI", "Speaker mic list failed: %s",
                            new Object[]{message == null ? th.getClass().getSimpleName() : message});
                }
                // Posting to the row's view moves dialog building onto the UI thread, reusing the
                // same holder as kind 8's first operand.
                preferenceItemHolder.rootView.post(new BackgroundTask(preferenceItemHolder, list, (byte) 8));
                return;
            }
            case 10: {
                Preferences preferences = (Preferences) this.first;
                String key = (String) this.second;
                try {
                    SQLiteOpenHelper helper = preferences.source.app.localDb;
                    // Does nothing when no local database helper exists.
                    if (helper != null) {
                        // The key is bound as a parameter, not spliced into the SQL text.
                        helper.getWritableDatabase().execSQL("DELETE FROM settings WHERE key = ?", new String[]{key});
                    }
                } catch (Exception e) {
                    Logger.log('W', "UR-DB", "deleteSetting failed for %s: %s", new Object[]{key, e.getMessage()});
                }
                return;
            }
            case 11: {
                TelemetrySync2 telemetrySync2 = (TelemetrySync2) this.first;
                String key = (String) this.second;
                try {
                    RadioUiHelper radioUiHelper = telemetrySync2.tokenAccessor;
                    RadioApiClient apiClient = telemetrySync2.radioSession.app.apiClient;
                    // An empty key skips everything. Otherwise the value stored under
                    // terms_accept_pending is read; when it equals the key the terms are accepted
                    // through the API client, and when it differs the tertiary transform is
                    // applied to that name.
                    if (key.length() != 0) {
                        String pending = (String) ((Transform) radioUiHelper.primary).apply("terms_accept_pending");
                        if (pending != null) {
                            if (!pending.equals(key)) {
                                ((Transform) radioUiHelper.tertiary).apply("terms_accept_pending");
                            } else {
                                radioUiHelper.acceptTerms(apiClient, pending);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any failure goes to SyncErrorLogger and is not rethrown.
                    SyncErrorLogger.logSyncFailure("sync_terms_accept_failed", th);
                }
                return;
            }
            case 12: {
                Fragment2 fragment = (UpNextFragment) this.first;
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.second;
                if (fragment.isAdded() && fragment.view != null) {
                    taskDispatcher.call();
                }
                return;
            }
            case 13: {
                Controller controller = (Controller) this.first;
                UnsupportedProtocol unsupportedProtocol = (UnsupportedProtocol) this.second;
                // Finishes the tracked connection for this protocol, passing false.
                controller.connectionTracker.finish(unsupportedProtocol, false);
                return;
            }
            case 14: {
                PlayoutController playoutController = (PlayoutController) this.first;
                PendingCall pendingCall = (PendingCall) this.second;
                // The session is cleared only if it is still this pending call, so a stale task
                // cannot drop a newer session.
                if (playoutController.session == pendingCall) {
                    playoutController.session = null;
                }
                return;
            }
            default: {
                ConnectionState3 idle = ConnectionState3.IDLE;
                PlayoutController playoutController = (PlayoutController) this.first;
                TransmitTarget handler = (TransmitTarget) this.second;
                // Audio focus is given up only once neither software nor hardware reception is
                // active.
                if (playoutController.softwareRx == null && playoutController.hardwareRx == null) {
                    playoutController.abandonFocus();
                    // As endPlayoutSession's other ends do, the host leaves RX (unless a new call
                    // or our own TX has begun meanwhile).
                    RadioEventHandler host = playoutController.stage9.controller.eventHandler;
                    if (host != null && playoutController.eventBus.state == idle) {
                        host.stopTransmit();
                    }
                }
                // The handler's task runs in every case, after the focus check.
                handler.task.call();
                // When the queue's active channel and generation still match this handler, the
                // monitor is set idle and refreshed; otherwise it is set idle only if the event
                // bus is already idle.
                if (playoutController.playoutQueue.activeChannel == handler.channel
                        && playoutController.playoutQueue.generation == handler.talkgroup) {
                    LinkMonitor monitor = playoutController.linkMonitor;
                    if (monitor != null) {
                        monitor.status.setValue(idle);
                    }
                    LinkMonitor monitor2 = playoutController.linkMonitor;
                    if (monitor2 != null) {
                        monitor2.refresh();
                    }
                } else if (playoutController.eventBus.state == idle) {
                    LinkMonitor monitor = playoutController.linkMonitor;
                    if (monitor != null) {
                        monitor.status.setValue(idle);
                    }
                }
                return;
            }
        }
    }
}
