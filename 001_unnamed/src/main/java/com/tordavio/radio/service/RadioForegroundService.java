/*
 * Keeps the radio alive as a foreground service and switches it between a running state and a
 * dormant state. onCreate builds the status notification, promotes the service, wires Bluetooth
 * PTT input-device and media-session handling, and publishes the static instance. Each
 * onStartCommand decides dormant or running. Running pushes live state to the home-screen widgets,
 * starts community polling, takes a partial wake lock, schedules a GPS retry and starts location
 * updates; dormant undoes these steps. wakeLockAcquired, wakeLockHolder, locationListener and
 * activeProvider are shared between these paths and onDestroy, as are the static fields of
 * ListenerRegistry.
 */
package com.tordavio.radio.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.ServiceCompat;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.widget.RadioStatusWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import unnamed.LocationPrecision;
import unnamed.RadioScreen;
import unnamed.Controller;
import unnamed.Errors;
import unnamed.ValueHolder;
import unnamed.CommandWrapper;
import unnamed.GpsRetryTask;
import unnamed.SyncErrorLogger;
import unnamed.GeoMath;
import unnamed.PowerState;
import unnamed.LocationUpdateListener2;
import unnamed.Task;
import unnamed.BluetoothPttController;
import unnamed.InputDeviceWatcher;
import unnamed.ListUtils;
import unnamed.CollectionUtils3;
import unnamed.PrefKeys;
import unnamed.CommunityManager;
import unnamed.CollectionsUtil;
import unnamed.ChannelHelper;
import unnamed.ConnectionAlerts;
import unnamed.ConnectionState3;
import unnamed.Logger;
import unnamed.ListenerRegistry;
import unnamed.AppLocator;
import unnamed.AppConfig;
import unnamed.RadioHelpers;
import unnamed.RadioNotificationController;
import unnamed.SettingGetter;
import unnamed.SatelliteFetcher;
import unnamed.ExecutorFactory;
import unnamed.TaggedHolder2;
import unnamed.NotificationChannelManager;

/**
 * Foreground service that keeps the radio running in the background.
 * While active it holds a wake lock and requests location updates.
 */
public final class RadioForegroundService extends Service {

    // True while the wake lock is held and location updates have been started.
    public volatile boolean wakeLockAcquired;
    /**
     * Holds a ValueHolder whose value is the WakeLock, so readers unwrap it twice. It is null
     * whenever no lock has been taken by this instance.
     */
    public ValueHolder wakeLockHolder;
    /**
     * Created in onCreate. Every later reader calls Errors.throwUninitialized if it is still null.
     */
    public RadioNotificationController statusNotification;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The GpsRetryTask pending on mainHandler. stopLocationUpdates and any new acquisition remove
     * it first, so at most one is queued through these paths.
     */
    public GpsRetryTask gpsRetryTask;
    /**
     * Set together with activeProvider, and only after requestLocationUpdates has succeeded; both
     * are cleared together.
     */
    public LocationUpdateListener2 locationListener;
    public String activeProvider;
    // Set once startForegroundNotification() has succeeded in this process.
    public volatile boolean foregroundStarted;

    /** Reference to the active foreground service, or null */
    public static volatile RadioForegroundService instance;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Channels are created before the first notification is built for the foreground promotion
        // below.
        NotificationChannelManager.createChannels(this);
        statusNotification = new RadioNotificationController(this);
        ListenerRegistry.addListener(statusNotification);

        // A failure here leaves foregroundStarted false, so the next onStartCommand stops the
        // service unless promotion succeeds at that point.
        if (startForegroundNotification()) {
            foregroundStarted = true;
        }

