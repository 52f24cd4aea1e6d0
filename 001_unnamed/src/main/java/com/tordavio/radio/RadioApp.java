package com.tordavio.radio;

import kotlin.collections.EmptyList;
import androidx.core.content.ContextCompat;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundTask2;
import unnamed.AppState;
import unnamed.ChannelInfo;
import unnamed.ConnectionState3;
import unnamed.ControllerSession;
import unnamed.DeviceRef;
import unnamed.StatusReporter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import unnamed.CallsignCache;
import unnamed.BackgroundInitializer;
import unnamed.Preferences;
import unnamed.VersionInfo;
import unnamed.ChannelController;
import unnamed.RadioEventDispatcher;
import unnamed.ActionScheduler;
import unnamed.AudioSession;
import androidx.appcompat.app.AppCompatDelegate;
import unnamed.TaggedRunnable;
import unnamed.DelegateHolder;
import unnamed.RadioUiHelper;
import unnamed.CapListener;
import unnamed.CollectionUtils;
import unnamed.ReceiverImpl;
import unnamed.NotificationChannelHolder;
import unnamed.RadioStatusSource;
import unnamed.PostingExecutor;
import unnamed.PrefOption;
import unnamed.LocationPrecision;
import unnamed.ThemeResolver;
import unnamed.ThemeStyles;
import unnamed.SyncErrorLogger;
import unnamed.RadioApiClient;
import unnamed.TelemetrySync;
import unnamed.RadioUtils;
import unnamed.RadioScreen;
import unnamed.ActionRouter;
import unnamed.HandlerProvider;
import unnamed.Controller;
import unnamed.CallStateManager;
import unnamed.BandEntry;
import unnamed.CrashReporter;
import unnamed.CrashStore;
import unnamed.CounterSource;
import unnamed.ActionTask2;
import unnamed.ActivityRef;
import unnamed.BaseCallAction;
import unnamed.TextDirectionHelper;
import unnamed.HttpException;
import unnamed.AppConfig;
import unnamed.RadioSettings;
import unnamed.Task;
import unnamed.AppStartupTask;
import unnamed.AppExitReporter;
import unnamed.DiagReporter;
import unnamed.AppHolder;
import unnamed.NetworkSync;
import unnamed.MainHandler;
import unnamed.UptimeMillisFunction;
import unnamed.RequestTracker;
import unnamed.GainEntry;
import unnamed.ActivityCondition;
import unnamed.StringUtils;
import unnamed.SynchronizedLazy;
import unnamed.BluetoothPttController;
import unnamed.WatchdogTask;
import unnamed.GainTable;
import unnamed.MeasurementCache;
import unnamed.HandlerExecutor;
import unnamed.AuthBlockReason;
import unnamed.ActionIntent;
import unnamed.IntCodec;
import unnamed.UpdateController;
import unnamed.RadioCallback;
import unnamed.ThresholdObserver;
import unnamed.LogSink;
import unnamed.UptimeMillisFunction2;
import unnamed.AppController;
import unnamed.AudioDeviceChangeCallback;
import unnamed.ListUtils;
import unnamed.RadioActionHandler;
import unnamed.Crypto;
import unnamed.DebuggerConnectedCheck;
import unnamed.AudioRouter;
import unnamed.RadioAction2;
import kotlin.collections.ArrayDeque;
import unnamed.WatchdogTarget;
import unnamed.LocationSource;
import unnamed.CollectionUtils3;
import unnamed.CommunityStore;
import unnamed.PrefKeys;
import unnamed.ObserverLocation;
import unnamed.CommunityManager;
import unnamed.ProbeTask;
import unnamed.MixUtils;
import unnamed.ConnectionAlerts;
import unnamed.RadioAppQuery;
import unnamed.BusEventListener;
import unnamed.RadioHelpers;
import unnamed.PendingAppUpdate;
import unnamed.GuardedTask;
import unnamed.Transform;
import kotlin.collections.CollectionsKt;
import unnamed.DeviceInfo;
import unnamed.BoundSource;
import unnamed.FlavorConfig;
import unnamed.Logger;
import unnamed.DatabaseTask;
import unnamed.CommandWrapper;
import unnamed.DeviceDiagnostics;
import unnamed.LastHeardStore;
import unnamed.MigrationHelper;
import unnamed.TuningController;
import unnamed.CompatWrapper;
import unnamed.AbstractTaggedEntry;
import unnamed.TaggedHolder2;
import unnamed.AliasComposer;
import unnamed.AuthStore;
import unnamed.Pair2;
import unnamed.ElapsedRealtimeFunction6;
import unnamed.AppDelegate;
import unnamed.ReconnectingUdpClient;
import unnamed.CurrentTimeFunction;
import unnamed.RunboDeviceProbe;
import unnamed.MemorySync;
import unnamed.ActionTrigger;
import unnamed.DeviceIdentity;
import unnamed.AccountData;
import unnamed.ChannelMonitor;
import unnamed.AppLocator;
import unnamed.DialogActionHandler;
import unnamed.DeferredTask3;
import unnamed.ElapsedClock2;
import unnamed.TaskDispatcher4;
import unnamed.HapticFeedbackController;
import unnamed.NetworkChangeCallback2;
import unnamed.TaskDispatcher5;
import unnamed.TextUtils2;
import unnamed.CommandTask;
import unnamed.ExecutorFactory;
import unnamed.NotificationChannelManager;
import unnamed.VibrationProvider;

/**
 * Application for the app. Only the main process gets full initialization in onCreate; other
 * processes just publish instance.
 */
public final class RadioApp extends Application {

    public static volatile RadioApp instance;
    public static final Set settingKeyNames;
    public static final LinkedHashSet trackedKeyNames;
    public volatile boolean configured;
    public volatile boolean configChanged;
    public volatile boolean hasLocationFix;
    public volatile boolean locationEnabled;
    public volatile RadioAction2 pendingRadioAction;
    public volatile AudioRouter audioRouter;
    public Integer pendingRequestCode;
    public volatile RadioAction2 activeRadioAction;
    // The screen's handlers for the notification actions (RadioActionReceiver): stop TX,
    // reconnect, retry the RF module.
    public volatile ActionTrigger primaryTrigger;
    public volatile ActionTrigger secondaryTrigger;
    public volatile ActionTrigger tertiaryTrigger;
    public volatile long lastActivityAt;
    // The joined network, server and talkgroup (StatusUpdater sets the first two), sent with telemetry and soft errors.
    public volatile String currentNetworkId;
    public volatile String currentServerId;
    public volatile Number currentTalkgroup;
    // Telemetry sync state: whether the last send failed, and when (wall clock) the last one succeeded.
    public volatile boolean lastSyncFailed;
    public volatile long lastTelemetrySentAt;
    // The map's location accuracy circle is shown, and its guide is active; telemetry sends coordinates by them.
    public volatile boolean accuracyCircleVisible;
    public volatile boolean accuracyGuideActive;
    // This device's address as the server saw it (telemetry response).
    public volatile String publicIp;
    // The appearance the activities are built with (AppearanceTracker compares its recorded values
    // against these), and whether an appearance check waits for restored preferences.
    public volatile int overlayState;
    public volatile float fontScale = 1.0f;
    public volatile boolean themeSetting;
    public volatile boolean appearanceCheckPending;
    // The RF module is powered off once after a cold start of the process (CallerSheetAction kind
    // 21); the flag is read and cleared under coldStartLock.
    public final Object coldStartLock = new Object();
    public boolean coldStartPending = true;
    public volatile boolean pendingUpdate;
    public volatile AuthBlockReason authBlock;
    public volatile boolean backgrounded;
    public volatile String statusMessage;
    public volatile String privateIp;
    public volatile String activeHost;
    public volatile String regionName;
    // Network the radio last reported connecting to (name and mode from its status notes); cleared on disconnect.
    public volatile String activeNetworkName;
    public volatile String activeNetworkMode;
    public volatile String activeNetworkInfo;
    public volatile Integer selectedChannelId;
    public Controller voipController;
    public volatile PendingAppUpdate pendingAppUpdate;
    public volatile String talkerAlias;
    public TaggedHolder2 hardwareDetector;
    public volatile RadioAction2 queuedRadioAction;
    /** Keeps the foreground service out of its dormant state on a restart; cleared on quit. */
    public volatile boolean keepRunning;
    // Set in onCreate from the application's debuggable flag.
    public boolean debugBuild;
    /** True while the radio controller is between modes (its stage is not idle). */
    public volatile boolean modeSwitching;
    public RadioScreen radioScreen;
    public volatile boolean syncRequested;
    public volatile boolean initialized;
    public volatile boolean syncRunning;
    public boolean hasRadioDevice;
    /**
     * The full-screen preference (PermissionChecker: from API 34 the setup offers the full-screen
     * intent permission only with it): set at startup with hasRadioDevice, as a handset's hardware
     * PTT wakes the screen with a full-screen notification.
     */
    public boolean fullScreen;
    /**
     * Satellite tuning (PassPrefs' tune button and tune-block check): a pass's channel is sent to
     * the built-in radio, so it is set at startup with hasRadioDevice.
     */
    public boolean satelliteEnabled;
    public DeviceIdentity deviceIdentity;
    public volatile boolean isMainProcess;
    public BluetoothPttController actionHandler;
    public CommunityManager communityManager;
    public ConnectionAlerts connectionAlerts;
    public volatile int connectionState;
    public volatile boolean muted;
    public ChannelController localDb;
    public final CallsignCache callsignCache = new CallsignCache();
    public volatile ActivityCondition primaryCondition;
    public AuthStore authStore;
    public volatile AppStartupTask startupTask;
    public RadioSettings settings;
    public volatile boolean interrupted;
    public volatile RadioApiClient apiClient;
    public volatile ActivityCondition secondaryCondition;
    public volatile ActivityCondition tertiaryCondition;
    public boolean expired;
    public volatile RadioActionHandler radioActionHandler;
    public boolean expiringSoon;
    public volatile boolean shuttingDown;
    /**
     * Licence state the face reads. Nothing here unlocks the app or clears an expiry: both are
     * set only by a licence answer, so the gates they feed stay as they are.
     */
    public volatile boolean unlocked;
    public volatile boolean subscriptionExpired;
    /** The account's entitlements from a check-in; null until one gives them (features stay off). */
    public volatile FlavorConfig flavor;
    /** The name of the VoIP server last connected to (currentServerId is its id). */
    public volatile String lastServerName;
    /** The main screen while it exists (its messages, and its thread for follow-up work). */
    public volatile ActivityRef screen;
    /** The last sync warning and error, shown in the account dialog; resetState clears them. */
    public volatile String warningText;
    public volatile String errorText;
    /** Whether the signal and RF dialogs offer their diagnostics buttons: in a debuggable build. */
    public boolean diagnosticsEnabled;
    /** A setup choice was applied that takes effect only after the radio restarts. */
    public volatile boolean restartRequired;
    /** This device as the server is told of it; built in onCreate. */
    public DeviceInfo deviceInfo;
    public boolean startupShown;
    public final Object lock = new Object();
    public boolean firstResume = true;
    public final SynchronizedLazy notificationHolder;
    public final SynchronizedLazy deferredInit;
    public volatile float audioGain;
    public final Preferences preferences;
    public final MeasurementCache measurementCache;
    public final DelegateHolder eventDispatcher;
    public final ActionScheduler actionScheduler;
    public final ChannelMonitor channelMonitor;
    public final HapticFeedbackController hapticController;
    public final NetworkSync conditionBlocked;
    public final NetworkSync listenerSync;
    public final UpdateController updateController;
    public final ExecutorService bgWorker;
    /** Ids and deadlines of the radio requests screens run against the local database. */
    public final RequestTracker requestTracker = new RequestTracker(UptimeMillisFunction.INSTANCE, new MainHandler((byte) 0));
    public final SynchronizedLazy lazyProbe;
    public final ExecutorService lookupExecutor;
    public final SynchronizedLazy lazyLastHeard;
    public final ExecutorService interactiveExecutor;
    public final ExecutorService restoreNetworksExecutor;
    public final NetworkSync networkSync;
    public final MemorySync memorySync;
    public final NetworkSync memoryLookup;
    public final AppController appController;
    public final AliasComposer aliasComposer;
    public final TelemetrySync telemetrySync;
    public final TuningController tuningController;
    /** True while the licence state is being checked again; the status row shows it as waiting. */
    public volatile boolean refreshing;
    /** The open recording session, released when the radio is torn down; null when none is open. */
    public volatile AudioSession audioSession;

