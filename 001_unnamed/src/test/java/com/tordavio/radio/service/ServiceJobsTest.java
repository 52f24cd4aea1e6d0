/*
 * Exercises the radio app's background entry points under Robolectric and checks what each visibly
 * does: the foreground service and its notification actions, the connection alert's Reconnect, the
 * quick-settings tile, the home widget, the launcher shortcut and the quit screen. Most tests
 * start the service through startService, which keeps its controller in the running field so the
 * @After hook can destroy it. Notification actions are fed straight to RadioActionReceiver through
 * tap, which drains the main looper before any assertion. Tests that build RadioActivity clear the
 * static RadioActivity.sharedViewModel before and after, because a static outlives one test. One
 * test runs against local servers from stubs.Stubs and polls with waitFor.
 */
package com.tordavio.radio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.service.quicksettings.Tile;
import com.tordavio.radio.QuitActivity;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.ShortcutActivity;
import com.tordavio.radio.widget.RadioStatusWidget;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import unnamed.ServerInfo;

/** The foreground service with its notification actions, the QS tile, the home widget, the shortcut and quit. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private ServiceController<RadioForegroundService> running;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private RadioForegroundService startService() {
        // Runs onCreate and one onStartCommand with flags 0 and start id 1, then idles the main
        // looper so work the service posts, such as going to the foreground, has run before the
        // caller inspects it.
        running = Robolectric.buildService(RadioForegroundService.class, new Intent(app(), RadioForegroundService.class));
        running.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return running.get();
    }

    @After
    public void stopService() {
        // Skips the destroy when no test started a service or when RadioForegroundService.instance
        // is null, as after a quit action or a direct destroy.
        if (running != null && RadioForegroundService.instance != null) running.destroy();
    }

    private static List<String> actions(Notification notification) {
        // Reads each action's PendingIntent back through its shadow and keeps the saved intent's
        // action string, so tests compare plain action names; a notification with no actions gives
        // an empty list.
        List<String> names = new ArrayList<>();
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                names.add(shadowOf(action.actionIntent).getSavedIntent().getAction());
            }
        }
        return names;
    }

    /** Sends what a tap on the notification action would deliver to the receiver. */
    private static void tap(String action) {
        // Calls onReceive on a new receiver instead of sending the PendingIntent, then idles the
        // main looper so work the receiver posts is done when tap returns.
        new RadioActionReceiver().onReceive(app(), new Intent(app(), RadioActionReceiver.class).setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStopped() {
        // Each call consumes the next recorded stopService intent, so a bare call throws away
        // older entries; returns null when none is queued.
        return shadowOf(app()).getNextStoppedService();
    }

    @Test
    public void serviceRunsInForegroundAndItsQuitActionStopsIt() {
        RadioForegroundService service = startService();
        assertSame(service, RadioForegroundService.instance);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // The foreground notification uses id 1; other tests look it up in NotificationManager by
        // that id.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(actions(shown).contains("com.tordavio.radio.action.QUIT"));
        // Drains stop intents recorded before the quit action, so the next call sees only the one
        // the action causes.
        nextStopped();
        RadioApp radio = (RadioApp) app();
        // Plants a saved server so the test can show the quit action clears it.
        radio.getVoipController().serverInfo = new ServerInfo("Test", "127.0.0.1", 62031, null, "homebrew", null, null, 0, false);

        tap("com.tordavio.radio.action.QUIT");

        Intent stopped = nextStopped();
        assertNotNull(stopped);
        assertEquals(RadioForegroundService.class.getName(), stopped.getComponent().getClassName());
        // The saved session is forgotten, so the reconnect action has nothing to rejoin.
        assertNull(radio.getVoipController().serverInfo);
    }

    @Test
    public void stopTxActionEndsTheVoipTransmit() {
        RadioForegroundService service = startService();
        unnamed.Controller voip = ((RadioApp) app()).getVoipController();
        // Puts the state machine into TX_ACTIVE directly rather than by transmitting, so the
        // transmit-state notification can be built.
        voip.machine.state = unnamed.ConnectionState3.TX_ACTIVE;
        // Builds the status notification from content stamped with the current elapsedRealtime and
        // checks that this variant carries STOP_TX.
        Notification transmitting = service.statusNotification.buildNotification(
                new unnamed.NotificationContent("Radio", "TX", android.os.SystemClock.elapsedRealtime(), false, null));
        assertTrue(actions(transmitting).contains("com.tordavio.radio.action.STOP_TX"));

        tap("com.tordavio.radio.action.STOP_TX");

        // The action must bring the controller's state machine back to IDLE.
        assertEquals(unnamed.ConnectionState3.IDLE, voip.machine.state);
    }

    @Test
    public void stopTxActionReleasesThePttTheRadioScreenHolds() {
        startService();
        // Cleared so the activity does not pick up a view model left by an earlier test.
        RadioActivity.sharedViewModel = null;
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.viewModel.setRadioMode(unnamed.RadioMode2.FM);
        // Presses PTT from the screen source in FM mode; idling 500 ms of looper time lets delayed
        // work reach the TX path.
        activity.hardwareKeyReceiver.applyPtt(true, unnamed.InputSource.SCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(unnamed.AudioPath2.TX, activity.viewModel.txState2);
        // While the radio transmits, the service's notification offers Stop TX.
        android.app.NotificationManager manager = app().getSystemService(android.app.NotificationManager.class);
        // Id 1 is the service's foreground notification, which must offer Stop TX while the radio
        // transmits.
        assertTrue(actions(shadowOf(manager).getNotification(1)).contains("com.tordavio.radio.action.STOP_TX"));

        tap("com.tordavio.radio.action.STOP_TX");

        // A null owner means the key receiver no longer holds PTT for any input source.
        assertNull(activity.hardwareKeyReceiver.owner);
        assertEquals(unnamed.AudioPath2.IDLE, activity.viewModel.txState2);
        RadioActivity.sharedViewModel = null;
    }

    @Test
    public void reconnectActionOfTheConnectionAlertDismissesItAndReconnectsInIpMode() {
        startService();
        RadioApp radio = (RadioApp) app();
        // The settings database outlives a test in this JVM: the mode is set, not assumed.
        unnamed.RadioHelpers.putValue(radio.preferences, unnamed.PrefKeys.RADIO_MODE, unnamed.RadioMode2.IP.id);
        int[] fired = {0};
        // What the radio screen registers as its reconnect handler.
        radio.secondaryTrigger = () -> fired[0]++;
        // Posts the alert under ConnectionAlerts.TAG and ID; the assertion below proves it is
        // showing before the tap.
        radio.connectionAlerts.show();
        android.app.NotificationManager manager = app().getSystemService(android.app.NotificationManager.class);
        assertNotNull(shadowOf(manager).getNotification(unnamed.ConnectionAlerts.TAG, unnamed.ConnectionAlerts.ID));

        tap("com.tordavio.radio.action.RECONNECT");

        // Exactly one call shows the receiver forwarded Reconnect to the registered handler once.
        assertEquals(1, fired[0]);
        assertNull(shadowOf(manager).getNotification(unnamed.ConnectionAlerts.TAG, unnamed.ConnectionAlerts.ID));
    }

    /**
     * The network link drops after a connect through the connect dialog's step (ArrayMapper.connect,
     * which stores the choice); the connection alert's Reconnect, handled by the radio screen, loads
     * the networks again and logs in to the stored server with the network's saved password.
     */
    @Test
    public void reconnectActionRejoinsTheStoredServerAfterTheLinkDrops() throws Exception {
        // Starts the local servers; the port of the homebrew one is read from the system property
        // stubs.homebrew.port below.
        stubs.Stubs.start();
        RadioApp radio = (RadioApp) app();
        // Signs in with a paired, paid account so the network gates let the connection through.
        signInPaid(radio);
        // The finally block clears the auth store and shared view model, so later tests, such as
        // the signed-out Reconnect one, start signed out.
        try {
            unnamed.RadioHelpers.putValue(radio.preferences, unnamed.PrefKeys.RADIO_MODE, unnamed.RadioMode2.IP.id);
            RadioActivity.sharedViewModel = null;
            RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).create().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.viewModel.setRadioMode(unnamed.RadioMode2.IP);
            // Looks the network up by key in the synced list; its fields feed the ServerInfo
            // below.
            unnamed.NetworkInfo network = unnamed.App1config.findNetwork(radio.networkSync.getNetworks(), "brandmeister");
            int port = Integer.getInteger("stubs.homebrew.port");
            // The same ServerInfo is compared with voip.serverInfo after Reconnect, so the rejoin
            // must restore this exact server.
            ServerInfo server = new ServerInfo("3102", "127.0.0.1", port, network.key, network.protocol,
                    network.subscriptionType, network.maxRx, network.subscriptionDelay, network.usesEssid);
            unnamed.AccountData account = radio.authStore.readAccount();
            unnamed.ArrayMapper.connect(account.radioId, account, radio, network, "127.0.0.1", port, 91, false, activity,
                    server, "3102", "91", java.util.Collections.emptyList(), java.util.Collections.emptyMap(),
                    unnamed.SessionSource.USER, "passw0rd");
            unnamed.Controller voip = radio.getVoipController();
            // Waits until the controller reports IDLE, which the test treats as connected.
            waitFor(() -> voip.machine.state == unnamed.ConnectionState3.IDLE, "connected");
            // Ends the session to stand for a dropped link, then waits for DISCONNECTED before
            // tapping Reconnect.
            voip.notifyStop();
            waitFor(() -> voip.machine.state == unnamed.ConnectionState3.DISCONNECTED, "link down");

            tap("com.tordavio.radio.action.RECONNECT");

            waitFor(() -> voip.machine.state == unnamed.ConnectionState3.IDLE, "reconnected, now " + voip.machine.state);
            assertEquals(server, voip.serverInfo);
            // Ends the rejoined session so no connection outlives the test.
            voip.notifyStop();
        } finally {
            radio.authStore.clearAuth();
            RadioActivity.sharedViewModel = null;
        }
    }

    /** Signed out, the account may not use the network: Reconnect connects nothing and leaves a retry for later. */
    @Test
    public void reconnectActionWaitsWhileTheAccountMayNotUseTheNetwork() {
        // Neither signs in nor starts the service, so Reconnect meets an account the network gate
        // refuses.
        RadioApp radio = (RadioApp) app();
        unnamed.RadioHelpers.putValue(radio.preferences, unnamed.PrefKeys.RADIO_MODE, unnamed.RadioMode2.IP.id);
        RadioActivity.sharedViewModel = null;
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap("com.tordavio.radio.action.RECONNECT");

        // The view model keeps a pending retry instead of connecting, and the controller stays
        // DISCONNECTED.
        assertTrue(activity.viewModel.needsNetworkRetry);
        assertEquals(unnamed.ConnectionState3.DISCONNECTED, radio.getVoipController().machine.state);
        RadioActivity.sharedViewModel = null;
    }

    /**
     * Starts behind the pairing, subscription and check-in gates: a token from the backend
     * stand-in, and the account as a paid, checked-in pairing would leave it in the auth store.
     */
    private static void signInPaid(RadioApp radio) throws Exception {
        // Reads the backend data file from the stubs directory and pairs with its first pairing
        // code.
        String data = new String(java.nio.file.Files.readAllBytes(stubs.Stubs.dir().resolve("data/backend.json")), "UTF-8");
        unnamed.RadioApiClient api = new unnamed.RadioApiClient();
        unnamed.ApiResponse paired = api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new org.json.JSONObject().put("code", new org.json.JSONObject(data).getJSONArray("pairing_codes").getString(0)));
        // The token from the pairing response configures the app's API client before the account
        // is stored.
        radio.initApiClient(paired.body.getString("token"));
        long now = System.currentTimeMillis();
        unnamed.AccountData account = new unnamed.AccountData(1, "N0CALL", 3100001, true, true, null, false, false, 14, now, null);
        // Runs the attributes task with the clock pinned to now, the same instant given to the
        // account, so time-based checks see a fresh check-in.
        radio.authStore.runWithClock(now, new unnamed.AccountAttributesTask(radio.authStore, radio.apiClient.token, account));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        // Ends on the condition; the 60 s guard is above the backend client's own 30 s read limit,
        // so only a hang reaches it.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            // Each round advances the Robolectric main looper by 20 ms and runs due tasks, then
            // sleeps 20 ms of real time so background network threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void tileShowsWhetherTheServiceRunsAndOpensTheAppWhenItDoesNot() {
        // The tile is bound to a fake system UI before onStartListening, so its click has
        // somewhere to launch.
        RadioTileService tile = Robolectric.buildService(RadioTileService.class).create().get();
        List<android.app.PendingIntent> launched = bindToSystemUi(tile);
        tile.onStartListening();
        // Inactive because no foreground service is running yet.
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        // With the service down a click opens the app: exactly one PendingIntent, aimed at
        // RadioActivity, is recorded by the fake system UI.
        tile.onClick();
        assertEquals(1, launched.size());
        Intent opened = shadowOf(launched.get(0)).getSavedIntent();
        assertEquals(RadioActivity.class.getName(), opened.getComponent().getClassName());
        tile.onStopListening();

        // Once the service runs, listening again must report the tile as active.
        startService();
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void widgetShowsTheAppItsModeAndThenThatTheServiceStopped() {
        // Creates a widget from its layout and reads its view; before the service starts the title
        // shows the app name.
        int id = shadowOf(AppWidgetManager.getInstance(app())).createWidget(RadioStatusWidget.class, com.tordavio.radio.R.layout.widget_radio_status);
        android.view.View shown = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
        assertEquals(app().getString(com.tordavio.radio.R.string.app_name), text(shown, com.tordavio.radio.R.id.widget_title));

        startService();
        // A switch to FM reaches the widget as it reaches the tile.
        RadioActivity.sharedViewModel = null;
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).create().get();
        activity.viewModel.setRadioMode(unnamed.RadioMode2.FM);
        // Idling 500 ms lets the mode change reach the widget's status text.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        shown = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
        assertEquals(unnamed.RadioMode2.FM.label, text(shown, com.tordavio.radio.R.id.widget_status));
        // A tap opens the radio screen.
        shown.performClick();
        assertEquals(RadioActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        RadioActivity.sharedViewModel = null;
        // Destroys the service directly; the widget must then show its stopped status string,
        // given here by raw resource id.
        running.destroy();

        shown = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
        assertEquals(app().getString(2131821635), text(shown, com.tordavio.radio.R.id.widget_status));
    }

    /**
     * Binds the tile as the system UI does (TileService.onBind with its "service" and "token"
     * binders); from API 34 the tile launches through the system UI, which records the launch here.
     */
    private static List<android.app.PendingIntent> bindToSystemUi(RadioTileService tile) {
        // Filled by the proxy below and returned, so the test sees each launch the tile requests.
        List<android.app.PendingIntent> launched = new ArrayList<>();
        try {
            // IQSService is not public API, so it is loaded by name; a missing class turns into an
            // AssertionError.
            Class<?> qs = Class.forName("android.service.quicksettings.IQSService");
            // The proxy records only startActivity calls, taking the PendingIntent from the second
            // argument; methods returning boolean get false and all others null.
            Object systemUi = java.lang.reflect.Proxy.newProxyInstance(qs.getClassLoader(), new Class<?>[] {qs}, (proxy, method, args) -> {
                if (method.getName().equals("startActivity")) launched.add((android.app.PendingIntent) args[1]);
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
            // queryLocalInterface hands back the proxy, so the tile's interface lookup gets it
            // in-process without a real binder transaction.
            android.os.Binder service = new android.os.Binder() {
                @Override
                public android.os.IInterface queryLocalInterface(String descriptor) {
                    return (android.os.IInterface) systemUi;
                }
            };
            android.os.Bundle binders = new android.os.Bundle();
            binders.putBinder("service", service);
            // Any binder serves as the token; only the service binder carries behavior.
            binders.putBinder("token", new android.os.Binder());
            tile.onBind(new Intent().putExtras(binders));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return launched;
    }

    private static String text(android.view.View root, int id) {
        // Assumes the id names a TextView inside root; otherwise the cast or the null lookup
        // throws.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void shortcutOpensTheMainScreenWithItsExtras() {
        // The open_community extra must be carried over to the RadioActivity the shortcut starts.
        Intent shortcut = new Intent(app(), ShortcutActivity.class).putExtra("open_community", true);
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class, shortcut).create().get();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("open_community", false));
        // The shortcut finishes itself after forwarding.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitStopsTheServiceAndFinishes() {
        startService();
        // Drains earlier stop intents so the next call sees only the stop caused by QuitActivity.
        nextStopped();
        QuitActivity activity = Robolectric.buildActivity(QuitActivity.class).create().get();
        Intent stopped = nextStopped();
        assertNotNull(stopped);
        assertEquals(RadioForegroundService.class.getName(), stopped.getComponent().getClassName());
        // Quitting must also leave the Bluetooth PTT helper not running.
        assertFalse(((RadioApp) app()).getBtPtt().running);
        assertTrue(activity.isFinishing());
    }

    private static void assertSame(Object expected, Object actual) {
        // Wraps JUnit's assertSame, which is not among the static imports above.
        org.junit.Assert.assertSame(expected, actual);
    }
}
