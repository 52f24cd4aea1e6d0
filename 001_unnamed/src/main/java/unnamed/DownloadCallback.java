/*
 * Turns several kinds of results into follow-up work through one Transform, with kind picking the
 * branch. The branches handle a station action chosen on the map, save a copied memory entry,
 * install a mode state callback on the activity's view model, compute a satellite Doppler shift at
 * a given time, and react to an app update check. Most branches return Unit.INSTANCE after their
 * side effects. The Doppler branch instead returns the value it computes.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tordavio.radio.RadioActivity;

import java.io.File;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One callback class whose behaviour is chosen by kind. The first, second and third fields are
 * cast to different types in each branch, so an instance built with a kind that doesn't match its
 * arguments fails with ClassCastException when apply runs.
 */
public final class DownloadCallback implements Transform {
    // Selects which of the bundled callbacks this instance performs.
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds the kind 3 Doppler callback. apply then expects a Long time argument.
     */
    public DownloadCallback(Long frequency, PassPrefs passPrefs, TleElements tleElements, ObserverPosition observerPosition) {
        // passPrefs is taken but not stored; only frequency, elements and observer position are
        // kept.
        this.kind = 3;
        this.first = frequency;
        this.second = tleElements;
        this.third = observerPosition;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                MapFragment mapFragment = (MapFragment) this.first;
                RadioUiHelper dialogs = mapFragment.presenter;
                StationInfo stationInfo = (StationInfo) this.second;
                FriendRecord friendRecord = (FriendRecord) this.third;
                ItemAction action = (ItemAction) obj;
                // getClass on the argument throws NullPointerException when no action is passed,
                // before anything else happens.
                action.getClass();
                // Does nothing unless the fragment is added. It still returns the same Unit.INSTANCE value
                // either way.
                if (mapFragment.isAdded()) {
                    RadioAlertPresenter mapListener = mapFragment.mapListener;
                    FriendPrompt appContext = new FriendPrompt(mapFragment, (byte) 3);
                    // Reference to MapFragment.loadStations. Only the case 3 trace fetch receives it.
                    SatelliteFetcher reloadReference = new SatelliteFetcher(0, mapFragment, MapFragment.class, "loadStations", "loadStations()V", 0, (byte) 6);
                    String network = stationInfo.network;
                    String name = stationInfo.name;
                    // Shifts the action's ordinal by one so its first constant selects case 1; for
                    // example ordinal 2 lands on case 3, the trace fetch, and ordinals of 5 or
                    // more do nothing.
                    switch (action.ordinal() + 1) {
                        case 1:
                            // The IP mode dialog needs a network, a port and a listener; if any of
                            // them is null, the choice is silently ignored.
                            if (network != null) {
                                Integer port = stationInfo.port;
                                if (port != null && mapListener != null) {
                                    mapListener.showIpModeDialog(network, stationInfo.server, port, null, null);
                                }
                            }
                            break;
                        case 2:
                            if (mapListener != null) {
                                mapListener.showReceivedDialog(name, stationInfo.radioId, network, stationInfo.server);
                            }
                            break;
                        case 3:
                            // mapListener may be null here, unlike cases 1 and 2, which check it
                            // first.
                            appContext.fetch(name, new TraceVisitor(mapListener, stationInfo, reloadReference, (byte) 0));
                            break;
                        case 4:
                            if (friendRecord != null) {
                                // Editing needs an existing friend record; the confirm dialog in
                                // case 5 takes only the station name and has no such check.
                                dialogs.showEditDialog(friendRecord);
                            }
                            break;
                        case 5:
                            dialogs.showConfirmDialog(name);
                            break;
                        default:
                            break;
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String key = (String) this.first;
                MemoryEntry memoryRecord = (MemoryEntry) this.second;
                String note = (String) this.third;
                ChannelController dmrDatabase = (ChannelController) obj;
                dmrDatabase.getClass();
                // The copy is filed under key, with its zone order and the next memory order both
                // looked up from the database for that key, and carries note; the other arguments
                // and the trailing int are passed to copy as given.
                dmrDatabase.saveMemory(MemoryEntry.copy(memoryRecord, null, key, dmrDatabase.getZoneOrder(key), dmrDatabase.getNextMemoryOrder(key), null, null, null, null, note, false, null, 30408659));
                return Unit.INSTANCE;
            }
            case 2: {
                RadioActivity radioActivity = (RadioActivity) this.first;
                Transform stateCallback = (Transform) this.second;
                Runnable completionTask = (Runnable) this.third;
                RfModuleMode channelMode3 = (RfModuleMode) obj;
                RadioController radioSession2 = RadioActivity.sharedViewModel;
                // The callback is stored on the view model even when null, replacing any earlier
                // one, and is then invoked once with the new mode before completionTask runs.
                radioActivity.getViewModel().stateCallbackB = stateCallback;
                if (stateCallback != null) {
                    stateCallback.apply(channelMode3);
                }
                // completionTask runs whether or not a callback was given.
                completionTask.run();
                return Unit.INSTANCE;
            }
            case 3: {
                Long frequency = (Long) this.first;
                TleElements tleElements = (TleElements) this.second;
                ObserverPosition observerPosition = (ObserverPosition) this.third;
                long longValue = (Long) obj;
                Set set = PassPrefs.FM_CARRIED_MODES;
                // Converts the Long time to minutes since the elements' epoch, propagates the
                // orbit to that moment, and returns the shift of frequency as seen from
                // observerPosition at the same time.
                return SatelliteGeometry.dopplerShift(frequency, SatelliteGeometry.propagate(tleElements, tleElements.minutesSinceEpoch(longValue)), observerPosition, longValue);
            }
            default: {
                UpdateController updateController = (UpdateController) this.first;
                SettingSetter settingSetter = (SettingSetter) updateController.table;
                String version = (String) this.second;
                String versionName = (String) this.third;
                UpdateResult updateResult = (UpdateResult) obj;
                updateResult.getClass();
                // resumed ends up true only if the activity is alive, its host is a LifecycleOwner, and its
                // lifecycle state is at or past RESUMED.
                boolean alive = updateController.isActivityAlive();
                Context context = (Activity) updateController.host;
                UpdateDownloaded downloaded = null;
                Object result = null;
                boolean resumed = false;
                if (alive) {
                    LifecycleOwner owner;
                    if (context instanceof LifecycleOwner) {
                        owner = (LifecycleOwner) context;
                    } else {
                        owner = null;
                    }
                    if (owner != null) {
                        Lifecycle lifecycle = owner.getLifecycle();
                        if (lifecycle != null && lifecycle.getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                            resumed = true;
                        }
                    }
                }
                UpdateUpToDate upToDate = UpdateUpToDate.INSTANCE;
                // Picks the action in order: an up-to-date result always gives NOTHING, any other
                // result while not resumed gives HOLD, a downloaded file while resumed gives
                // INSTALL, and anything else while resumed, such as UpdateAvailable, gives
                // SHOW_FAILED.
                int ordinal = (updateResult.equals(upToDate) ? InstallAction.NOTHING
                        : !resumed ? InstallAction.HOLD
                        : updateResult instanceof UpdateDownloaded ? InstallAction.INSTALL
                        : InstallAction.SHOW_FAILED).ordinal();
                // The branches go by ordinal: 0 submits an install of a downloaded file, 1 submits
                // the install task keyed by the version strings, 2 records the result for later
                // and may post a notification, and 3 does nothing before returning Unit.INSTANCE.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                // Reached only for an ordinal outside 0 to 3. It returns null
                                // instead of Unit.INSTANCE.
                                Errors.unreachable();
                                return result;
                            }
                        } else if (updateResult instanceof UpdateDownloaded) {
                            AtomicBoolean inProgress = ActivityTaskHolder.initialized;
                            // The file and both version strings are stored in pendingResult before
                            // the notification is built, so they stay set even when posting fails
                            // below.
                            FileSource fileSource = new FileSource(((UpdateDownloaded) updateResult).file, version, versionName);
                            ActivityTaskHolder.pendingResult.set(fileSource);
                            Context applicationContext = context.getApplicationContext();
                            Intent addFlags = new Intent(applicationContext, RadioActivity.class).addFlags(872415232);
                            addFlags.getClass();
                            // Tapping the notification opens RadioActivity through this
                            // PendingIntent, and setAutoCancel removes the notification on that
                            // tap.
                            PendingIntent activity = PendingIntent.getActivity(applicationContext, 20004, addFlags, 201326592);
                            Notification build = new Notification.Builder(applicationContext, "app_updates").setSmallIcon(2131230917).setContentTitle(applicationContext.getString(2131821856, versionName)).setContentText(applicationContext.getString(2131821848)).setContentIntent(activity).setAutoCancel(true).build();
                            // A RuntimeException from posting is logged as a warning with its
                            // message, or with the exception's simple class name when the message
                            // is null, and the method still returns Unit.INSTANCE.
                            try {
                                NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(NotificationManager.class);
                                if (notificationManager != null) {
                                    notificationManager.notify(3, build);
                                }
                            } catch (RuntimeException e) {
                                String message = e.getMessage();
                                Logger.log('W', "UR-UI", "Update ready notification failed: %s", new Object[]{message != null ? message : e.getClass().getSimpleName()});
                            }
                        } else if (updateResult.equals(UpdateAvailable.INSTANCE)) {
                            // An update that is available but not yet downloaded only records its
                            // two version strings.
                            ActivityTaskHolder.pendingResult.set(new StringPair(version, versionName));
                        } else if (!updateResult.equals(upToDate)) {
                            Errors.unreachable();
                            return result;
                        }
                    } else {
                        // Uses the same update_install key as the ordinal 0 path, but passes the
                        // version strings instead of a file.
                        settingSetter.submit("update_install", new SyncTask(updateController, version, versionName, (byte) 12));
                    }
                } else {
                    // downloaded and result are set together, so a non-null result below means
                    // downloaded is set too; other results at ordinal 0 submit nothing.
                    if (updateResult instanceof UpdateDownloaded) {
                        downloaded = (UpdateDownloaded) updateResult;
                        result = downloaded;
                    }
                    if (result != null) {
                        File apkFile = downloaded.file;
                        settingSetter.submit("update_install", new SyncTask(updateController, apkFile, version, (byte) 13));
                    }
                }
                // Every path that gets here returns Unit.INSTANCE, overwriting the downloaded
                // result held in result.
                result = Unit.INSTANCE;
                return result;
            }
        }
    }

    /**
     * Any kind other than 0 to 3 runs the update branch.
     */
    public DownloadCallback(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