    static {
        // These sets are built once at class load. settingKeyNames must be assigned first because
        // trackedKeyNames is derived from it.
        Iterable settingKeys = PrefKeys.intSettings;
        ArrayList settingNames = new ArrayList<>(CollectionUtils3.sizeOrDefault(settingKeys));
        for (IntCodec key : (Iterable<IntCodec>) settingKeys) {
            settingNames.add(key.key);
        }
        settingKeyNames = ListUtils.toSet(settingNames);
        Iterable telemetryKeys = TelemetrySync.telemetrySettings;
        ArrayList telemetryNames = new ArrayList<>(CollectionUtils3.sizeOrDefault(telemetryKeys));
        for (PrefOption key : (Iterable<PrefOption>) telemetryKeys) {
            telemetryNames.add(key.key);
        }
        trackedKeyNames = (LinkedHashSet) CollectionUtils.union(ListUtils.toSet(telemetryNames), settingKeyNames);
    }

    /**
     * Fields are built in dependency order: preferences before measurementCache, actionScheduler
     * before the monitor and timeout sync, and bgWorker before the syncs that receive it.
     */
    public RadioApp(HandlerProvider handlerProvider) {
        super();
        ActionIntent notificationFactory = new ActionIntent(this, (byte) 28);
        notificationHolder = new SynchronizedLazy(notificationFactory);
        CommunityStore deferredFactory = new CommunityStore(this, (byte) 8);
        deferredInit = new SynchronizedLazy(deferredFactory);
        audioGain = 1.0F;
        CommunityStore prefsSource = new CommunityStore(this, (byte) 19);
        preferences = new Preferences(prefsSource);
        CommunityStore cacheListener = new CommunityStore(this, (byte) 27);
        measurementCache = new MeasurementCache(preferences, cacheListener);
        DelegateHolder dispatcher = new DelegateHolder();
        // The dispatcher starts with no listeners. They register in the order scheduler, channel
        // monitor, haptics.
        dispatcher.delegate = new BusEventListener[0];
        eventDispatcher = dispatcher;
        ElapsedClock2 elapsedClock = ElapsedClock2.CLOCK;
        CommunityStore schedulerSource = new CommunityStore(this, (byte) 28);
        ActionScheduler scheduler = new ActionScheduler(handlerProvider, schedulerSource);
        eventDispatcher.addListener(scheduler);
        actionScheduler = scheduler;
        CommunityStore monitorSource = new CommunityStore(this, (byte) 29);
        RadioAppQuery monitorQuery0 = new RadioAppQuery(this, (byte) 0);
        RadioAppQuery monitorQuery1 = new RadioAppQuery(this, (byte) 1);
        RadioAppQuery monitorQuery2 = new RadioAppQuery(this, (byte) 2);
        ChannelMonitor monitor = new ChannelMonitor(actionScheduler, monitorSource, monitorQuery0, monitorQuery1, monitorQuery2);
        eventDispatcher.addListener(monitor);
        channelMonitor = monitor;
        RadioUiHelper hapticDeps = new RadioUiHelper();
        hapticDeps.primary = this;
        VibrationProvider vibratorFactory = new VibrationProvider(hapticDeps, (byte) 0);
        hapticDeps.secondary = new SynchronizedLazy(vibratorFactory);
        VibrationProvider effectFactory = new VibrationProvider(hapticDeps, (byte) 1);
        hapticDeps.tertiary = new SynchronizedLazy(effectFactory);
        MainHandler hapticHandler = new MainHandler(false);
        RadioAppQuery hapticQuery = new RadioAppQuery(this, (byte) 3);
        ActionIntent hapticAction = new ActionIntent(this, (byte) 29);
        HapticFeedbackController haptic = new HapticFeedbackController(hapticDeps, hapticHandler, hapticQuery, hapticAction);
        eventDispatcher.addListener(haptic);
        hapticController = haptic;
        CommunityStore timeoutCheck = new CommunityStore(this, (byte) 0);
        ProbeTask timeoutProbe = new ProbeTask((byte) 0);
        CommunityStore timeoutAction = new CommunityStore(this, (byte) 1);
        conditionBlocked = new NetworkSync(actionScheduler, timeoutCheck, timeoutProbe, timeoutAction);
        CurrentTimeFunction currentTime = CurrentTimeFunction.INSTANCE;
        MainHandler listenerHandler = new MainHandler(false);
        CommunityStore listenerSourceA = new CommunityStore(this, (byte) 2);
        CommunityStore listenerSourceB = new CommunityStore(this, (byte) 3);
        listenerSync = new NetworkSync(listenerHandler, listenerSourceA, listenerSourceB);
        updateController = new UpdateController((byte) 2);
        this.bgWorker = ThemeResolver.namedThreadPool("bg-worker", 4);
        ProbeTask probeFactory = new ProbeTask((byte) 1);
        lazyProbe = new SynchronizedLazy(probeFactory);
        lookupExecutor = ThemeResolver.namedThreadPool("lookup", 2);
        CommunityStore lastHeardFactory = new CommunityStore(this, (byte) 5);
        lazyLastHeard = new SynchronizedLazy(lastHeardFactory);
        interactiveExecutor = ThemeResolver.namedThreadPool("interactive", 2);
        restoreNetworksExecutor = ThemeResolver.namedThreadPool("restore-networks", 1);
        CommunityStore networkSourceA = new CommunityStore(this, (byte) 6);
        CommunityStore networkSourceB = new CommunityStore(this, (byte) 7);
        ElapsedRealtimeFunction6 elapsedRealtime = ElapsedRealtimeFunction6.INSTANCE;
        networkSync = new NetworkSync(networkSourceA, networkSourceB);
        ExecutorService worker = this.bgWorker;
        CommunityStore memoryApiSource = new CommunityStore(this, (byte) 9);
        CommunityStore memoryDbSource = new CommunityStore(this, (byte) 10);
        CommunityStore memoryModeSource = new CommunityStore(this, (byte) 11);
        CapListener memoryListener = new CapListener(this, (byte) 6);
        memorySync = new MemorySync(memoryApiSource, memoryDbSource, memoryModeSource, preferences, worker, memoryListener);
        CommunityStore lookupSourceA = new CommunityStore(this, (byte) 12);
        CommunityStore lookupSourceB = new CommunityStore(this, (byte) 14);
        CommunityStore lookupSourceC = new CommunityStore(this, (byte) 15);
        memoryLookup = new NetworkSync(lookupSourceA, lookupSourceB, lookupSourceC, preferences);
        CommunityStore appApiSource = new CommunityStore(this, (byte) 16);
        CommunityStore appDbSource = new CommunityStore(this, (byte) 17);
        appController = new AppController(appApiSource, appDbSource, preferences);
        CommunityStore aliasSource = new CommunityStore(this, (byte) 18);
        TaskDispatcher4 aliasFormatter = new TaskDispatcher4(1, this, RadioApp.class, "composeTalkerAlias",
                "composeTalkerAlias(Lcom/tordavio/radio/voip/TalkerAliasKeeper$Account;)Ljava/lang/String;", 0,
                (byte) 16);
        CapListener aliasListener = new CapListener(this, (byte) 7);
        aliasComposer = new AliasComposer(aliasSource, aliasFormatter, worker, aliasListener);
        telemetrySync = new TelemetrySync(this, new CommunityStore(this, (byte) 20), preferences, worker,
                new CommunityStore(this, (byte) 21), new CommunityStore(this, (byte) 22),
                new CommunityStore(this, (byte) 24), new CommunityStore(this, (byte) 25));
        CommunityStore tuningSource = new CommunityStore(this, (byte) 26);
        tuningController = new TuningController(this, tuningSource, worker);
    }

