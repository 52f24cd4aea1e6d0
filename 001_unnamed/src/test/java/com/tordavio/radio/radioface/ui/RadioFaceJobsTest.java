package com.tordavio.radio.radioface.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import java.time.Duration;
import unnamed.RadioMode2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The radio face: channel, mode and status, switching mode, the recent callers, PTT from the on-screen bar,
 * the drawer's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioFaceJobsTest {
    private ActivityController<RadioActivity> controller;

    /** Opens the main screen behind the start-up gates, as a paired and checked-in device has it. */
    private RadioActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        ((RadioApp) app).unlocked = true;
        // The radio module's stand-in library (stubs/ur_hal.c) is where the build puts it.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        stubs.Stubs.start();
        // A fresh process: the radio's model is kept across screens in a static.
        RadioActivity.sharedViewModel = null;
        controller = Robolectric.buildActivity(RadioActivity.class).setup();
        run(1000);
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(RadioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void faceShowsTheChannelOfTheModeSwitchedTo() throws Exception {
        RadioActivity activity = open();
        // The app has its radio device (the module's stand-in): FM and DMR are offered beside IP.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_fm).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_dmr).getVisibility());
        activity.findViewById(R.id.mode_fm).performClick();
        run(2000);
        assertEquals(RadioMode2.FM, activity.getViewModel().mode);
        // The FM channel's frequency and its repeater offset (simplex) are on the face.
        assertEquals("146.52 MHz", text(activity, R.id.bandwidth_label));
        // Choosing FM brings the RF module (its stand-in, stubs/ur_hal.c) up: it is powered.
        unnamed.RadioScreen module = ((RadioApp) activity.getApplication()).radioScreen;
        waitFor(module::isConnected); // the bring-up runs off the main thread, about 8.5 s an attempt
        assertTrue(module.isConnected());

        activity.findViewById(R.id.mode_dmr).performClick();
        run(2000);
        assertEquals(RadioMode2.DMR, activity.getViewModel().mode);

        activity.findViewById(R.id.mode_ip).performClick();
        run(2000);
        assertEquals(RadioMode2.IP, activity.getViewModel().mode);
    }

    @Test
    public void screenOpensInTheSavedMode() throws Exception {
        // The last run switched to FM (RadioController.setRadioMode saved it).
        ((RadioApp) RuntimeEnvironment.getApplication()).putSetting(unnamed.PrefKeys.RADIO_MODE, RadioMode2.FM.id);
        RadioActivity activity = open();
        assertEquals(RadioMode2.FM, activity.getViewModel().mode);
        assertTrue(((android.widget.Checkable) activity.findViewById(R.id.mode_fm)).isChecked());
        unnamed.RadioScreen module = ((RadioApp) activity.getApplication()).radioScreen;
        waitFor(module::isConnected); // the bring-up runs off the main thread, about 8.5 s an attempt
        assertTrue(module.isConnected());
    }

    @Test
    public void fmReceptionIsListedAmongTheRecentCallers() throws Exception {
        RadioActivity activity = open();
        activity.findViewById(R.id.mode_fm).performClick();
        run(2000);
        // The module comes up off the main thread, and its ready report ends a running receive
        // (onSignalLost): the carrier starts once the module is up and that report is handled
        // (posted under stateLock with the state).
        unnamed.RunboRfController rf = (unnamed.RunboRfController) ((RadioApp) activity.getApplication()).radioScreen;
        waitFor(() -> rf.state == unnamed.RfStage.RF);
        synchronized (rf.stateLock) {
            // held only to know the ready report is posted
        }
        run(20);
        // The module reports a carrier (RfControlTask kind 9) and its end 1.5 s later.
        unnamed.RadioController radio = activity.getViewModel();
        radio.startRx();
        run(1500);
        radio.finishRx();
        androidx.recyclerview.widget.RecyclerView list = activity.faceFragment.viewHolder.listView;
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
        // The row is bound on the face (its colours come from the theme): the channel, and no
        // details the reception lacks (tone, grid square).
        assertEquals(1, list.getChildCount());
        unnamed.SatellitePassViewHolder row = (unnamed.SatellitePassViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertEquals("146.52 MHz", row.titleView.getText().toString());
        assertEquals("", row.detailsView.getText().toString());
    }

    @Test
    public void faceDialogDisconnectsTheNetwork() throws Exception {
        RadioActivity activity = open();
        activity.findViewById(R.id.mode_ip).performClick();
        run(2000);
        // Connected to the Homebrew stand-in as the connect dialog's Connect does.
        RadioApp app = (RadioApp) activity.getApplication();
        int port = Integer.getInteger("stubs.homebrew.port");
        unnamed.ArrayMapper.connect(3100001, new unnamed.AccountData(1, "N0CALL", 3100001, true, false, null, false, true, 0, 0L, null),
                app, new unnamed.NetworkInfo("homebrew", "Homebrew", "HB", "homebrew", unnamed.ChannelMode.RPTO, null, 0, false, port, false, false, unnamed.Source.USER),
                "127.0.0.1", port, 1, false, activity, new unnamed.ServerInfo("homebrew", "127.0.0.1", port, "homebrew", "homebrew", unnamed.ChannelMode.RPTO, null, 0, false),
                "Stand-in", "", java.util.Collections.emptyList(), java.util.Collections.emptyMap(), unnamed.SessionSource.USER, "passw0rd");
        unnamed.Controller session = app.getVoipController();
        waitFor(() -> activity.getViewModel().statusSnapshot.state == unnamed.ConnectionState3.IDLE);
        // Tapping the face's left panel opens the network dialog; its negative button disconnects.
        activity.faceFragment.viewHolder.leftPanel.performClick();
        run(500);
        ((unnamed.AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> session.machine.state == unnamed.ConnectionState3.DISCONNECTED);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Ends on the condition; the 60 s guard is above the backend client's own 30 s read limit,
        // so only a hang reaches it.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            run(20);
            Thread.sleep(20);
        }
    }

    /** Opens the drawer from the face's header and taps the entry that shows the text. */
    private static void openFromDrawer(RadioActivity activity, String entry) {
        activity.findViewById(R.id.header_text).performClick();
        run(500);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.drawer_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView t && t.getText().toString().startsWith(entry)) {
                row.performClick();
                run(1500);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        RadioActivity activity = open();
        String[][] entries = {{"Call log", "call_log"}, {"Satellites", "satellites"}, {"Settings", "settings"}};
        for (String[] entry : entries) {
            openFromDrawer(activity, entry[0]);
            assertEquals(entry[0], entry[1], activity.fragmentManager().findFragmentById(R.id.content_overlay_container).tag);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.content_overlay_container).getVisibility());
        }
    }

    @Test
    public void backClosesTheOpenScreenThenKeepsTheRadioRunning() throws Exception {
        RadioActivity activity = open();
        openFromDrawer(activity, "Call log");
        assertEquals(View.VISIBLE, activity.contentOverlay.getVisibility());
        // Back closes the screen the drawer opened; the next one sends the app to the background
        // (the radio screen stays, it isn't finished).
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(500);
        assertEquals(View.GONE, activity.contentOverlay.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(500);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheTrackerWhileTuningClosesTheOverlay() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        stubs.Stubs.start();
        unnamed.RadioApiClient api = new unnamed.RadioApiClient();
        app.initApiClient(api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new org.json.JSONObject().put("code", "ABCDEF")).body.getString("token"));
        // Behind the licence gate (a paid, checked-in account), at a location, with the stand-in's ISS.
        for (String[] kv : new String[][] {{"account_id", "7"}, {"callsign", "N0CALL"}, {"bearer_token", "paired"},
                {"subscribed", "1"}, {"last_checkin", String.valueOf(System.currentTimeMillis())}}) {
            app.authStore.putValue(kv[0], kv[1]);
        }
        app.putSetting(unnamed.PrefKeys.a1, 1);
        app.putSetting(unnamed.PrefKeys.b1, "51.5, -0.12");
        app.tuningController.getSession().getActiveSatellites();
        RadioActivity activity = open();
        activity.findViewById(R.id.mode_fm).performClick();
        run(2000);
        activity.satelliteController.router.navigate("sat_tracker", new unnamed.TrackerRequest(25544, 0));
        run(3000);
        unnamed.PassPrefs tracker = (unnamed.PassPrefs) activity.fragmentManager().findFragmentByTag("sat_tracker");
        waitFor(() -> tracker.buildTuneParams() != null); // elements, observer and transmitter loaded off the main thread
        ((unnamed.RunboRfController) app.radioScreen).rfModule.powered = true;
        tracker.tuneButton.performClick();
        assertTrue(activity.satelliteController.scheduler.isActive);
        assertTrue(tracker.backCallback.isEnabled());

        // Back while tuning is the tracker's (the PTT button hidden: the overlay closes).
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(1000);
        assertEquals(View.GONE, activity.contentOverlay.getVisibility());
    }

    @Test
    public void onScreenPttBarKeysTheRadioWhileHeld() throws Exception {
        RadioActivity activity = open();
        activity.findViewById(R.id.mode_fm).performClick();
        run(2000);
        RadioFaceFragment face = activity.faceFragment;
        View bar = face.pttBar.root;
        assertEquals(View.GONE, bar.getVisibility());

        // The account (or the user) turns screen PTT on; the next update shows the bar.
        ((RadioApp) activity.getApplication()).putSetting(unnamed.PrefKeys.SCREEN_PTT, Boolean.TRUE);
        activity.getViewModel().scheduleUpdate();
        run(500);
        assertEquals(View.VISIBLE, bar.getVisibility());

        long seen = intercomLog().length();
        long down = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(300);
        assertEquals(unnamed.InputSource.SCREEN, activity.hardwareKeyReceiver.owner);
        assertEquals(unnamed.AudioPath2.TX, activity.getViewModel().txState2);
        // The RF module (its stand-in, stubs/ur_hal.c) was keyed: PTT (0x4902) 1.
        String keyed = intercomLog().substring((int) seen);
        assertTrue(keyed, keyed.contains("ioctl 0x4902 1 "));

        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        run(300);
        assertEquals(unnamed.AudioPath2.IDLE, activity.getViewModel().txState2);
        String released = intercomLog().substring((int) seen + keyed.length());
        assertTrue(released, released.contains("ioctl 0x4902 0 "));
    }

    /** What the radio module's stand-in logged of the ioctls on its intercom device. */
    private static String intercomLog() throws java.io.IOException {
        java.nio.file.Path log = java.nio.file.Path.of(System.getenv("UR_HAL_ROOT"), "dev", "intercom_device");
        return java.nio.file.Files.exists(log) ? java.nio.file.Files.readString(log) : "";
    }
}