        BluetoothPttController pttController = AppLocator.getApp(this).getBtPtt();
        pttController.running = true;
        TaggedHolder2 inputDevices = pttController.inputMonitor;
        // These wrap the controller's updateMediaSession and onInputDeviceRemoved$app so the
        // input-device watcher can call them.
        SatelliteFetcher updateMediaSession = new SatelliteFetcher(0, pttController, BluetoothPttController.class, "updateMediaSession", "updateMediaSession()V", 0, (byte) 5);
        SettingGetter onInputDeviceRemoved = new SettingGetter(1, pttController, BluetoothPttController.class, "onInputDeviceRemoved", "onInputDeviceRemoved$app(I)V", 0, (byte) 2);
        // The input device listener is registered only once.
        if (inputDevices.secondary == null) {
            InputManager inputManager = ((RadioApp) inputDevices.primary).getSystemService(InputManager.class);
            if (inputManager != null) {
                InputDeviceWatcher inputListener = new InputDeviceWatcher(updateMediaSession, onInputDeviceRemoved);
                inputManager.registerInputDeviceListener(inputListener, new Handler(Looper.getMainLooper()));
                // Storing the listener marks it as registered, so later onCreate calls skip this
                // block. If InputManager was unavailable, secondary stays null and a later
                // onCreate tries again.
                inputDevices.secondary = inputListener;
            }
        }
        pttController.syncMediaSession();
        // The media button is claimed only when both media-session preferences are true.
        if ((Boolean) pttController.readPreference(PrefKeys.mediaSessionEnabled) && (Boolean) pttController.readPreference(PrefKeys.mediaSessionAutoStart)) {
            pttController.getMediaSession().claimMediaButton("start");
        }
        if ((Boolean) pttController.readPreference(PrefKeys.autoConnect)) {
            pttController.start();
        }

        // The instance is published only after setup has finished, and onDestroy sets it back to
        // null.
        instance = this;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        PowerState dormant = PowerState.DORMANT;
        String action = null;
        // With START_STICKY the system may restart the service and call this with a null intent,
        // which is the only way a dormant state can arise.
        if (intent != null) {
            action = intent.getAction();
        }

        boolean noIntent = intent == null;
        boolean hasQuitAction = AppLocator.getApp(this).queuedRadioAction != null;
        boolean keepRunning = RadioHelpers.isConnected((ConnectionState3) AppLocator.getApp(this).getVoipController().machine.state)
                || AppLocator.getApp(this).keepRunning;
        // Dormant requires all three conditions: a null intent, no queued action, and the service
        // being neither connected nor flagged keepRunning. Example: a restart after QUIT with the
        // connection down gives DORMANT, while any explicit start intent gives RUN.
        boolean shouldDormant = noIntent && !hasQuitAction && !keepRunning;

        PowerState powerState = shouldDormant ? dormant : PowerState.RUN;

        RadioNotificationController statusNotification = this.statusNotification;
        if (statusNotification == null) {
            Errors.throwUninitialized("statusNotification");
            throw null;
        }
        // Set before promotion so that startForegroundNotification builds its status with the
        // dormant flag.
        statusNotification.updatePending = (powerState == dormant);
        // Both states are promoted to foreground; if that has never succeeded, the service stops.
        if (startForegroundNotification()) {
            foregroundStarted = true;
        } else if (!foregroundStarted) {
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating a service that never managed to go
            // foreground.
            return START_NOT_STICKY;
        } else {
            // A later promotion failure is tolerated because the service is already in the
            // foreground from an earlier success.
            Logger.log('W',
                    "UR-UI",
                    "Foreground service re-promote failed; keeping already-foreground service alive");
        }