    /**
     * This falls back to entry.defaultValue when nothing is stored. Callers cast and dereference the result,
     * so the default must be non-null and of the expected type.
     */
    public static Object readPreference(RadioApp app, AbstractTaggedEntry entry) {
        Object defaultValue = entry.defaultValue;
        Preferences prefs = app.preferences;
        Object value = RadioHelpers.lookupValue(prefs, entry);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public final void setConfigured(boolean newValue) {
        // configured is written before the volatile flag, so a thread that sees configChanged true
        // also sees the new configured. The flag is raised even when the value is unchanged.
        configured = newValue;
        configChanged = true;
    }

    public final void migrateIfVersionChanged(int new_version) {
        Preferences prefs = this.preferences;
        Integer storedVersion = (Integer) RadioHelpers.lookupValue(prefs, PrefKeys.v1);
        // A missing stored version also counts as a change. new_version is never stored here, so
        // this repeats on every call until PrefKeys.v1 is written, as resetMemoriesIfVersion and
        // onCreate do.
        if (storedVersion == null || storedVersion.intValue() != new_version) {
            SQLiteOpenHelper db = this.localDb;
            if (db != null) {
                db.getWritableDatabase().delete("credentials", null, null);
            }

            Iterator it = PrefKeys.allKeys.iterator();
            while (it.hasNext()) {
                RadioHelpers.removeValue(prefs, (PrefOption) it.next());
            }

            // Keys are copied first and removed in a second pass, so the live map is never changed
            // while it is iterated. A key is removed when it starts with any entry of
            // PrefKeys.perItemKeyPrefixes; an empty list removes nothing.
            Set<String> allKeys = new HashSet(((AbstractMap) prefs.values).keySet());
            ArrayList keysToRemove = new ArrayList();
            for (Object e : allKeys) {
                String k = (String) e;
                List x1 = PrefKeys.perItemKeyPrefixes;
                boolean remove = false;
                if (!(x1 != null && x1.isEmpty())) {
                    Iterator iterator = x1.iterator();
                    while (iterator.hasNext()) {
                        if (StringUtils.startsWith(k, (String) iterator.next())) {
                            remove = true;
                            break;
                        }
                    }
                }
                if (remove) {
                    keysToRemove.add(e);
                }
            }

            for (Object key : keysToRemove) {
                prefs.remove((String) key);
            }

            // This runs last, so the last-heard store and the VoIP record cache are cleared along
            // with the credentials and prefs.
            clearLastHeard();
        }
    }

    /**
     * Returns the access expiry date, or null when there is no login date, no distinct
     * report date, or access is already blocked. The server date is preferred; otherwise
     * the login date plus 14 days is used.
     */
    public final LocalDate computeExpiry() {
        // length() is called on both results, so PrefKeys.I and PrefKeys.K need non-null defaults.
        String lastLoginDate = (String) readPreference(this, PrefKeys.I);

        String dbNumReported = (String) readPreference(this, PrefKeys.K);

        boolean hasLogin = lastLoginDate.length() != 0;
        boolean hasReport = dbNumReported.length() != 0 && !dbNumReported.equals(lastLoginDate);
        // A non-null result therefore always means access was still open when this ran.
        if (hasLogin && hasReport && !isAccessBlocked()) {
            String serverDate = (String) readPreference(this, PrefKeys.i1);

            LocalDate expiry = null;
            try {
                // An empty or malformed server date falls back to the login date. Both values must
                // be ISO yyyy-MM-dd strings for LocalDate.parse.
                expiry = LocalDate.parse(serverDate);
            } catch (DateTimeParseException e) {
            }

            if (expiry != null) return expiry;

            try {
                expiry = LocalDate.parse(lastLoginDate);
            } catch (DateTimeParseException e) {
            }

            return expiry != null ? expiry.plusDays(14) : null;
        }

        return null;
    }

    public final void flushTelemetry() {
        telemetrySync.scheduleSync();
    }

    public final void clearLastHeard() {
        LastHeardStore store = (LastHeardStore) this.lazyLastHeard.getValue();
        Iterable listeners;
        // Under store.lock this bumps the version, empties the list, and cancels the pending write
        // without interrupting it if it is already running. It also snapshots the listeners
        // before clearing them.
        synchronized (store.lock) {
            store.version++;
            store.current = EmptyList.INSTANCE;
            store.snapshot = null;
            Future pending = store.pending;
            if (pending != null) {
                pending.cancel(false);
            }
            store.pending = null;
            listeners = ListUtils.toList(store.listeners);
            store.listeners.clear();
        }
        // The file is deleted under the separate lock store.writeLock. A delete that fails while
        // the file exists only logs.
        synchronized (store.writeLock) {
            if (store.file.exists() && !store.file.delete()) {
                Logger.log('W', "UR-UI", "Kept Last Heard not deleted");
            }
        }
        // Listeners run outside both locks, each receiving EmptyList.INSTANCE.
        for (Transform listener : (Iterable<Transform>) listeners) {
            listener.apply(EmptyList.INSTANCE);
        }

        // The field is tested directly because getVoipController throws while it is unset, as it
        // is before onCreate and in secondary processes.
        if (this.voipController != null) {
            CallStateManager session = getVoipController().callLog;
            TaggedHolder2 cache = session.holder;
            synchronized (cache.primary) {
                ((ArrayDeque) cache.secondary).clear();
            }
            session.lastEntry = null;
        }
    }

    /**
     * Run a task on the shared background worker thread.
     *
     * @param logTag Log tag used if the task fails
     * @param failId Error code reported if the task fails
     * @param task   Code to run on the worker thread
     */
    public final void runInBackground(String logTag, String failId, Task task) {

        CommandWrapper wrapped = new CommandWrapper(task, logTag, failId, (byte) 0);
        this.bgWorker.execute(wrapped);
    }

    public final String lookupName(String id) throws IOException {
        NetworkSync holder = this.memoryLookup;
        ChannelController db = ((CommunityStore) holder.second).app.localDb;
        String result = null;

        if (db != null) {
            // Locale.ROOT keeps lowercasing independent of the device locale, which would
            // otherwise change ids containing "I" in Turkish.
            String normalizedId = id.toLowerCase(Locale.ROOT);
            result = db.getPassword(normalizedId);
        }

        // An empty name counts as a miss, just like null.
        if (result != null && result.length() != 0) {
            return result;
        }

        holder.pullCredentials();

        // localDb is read again after holder.f(). The second result is returned as is, even null
        // or empty.
        db = ((CommunityStore) holder.second).app.localDb;

        result = null;

        if (db != null) {
            String normalizedId = id.toLowerCase(Locale.ROOT);
            result = db.getPassword(normalizedId);
        }

        return result;
    }

    /**
     * Drops the cached location fix when location access is lost, or when a
     * precise fix is cached and access is no longer precise.
     */
    public final void onPrecisionChanged(LocationPrecision newPrecision) {
        MeasurementCache cache = this.measurementCache;
        if (cache.cachedMinimum == null) {
            return;
        }

        LocationPrecision old = cache.precision;

        // Example: a cached PRECISE fix becoming APPROXIMATE is dropped. APPROXIMATE staying
        // APPROXIMATE is kept. PRECISE keeps any fix, and NONE drops any fix.
        if (newPrecision == LocationPrecision.NONE) {
            cache.reset();
        } else if (newPrecision != LocationPrecision.PRECISE && old == LocationPrecision.PRECISE) {
            cache.reset();
        }
    }

    /**
     * The first address of this device that is neither loopback nor link-local, without its
     * scope suffix, or null.
     */
    public final String findPrivateIp() {
        String privateIpSeed = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                ArrayList interfaceList = Collections.list(interfaces);
                ArrayList flatAddresses = new ArrayList();
                Iterator ifaceIt = interfaceList.iterator();
                while (ifaceIt.hasNext()) {
                    Object item = ifaceIt.next();
                    Enumeration<InetAddress> addresses = ((NetworkInterface) item).getInetAddresses();
                    ArrayList addressList = Collections.list(addresses);
                    ListUtils.addAll(addressList, flatAddresses);
                }

                // First address that is neither loopback nor link-local.
                Iterator flatIt = flatAddresses.iterator();
                Object found = null;
                while (flatIt.hasNext()) {
                    Object candidate = flatIt.next();
                    InetAddress addr = (InetAddress) candidate;
                    // Addresses are scanned in interface order, with IPv4 and IPv6 treated
                    // alike, so the first non-loopback, non-link-local address of either
                    // family wins.
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        found = candidate;
                        break;
                    }
                }

                InetAddress ipAddr = (InetAddress) found;
                String host = ipAddr != null ? ipAddr.getHostAddress() : null;
                if (host != null) {
                    privateIpSeed = TextUtils2.substringBefore(host, '%');
                } else {
                    privateIpSeed = null;
                }
            }
        } catch (Exception e2) {
            Logger.log('W', "UR-NET", "Private IP seed failed: %s", new Object[]{e2.getMessage()});
            privateIpSeed = null;
        }

        return privateIpSeed;
    }

    /**
     * The style of the stored colour theme, or 0 when none is stored.
     */
    public final int getThemeOverlay() {
        Integer index = (Integer) getPref(PrefKeys.themeIndexKey);
        return index != null ? ThemeStyles.styleForIndex(index.intValue()) : 0;
    }

    public final BluetoothPttController getBtPtt() {
        BluetoothPttController result = this.actionHandler;
        // This always throws when the field is unset, which is the case before onCreate and in
        // every process other than the main one.
        if (result == null) {
            RadioHelpers.throwLateinit("btPttCoordinator");
            throw null;
        }
        return result;
    }

    public final DeviceIdentity getDeviceIdentity() {
        DeviceIdentity result = this.deviceIdentity;
        // This throws while the field is unset, like getBtPtt.
        if (result == null) {
            RadioHelpers.throwLateinit("deviceIdentity");
            throw null;
        }
        return result;
    }

    public final TaggedHolder2 getHardwareDetector() {
        TaggedHolder2 result = this.hardwareDetector;
        // This throws while the field is unset, like getBtPtt.
        if (result == null) {
            RadioHelpers.throwLateinit("hardwareDetector");
            throw null;
        }
        return result;
    }

    public final NotificationChannelHolder getNotificationHolder() {
        return (NotificationChannelHolder) this.notificationHolder.getValue();
    }

    /**
     * Unlike readPreference, this returns null when the key is unset.
     */
    public final Object getPref(PrefOption key) {
        Preferences prefs = this.preferences;
        return RadioHelpers.lookupValue(prefs, key);
    }

    public final Controller getVoipController() {
        Controller result = this.voipController;
        // This throws while the field is unset, like getBtPtt.
        if (result == null) {
            RadioHelpers.throwLateinit("voipController");
            throw null;
        }
        return result;
    }

    /**
     * The app's label, version name, version code and the Android release it runs on, as the
     * about and status dialogs show them.
     */
    public final VersionInfo getVersionInfo() {
        String version = null;
        String build = null;
        try {
            android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            build = String.valueOf(info.versionCode);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }
        String platform = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        return new VersionInfo(String.valueOf(getApplicationInfo().loadLabel(getPackageManager())), version, build, platform);
    }

    /**
     * True while the radio screen is connected to its radio.
     */
    public final boolean isRadioConnected() {
        RadioScreen screen = this.radioScreen;
        return screen != null && screen.isConnected();
    }

    public final boolean hasMicPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return checkSelfPermission("android.permission.RECORD_AUDIO") == 0;
    }

    /**
     * Initialize RadioApiClient from a saved auth token (doesn't verify).
     */
    public final void initApiClient(String token) {
        RadioApiClient client = new RadioApiClient();
        client.token = token;
        // The client is published through the volatile field. Callers that already read the old
        // client keep using it.
        this.apiClient = client;
    }

    public final void resetMemoriesIfVersion(String token, int new_version) {
        MemorySync memory = this.memorySync;

        // This is the same lock syncMemories pulls under, so the wipe and the token switch cannot
        // interleave with a pull.
        memory.lock.lock();
        try {
            SQLiteOpenHelper db = memory.stateHolder.app.localDb;

            // With no local database the version check and wipe are skipped entirely, but the new
            // token is still installed.
            if (db != null) {
                Preferences memoryPrefs = memory.preferences;
                IntCodec versionKey = PrefKeys.v1;
                Integer storedVersion = (Integer) RadioHelpers.lookupValue(memoryPrefs, versionKey);
                // A missing stored version also counts as a change. new_version is stored after
                // the wipe, so the same version never wipes twice.
                if (storedVersion == null || storedVersion.intValue() != new_version) {
                    db.getWritableDatabase().delete("memories", null, null);
                    memory.preferences.remove("memories_updated_at");
                    memory.preferences.remove("memories_synced_at");
                    RadioHelpers.putValue(memory.preferences, versionKey, new_version);
                }
            }

            initApiClient(token);
            // Bumping l makes any syncMemories that read the old value before this lock give up.
            // Clearing n lets the next pull ignore the 60 s freshness window.
            memory.generation++;
            memory.lastSyncMillis = null;
        } finally {
            memory.lock.unlock();
        }
    }

    /**
     * While a radio screen is active and the screen mode pref is 1, only the
     * Rewind and Homebrew modes are allowed; otherwise every mode is.
     */
    public final boolean isAllowedMode(String modeLower) {
        RadioScreen screen = this.radioScreen;
        if (screen != null && screen.isActive() && ((Number) readPreference(this, PrefKeys.c)).intValue() == 1) {
            // Any result other than those two modes, including null for an unknown name, is
            // refused.
            BandEntry mode = Crypto.findByLowerName(modeLower);
            if (mode != BandEntry.REWIND && mode != BandEntry.HOMEBREW) {
                return false;
            }
        }
        return true;
    }

    /**
     * Initializes the main process: network and audio observers, device identity,
     * crash and watchdog handlers, the local database and settings, Bluetooth PTT,
     * auth state and background sync.
     */
    @Override
    public final void onCreate() {
        // This is the current version code. The 311 literals compared against lastVersion and
        // versionSource further down must equal it.
        Integer currentVc = 311;
        AppDelegate.setDefaultNightMode(-1);
        super.onCreate();
        // instance is published before the process check, so secondary processes expose it too
        // even though they skip the rest of initialization.
        instance = this;
        this.debugBuild = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.diagnosticsEnabled = this.debugBuild;

        String processName = null;
        // From API 28 the name comes straight from Application. Older releases match this pid
        // among the running processes, and any missing step yields null.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = getSystemService(ActivityManager.class);
            int myPid = android.os.Process.myPid();
            if (am != null) {
                List processes = am.getRunningAppProcesses();
                if (processes != null) {
                    Iterator it = processes.iterator();
                    Object it2 = null;
                    while (true) {
                        if (!it.hasNext()) {
                            it2 = null;
                            break;
                        }
                        Object process = it.next();
                        if (((ActivityManager.RunningAppProcessInfo) process).pid == myPid) {
                            it2 = process;
                            break;
                        }
                    }
                    ActivityManager.RunningAppProcessInfo match = (ActivityManager.RunningAppProcessInfo) it2;
                    if (match != null) {
                        processName = match.processName;
                    } else {
                        processName = null;
                    }
                } else {
                    processName = null;
                }
            } else {
                processName = null;
            }
        }

        // A null process name (lookup failed) counts as the main process. Any other process stops
        // here with isMainProcess false. There the field getters always throw, and onTerminate
        // skips its cleanup.
        if (processName != null && !processName.equals(getPackageName())) {
            return;
        }

        this.isMainProcess = true;

        // Stop the runtime's finalizer watchdog daemon via reflection.
        try {
            Class<?> daemonsClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = daemonsClass.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object watchdog = instanceField.get(null);
            Method stopMethod = Class.forName("java.lang.Daemons$Daemon").getDeclaredMethod("stop", null);
            stopMethod.setAccessible(true);
            stopMethod.invoke(watchdog, null);
        } catch (Throwable e1) {
            Logger.log('W', "UR-UI", "Finalizer watchdog disable failed: %s", new Object[]{e1.getMessage()});
        }

        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        if (cm != null) {
            this.privateIp = findPrivateIp();

            // Refresh the private IP now and whenever the default network changes;
            // the current validated network handle seeds the callback's state.
            RadioAppQuery privateIpRefresh = new RadioAppQuery(this, (byte) 4);
            privateIpRefresh.call();
            TextDirectionHelper prevNetworkHandle = new TextDirectionHelper(null);
            Network activeNetwork = cm.getActiveNetwork();
            Long networkHandle;
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                // Capability 16 is NET_CAPABILITY_VALIDATED. An active network that is not
                // validated is treated as no network and seeds a null handle.
                if (capabilities == null || !capabilities.hasCapability(16)) {
                    activeNetwork = null;
                }
                if (activeNetwork != null) {
                    networkHandle = activeNetwork.getNetworkHandle();
                } else {
                    networkHandle = null;
                }
            } else {
                networkHandle = null;
            }
            // The seed is written under the object's monitor before the callback that receives the
            // object is registered.
            synchronized (prevNetworkHandle) {
                prevNetworkHandle.target = networkHandle;
                prevNetworkHandle.defaultRtl = false;
            }
            try {
                cm.registerDefaultNetworkCallback(new NetworkChangeCallback2(privateIpRefresh, prevNetworkHandle, this));
            } catch (Exception e2) {
                Logger.log('W', "UR-NET", "Private IP refresh callback register failed: %s",
                        new Object[]{e2.getMessage()});
            }
        }

        AudioManager audioManager = getSystemService(AudioManager.class);
        if (audioManager != null) {
            Looper looper = getMainLooper();
            Handler handler = new Handler(looper);
            ActionRouter volumeReader = new ActionRouter(audioManager, (byte) 20);
            ProbeTask volumeCallback = new ProbeTask((byte) 2);
            ThresholdObserver observer = new ThresholdObserver(handler, volumeReader, volumeCallback);
            getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);

            // Seed the volume counters with the current value.
            CounterSource counters = observer.counters;
            int newVolume = ((Number) observer.owner.apply(3)).intValue();
            int previousVolume = counters.lastValue.getAndSet(newVolume);
            // c holds the last seen volume, and a previous value of -1 is never counted. A real
            // change bumps a when the volume rises and b when it falls. Example: previous 5, new 7
            // bumps a.
            if (previousVolume != -1 && newVolume != previousVolume) {
                if (newVolume > previousVolume) {
                    counters.increaseCount.incrementAndGet();
                } else {
                    counters.decreaseCount.incrementAndGet();
                }
            }
        }

        this.hardwareDetector = new TaggedHolder2((byte) 24);
        // hasRadioDevice is fixed at startup from whether the detector yields a device.
        boolean hasDevice = (RadioStatusSource) ((SynchronizedLazy) getHardwareDetector().secondary).getValue() != null;
        this.hasRadioDevice = hasDevice;
        this.fullScreen = hasDevice;
        this.satelliteEnabled = hasDevice;

        TaggedHolder2 detector = getHardwareDetector();
        String androidVer = Build.VERSION.RELEASE;
        if (androidVer == null) {
            androidVer = "";
        }

        String androidId;
        try {
            androidId = Settings.Secure.getString(getContentResolver(), "android_id");
            if (androidId == null) {
                androidId = "";
            }
        } catch (Exception e3) {
            Logger.log('W', "UR-AUTH", "ANDROID_ID read failed: %s", new Object[]{e3.getMessage()});
            androidId = "";
        }

        DeviceIdentity identity = null;

        // A device-supplied identity wins. Otherwise the identity is built from Build fields, with
        // null fields replaced.
        if (hasDevice) {
            RadioStatusSource handlerDevice = (RadioStatusSource) ((SynchronizedLazy) detector.secondary).getValue();
            if (handlerDevice != null) {
                identity = handlerDevice.createRequest(androidVer, androidId);
            }
        }

        if (identity != null) {
            this.deviceIdentity = identity;
        } else {
            String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
            String model = Build.MODEL != null ? Build.MODEL : "";
            String display = Build.DISPLAY != null ? Build.DISPLAY : "";
            this.deviceIdentity = new DeviceIdentity(manufacturer, model, androidVer, display, androidId);
        }

        Object crashState = CrashStore.sendLock;

        // The previous default handler is passed to CrashReporter. The replacement is installed
        // before the watchdog and codec threads below start.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler crashHandler = new CrashReporter(previous, this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        Looper watchdogLooper = Looper.getMainLooper();
        Handler watchdogHandler = new Handler(watchdogLooper);
        HandlerExecutor watchdogExecutor = new HandlerExecutor(watchdogHandler, (byte) 0);
        UptimeMillisFunction2 uptimeFn = UptimeMillisFunction2.INSTANCE;
        BackgroundInitializer reporterCheck = new BackgroundInitializer((byte) 20);

        RadioCallback handlerCallback = new RadioCallback(this, (byte) 0);

        DebuggerConnectedCheck debuggerCheck = DebuggerConnectedCheck.DEBUGGER_CHECK;

        ActionIntent hangExtra = new ActionIntent(this, (byte) 13);

        ActionIntent fatalExtra = new ActionIntent(this, (byte) 14);

        WatchdogTarget watchdogTarget = new WatchdogTarget(watchdogExecutor, uptimeFn, reporterCheck, debuggerCheck, handlerCallback, hangExtra, fatalExtra);

        // The delay is fixed: each check starts 1000 ms after the previous one finishes, so a slow
        // check pushes back the next one instead of stacking runs.
        ExecutorFactory.newScheduledExecutor("diag-watchdog").scheduleWithFixedDelay(new WatchdogTask(watchdogTarget, (byte) 1), 1000L, 1000L, TimeUnit.MILLISECONDS);

        getDeviceIdentity();
        getDeviceIdentity();

        // Warm up audio codecs on a daemon thread.
        BackgroundInitializer warmUpTask = new BackgroundInitializer((byte) 29);

        CommandWrapper warmUpCmd = new CommandWrapper(warmUpTask, "UR-AUDIO", "audio_codec_warm_up_failed", (byte) 0);

        Thread warmUpThread = new Thread(warmUpCmd, "codec-warm-up");
        // The thread is a daemon, so the warm-up never keeps the runtime alive. Failures are
        // reported through CommandWrapper under audio_codec_warm_up_failed.
        warmUpThread.setDaemon(true);
        warmUpThread.start();

        // This single reading is reused both for the build expiry check and for the upload
        // sentinel age.
        long now = System.currentTimeMillis();
        // The two cutoffs are epoch milliseconds, 2,592,000,000 ms (30 days) apart. Past the later
        // one, expired wins. expiringSoon covers only the 30 days before it. Neither flag is
        // cleared while the process lives.
        if (now > 1807298914350L) {
            this.expired = true;
            Logger.log('W', "UR-AUTH", "Build expired");
        } else if (now > 1804706914350L) {
            this.expiringSoon = true;
            Logger.log('W', "UR-AUTH", "Build expiring soon");
        }

        // The screen is wired up before it is published in radioScreen.
        if (this.hasRadioDevice) {
            RadioStatusSource device = (RadioStatusSource) ((SynchronizedLazy) getHardwareDetector().secondary).getValue();
            RadioScreen res = device != null ? device.getSession() : null;

            if (res != null) {
                res.setAdapter(new CapListener(this, (byte) 4));

                res.addObserver(new ActionIntent(this, (byte) 23));

                res.setFilter(new CommandTask(0, this, RadioApp.class, "hasMicPermission", "hasMicPermission()Z", 0, (byte) 17));

                this.radioScreen = res;
            }
        }

        ActionIntent readyCallback = new ActionIntent(this, (byte) 24);

        ActionIntent errorCallback = new ActionIntent(this, (byte) 25);

        ActionIntent droppedCallback = new ActionIntent(this, (byte) 26);

        this.voipController = new Controller(this, readyCallback, errorCallback, droppedCallback);

        // Shared local database, created once under the class lock.
        Object dbLock = ChannelController.class;
        ChannelController db = ChannelController.instance;
        // The field is checked again under dbLock, so only the first thread to take the lock
        // creates the helper and all later ones reuse ChannelController.c. Version 10 is the
        // schema version handed to SQLiteOpenHelper; raising it makes existing installs run
        // onUpgrade.
        if (db == null) {
            synchronized (dbLock) {
                db = ChannelController.instance;
                if (db == null) {
                    String fileName = "radio_local.db";
                    Context appCtx = getApplicationContext();
                    int version = 10;
                    db = new ChannelController(appCtx, fileName, null, version);
                    // WAL is enabled before the helper is published.
                    db.setWriteAheadLoggingEnabled(true);
                    ChannelController.instance = db;
                }
            }
        }

        // This is assigned before the settings load below, which reaches localDb through the
        // preferences' source.
        this.localDb = db;

        Preferences prefsObj = this.preferences;
        SQLiteOpenHelper settingsDb = prefsObj.source.app.localDb;

        if (settingsDb != null) {
            Map settingsMap = new LinkedHashMap();
            Cursor cursor = settingsDb.getReadableDatabase().rawQuery("SELECT key, value FROM settings", null);
            try {
                // Rows with a null key or value are skipped, and LinkedHashMap keeps them in
                // cursor order.
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    if (key == null) {
                        continue;
                    }
                    String value = cursor.getString(1);
                    if (value == null) {
                        continue;
                    }
                    settingsMap.put(key, value);
                }
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        t.addSuppressed(closeError);
                    }
                }
            }
            cursor.close();

            // Loaded rows overwrite same-named entries already in the map. d is set only when a
            // database was available.
            prefsObj.values.putAll(settingsMap);

            prefsObj.loaded = true;
        }

        // Restore setting keys touched within the last 14 days.
        Preferences touchedPrefs = this.preferences;
        UpdateController keyTracker = this.updateController;
        synchronized (keyTracker.owner) {
            // The tracker is bound to the preferences before its stored touch times are read,
            // under the same lock that markSettingDirty uses.
            keyTracker.pending = touchedPrefs;
            long trackerNow = ((Number) ((Task) keyTracker.host).call()).longValue();
            for (Map.Entry entry : (Set<Map.Entry>) UpdateController.parseLongMap(touchedPrefs.getString(PrefKeys.SETTING_TOUCH_TIMES.key)).entrySet()) {
                String key = (String) entry.getKey();
                long touchedAt = ((Number) entry.getValue()).longValue();
                // This keeps keys touched at most 14 days (1,209,600,000 ms) before trackerNow.
                // Exactly 14 days is kept; 15 days is dropped. Keys already tracked keep their
                // generation. Restored keys take a fresh number from counter c but keep their
                // original touch time.
                if (trackerNow - touchedAt <= 1209600000L && !((ConcurrentHashMap) keyTracker.table).containsKey(key)) {
                    ((ConcurrentHashMap) keyTracker.table).put(key, ((AtomicLong) keyTracker.state).incrementAndGet());
                    ((HashMap) keyTracker.store).put(key, touchedAt);
                }
            }
            keyTracker.flushPendingSettings();
        }

        this.runInBackground("UR-DB", "radioid_index_failed", new DatabaseTask(db, (byte) 1));

        // Run every settings migration step after the last one applied.
        IntCodec migrationKeyRef = MigrationHelper.versionKey;
        // Migrations must come after the settings table is loaded and the key tracker restored.
        // That way they see stored values, and their markSettingDirty calls land in the restored
        // tracker.
        Preferences migrationPrefs = this.preferences;
        int sdkInt = Build.VERSION.SDK_INT;
        TaskDispatcher4 markDirty = new TaskDispatcher4(1, this, RadioApp.class, "markSettingDirty", "markSettingDirty(Ljava/lang/String;)V", 0,
                (byte) 14);
        BoundSource migrationSource = new BoundSource(migrationPrefs, sdkInt, markDirty);
        IntCodec migrationKey = MigrationHelper.versionKey;
        int appliedStep = ((Number) RadioHelpers.getOrDefault(migrationPrefs, migrationKey)).intValue();
        // A negative stored step counts as 0. Steps run from appliedStep + 1 through
        // MigrationHelper.c, and each is stored right after it runs, so a crash resumes at the
        // unfinished step without repeating finished ones. Example: applied 3 and c 5 runs b[3]
        // then b[4], storing 4 then 5. Applied 5 or more runs nothing.
        int step = (appliedStep < 0 ? 0 : appliedStep) + 1;
        int lastStep = MigrationHelper.lastStep;
        if (step <= lastStep) {
            while (true) {
                ((Transform) MigrationHelper.steps.get(step - 1)).apply(migrationSource);
                RadioHelpers.putValue(migrationPrefs, migrationKey, step);
                if (step == lastStep) {
                    break;
                }
                step++;
            }
        }

        GainTable gainTable = GainTable.INSTANCE;
        String bandsStr = (String) readPreference(this, PrefKeys.V);
        Collection gainEntries = EmptyList.INSTANCE;
        // An empty pref or a JSONException leaves the table empty. Other exceptions from
        // parseLevelEntries are not caught. The array is replaced as a whole, never merged.
        if (bandsStr.length() != 0) {
            try {
                gainEntries = RadioUtils.parseLevelEntries(new JSONArray(bandsStr));
            } catch (JSONException e) {
            }
        }
        gainTable.entries = (GainEntry[]) gainEntries.toArray(new GainEntry[0]);

        // Restore the last saved location fix.
        MeasurementCache measurementCache = this.measurementCache;
        Double cachedLat = (Double) RadioHelpers.lookupValue(measurementCache.settings, PrefKeys.LOCATION_LAT);
        Double cachedLng = (Double) RadioHelpers.lookupValue(measurementCache.settings, PrefKeys.LOCATION_LNG);
        // The fix is restored only when both coordinates are stored. f = false marks it as
        // restored, which getLocationFix reports as LAST_FIX, not GPS. Any precision string other
        // than "approximate" restores as PRECISE.
        if (cachedLat != null && cachedLng != null) {
            measurementCache.cachedMinimum = cachedLat;
            measurementCache.cachedMaximum = cachedLng;
            measurementCache.threshold = ((Number) RadioHelpers.getOrDefault(measurementCache.settings, PrefKeys.LOCATION_ACCURACY)).floatValue();
            measurementCache.timestamp = ((Number) RadioHelpers.getOrDefault(measurementCache.settings, PrefKeys.LOCATION_TIME)).longValue();
            measurementCache.cachedAverage = (Double) RadioHelpers.lookupValue(measurementCache.settings, PrefKeys.LOCATION_ALT);
            measurementCache.precision = RadioHelpers.getOrDefault(measurementCache.settings, PrefKeys.LOCATION_PRECISION).equals("approximate") ? LocationPrecision.APPROXIMATE : LocationPrecision.PRECISE;
            measurementCache.dirty = false;
        }

        // This is checked after the restore, so a precise fix saved earlier is dropped if access
        // is now approximate or gone.
        LocationPrecision precision = AppConfig.resolvePrecision(this);
        this.hasLocationFix = precision != LocationPrecision.NONE;
        onPrecisionChanged(precision);

        // The timeout check runs now, unless the scheduler is busy, in which case it is deferred
        // 30 s.
        updateTimeout(true);

        CapListener onTxChanged = new CapListener(this, (byte) 5);
        CompatWrapper tv = new CompatWrapper(this);
        ActionIntent conversationCleanup = new ActionIntent(this, (byte) 27);
        ActionScheduler scheduler = this.actionScheduler;
        TaskDispatcher4 setBgTx = new TaskDispatcher4(1, scheduler, ActionScheduler.class, "onBackgroundTxChanged", "onBackgroundTxChanged(Z)V", 0, (byte) 15);
        HapticFeedbackController haptic = this.hapticController;
        this.actionHandler = new BluetoothPttController(this, onTxChanged, tv, conversationCleanup, setBgTx, haptic);

        // Track audio device changes for Bluetooth voice routing.
        AudioRouter audioRouter = new AudioRouter(this);
        ChannelMonitor channelMonitor = this.channelMonitor;
        CommandTask devicesChangedListener = new CommandTask(0, channelMonitor, ChannelMonitor.class, "onDevicesChanged", "onDevicesChanged()V", 0, (byte) 16);
        AudioManager routerAudio = audioRouter.audioManager;
        // The callback registers at most once: it is skipped with no AudioManager or when a
        // callback is already held. c is set only after registration succeeds. A null handler
        // delivers callbacks on the main looper.
        if (routerAudio != null && audioRouter.callback == null) {
            audioRouter.speakerOn = AudioRouter.hasBluetoothOutput(routerAudio);
            AudioDeviceChangeCallback deviceCallback = new AudioDeviceChangeCallback(audioRouter, routerAudio, devicesChangedListener);
            try {
                routerAudio.registerAudioDeviceCallback(deviceCallback, null);
                audioRouter.callback = deviceCallback;
            } catch (Exception e) {
                String msg = e.getMessage();
                Logger.log('W', "UR-AUDIO", "Bluetooth voice device callback not registered: %s",
                        new Object[]{msg == null ? e.getClass().getSimpleName() : msg});
            }
        }
        // The router is published even when registration failed, with c left null.
        this.audioRouter = audioRouter;

        ChannelMonitor channelMonitor2 = this.channelMonitor;
        channelMonitor2.lastEnabled = (Boolean) channelMonitor2.modeSupplier.call();

        RadioEventDispatcher telephonyListener = new RadioEventDispatcher(this, (byte) 1);
        DelegateHolder eventDispatcher = this.eventDispatcher;
        eventDispatcher.addListener(telephonyListener);

        NotificationChannelManager.createChannels(this);

        CommunityManager communityManager = new CommunityManager(this, new CommunityStore(this, (byte) 4), new CommunityStore(this, (byte) 13), new CommunityStore(this, (byte) 23));
        this.communityManager = communityManager;

        ConnectionAlerts connectionAlerts = new ConnectionAlerts(new ActionIntent(this, (byte) 1), new ActionIntent(this, (byte) 2), new ActionIntent(this, (byte) 3), new AppHolder(this));
        connectionAlerts.clearStale();
        DelegateHolder alertsDispatcher = this.eventDispatcher;
        alertsDispatcher.addListener(connectionAlerts);
        this.connectionAlerts = connectionAlerts;

        getNotificationHolder().cancelAll();

        RadioScreen res = this.radioScreen;
        if (res != null) {
            this.runInBackground("UR-RF", "rf_power_off_failed", new TaskDispatcher5(this, res, (byte) 21));
        }

        this.runInBackground("UR-AUTH", "sync_credentials_encrypt_failed", new DatabaseTask(db, (byte) 2));

        SQLiteDatabase writableDb = db.getWritableDatabase();
        // requireNonNull makes a null writable database fail startup here rather than later inside
        // AuthStore.
        AuthStore authStore = new AuthStore(Objects.requireNonNull(writableDb));
        this.authStore = authStore;

        ReceiverImpl clockReceiver = new ReceiverImpl(this, (byte) 5);
        try {
            ContextCompat.registerReceiver(this, clockReceiver, new IntentFilter("android.intent.action.TIME_SET"), 4);
        } catch (Exception e) {
            Logger.log('W', "UR-SYNC", "Clock change receiver register failed: %s", new Object[]{e.getMessage()});
        }

        // Restore the persisted server auth block reason, if any.
        String blockReason = authStore.getValue("auth_block");
        AuthBlockReason foundBlock = null;
        // The stored name is matched against AuthBlockReason.e. An unknown name, like no name at
        // all, leaves authBlock null.
        if (blockReason != null) {
            Iterator it = AuthBlockReason.entries.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                AuthBlockReason option = (AuthBlockReason) next;
                if (RadioHelpers.safeEquals(option.name(), blockReason)) {
                    foundBlock = (AuthBlockReason) next;
                    break;
                }
            }
        }
        this.authBlock = foundBlock;

        this.aliasComposer.refresh();

        IntCodec accountVersionKey = PrefKeys.v1;
        // The version is seeded only when absent, from the active account. An existing value is
        // never overwritten here.
        if (getPref(accountVersionKey) == null) {
            AccountData activeAccount = authStore.readAccount();
            if (activeAccount != null) {
                this.putSetting(accountVersionKey, activeAccount.accountId);
            }
        }

        this.settings = new RadioSettings(
                authStore,
                new RadioAppQuery(this, (byte) 11),
                new RadioAppQuery(this, (byte) 12),
                new RadioAppQuery(this, (byte) 13)
        );

        IntCodec versionKey = PrefKeys.R0;
        int lastVersion = ((Number) readPreference(this, versionKey)).intValue();
        // This must be read before putSetting below overwrites it with currentVc. A stored 0
        // reports "first" and 311 reports "restart". Any other value, lower or higher, reports
        // "upgrade".
        String epoch = lastVersion == 0 ? "first" : (lastVersion == 311 ? "restart" : "upgrade");

        this.putSetting(versionKey, currentVc);

        LogSink exitLog = AppExitReporter.mainStackPattern;

        String btHid = this.preferences.getString(PrefKeys.BT_PTT_HID.key);

        String btSpp = this.preferences.getString(PrefKeys.BT_PTT_SPP.key);

        String btMedia = this.preferences.getString(PrefKeys.BT_PTT_MEDIA.key);

        String btAudio = this.preferences.getString(PrefKeys.BT_AUDIO.key);

        int sdk = Build.VERSION.SDK_INT;
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older releases count as
        // granted.
        boolean connectGranted = sdk < 31 || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == 0;

        // Each BT pref maps "1" to true, any other stored string to false, and a missing pref to
        // null. prev_version_code/prev_vc and bt_connect_granted/bt_connect_perm carry identical
        // values under two names.
        Pair2[] startFields = new Pair2[]{
                new Pair2("launch", epoch),
                new Pair2("prev_version_code", lastVersion),
                new Pair2("bt_ptt_hid", btHid != null ? Boolean.valueOf(btHid.equals("1")) : null),
                new Pair2("bt_ptt_spp", btSpp != null ? Boolean.valueOf(btSpp.equals("1")) : null),
                new Pair2("bt_ptt_media", btMedia != null ? Boolean.valueOf(btMedia.equals("1")) : null),
                new Pair2("bt_audio", btAudio != null ? Boolean.valueOf(btAudio.equals("1")) : null),
                new Pair2("bt_connect_granted", connectGranted),
                new Pair2("prev_vc", lastVersion),
                new Pair2("vc", currentVc),
                new Pair2("bt_hid", btHid),
                new Pair2("bt_spp", btSpp),
                new Pair2("bt_connect_perm", connectGranted)
        };
        DiagReporter reporter = DiagReporter.INSTANCE;
        DiagReporter.reportEvent("app_start", startFields);

        this.runInBackground("UR-SYNC", "sync_process_exit_diag_failed", new ActionIntent(this, (byte) 19));

        LastHeardStore lastHeard = (LastHeardStore) this.lazyLastHeard.getValue();
        lastHeard.executor.execute(new TaggedRunnable(lastHeard, (byte) 21));

        MainHandler diagHandler = new MainHandler(false);
        Object buildPatternRef = DeviceDiagnostics.dtPattern;
        boolean isHeadlessRig = this.radioScreen != null
                && (RadioStatusSource) ((SynchronizedLazy) getHardwareDetector().secondary).getValue() instanceof RunboDeviceProbe;
        RadioAppQuery launchSource = new RadioAppQuery(this, (byte) 5);
        RadioAppQuery versionSource = new RadioAppQuery(this, (byte) 6);
        CapListener diagListener = new CapListener(this, (byte) 8);
        String model = Build.MODEL != null ? Build.MODEL : "";
        String deviceName = MixUtils.concatThreeStrings(getDeviceIdentity().manufacturer, " ", getDeviceIdentity().model);
        LogSink buildPattern = DeviceDiagnostics.dtPattern;
        String display = getDeviceIdentity().display;
        RadioUiHelper buildMatch = LogSink.find(DeviceDiagnostics.dtPattern, display);
        String buildTag;
        // buildTag is the first dtPattern match in the display id, or null when nothing matches.
        if (buildMatch != null) {
            buildTag = ((Matcher) buildMatch.primary).group();
        } else {
            buildTag = null;
        }
        int myUid = android.os.Process.myUid();
        String displayId = getDeviceIdentity().display;
        String release = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
        DeviceInfo deviceInfo = new DeviceInfo(model, deviceName, buildTag, sdk, myUid, displayId, release);
        this.deviceInfo = deviceInfo;

        CapListener exitSink = new CapListener(this, (byte) 9);

        ActionRouter isRadioUnresponsive = new ActionRouter(diagHandler, (byte) 19);

        RadioAppQuery diagQuery = new RadioAppQuery(this, (byte) 7);

        PostingExecutor hasMicPermFn = new PostingExecutor(this, (byte) 1);

        DeviceDiagnostics diagCollector = new DeviceDiagnostics(
                isHeadlessRig,
                launchSource,
                versionSource,
                diagListener,
                deviceInfo,
                exitSink,
                isRadioUnresponsive,
                diagQuery,
                hasMicPermFn
        );

        if (isHeadlessRig && ((Number) versionSource.call()).intValue() != 311) {
            exitSink.apply(diagCollector.poller);
        }

        // With a stored token the client is restored without verification. Both pulls are queued
        // on the shared bg-worker, credentials first.
        String bootAuthToken = authStore.getBearerToken();
        if (bootAuthToken != null) {
            this.initApiClient(bootAuthToken);
            this.flushTelemetry();
            this.runInBackground("UR-SYNC", "sync_credentials_pull_failed", new RadioAppQuery(this, (byte) 8));
            this.runInBackground("UR-SYNC", "sync_memories_pull_failed", new RadioAppQuery(this, (byte) 9));
        }

        if (bootAuthToken != null) {
            // Uploads run at most once per minute, tracked by the sentinel file's timestamp.
            File uploadSentinel = new File(getFilesDir(), "reporter-upload-last-attempt");

            long sentinelAge = now - uploadSentinel.lastModified();
            // Uploads are skipped only when the sentinel exists and was stamped 0 to 59,999 ms
            // ago. Example: stamped 45 s ago skips; 61 s ago runs. A stamp ahead of now gives a
            // negative age and does not skip, and a missing file never skips.
            boolean shouldSkipUpload = uploadSentinel.exists() && 0L <= sentinelAge && sentinelAge < 60000L;
            if (!shouldSkipUpload) {
                try {
                    // The file is stamped before the uploads are queued, so even a failing upload
                    // waits a minute before the next try. A stamping failure only logs, and the
                    // uploads are still queued.
                    uploadSentinel.createNewFile();

                    boolean stamped = uploadSentinel.setLastModified(now);
                    if (!stamped) {
                        Logger.log('W', "UR-SYNC", "Upload sentinel stamp failed");
                    }
                } catch (Exception e) {
                    Logger.log('W', "UR-SYNC", "Upload sentinel write failed: %s", new Object[]{e.getMessage()});
                }

                ActionIntent crashResult = new ActionIntent(this, (byte) 20);
                this.runInBackground("UR-SYNC", "sync_crashes_upload_failed", new GuardedTask(crashResult, "sync_crashes_upload_failed", (byte) 0));

                ActionIntent softErrorsResult = new ActionIntent(this, (byte) 21);
                this.runInBackground("UR-SYNC", "sync_soft_errors_upload_failed", new GuardedTask(softErrorsResult, "sync_soft_errors_upload_failed", (byte) 0));

                ActionIntent diagResult = new ActionIntent(this, (byte) 22);
                this.runInBackground("UR-SYNC", "sync_diag_upload_failed", new GuardedTask(diagResult, "sync_diag_upload_failed", (byte) 0));
            }
        }
    }

    @Override
    public final void onTerminate() {
        // The platform calls onTerminate only in emulated process environments, never on
        // production devices. Cleanup is limited to the main process because getVoipController
        // throws in any other.
        if (this.isMainProcess) {
            // shutdownNow drops queued tasks and interrupts running ones.
            this.bgWorker.shutdownNow();
            this.lookupExecutor.shutdownNow();
            this.interactiveExecutor.shutdownNow();

            RadioScreen res = this.radioScreen;
            if (res != null) res.destroy();

            Controller ek = this.getVoipController();
            ek.reconnectWanted = false;

            ek.releaseNetworkCallback();

            // The task is posted before the state thread is quit with quitSafely, which still lets messages
            // already due run.
            ek.machine.runOnWorker(new DeferredTask3(ek, (byte) 1));

            ek.stopSession(false);
            ek.machine.workerThread.quitSafely();

            ek.playoutController.drainPool.shutdown();

            ReconnectingUdpClient vg = ek.udpClient;
            vg.disconnect();
            vg.scheduler.shutdownNow();

            ek.workerExecutor.shutdown();
            ek.scheduler.shutdown();
        }
        super.onTerminate();
    }

    /**
     * Returns true when a login date exists and access has lapsed: the report date is
     * missing, or the current time (never earlier than the account's stored expiry
     * time) is past the end of the expiry day in UTC. The expiry day is the server
     * date, or the login date plus 14 days.
     */
    public final boolean isAccessBlocked() {
        String lastLoginDate = (String) readPreference(this, PrefKeys.I);

        String dbNumReported = (String) readPreference(this, PrefKeys.K);

        String serverDate = (String) readPreference(this, PrefKeys.i1);

        long now = System.currentTimeMillis();

        AuthStore authStore = this.authStore;

        Long effectiveMs = null;

        if (authStore != null) {
            AccountData accountData = authStore.readAccount();
            effectiveMs = accountData != null ? accountData.checkinServerTimeMs : null;
        }

        // The account's stored time k acts as a floor, so a device clock set before k is still
        // judged as k. With no account or no k the floor is 0, which means plain wall time.
        long effectiveNow = Math.max(now, effectiveMs != null ? effectiveMs : 0L);

        // An empty login date, or a report value equal to the login date, is never blocked. This
        // is tested before the empty-report case, so an empty login returns false even when the
        // report is also empty.
        if (lastLoginDate.length() == 0 || dbNumReported.equals(lastLoginDate)) {
            return false;
        }

        if (dbNumReported.length() == 0) {
            return true;
        }

        LocalDate expDate = null;
        LocalDate parsedServer = null;

        // This is the same date choice as computeExpiry, and the two must stay in step. An empty
        // or malformed value throws DateTimeParseException and falls back to the next source.
        try {
            parsedServer = LocalDate.parse(serverDate);
        } catch (DateTimeParseException e) {
        }

        if (parsedServer == null) {
            LocalDate parsedLogin = null;

            try {
                parsedLogin = LocalDate.parse(lastLoginDate);
            } catch (DateTimeParseException e) {
            }

            if (parsedLogin != null) {
                expDate = parsedLogin.plusDays(14L);
            }
        } else {
            expDate = parsedServer;
        }

        // Access is blocked from 00:00 UTC on the day after expDate. Example: with no server date
        // and login day L, access lasts through L + 14 and is blocked from L + 15 at 00:00 UTC.
        // When neither date parses, expDate is null and access counts as blocked.
        if (expDate == null || effectiveNow >= expDate.plusDays(1L).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()) {
            return true;
        }
        return false;
    }

    /**
     * True when the terms this device was given are not accepted in time: the judgement of
     * isAccessBlocked (the terms version, its accepted version and the yyyy-MM-dd grace date).
     */
    public final boolean isTermsConsentRequired() {
        return isAccessBlocked();
    }

    /**
     * Records that a setting key changed, stamping it with a new generation
     * number and the current time.
     */
    public final void markSettingDirty(String groupKey) {
        UpdateController tracker = this.updateController;
        // Unlike the restore in onCreate, an already tracked key always gets a new generation from
        // the shared counter, so later marks number above earlier ones.
        synchronized (tracker.owner) {
            ((ConcurrentHashMap) tracker.table).put(groupKey, ((AtomicLong) tracker.state).incrementAndGet());
            ((HashMap) tracker.store).put(groupKey, ((Task) tracker.host).call());
            tracker.flushPendingSettings();
        }
    }

    /**
     * Returns the manual location when the location source pref is 1 and the
     * stored coordinates parse; otherwise the cached fix (unless it is 0,0),
     * or null when there is none.
     */
    public final ObserverLocation getLocationFix() {
        int locationSource = ((Number) readPreference(this, PrefKeys.a1)).intValue();
        String manualCoords = (String) readPreference(this, PrefKeys.b1);

        Double lat = this.measurementCache.cachedMinimum;
        Double lng = this.measurementCache.cachedMaximum;
        boolean isGps = this.measurementCache.dirty;
        float accuracy = this.measurementCache.threshold;
        long fixTime = this.measurementCache.timestamp;
        Double alt = this.measurementCache.cachedAverage;
        long now = System.currentTimeMillis();

        // Manual source: parse coords from prefs.
        if (locationSource == 1) {
            // An unparsable manual entry falls back to the cached fix. A manual result carries no
            // altitude, accuracy or age.
            Pair2 ui = AppLocator.parseCoordinates(manualCoords);
            if (ui != null) {
                double mLat = ((Number) ui.first).doubleValue();
                double mLng = ((Number) ui.second).doubleValue();
                return new ObserverLocation(mLat, mLng, null, LocationSource.MANUAL, null, null);
            }
        }

        if (lat != null && lng != null) {
            // A fix at 0,0 is treated as no fix.
            boolean isNullIsland = RadioHelpers.isDoubleEqual(lat, 0.0) && RadioHelpers.isDoubleEqual(lng, 0.0);
            if (!isNullIsland) {
                // Age is null when no time is stored (fixTime <= 0), and a time ahead of now gives
                // age 0. Example: a fix taken 5000 ms ago gives 5000. Float.MAX_VALUE accuracy is
                // reported as null.
                Long age = fixTime > 0L ? Long.valueOf(Math.max(0L, now - fixTime)) : null;
                return new ObserverLocation(
                        lat,
                        lng,
                        alt,
                        isGps ? LocationSource.GPS : LocationSource.LAST_FIX,
                        accuracy == Float.MAX_VALUE ? null : Float.valueOf(accuracy),
                        age
                );
            }
        }

        return null;
    }

    /**
     * Stores a fix captured now in the in-memory cache and in the
     * persisted [PrefKeys.LOCATION_LAT]/[PrefKeys.LOCATION_LNG] prefs.
     */
    public final void saveLocation(double lat, double lng, float acc, Double alt, LocationPrecision precision) {
        MeasurementCache cache = this.measurementCache;
        synchronized (cache) {
            cache.cachedMinimum = lat;
            cache.cachedMaximum = lng;
            cache.threshold = acc;
            cache.dirty = true;
            // The fix is stamped with the device clock at call time, not a provider time. f = true
            // marks a live GPS fix.
            cache.timestamp = System.currentTimeMillis();
            cache.precision = precision;
            RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_LAT, lat);
            RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_LNG, lng);
            RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_ACCURACY, acc);
            RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_TIME, cache.timestamp);
            RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_PRECISION, precision == LocationPrecision.APPROXIMATE ? "approximate" : "precise");
            // A null altitude keeps the previous one, both in memory and in prefs.
            if (alt != null) {
                cache.cachedAverage = alt;
                RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_ALT, alt);
            }
            // Listeners are notified under the cache lock, after everything is persisted.
            cache.clock.call();
        }
    }

    /**
     * Applies a location from the location provider when it is newer than the
     * cached fix (or no fix is cached). Provider times in the future are clamped to now.
     */
    public final void updateLocation(double lat, double lng, float accuracy, Double altitude, long providerTimeMs, LocationPrecision precision) {
        MeasurementCache cache = this.measurementCache;
        long now = System.currentTimeMillis();
        synchronized (cache) {
            // Future provider times are clamped to now. Only strictly newer times apply: a cached
            // g of 1000 ignores 1000 and takes 1001. Unlike saveLocation, this leaves f as it was,
            // and a null altitude keeps the old one.
            long clamped = providerTimeMs > now ? now : providerTimeMs;
            boolean shouldUpdate = false;
            if (cache.cachedMinimum == null || cache.cachedMaximum == null || clamped > cache.timestamp) {
                shouldUpdate = true;
            }
            if (shouldUpdate) {
                cache.cachedMinimum = lat;
                cache.cachedMaximum = lng;
                cache.threshold = accuracy;
                cache.timestamp = clamped;
                cache.precision = precision;
                RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_LAT, lat);
                RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_LNG, lng);
                RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_ACCURACY, accuracy);
                RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_TIME, clamped);
                RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_PRECISION, precision == LocationPrecision.APPROXIMATE ? "approximate" : "precise");
                if (altitude != null) {
                    cache.cachedAverage = altitude;
                    RadioHelpers.putValue(cache.settings, PrefKeys.LOCATION_ALT, altitude);
                }
                cache.clock.call();
            }
        }
    }

    /**
     * Runs an app-state sync unless one is already running, and refreshes the
     * alias composer when the sync reports a change.
     */
    public final void syncAppState(boolean reloadOnLogin) {
        AppController appController = this.appController;
        AtomicBoolean running = (AtomicBoolean) appController.fourth;

        RadioApiClient api = ((CommunityStore) appController.first).app.apiClient;

        boolean switched = false;

        if (api != null) {
            ChannelController db = ((CommunityStore) appController.second).app.localDb;

            // compareAndSet makes a concurrent caller return at once, with switched false, instead
            // of waiting. running is reset in finally even when y throws, and the exception still
            // propagates.
            if (db != null && running.compareAndSet(false, true)) {
                try {
                    switched = appController.syncRadioId(api, db, reloadOnLogin);
                } finally {
                    running.set(false);
                }
            }
        }

        if (switched) {
            this.aliasComposer.refresh();
        }
    }

    /**
     * Pulls the saved memories from the server into the local database.
     * Skipped when a pull happened within the last 60 s, unless forced.
     */
    public final void syncMemories(boolean force) {
        MemorySync memorySync = this.memorySync;

        int epochBefore = memorySync.generation;

        RadioApiClient api = memorySync.dbHelper.app.apiClient;
        if (api == null) {
            return;
        }
        ChannelController db = memorySync.stateHolder.app.localDb;
        if (db != null && !memorySync.hasPendingRetries()) {
            memorySync.lock.lock();
            try {
                // resetMemoriesIfVersion bumps l under this same lock. If l changed after
                // epochBefore was read, a new token was installed, so this pull is dropped.
                if (memorySync.generation != epochBefore) {
                    return;
                }
                // Freshness check: skip if we already pulled recently (unless forced)
                Long pullTime = memorySync.lastSyncMillis;
                // n is the clock reading of the last successful pull. A null n, meaning never
                // pulled or cleared by resetMemoriesIfVersion, never skips. Example: last pull at
                // 100,000, clock now 150,000; 50,000 < 60,000 (60 s), so the pull is skipped
                // unless forced.
                if (!force && pullTime != null && ((Number) memorySync.clock.call()).longValue() - pullTime < 60000L) {
                    ((Number) memorySync.clock.call()).longValue();
                    return;
                }

                Transform parser = memorySync.scheduler;
                String path = "/memories";
                String etag = null;
                Object result = api.buildUrl(path, etag);
                Pair2 ui = (Pair2) api.fetchParsed((String) result, parser);

                List entries = (List) ui.first;
                String syncedAt = (String) ui.second;

                int count = entries.size();
                db.replaceAllMemories(entries);

                Preferences memoryPrefs = memorySync.preferences;
                memoryPrefs.put("memories_updated_at", String.valueOf(System.currentTimeMillis()));
                if (syncedAt != null && syncedAt.length() != 0) {
                    memoryPrefs.put("memories_synced_at", syncedAt);
                }
                // This is set only after the database write and pref updates succeed, so a failed
                // pull never counts as fresh.
                memorySync.lastSyncMillis = (Long) memorySync.clock.call();

                count = entries.size();
                boolean isVoip = (Boolean) memorySync.syncGate.call();
                if (isVoip && !db.getUnsyncedMemories().isEmpty()) {
                    memorySync.scheduleSync(false);
                }
            } catch (HttpException fb2) {
                // A 403 is only logged locally, with the server's error and reason fields. Other
                // HTTP failures and any other Throwable go to SyncErrorLogger.
                if (fb2.statusCode != 403) {
                    SyncErrorLogger.logSyncFailure("sync_memories_pull_failed", fb2);
                } else {
                    JSONObject errJson = fb2.body;
                    String error = errJson != null ? AppLocator.stringOrNull(errJson, "error") : null;
                    JSONObject errJson2 = fb2.body;
                    String reason = errJson2 != null ? AppLocator.stringOrNull(errJson2, "reason") : null;
                    Logger.log('W', "UR-SYNC", "pullMemories refused: %s/%s", new Object[]{error, reason});
                }
            } catch (Throwable t) {
                SyncErrorLogger.logSyncFailure("sync_memories_pull_failed", t);
            } finally {
                // The lock is released on every exit, including the early returns above.
                memorySync.lock.unlock();
            }
        }
    }

    /** Forgets the last sync's warning and error before a sync the user asked for. */
    public final void resetState() {
        this.warningText = null;
        this.errorText = null;
    }

    /**
     * Stores a setting value in the preferences.
     */
    /**
     * Stores the VoIP server and talkgroup last connected to, so the next start offers them again;
     * no talkgroup (standby) leaves the stored one as it is.
     */
    public final void saveSettings() {
        String serverId = this.currentServerId;
        if (serverId != null) {
            putSetting(PrefKeys.IP_SERVER, serverId);
        }
        Number talkgroup = this.currentTalkgroup;
        if (talkgroup != null) {
            putSetting(PrefKeys.TALKGROUP_ID, talkgroup.intValue());
        }
    }

    /** Follows a join its caller has sent already (currentTalkgroup just set): joins nothing again. */
    public final void applyTalkgroup() {
    }

    public final DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public final void putSetting(PrefOption key, Object value) {
        RadioHelpers.putValue(this.preferences, key, value);
    }

    /**
     * Stores a raw string value under the given key.
     */
    public final void putCache(String key, String value) {
        this.preferences.put(key, value);
    }

    /** Removes the raw setting stored under key (AppActionHandler kind 0 is this method's reference). */
    public final void deleteSetting(String key) {
        this.preferences.remove(key);
    }

    /**
     * Cancels any pending timeout check. When asked to run immediately and the
     * scheduler reports it is not busy, the check runs now and true is returned;
     * otherwise it is scheduled to run in 30 seconds and false is returned.
     */
    public final boolean updateTimeout(boolean runImmediately) {
        NetworkSync timeout = this.conditionBlocked;
        ActionScheduler ar = (ActionScheduler) timeout.first;

        DialogActionHandler prior = (DialogActionHandler) timeout.fifth;

        // Any pending check is cancelled first, so at most one is outstanding.
        if (prior != null) {
            prior.cancel();
        }
        timeout.fifth = null;

        if (runImmediately && !ar.shouldRun()) {
            ((CommunityStore) timeout.second).call();
            ((ProbeTask) timeout.third).call();
            return true;
        }

        // 30,000 ms = 30 s. The handle is kept in e so the next call can cancel it.
        timeout.fifth = ar.enqueue(30000L, new ActionTask2(timeout, (byte) 1));
        return false;
    }

    /**
     * Drops the pending entry for the given id and notifies the memory sync.
     */
    public final void removeMemoryPending(int id) {
        MemorySync memory = this.memorySync;

        synchronized (memory.monitor) {
            // The id is boxed explicitly so remove(Object) matches by value. A bare int would pick
            // remove(int) by index if p were a list.
            memory.pausedUntil.remove(Integer.valueOf(id));
        }
        // e() runs only after the lock is released.
        memory.postDelayedSync();
    }

    /** Whether the radio service is kept running when no screen or call needs it. */
    public final void setEnabled(boolean enabled) {
        this.keepRunning = enabled;
    }

    /**
     * Applies the stored theme mode (1 light, 2 dark, 3 battery saver; anything else follows the
     * system) as the night mode; true when it changed, so open screens must be made again. With
     * apply false it only tells.
     */
    public final boolean updateTheme(boolean apply) {
        Integer stored = (Integer) getPref(PrefKeys.THEME_MODE);
        int mode = stored != null && stored.intValue() >= 1 && stored.intValue() <= 3
                ? stored.intValue() : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        if (AppCompatDelegate.getDefaultNightMode() == mode) {
            return false;
        }
        if (apply) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
        return true;
    }

    /** After the device is unpaired no API client is left to sign requests with its token. */
    public final void onUnpaired() {
        this.apiClient = null;
    }

    /**
     * The platform instantiates the Application through this public no-argument constructor.
     */
    public RadioApp() {
        this(new MainHandler(false));
    }

    // ---- Members the closure files read (round 4 A). A "guess" comment marks what the callers
    // do not show. Holders stay null until the code that provides them sets them.

    /** Options read by the radio face (displayOption) and the caller sheet (forceFlag). */
    public static final class Config {
        /** Passed to the radio face's status model; guess: an option index, 0 until set. */
        public volatile int displayOption;
        /** When set, a mode-1 answer counts as monitor-only too. */
        public volatile boolean forceFlag;
    }

    public final Config config = new Config();

    public final Config getConfig() {
        return this.config;
    }

    /** The connection state the teardown checks; DISCONNECTED until a connection sets it. */
    public static final class ConnectionStatus {
        public volatile ConnectionState3 state = ConnectionState3.DISCONNECTED;
    }

    public static final class ConnectionManager {
        public final ConnectionStatus status = new ConnectionStatus();
    }

    public final ConnectionManager connectionManager = new ConnectionManager();

    public final ConnectionManager getConnectionManager() {
        return this.connectionManager;
    }

    /** Guess: baseCounter is a counter shared by the app's views; it starts at 0. */
    public static final class AppContainer {
        public final AtomicLong baseCounter = new AtomicLong();
    }

    public final AppContainer appContainer = new AppContainer();

    public final AppContainer getAppContainer() {
        return this.appContainer;
    }

    /** Guess: releases the audio session (the radio face shows a toast, then calls this). */
    public final void release() {
        AudioSession session = this.audioSession;
        this.audioSession = null;
        if (session != null) {
            session.release();
        }
    }

    /** The subscription status; null (not subscribed) unless the code sets it. */
    public volatile String subscriptionStatus;

    /** Guess: label and code reported with the audio input stats; null until set. */
    public volatile String statsLabel;
    public volatile Integer statsCode;

    /** Read before an update prompt; null runs the action at once. */
    public volatile AppState appState;

    /**
     * Reloading (or invalidating) the memories runs a forced memory sync on bgWorker (both callers
     * are on the main thread, where network I/O is refused); the callers refresh the panel themselves.
     */
    public final class MemoryStore {
        public void reload() {
            bgWorker.execute(new BackgroundTask2(RadioApp.this, (byte) 2));
        }

        public void invalidate() {
            reload();
        }
    }

    public final MemoryStore memoryStore = new MemoryStore();
    public final MemoryStore memoryCache = this.memoryStore;

    /** Guess: the session state the teardowns reset/close is the active radio action. */
    public final class SessionStore {
        public void reset() {
            activeRadioAction = null;
        }

        public void close() {
            reset();
        }
    }

    public final SessionStore sessionStore = new SessionStore();

    public final SessionStore getSessionStore() {
        return this.sessionStore;
    }

    public final SessionStore getSessionManager() {
        return this.sessionStore;
    }

    /** Guess: the gate reset at pairing clears the auth block. */
    public final class SessionGate {
        public void reset() {
            authBlock = null;
        }
    }

    public final SessionGate sessionGate = new SessionGate();

    /** The account bound at pairing; 0 until bound. */
    public volatile int accountId;

    public final void bindAccount(int accountId) {
        this.accountId = accountId;
    }

    /** Guess: loading the settings after pairing is an app-state sync. */
    public final class SettingsLoader {
        public void load() {
            syncAppState(false);
        }
    }

    public final SettingsLoader settingsLoader = new SettingsLoader();

    /** The device waiting to be paired; cleared when pairing completes. */
    public volatile DeviceRef pendingDevice;

    /** The radio service binding; null while unbound. */
    public volatile ServiceConnection serviceBinding;

    public static final class Services {
        public volatile ControllerSession controllerSession;
    }

    public final Services services = new Services();

    public final Services getServices() {
        return this.services;
    }

    /** Opens the given address in a browser; does nothing when no app can open it. */
    public final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log('W', "UR-APP", "openUrl: no app for the address");
        }
    }

    /** When true, the general settings hide the theme row; false until set. */
    public volatile boolean hideThemeRow;

    /** Guess: the reset the user confirms forgets the last sync's warning and error. */
    public final void reset() {
        resetState();
    }

    /** Keeps the satellite pass selection and range the passes screen last chose. */
    public static final class PassTracker {
        public volatile int selection;
        public volatile int range;

        public void update(int selection, int range) {
            this.selection = selection;
            this.range = range;
        }
    }

    public final PassTracker passTracker = new PassTracker();

    /** The channel to play calls on; null until set. */
    public volatile ChannelInfo channelInfo;

    /** Guess: the remote and local links to other stations; null while not linked. */
    public volatile Object remoteLink;
    public volatile Object localLink;
    public volatile StatusReporter statusReporter;

    /** The current mesh status; null until the mesh service reports one. */
    public static final class MeshStatus {
        public volatile Object current;

        public Object current() {
            return this.current;
        }
    }

    public final MeshStatus meshStatus = new MeshStatus();
    /** Guess: the bound mesh service; null while unbound. */
    public volatile Object meshService;
    public volatile DeviceRef activeDevice;

    public final DeviceRef getActiveDevice() {
        return this.activeDevice;
    }
}
