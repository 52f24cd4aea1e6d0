package com.tordavio.radio;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tordavio.radio.radioface.ui.RadioFaceFragment;
import com.tordavio.radio.ui.NavigationDrawerFragment;

import java.util.ArrayList;

import unnamed.BluetoothPttController;
import unnamed.ActivityComponents;
import unnamed.SearchState;
import unnamed.DispatchTask2;
import unnamed.BackPressCallback;
import unnamed.DrawerItem;
import unnamed.DrawerUpdater;
import unnamed.TrackerRequest;
import unnamed.TuneBackCallback;
import unnamed.ButtonController;
import unnamed.DbStorage;
import unnamed.WaitingUpdate;
import unnamed.ChunkBuffer;
import unnamed.ConnectionHelper;
import unnamed.OverlayControls;
import unnamed.PttHoldTimer;
import unnamed.PrivateCallNotifier;
import unnamed.UiCallback;
import unnamed.UpdateController;
import unnamed.ActionTrigger;
import unnamed.ActivityCondition;
import unnamed.MainHandler;
import unnamed.NetworkSync;
import unnamed.PanelHolder;
import unnamed.TuneController;
import unnamed.SatelliteTuneCallback;
import unnamed.DispatchFunction3;
import unnamed.SessionHolder;
import unnamed.TargetResolver;
import unnamed.RadioAlertPresenter;
import unnamed.ActivityBase;
import unnamed.SettingsListener;
import unnamed.ActivityDialogHelper;
import unnamed.ActivityRef;
import unnamed.AppController;
import unnamed.CommandTask;
import unnamed.ContextProvider;
import unnamed.Controller;
import unnamed.AppLocator;
import unnamed.DelegateHolder;
import unnamed.Event2;
import unnamed.Lifecycle;
import unnamed.AudioPath2;
import unnamed.RadioScreen;
import unnamed.SatelliteControllerImpl;
import unnamed.ScreenRefresher;
import unnamed.TaggedPanel;
import unnamed.Fragment2;
import unnamed.IntentExtrasCleaner;
import unnamed.LayoutState;
import unnamed.LinkMode;
import unnamed.Logger;
import unnamed.NotificationUtils;
import unnamed.PanelTransaction;
import unnamed.PermissionDialogTask;
import unnamed.PermissionResultHandler;
import unnamed.RadioUiHelper;
import unnamed.PttArbiter;
import unnamed.CountUpStartUpTimer;
import unnamed.RadioStatusNotifier;
import unnamed.RunboRfController;
import unnamed.TaggedHolder2;
import unnamed.RadioActivityTask;
import unnamed.RadioController;
import unnamed.RadioActionHandler;
import unnamed.RadioMode2;
import unnamed.RadioPermissionHelper;
import unnamed.RadioSoundPlayer;
import unnamed.RadioUtils;
import unnamed.SatelliteAutoTune;
import unnamed.StationListener;
import unnamed.Task;
import unnamed.Transform;
import unnamed.RadioSettings;
import unnamed.TuningParams;
import unnamed.ZoneListListener;
import unnamed.FlagHolder2;
import unnamed.FeatureGate;
import unnamed.TransmitterListFragment;

/**
 * The main screen: the radio face, the navigation drawer, the panels it opens (in the content
 * overlay on a phone, beside the face on a large screen) and the dialogs. Its state lives in the
 * RadioController, which outlives the activity in sharedViewModel; the helpers that do its work
 * take it as an argument.
 */
public final class RadioActivity extends ActivityBase implements ContextProvider, SettingsListener, TuningParams, ZoneListListener {
    /** The view model, kept across activity instances for the life of the process. */
    public static RadioController sharedViewModel;