        if (powerState == dormant) {
            // Dormant teardown: location updates and the GPS retry stop, then community polling
            // stops, then the wake lock is released.
            stopLocationUpdates();
            CommunityManager communityNotifications = AppLocator.getApp(this).communityManager;
            if (communityNotifications == null) {
                Errors.throwUninitialized("communityNotifications");
                throw null;
            }
            communityNotifications.stop();
            ValueHolder holder = wakeLockHolder;
            if (holder != null) {
                // Non-reference-counted, so a single release drops the lock however many acquire
                // calls were made.
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) ((ValueHolder) holder.value).value;
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            // Clearing both fields lets the next RUN start take a fresh lock and restart GPS.
            wakeLockHolder = null;
            wakeLockAcquired = false;
            // Stops the registry's tick, drops its sink and marks it pending. onDestroy instead
            // sets pending to false.
            ListenerRegistry.getMainHandler().removeCallbacks(ListenerRegistry.tickTask);
            ListenerRegistry.sink = null;
            ListenerRegistry.pending = true;
            RadioHelpers.updateTileState(this, null);
            try {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
                if (widgetManager != null) {
                    int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, RadioStatusWidget.class));
                    if (widgetIds.length != 0) {
                        // In the dormant state, widgets show a fixed string resource instead of
                        // the live state.
                        String text = getString(2131821427);
                        Bundle state = CollectionsUtil.textState(this, text);
                        for (int widgetId : widgetIds) {
                            Bundle options = widgetManager.getAppWidgetOptions(widgetId);
                            widgetManager.updateAppWidget(widgetId, CollectionsUtil.buildViews(this, state, options));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log('W', "UR-UI", "Widget push failed: %s", new Object[]{e.getMessage()});
                // Returning here gives the same result as falling through, because the widget push
                // is the last dormant step.
                return START_STICKY;
            }
        } else {
            try {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
                if (widgetManager != null) {
                    int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, RadioStatusWidget.class));
                    if (widgetIds.length != 0) {
                        // The running state pushes the current live state to every placed widget.
                        Bundle state = CollectionsUtil.currentState(this);
                        for (int widgetId : widgetIds) {
                            Bundle options = widgetManager.getAppWidgetOptions(widgetId);
                            widgetManager.updateAppWidget(widgetId, CollectionsUtil.buildViews(this, state, options));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log('W', "UR-UI", "Widget push failed: %s", new Object[]{e.getMessage()});
            }
            // A cached registry state is marked uninitialised and a refresh is scheduled, so it is
            // rebuilt instead of reused.
            if (ListenerRegistry.cachedState != null) {
                ListenerRegistry.initialized = false;
                ListenerRegistry.scheduleRefresh();
            }

            CommunityManager communityNotifications = AppLocator.getApp(this).communityManager;
            if (communityNotifications == null) {
                Errors.throwUninitialized("communityNotifications");
                throw null;
            }
            // Starts community polling once, after clearing leftover community notifications.
            if (!communityNotifications.active) {
                NotificationManager notificationManager = communityNotifications.app.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                    for (StatusBarNotification notification : activeNotifications) {
                        String tag = notification.getTag();
                        int id = notification.getId();
                        // Cancels notifications tagged exactly "community" with id 49999 or an id
                        // from 50000 to 50099, and notifications whose tag starts with
                        // "community:" with id 50000. Example: tag "community" with id 50100 is
                        // kept.
                        if (RadioHelpers.safeEquals(tag, "community") ? id == 49999 || 50000 <= id && id < 50100
                                : tag != null && tag.startsWith("community:") && id == 50000) {
                            notificationManager.cancel(notification.getTag(), notification.getId());
                        }
                    }
                }
                // Resets the poll counters and listener set, creates a fresh executor, and posts
                // the first refresh 60 seconds later.
                communityNotifications.active = true;
                communityNotifications.lastUpdated = 0L;
                communityNotifications.requestCount = 0;
                communityNotifications.listeners = new LinkedHashSet<>();
                communityNotifications.executor = ExecutorFactory.create("community-poll");
                communityNotifications.mainHandler.postDelayed(communityNotifications.refreshTask, 60000L);
            }

            // The lock is taken once per running period; later RUN starts only restart location
            // updates.
            if (!wakeLockAcquired) {
                PowerManager pm = getSystemService(PowerManager.class);
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "radio:foreground");
                ValueHolder lockRef = new ValueHolder();
                lockRef.value = wakeLock;
                ValueHolder holder = new ValueHolder();
                holder.value = lockRef;
                ((PowerManager.WakeLock) lockRef.value).setReferenceCounted(false);
                // The 1,800,000 ms timeout means the lock lapses by itself after 30 minutes if it
                // is never released.
                wakeLock.acquire(1800000L);
                wakeLockHolder = holder;
                Handler handler = mainHandler;
                if (gpsRetryTask != null) {
                    handler.removeCallbacks(gpsRetryTask);
                }
                // Any earlier retry is removed before posting, so only one GpsRetryTask is queued;
                // it runs 5 seconds later.
                handler.postDelayed(gpsRetryTask = new GpsRetryTask(this), 5000L);
                startLocationUpdates();
                // Set even when no provider could be used, because startLocationUpdates catches
                // its own exceptions.
                wakeLockAcquired = true;
            } else {
                startLocationUpdates();
            }
        }

        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Teardown order: location first, then notifications and alerts, Bluetooth PTT, community
        // polling, the static instance, VoIP, and the screen.
        stopLocationUpdates();
        RadioNotificationController statusNotification = this.statusNotification;
        if (statusNotification == null) {
            Errors.throwUninitialized("statusNotification");
            throw null;
        }
        ListenerRegistry.removeListener(statusNotification);
        ConnectionAlerts connectionAlerts = AppLocator.getApp(this).connectionAlerts;
        if (connectionAlerts == null) {
            Errors.throwUninitialized("connectionAlerts");
            throw null;
        }
        connectionAlerts.dismiss();
        AppLocator.getApp(this).getNotificationHolder().cancelAll();
        AppLocator.getApp(this).getBtPtt().release();
        CommunityManager communityNotifications = AppLocator.getApp(this).communityManager;
        if (communityNotifications == null) {
            Errors.throwUninitialized("communityNotifications");
            throw null;
        }
        communityNotifications.stop();
        instance = null;
        AppLocator.getApp(this).getVoipController().notifyStop();
        AppLocator.getApp(this).getVoipController().shutdown();
        RadioScreen radioDriver = AppLocator.getApp(this).radioScreen;
        if (radioDriver != null) {
            radioDriver.clear();
        }
        // Cleared so that keepRunning alone cannot hold a later restart in the running state.
        AppLocator.getApp(this).keepRunning = false;
        // Unlike the dormant path, this also cancels the refresh task, drops the cached state, and
        // marks the registry initialised and not running.
        ListenerRegistry.getMainHandler().removeCallbacks(ListenerRegistry.refreshTask);
        ListenerRegistry.getMainHandler().removeCallbacks(ListenerRegistry.tickTask);
        ListenerRegistry.cachedState = null;
        ListenerRegistry.sink = null;
        ListenerRegistry.pending = false;
        ListenerRegistry.initialized = true;
        ListenerRegistry.running.set(false);
        RadioHelpers.updateTileState(this, null);
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
            if (widgetManager != null) {
                int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, RadioStatusWidget.class));
                if (widgetIds.length != 0) {
                    // The widgets show a stopped text from a different resource than the dormant
                    // text.
                    String text = getString(2131821635);
                    Bundle state = CollectionsUtil.textState(this, text);
                    for (int widgetId : widgetIds) {
                        Bundle options = widgetManager.getAppWidgetOptions(widgetId);
                        widgetManager.updateAppWidget(widgetId, CollectionsUtil.buildViews(this, state, options));
                    }
                }
            }
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Widget push failed: %s", new Object[]{e.getMessage()});
        }
        ValueHolder holder = wakeLockHolder;
        if (holder != null) {
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) ((ValueHolder) holder.value).value;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        wakeLockHolder = null;
        // A flag of 1 removes the foreground notification as the service leaves the foreground.
        stopForeground(1);
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The wrapper calls the Bluetooth PTT controller's stop when the app's task is removed.
        Task stop = new SatelliteFetcher(
                0,
                AppLocator.getApp(this).getBtPtt(),
                BluetoothPttController.class,
                "stop",
                "stop()V",
                0,
                (byte) 19);
        // The screen and controller are read before stopping, then the screen is refreshed and
        // VoIP shut down. stopSelf leads to onDestroy, which repeats the rest of the teardown.
        RadioScreen radioDriver = AppLocator.getApp(this).radioScreen;
        Controller voipController = AppLocator.getApp(this).getVoipController();
        stop.call();
        if (radioDriver != null) radioDriver.refresh();
        voipController.shutdown();
        stopSelf();
    }


    /**
     * Returns true at the first enabled provider in list order; an empty list gives false.
     */
    public static boolean isAnyProviderEnabled(LocationManager locationManager, List<String> list) {
        if (!list.isEmpty()) {
            for (String str : list) {
                if (locationManager.isProviderEnabled(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A second call finds the fields already null and only removes the retry callback again.
     * Exceptions from removeUpdates are ignored so the fields are still cleared.
     */
    public final void stopLocationUpdates() {
        GpsRetryTask runnable = gpsRetryTask;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        LocationUpdateListener2 listener = locationListener;
        if (listener != null) {
            try {
                getSystemService(LocationManager.class).removeUpdates(listener);
            } catch (Exception ignored) {
            }
            locationListener = null;
            activeProvider = null;
        }
    }

    /** Runs the action on the app's executor. */
    public final void postSyncTask(Task runnable, String name) {
        Executor executor = AppLocator.getApp(this).bgWorker;
        // The task runs on the app's background worker, wrapped in a CommandWrapper tagged
        // "UR-SYNC" with the given name.
        executor.execute(new CommandWrapper(runnable, "UR-SYNC", name, (byte) 0));
    }

    public final boolean startForegroundNotification() {
        RadioNotificationController statusNotification = this.statusNotification;
        if (statusNotification == null) {
            Errors.throwUninitialized("statusNotification");
            throw null;
        }
        // The built status is also stored as lastState, and it reflects the updatePending flag set
        // by the caller.
        Notification notification = statusNotification.buildNotification(
                statusNotification.lastState = ChannelHelper.buildStatus(
                        ListenerRegistry.sink, statusNotification.updatePending, statusNotification.handler));
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                // The location type is declared only when location access is available.
                int serviceType = 2; // mediaPlayback always
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    serviceType |= 128; // microphone
                }
                LocationPrecision precision = AppConfig.resolvePrecision(this);
                if (precision != LocationPrecision.NONE) {
                    serviceType |= 8; // location
                }
                ServiceCompat.startForeground(this, 1, notification, serviceType);
            } else {
                // Below API 29 no service type is passed. Both paths use notification id 1.
                startForeground(1, notification);
            }
            return true;
        } catch (Exception e) {
            // Report the failure with its top frame; the caller decides whether to stop.
            StackTraceElement[] stackTrace = e.getStackTrace();
            // The trace reads as "Class.method(File:line)", with "?" for a missing file name and
            // "no-frame" for an empty stack.
            StackTraceElement frame = stackTrace.length != 0 ? stackTrace[0] : null;
            String trace = frame != null
                    ? frame.getClassName() + "." + frame.getMethodName()
                      + "(" + (frame.getFileName() == null ? "?" : frame.getFileName())
                      + ":" + frame.getLineNumber() + ")"
                    : "no-frame";

            SyncErrorLogger.logError(
                    "UR-UI",
                    "fgs_start_failed",
                    String.format(
                            Locale.US, "%s: %s @ %s",
                            e.getClass().getSimpleName(),
                            e.getMessage() == null ? "(no msg)" : e.getMessage(),
                            trace));
            return false;
        }
    }

    /** The fix's altitude in metres, or null when the fix has none. */
    public static Double altitudeOf(Location location) {
        return location.hasAltitude() ? Double.valueOf(location.getAltitude()) : null;
    }

    public final void startLocationUpdates() {
        try {
            // hasLocationFix reflects only whether any precision is granted, not whether a fix
            // exists.
            LocationPrecision precision = AppConfig.resolvePrecision(this);
            AppLocator.getApp(this).hasLocationFix = precision != LocationPrecision.NONE;
            List list = AppConfig.providersFor(precision, Build.VERSION.SDK_INT);
            // With no providers for this precision, the method reports location as disabled and
            // returns before any listener or seeding work.
            if (list.isEmpty()) {
                AppLocator.getApp(this).locationEnabled = false;
                AppLocator.getApp(this).onPrecisionChanged(precision);
                return;
            }
            LocationManager locationManager = getSystemService(LocationManager.class);
            LocationUpdateListener2 listener = locationListener;
            // Any previous listener is removed and the fields are reset before the new request, so
            // two listeners from this service are never registered at once.
            if (listener != null) {
                try {
                    locationManager.removeUpdates(listener);
                } catch (Exception ignored) {
                }
            }
            locationListener = null;
            activeProvider = null;
            boolean isAnyProviderEnabled = isAnyProviderEnabled(locationManager, list);
            AppLocator.getApp(this).locationEnabled = isAnyProviderEnabled;
            // getLastKnownLocation may return null for a provider; those entries are filtered out
            // before the newest fix is chosen.
            List arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(list));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(locationManager.getLastKnownLocation((String) it.next()));
            }
            // The last known fix with the latest elapsed-realtime timestamp.
            Location newestLocation = null;
            Iterator locations = ListUtils.filterNotNull(arrayList).iterator();
            if (locations.hasNext()) {
                newestLocation = (Location) locations.next();
                long newestTime = newestLocation.getElapsedRealtimeNanos();
                while (locations.hasNext()) {
                    Location candidate = (Location) locations.next();
                    long candidateTime = candidate.getElapsedRealtimeNanos();
                    // The comparison is strict, so on equal timestamps the earlier provider in the
                    // list wins. Example: GPS at 10 s and network at 12 s picks network.
                    if (newestTime < candidateTime) {
                        newestLocation = candidate;
                        newestTime = candidateTime;
                    }
                }
            }
            if (newestLocation != null) {
                double latitude;
                double longitude;
                float precisionMeters;
                if (!newestLocation.hasAccuracy()) {
                    // A fix without accuracy is passed on as Float.MAX_VALUE, the worst possible
                    // accuracy.
                    precisionMeters = Float.MAX_VALUE;
                } else {
                    precisionMeters = newestLocation.getAccuracy();
                }
                latitude = newestLocation.getLatitude();
                longitude = newestLocation.getLongitude();
                // Seeding with the last known fix gives the app a position before the first update
                // arrives.
                AppLocator.getApp(this).updateLocation(
                        latitude,
                        longitude,
                        precisionMeters,
                        altitudeOf(newestLocation),
                        newestLocation.getTime(),
                        precision);
            }
            LocationUpdateListener2 newestListener = new LocationUpdateListener2(this, precision, locationManager, list);
            Collection allProviders = locationManager.getAllProviders();
            // Prefer the first enabled provider, else the first one the device has.
            Iterator providers = list.iterator();
            String enabledProvider = null;
            while (true) {
                if (!providers.hasNext()) {
                    break;
                }
                String candidate = (String) providers.next();
                if (locationManager.isProviderEnabled(candidate)) {
                    enabledProvider = candidate;
                    break;
                }
            }
            String provider = enabledProvider;
            if (provider == null) {
                // Falls back to the first listed provider that the device has, even if it is
                // disabled; if none exists, nothing is registered and the fields stay null.
                Iterator knownProviders = list.iterator();
                while (true) {
                    if (!knownProviders.hasNext()) {
                        provider = null;
                        break;
                    }
                    String candidate = (String) knownProviders.next();
                    if (allProviders.contains(candidate)) {
                        provider = candidate;
                        break;
                    }
                }
            }
            if (provider == null) {
                return;
            }
            // Updates come at most every 300,000 ms (5 minutes) or after 50 m of movement,
            // delivered on the main looper.
            locationManager.requestLocationUpdates(provider, 300000L, 50f, newestListener, Looper.getMainLooper());

            locationListener = newestListener;
            activeProvider = provider;
        } catch (Exception e2) {
            // Any failure, including a missing location permission, is logged and leaves the
            // service running without location updates.
            Logger.log('W', "UR-UI", "GPS updates not started: %s", new Object[]{e2.getMessage()});
        }
    }
}