    public RadioController viewModel;
    public View contentOverlay;
    /** The search of the panel over the face, which back clears before it closes the panel (BackPressCallback kind 1). */
    public final SearchState searchState = new SearchState(this);
    public View secondaryPanel;
    /** The microphone selection overlay over the whole screen (hidden until asked for). */
    public View overlayView;
    public ViewGroup tabBar;
    public String currentPanel;
    public TransmitterListFragment callLogFragment;
    public RadioFaceFragment faceFragment;
    public boolean finishRequested;
    public boolean btPending;
    /** The last volume level (0..16) sent to the radio; -1 until one is sent. */
    public int lastVolumeLevel = -1;
    /** The running call countdown, and whether the last one ran out. */
    public CountDownTimer activeTimer;
    public boolean countdownFinished;
    /** The private call's call-back prompt while it is shown (CallerSheetAction kind 15 builds one). */
    public android.app.Dialog privateCallPrompt;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This screen's lifecycle as the tree's helpers follow it (AppController, the face's listeners);
     * the activity drives it from its own callbacks. Declared before the helpers that register on it.
     */
    public final Lifecycle lifecycle = new Lifecycle(() -> RadioActivity.this.lifecycle);
    public final AppController appController = new AppController(this);
    /** This screen's messages and banners, shown one at a time while it is in front. */
    public final ActivityRef messageRef = new ActivityRef(this);
    public final ActivityDialogHelper dialogHelper = new ActivityDialogHelper(this);
    public final SatelliteAutoTune satelliteAutoTune = new SatelliteAutoTune(this);
    public final RadioPermissionHelper permissionHelper = new RadioPermissionHelper(this);
    /** The runtime and Bluetooth permission prompts of this screen. */
    public final PermissionDialogTask permissionFlow = new PermissionDialogTask(this);
    /** Who holds PTT (hardware key, Bluetooth, screen); the microphone is asked for only while no one does. */
    public final PttArbiter hardwareKeyReceiver = new PttArbiter(this, new CommandTask(0, this.permissionHelper,
            RadioPermissionHelper.class, "requestRecordAudio", "requestRecordAudio()V", 0, (byte) 20));
    /** Asks for BLUETOOTH_CONNECT for Bluetooth PTT. */
    public final ActivityResultLauncher permissionLauncher =
            registerLauncher(new PermissionResultHandler(this, (byte) 3), new ActivityResultContracts.RequestPermission());
    /** Asks for POST_NOTIFICATIONS. */
    public final ActivityResultLauncher<String> notificationLauncher =
            registerLauncher(new PermissionResultHandler(this, (byte) 2), new ActivityResultContracts.RequestPermission());
    public RadioSoundPlayer toneController;
    /** Opens the screens over the face (community, propagation, satellites) by tag. */
    public final LayoutState fragmentRouter = new LayoutState(this);
    /** Set while a portal link is being resolved, so a second tap starts no second lookup. */
    public final FlagHolder2 portalLinkBusy = new FlagHolder2();
    /** Whether the account allows a feature of this screen. */
    public final FeatureGate featureGate = new FeatureGate(this);
    /** The navigation drawer (its view in secondary): shown, hidden, and running the drawer entries. */
    public ButtonController buttonController;
    public final RadioUiHelper pttButtonController = new RadioUiHelper(this, (byte) 0);
    /** The call-log wiring: the transmitter lists that take a new list, and the alert presenter. */
    public final ActivityComponents components = new ActivityComponents(this, new RadioAlertPresenter(this, this.fragmentRouter));
    /** The repeater list's host part (RadioFragment.activityHost): a picked station opens its talkgroup dialog. */
    public final StationListener stationListener = new StationListener(this);
    /**
     * The satellite screens' host: opens them through the router and polls the pass for auto-tune.
     * Each tracked sample (downlink, uplink, CTCSS tone) is checked and tuned by DispatchFunction3
     * kind 4 through the auto-tune's channel sync, as the mode switch's next step allows.
     */
    public final SatelliteControllerImpl satelliteController = new SatelliteControllerImpl(this, this.fragmentRouter,
            new DispatchFunction3(new SatelliteTuneCallback(new TuneController(this, this.satelliteAutoTune.tuneController,
                    false, this.satelliteAutoTune.modeSwitcher::advanceState)), (byte) 4));
    /**
     * Binds the face again from the view model. The panels and indicators the helpers refresh
     * (DMR panel, indicators, overlay, the status controller) are all drawn by
     * the face, so each of these names is this one refresher.
     */
    public final ScreenRefresher uiRefresher = new ScreenRefresher(this);
    public final ScreenRefresher refreshRunnable = this.uiRefresher;
    public final ScreenRefresher dmrPanel = this.uiRefresher;
    public final ScreenRefresher indicatorHelper = this.uiRefresher;
    public final ScreenRefresher overlayHelper = this.uiRefresher;
    /** The memories panel (RadioUtils.showMemoriesPanel puts it in the secondary container). */
    public final TaggedPanel memoriesPanel = new TaggedPanel(this, "memories");
    /** Posted once a start refused after it was applied has released its source: the screen redraws. */
    public final ScreenRefresher pendingRunnable = this.uiRefresher;
    /** The PTT arbiter of the hardware keys (the same object as hardwareKeyReceiver). */
    public final PttArbiter pttArbiter = this.hardwareKeyReceiver;
    /** Holds this activity's Bluetooth PTT foreground hold (TaggedHolder2 kind 9). */
    public final TaggedHolder2 pttHolder = new TaggedHolder2(this);
    public final TaggedHolder2 foregroundHolder = this.pttHolder;
    /** Time since the link last (re)started; restarted on every mode change. */
    public final CountUpStartUpTimer rebuildCount = new CountUpStartUpTimer();
    /** Token of the delayed link-mode check posted on mainHandler, so it can be removed as one. */
    public final Object timeoutHelper = new Object();
    /** Announces status changes to accessibility services; null while none is set up. */
    public RadioStatusNotifier accessibilityHelper;
    /** Redraws the face once a tuning prompt's result is in (the next prompt is shown). */
    public final PanelHolder resultLauncher = new PanelHolder(this.uiRefresher);
    /** The controls over the face; the tuning prompts wait while they show. */
    public final OverlayControls controls = new OverlayControls(this);
    /** Redraws the RX state (counters) when a transmission ends. */
    public final ScreenRefresher rxCounter = this.uiRefresher;
    /** The running session's cancel token and controller. */
    public final SessionHolder sessionHolder = new SessionHolder();
    /** The PTT hold timer (BackPressCallback kind 1 reads it on back). */
    /** The notification actions' handlers this screen registers on the app (onCreate), as UpdateController(RadioActivity) keeps them. */
    public final UpdateController notificationHandlers = new UpdateController(this);
    /** Programs the RF module with the model's channel for its mode (FM, DMR) or parks it (IP); run after the channel changed. */
    public final DispatchTask2 radioService = new DispatchTask2((byte) 0, this.notificationHandlers, false);
    public final PttHoldTimer pttHoldTimer = new PttHoldTimer(new MainHandler(false));
    /** The screen's auto-key state (ActionTask2 kind 19): the PTT hold timer, which keys for the bar while it runs. */
    public final PttHoldTimer plcFailures = this.pttHoldTimer;
    public final ChunkBuffer chunkBuffer = new ChunkBuffer(this);
    /** The app's settings store, for what this screen keeps there; set in onCreate. */
    public DbStorage dbStorage;
    /** The app update waiting to be installed, if any: the drawer lists its entry then. */
    public final WaitingUpdate defaultProfile = new WaitingUpdate(this);
    public final TargetResolver targetResolver = new TargetResolver(this);
    public final ConnectionHelper connectionHelper = new ConnectionHelper(this);
    /** Pending requests (location...) closed, and so cancelled, when the activity is destroyed. */
    public final ArrayList<AutoCloseable> disposables = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioApp app = AppLocator.getApp(this);
        this.dbStorage = new DbStorage(app.preferences);
        RadioController model = sharedViewModel;
        boolean fresh = model == null;
        if (fresh) {
            model = new RadioController();
            model.radioApp = app;
            // FM and DMR are offered with the app's radio device; their channels are the stored ones.
            model.hasRadioService = app.hasRadioDevice;
            model.pullChannelSettings();
            // The radio's events (connection state, TX/RX) go to the app's listeners.
            model.statusSink = app.eventDispatcher;
            // Its RF receptions go to the backend as signal reports, and its DMR callers are named
            // by the backend or, failing that, by the app's RadioID data.
            model.syncSink = new NetworkSync(app, (byte) 0);
            // The RF module is the model's: its reports (transmitting, caller, level, channel busy,
            // programmed mode) reach the model.
            RadioScreen module = app.radioScreen;
            model.voipController = module;
            if (module != null) {
                module.setListener(model.syncBridge);
            }
            // The app's VoIP session is the model's network link: its events (connection state,
            // calls) reach the model, and loadNetworks reconnects it to the stored choice.
            Controller voip = app.getVoipController();
            model.activeNetwork = voip;
            voip.eventHandler = model.callBridge;
            sharedViewModel = model;
        }
        this.viewModel = model;
        if (fresh) {
            // At start the radio goes back to the mode the last switch saved (RadioController.setRadioMode,
            // read as the Bluetooth PTT reads it), bringing the RF module up for FM and DMR.
            setMode(app.getBtPtt().modeProvider.getNetworkMode());
        }
        this.toneController = new RadioSoundPlayer(this);
        // The grant beep, when the transmission is taken: the module reports that it transmits
        // (RadioStateHandler.onTxStart), or the network carries our own transmission
        // (RadioEventHandler.onReceiveStart while we transmit).
        model.onRxStart = this::playGrantBeep;
        model.onRxEndB = this::playGrantBeep;
        // A key the radio refuses (channel busy, ActionTask 25): released, with the deny beep.
        model.onNetworkChange = new RadioActionHandler(this, (byte) 8);
        this.hardwareKeyReceiver.registerKeyReceivers();

        // The chosen theme's overlay, as PairingActivity applies it (0 is none).
        int themeResId = app.getThemeOverlay();
        if (themeResId != 0) {
            getTheme().applyStyle(themeResId, true);
        }
        setContentView(R.layout.activity_radio);
        this.contentOverlay = findViewById(R.id.content_overlay_container);
        this.secondaryPanel = findViewById(R.id.secondary_fragment_container);
        this.overlayView = findViewById(R.id.mic_selection_overlay);
        this.pttButtonController.secondary = findViewById(R.id.navigation_drawer);
        // Back on this screen (BackPressCallback kind 1, the group the first commit makes for the activity):
        // it closes the drawer, then the overlay's search or the overlay, else the app goes to the background.
        getOnBackPressedDispatcher().addCallback(this, new TuneBackCallback(new BackPressCallback(this)));

        if (savedInstanceState == null) {
            RadioFaceFragment face = new RadioFaceFragment();
            PanelTransaction ft = new PanelTransaction(fragmentManager());
            ft.add(R.id.pager_view, face, "face");
            ft.add(R.id.navigation_drawer, new NavigationDrawerFragment(), "drawer");
            ft.commit();
            this.faceFragment = face;
        } else {
            this.faceFragment = (RadioFaceFragment) fragmentManager().findFragmentByTag("face");
            this.callLogFragment = (TransmitterListFragment) fragmentManager().findFragmentByTag("call_log");
            this.currentPanel = savedInstanceState.getString("current_panel");
        }
        handleLaunchIntent(getIntent());
        app.screen = this.messageRef;
        // The notification actions' screen handlers (RadioActionReceiver): stop TX, reconnect, retry the RF module.
        UpdateController handlers = this.notificationHandlers;
        // An incoming private call (SendAlert) is prompted on this screen, or notified while away.
        model.onTalkerChangeB = new PrivateCallNotifier(handlers, (byte) 2);
        // A key the IP link refused (TaskDispatcher kind 2) is told on this screen.
        model.onTalkerChange = new PrivateCallNotifier(handlers, (byte) 1);
        // Told here: the call list (ActionTask 8-11, 19-20), a network session's event with its
        // reason (CallerSheetAction 27) and the module's programmed mode (MicGainCommand 1).
        model.stateCallbackA = new UiCallback(handlers, (byte) 0);
        model.sessionListener = new UiCallback(handlers, (byte) 2);
        model.stateCallbackB = new UiCallback(handlers, (byte) 5);
        app.primaryTrigger = (ActionTrigger) handlers.table;
        app.secondaryTrigger = (ActionTrigger) handlers.owner;
        app.tertiaryTrigger = (ActionTrigger) handlers.store;
        // A sync the server refused (a block or a required update, ActionHandler3 kind 1) prompts here.
        app.primaryCondition = new ActivityCondition(this.appController, (byte) 6);
        // Memories the server refused over a cap (MemorySync's listener, CapListener kind 6) are told here.
        app.radioActionHandler = new RadioActionHandler(this, (byte) 1);
        this.lifecycle.handleLifecycleEvent(Event2.ON_CREATE);
    }

    /** The grant beep: the radio or the network took the transmission. */
    public final void playGrantBeep() {
        RadioSoundPlayer tone = this.toneController;
        if (tone != null) {
            tone.playSound(tone.longBeepId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The foreground service starts once the microphone is granted; the request answers at
        // once when it already is.
        this.permissionHelper.requestRecordAudio();
        // The app counts as backgrounded while its radio screen is not visible (RadioApp.backgrounded).
        AppLocator.getApp(this).backgrounded = false;
        this.lifecycle.handleLifecycleEvent(Event2.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Configuration config = getResources().getConfiguration();
        RadioUtils.updateLayoutForSize(this, config.screenWidthDp, config.smallestScreenWidthDp);
        RadioUtils.restoreSecondaryPanel(this);
        runOnUiThread(new RadioActivityTask(this, (byte) 0));
        // While the screen is in front, Bluetooth PTT presses key through its arbiter
        // (BluetoothPttController.startTransmit's focused activity session).
        AppLocator.getApp(this).getBtPtt().activeSession = this.pttHolder;
        this.lifecycle.handleLifecycleEvent(Event2.ON_RESUME);
    }

    @Override
    protected void onPause() {
        BluetoothPttController btPtt = AppLocator.getApp(this).getBtPtt();
        if (btPtt.activeSession == this.pttHolder) {
            btPtt.activeSession = null;
        }
        this.lifecycle.handleLifecycleEvent(Event2.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycle.handleLifecycleEvent(Event2.ON_STOP);
        AppLocator.getApp(this).backgrounded = true;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RadioUtils.updateLayoutForSize(this, newConfig.screenWidthDp, newConfig.smallestScreenWidthDp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_panel", this.currentPanel);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            runOnUiThread(new RadioActivityTask(this, (byte) 3));
        }
        this.hardwareKeyReceiver.unregisterKeyReceivers();
        this.lifecycle.handleLifecycleEvent(Event2.ON_DESTROY);
        for (AutoCloseable disposable : this.disposables) {
            try {
                disposable.close();
            } catch (Exception e) {
                Logger.log('W', "UR-UI", "Closing a pending request failed: %s", new Object[]{e.getMessage()});
            }
        }
        this.disposables.clear();
        RadioApp app = AppLocator.getApp(this);
        if (app.screen == this.messageRef) {
            app.screen = null;
        }
        if (app.primaryTrigger == this.notificationHandlers.table) {
            app.primaryTrigger = null;
            app.secondaryTrigger = null;
            app.tertiaryTrigger = null;
        }
        if (app.primaryCondition != null && app.primaryCondition.owner == this.appController) {
            app.primaryCondition = null;
        }
        if (app.radioActionHandler != null && app.radioActionHandler.activity == this) {
            app.radioActionHandler = null;
        }
        super.onDestroy();
    }

    public final RadioController getViewModel() {
        return this.viewModel;
    }

    /** PTT down, as the arbiter applied it: the view model starts transmitting. */
    public final void startTransmit() {
        RadioController model = this.viewModel;
        // Outside IP the key is a request the radio may still refuse (RadioActionHandler kind 8,
        // which releases the key's source).
        if (model.mode != RadioMode2.IP) {
            model.keyingRequested = true;
            model.pttSource = this.hardwareKeyReceiver.owner;
            // The RF module is keyed here (RadioScreen.onStop); its own report of transmitting
            // comes back through the model's listener (RadioStateHandler.onTxStart).
            RadioScreen module = AppLocator.getApp(this).radioScreen;
            if (module != null) {
                module.onStop();
            }
        } else {
            // In IP the key is a request to the network link; a refusal comes back with this id
            // (onTalkerChange, which acts only on the screen's pending request).
            this.permissionHelper.dtmfState.state = model.activeNetwork.requestPtt(unnamed.PttSource.SCREEN);
        }
        model.startTransmit();
    }

    /** PTT up, as the arbiter applied it: the view model stops transmitting. */
    public final void stopTransmit() {
        RadioController model = this.viewModel;
        model.keyingRequested = false;
        // In IP the link's transmission ends with the key.
        if (model.mode == RadioMode2.IP) {
            model.activeNetwork.stopTransmit();
        }
        // The RF module is let go as a refused key and the STOP_TX action let it go (onResume).
        RadioScreen module = AppLocator.getApp(this).radioScreen;
        if (module != null) {
            module.onResume();
        }
        if (model.txState2 == AudioPath2.TX) {
            model.setTransmitState(AudioPath2.IDLE);
            model.scheduleUpdate();
        }
    }

    /** The status controller of the face: the refresher that binds it again. */
    public final ScreenRefresher getStatusController() {
        return this.uiRefresher;
    }

    /** Whether the device's keyguard is up (the screen is locked). */
    public final boolean isKeyguardLocked() {
        KeyguardManager keyguard = getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** Asks the system to take the keyguard down so the user can go on in this activity. */
    public final void dismissKeyguardThen() {
        KeyguardManager keyguard = getSystemService(KeyguardManager.class);
        if (keyguard != null) {
            keyguard.requestDismissKeyguard(this, null);
        }
    }

    /** The app's radio driver when it is the Runbo RF controller, else null. */
    public final RunboRfController getChipGroupOwner() {
        RadioScreen screen = AppLocator.getApp(this).radioScreen;
        return screen instanceof RunboRfController ? (RunboRfController) screen : null;
    }

    /** The phone's call state (TelecomManager), asked whether a phone call is under way. */
    public final TelecomManager getCallState() {
        return getSystemService(TelecomManager.class);
    }

    /**
     * The audio route changed: the saved volume (level 0..16) goes to the connected radio again and
     * is remembered as the last level sent.
     */
    public final void applyAudioMode(int level) {
        RadioScreen radio = AppLocator.getApp(this).radioScreen;
        if (radio == null || !radio.isConnected()) {
            return;
        }
        this.lastVolumeLevel = level;
        radio.setVolume(level);
    }

    /**
     * Picks the VoIP session up again after an interruption (talkgroups, primary and private call
     * are resubscribed); false when no session is being tracked, so there is nothing to resume.
     */
    public final boolean resumeConnection() {
        Controller session = getSession();
        boolean tracked;
        synchronized (session.connectionTracker.lock) {
            tracked = session.connectionTracker.active;
        }
        if (!tracked) {
            return false;
        }
        session.resumeSession();
        return true;
    }

    /** A face action the system blocks (a permission denied for good): opens this app's system settings. */
    public final void openBlockedSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    /** The VoIP session this screen drives: the app's, built in RadioApp.onCreate. */
    public final Controller getSession() {
        return AppLocator.getApp(this).getVoipController();
    }

    public final AudioManager getAudioManager() {
        return getSystemService(AudioManager.class);
    }

    /**
     * Acts on a launch from a notification or shortcut: a private call to return or answer, the
     * last-heard list, community, satellites, a satellite's tracker or the rejoin. The handled
     * extras are then removed so a recreation does not repeat them.
     */
    public final void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.tordavio.radio.action.PRIVATE_CALL_BACK".equals(action)) {
            int id = intent.getIntExtra("private_call_back_id", 0);
            String callsign = intent.getStringExtra("private_call_back_callsign");
            RadioMode2 mode = modeById(intent.getStringExtra("private_call_back_mode"));
            if (id != 0 && mode != null) {
                NotificationUtils.handlePrivateCall(this, id, callsign != null ? callsign : "", mode);
            }
        } else if ("com.tordavio.radio.action.PRIVATE_CALL_PROMPT".equals(action)) {
            int id = intent.getIntExtra("private_call_prompt_id", 0);
            String callsign = intent.getStringExtra("private_call_prompt_callsign");
            RadioMode2 mode = modeById(intent.getStringExtra("private_call_prompt_mode"));
            if (id != 0 && mode != null) {
                NotificationUtils.handlePrivateCall(this, id, callsign != null ? callsign : "", mode);
            }
        }
        if (intent.getBooleanExtra("open_last_heard", false)) {
            showCallLog(RadioUtils.isTabletLayout(this));
        }
        // The launcher shortcuts and the community and pass notifications open their screen as the drawer does.
        if (intent.getBooleanExtra("open_community", false)) {
            this.pttButtonController.handleMenuAction(DrawerItem.COMMUNITY);
        }
        if (intent.getBooleanExtra("open_satellites", false)) {
            this.pttButtonController.handleMenuAction(DrawerItem.SATELLITES);
        }
        int noradId = intent.getIntExtra("open_satellite_tracker", 0);
        if (noradId > 0) {
            this.satelliteController.router.navigate("sat_tracker", new TrackerRequest(noradId, 0));
        }
        // The "rejoin" shortcut: the screen's reconnect, as the connection alert's Reconnect runs it.
        if (intent.getBooleanExtra("rejoin", false)) {
            runOnUiThread(new RadioActivityTask(this, (byte) 4));
        }
        IntentExtrasCleaner.removeExtras(new DelegateHolder(intent));
    }

    private static RadioMode2 modeById(String id) {
        for (RadioMode2 mode : RadioMode2.entries) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        return null;
    }

    /** A setting changed in the settings screen: store it and put the radio on it. */
    public final void onSettingChanged(String key, int value) {
        RadioApp app = AppLocator.getApp(this);
        app.putCache(key, String.valueOf(value));
        app.markSettingDirty(key);
        this.viewModel.pushRadioSettings();
    }

    public final void onSettingChanged(String key, boolean value) {
        RadioApp app = AppLocator.getApp(this);
        app.putCache(key, value ? "1" : "0");
        app.markSettingDirty(key);
        this.viewModel.pushRadioSettings();
    }

    /** The part of this screen that serves as type: the activity itself, or null. */
    public final Object findComponent(Class type) {
        Object[] components = {this, this.appController, this.dialogHelper, this.satelliteController, this.satelliteAutoTune, this.permissionHelper, this.components, this.components.controller, this.stationListener};
        for (Object component : components) {
            if (type.isInstance(component)) {
                return component;
            }
        }
        return null;
    }

    /** The call log: beside the face when secondary, else over it. */
    public final void showCallLog(boolean secondary) {
        int container = secondary ? R.id.secondary_fragment_container : R.id.content_overlay_container;
        if (!secondary && this.contentOverlay != null) {
            this.contentOverlay.setVisibility(View.VISIBLE);
        }
        TransmitterListFragment fragment = new TransmitterListFragment();
        PanelTransaction ft = new PanelTransaction(fragmentManager());
        ft.replace(container, fragment, "call_log");
        ft.commit();
        this.callLogFragment = fragment;
    }

    /** The tag of the panel shown over the face, or null when none is. */
    public final String getVisiblePanelTag() {
        View overlay = this.contentOverlay;
        if (overlay == null || overlay.getVisibility() != View.VISIBLE) {
            return null;
        }
        Fragment2 shown = fragmentManager().findFragmentById(R.id.content_overlay_container);
        return shown != null ? shown.tag : null;
    }

    /** Closes the screen shown over the face (the propagation screen's close button). */
    public final void dismiss() {
        hideOverlay();
    }

    /** Closes the panel shown over the face. */
    public final void hideOverlay() {
        Fragment2 shown = fragmentManager().findFragmentById(R.id.content_overlay_container);
        if (shown != null && !fragmentManager().isStateSaved()) {
            if (shown == this.callLogFragment) {
                this.callLogFragment = null;
            }
            PanelTransaction ft = new PanelTransaction(fragmentManager());
            ft.remove(shown);
            ft.commit();
        }
        if (this.contentOverlay != null) {
            this.contentOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Runs task once the device is unlocked: at once when it is, else after the user dismisses the
     * keyguard. reason names the request in the log.
     */
    public final void requestPermission(Task task, String reason) {
        KeyguardManager keyguard = getSystemService(KeyguardManager.class);
        if (keyguard == null || !keyguard.isKeyguardLocked()) {
            task.call();
            return;
        }
        keyguard.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                task.call();
            }

            @Override
            public void onDismissCancelled() {
                Logger.log('W', "UR-UI", "Unlock for %s cancelled", new Object[]{reason});
            }
        });
    }

    /** Whether the radio may go to mode now: no link switch under way, and an RF module for FM and DMR. */
    public final boolean canSwitchMode(RadioMode2 mode) {
        RadioController model = this.viewModel;
        if (model.mode == mode) {
            return true;
        }
        return model.stage == LinkMode.IDLE && (mode == RadioMode2.IP || AppLocator.getApp(this).hasRadioDevice);
    }

    /** A memory was picked in the memory list: the list's overlay is closed before the memory is applied. */
    public final void prepareMemorySelection() {
        RadioUtils.dismissPopup(this);
    }

    /** Puts the radio in mode; false when it can't go there now. */
    public final boolean setMode(RadioMode2 mode) {
        if (!canSwitchMode(mode)) {
            return false;
        }
        boolean entered = this.viewModel.mode != mode;
        if (entered) {
            this.viewModel.setRadioMode(mode);
        }
        // FM and DMR are the RF module's: it is brought up (RadioScreen.hideOverlay, as the retry
        // does) when it isn't powered yet.
        RadioScreen module = AppLocator.getApp(this).radioScreen;
        if (mode != RadioMode2.IP && module != null && !module.isConnected()) {
            module.hideOverlay();
        }
        // The mode entered is programmed into the module with its stored channel.
        if (entered) {
            this.radioService.run();
        }
        return true;
    }

    /** The drawer's button: hides the navigation drawer, or shows it filled (DrawerUpdater kind 2) as the face's header does. */
    public final void onOpenDrawerClicked() {
        if (this.pttButtonController.isVisible()) {
            this.pttButtonController.hideViews();
        } else {
            new DrawerUpdater(this.pttButtonController, (byte) 2).call();
        }
    }

    /**
     * The account gate of a menu action: true when check, applied to the account's settings,
     * allows it; else says so and returns false. actionId names the action in the log.
     */
    public final boolean handleMenuAction(int actionId, Transform check) {
        RadioSettings settings = AppLocator.getApp(this).settings;
        if (settings != null && Boolean.TRUE.equals(check.apply(settings))) {
            return true;
        }
        Logger.log('I', "UR-UI", "Menu action %d refused for this account", new Object[]{actionId});
        Toast.makeText(this, R.string.action_not_allowed_for_account, Toast.LENGTH_LONG).show();
        return false;
    }
}
