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
import org.junit.Before;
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

    /** A fresh install starts in IP (the saved mode outlives a test in the app's database). */
    @Before
    public void startInIp() {
        ((RadioApp) RuntimeEnvironment.getApplication()).putSetting(unnamed.PrefKeys.RADIO_MODE, RadioMode2.IP.id);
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
        assertEquals(unnamed.AudioPath2.IDLE, activity.getViewModel().txState2);
        // Choosing FM brings the RF module (its stand-in, stubs/ur_hal.c) up: it is powered.
        unnamed.RadioScreen module = ((RadioApp) activity.getApplication()).radioScreen;
        waitFor(module::isConnected); // the bring-up runs off the main thread, about 8.5 s an attempt
        assertTrue(module.isConnected());
        loaded(activity);
        // The FM channel's frequency and its repeater offset (simplex) are on the face.
        waitFor(() -> text(activity, R.id.bandwidth_label).equals("146.52 MHz"));
        assertEquals("146.52 MHz", text(activity, R.id.bandwidth_label));

        long seen = intercomLog().length();
        activity.findViewById(R.id.mode_dmr).performClick();
        run(2000);
        assertEquals(RadioMode2.DMR, activity.getViewModel().mode);
        // The chip switches the mode; it neither transmits nor keys the module.
        assertEquals(unnamed.AudioPath2.IDLE, activity.getViewModel().txState2);
        assertFalse(intercomLog().substring((int) seen).contains("ioctl 0x4902 1 "));
        // The default DMR channel (TG 9, saved as All call) is titled as one.
        loaded(activity);
        assertEquals("All call", text(activity, R.id.bandwidth_label));
        // Its summary names band and mode (a simplex channel), not a sign-in.
        assertEquals("UHF DMR simplex", text(activity, R.id.tone_label));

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
        // The mode chips wait (disabled) while the face shows "Loading channels"; FM is the one chosen.
        com.google.android.material.button.MaterialButtonToggleGroup modes =
                (com.google.android.material.button.MaterialButtonToggleGroup) activity.findViewById(R.id.mode_fm).getParent();
        assertEquals(R.id.mode_fm, modes.getCheckedButtonId());
        unnamed.RadioScreen module = ((RadioApp) activity.getApplication()).radioScreen;
        waitFor(module::isConnected); // the bring-up runs off the main thread, about 8.5 s an attempt
        assertTrue(module.isConnected());
    }

    @Test
    public void fmReceptionShowsItsLevelAndIsListedAmongTheRecentCallers() throws Exception {
        RadioActivity activity = open();
        activity.findViewById(R.id.mode_fm).performClick();
        run(2000);
        loaded(activity);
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
        // The carrier's level is the module's reading (the stand-in's 56, 48 %): two bars on the face.
        android.widget.ImageView bars = activity.faceFragment.viewHolder.row2Icon;
        waitFor(() -> shadowOf(bars.getDrawable()).getCreatedFromResId() == R.drawable.ic_signal_2);
        assertEquals(48, radio.radioSettings.colorCode);
        assertEquals("48 %", activity.faceFragment.viewHolder.rowTwoValue.getText().toString());
        run(1500);
        // Signed in, the ended reception goes to the backend (its stand-in) as a signal report.
        RadioApp app = (RadioApp) activity.getApplication();
        signInPaid(app);
        try {
            radio.finishRx();
            waitFor(() -> String.valueOf(stubs.Stubs.posted("/calls")).contains("\"mode\":\"fm\""));
        } finally {
            app.authStore.clearAuth();
        }
        org.json.JSONArray calls = stubs.Stubs.posted("/calls");
        org.json.JSONObject report = calls.getJSONObject(calls.length() - 1);
        assertEquals("signal_report", report.getString("event"));
        assertEquals("fm", report.getString("mode"));
        assertEquals(146520000L, report.getLong("frequency"));
        assertTrue(report.getLong("duration_ms") >= 1500);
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

    /**
     * The Anysecu module reports a DMR caller: the backend names it on the face's caller line and in
     * Last heard; a caller no data holds is shown as an invalid id.
     */
    @Test
    public void dmrCallerReportedByTheModuleIsNamed() throws Exception {
        // Animations off (a user setting): a live row's pulse re-measures the face every frame.
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), "animator_duration_scale", 0f);
        RadioActivity activity = open();
        RadioApp app = (RadioApp) activity.getApplication();
        activity.findViewById(R.id.mode_dmr).performClick();
        run(2000);
        loaded(activity);
        // The module as its provider builds it, joined to the model as the radio screen joins one.
        unnamed.RadioController radio = activity.getViewModel();
        unnamed.RadioHost anysecu = (unnamed.RadioHost) new unnamed.AnysecuDeviceProvider().getSession();
        anysecu.setListener(radio.syncBridge);
        signInPaid(app);
        try {
            for (int caller : new int[] {2341234, 3100099}) {
                radio.startRx();
                run(200);
                // Its caller report (a group call) as the module's serial handler posts it.
                anysecu.mainHandler.post(new unnamed.AudioTxTask(anysecu, 1, caller, (byte) 1));
                String named = caller == 2341234 ? "M0ABC" : "3100099";
                waitFor(() -> text(activity, R.id.offset_label).equals(named));
                if (caller == 2341234) {
                    waitFor(() -> text(activity, R.id.label_text).startsWith("M0ABC · Alex Example"));
                }
                // Its lookup ends before the reception does: the backend's answer names 2341234 on
                // the current call; for 3100099 the lookup's onSkipped marks the caller an invalid id.
                waitFor(() -> caller == 2341234 ? "M0ABC".equals(radio.currentCall.caller.callsign) : radio.currentCall.caller.invalidId);
                run(500);
                assertEquals(named, text(activity, R.id.offset_label));
                radio.finishRx();
                run(500);
                assertEquals(caller, ((unnamed.Transmission) radio.networks.get(0)).caller.radioId);
                assertEquals(caller == 2341234 ? "M0ABC" : "", ((unnamed.Transmission) radio.networks.get(0)).caller.callsign);
            }
        } finally {
            app.authStore.clearAuth();
        }
        // Last heard lists both, the named one by its callsign, the other as an invalid id.
        androidx.recyclerview.widget.RecyclerView list = activity.faceFragment.viewHolder.listView;
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += ((unnamed.SatellitePassViewHolder) list.getChildViewHolder(list.getChildAt(i))).titleView.getText() + ";";
        }
        assertEquals("Invalid ID 3100099;M0ABC · Alex Example;", rows);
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

    /** Taps a status row of the face; returns the title and text of the dialog it opens. */
    private static String[] tapRow(View row) {
        row.performClick();
        run(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return new String[] {((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString()};
    }

    @Test
    public void statusRowsOpenTheirDialogs() throws Exception {
        RadioActivity activity = open();
        ((RadioApp) activity.getApplication()).diagnosticsEnabled = true; // as a debug build has it
        activity.findViewById(R.id.mode_fm).performClick();
        run(2000);
        loaded(activity);
        unnamed.RadioFaceViews face = activity.faceFragment.viewHolder;
        // Location on (as the permission flow asks for it), no coordinates yet: the row is searching.
        unnamed.LocationHelper.requestLocation(activity);
        activity.getViewModel().scheduleUpdate();
        run(500);
        assertEquals("Searching", face.rowThreeValue.getText().toString());
        String[] signal = tapRow(face.rowTwo);
        assertEquals("Signal", signal[0]);
        assertTrue(signal[1], signal[1].contains("dBm"));
        // The Signal dialog's Diagnostics button opens the RF diagnostics over the face.
        ((unnamed.AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        assertEquals("rf_diag", activity.getVisiblePanelTag());
        assertEquals("Radio module", tapRow(face.rowFour)[0]);

        activity.hideOverlay();
        activity.findViewById(R.id.mode_ip).performClick();
        run(2000);
        assertEquals("Connection", tapRow(face.rowTwo)[0]);
    }

    @Test
    public void showOnMapWithNoMapAppLeavesTheFaceOpen() throws Exception {
        RadioActivity activity = open();
        // No app on the device opens geo: links.
        shadowOf(activity.getApplication()).checkActivities(true);
        new unnamed.CoordinateAction(activity.faceFragment, 52.37, 4.89, (byte) 5).call();
        assertFalse(activity.isFinishing());
    }

    /**
     * Waits while the face shows "Loading channels" after leaving IP: until the module reports its
     * programmed mode or the model's own 30 s limit passes (the looper runs ahead for that).
     */
    private static void loaded(RadioActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (activity.getViewModel().stage != unnamed.LinkMode.IDLE) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            run(500);
            Thread.sleep(20);
        }
    }

    @Test
    public void leavingIpEndsOnTheModulesProgrammedMode() throws Exception {
        RadioActivity activity = open();
        long tapped = android.os.SystemClock.uptimeMillis();
        activity.findViewById(R.id.mode_fm).performClick();
        assertEquals(unnamed.LinkMode.INITIALIZING, activity.getViewModel().stage);
        unnamed.RunboRfController rf = (unnamed.RunboRfController) ((RadioApp) activity.getApplication()).radioScreen;
        // Entering FM programs the module with the FM channel; the module reports its mode and the
        // face leaves "Loading channels", well before the model's 30 s limit.
        waitFor(() -> activity.getViewModel().stage == unnamed.LinkMode.IDLE);
        assertEquals(unnamed.RfModuleMode.FM, rf.currentMode);
        assertEquals(RadioMode2.FM, activity.getViewModel().mode);
        assertTrue(android.os.SystemClock.uptimeMillis() - tapped < 30_000);
    }

    @Test
    public void tryAgainFromTheNotificationBringsTheModuleUpAgain() throws Exception {
        // The module doesn't answer: its resets run out and the radio reports it failed.
        java.io.File silent = new java.io.File(System.getenv("UR_HAL_ROOT"), "silent");
        silent.getParentFile().mkdirs();
        assertTrue(silent.createNewFile());
        RadioActivity activity = open();
        unnamed.RunboRfController rf = (unnamed.RunboRfController) ((RadioApp) activity.getApplication()).radioScreen;
        try {
            activity.findViewById(R.id.mode_fm).performClick();
            waitFor(() -> activity.getViewModel().rfOnAtStart);
        } finally {
            silent.delete();
        }
        // The module answers again; the notification's "Try again" brings it up.
        activity.sendBroadcast(new android.content.Intent("com.tordavio.radio.action.RETRY_RF_MODULE")
                .setClass(activity, com.tordavio.radio.service.RadioActionReceiver.class));
        waitFor(() -> rf.state == unnamed.RfStage.RF);
        assertFalse(activity.getViewModel().rfOnAtStart);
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
    public void idleFaceShowsTheChannelAndItsHeaderOpensTheDrawerRepeatersAndMemories() throws Exception {
        RadioActivity activity = open();
        // Behind the gate nothing blocks: the channel panel and the header show, the block overlay doesn't.
        assertTrue(activity.findViewById(R.id.left_panel).isShown());
        assertTrue(activity.findViewById(R.id.header_text).isShown());
        assertFalse(activity.findViewById(R.id.status_bar).isShown());

        activity.onOpenDrawerClicked();
        run(500);
        assertTrue(activity.findViewById(R.id.drawer_list).isShown());
        activity.onOpenDrawerClicked();
        run(500);
        assertFalse(activity.findViewById(R.id.navigation_drawer).isShown());

        activity.findViewById(R.id.face_drawer_button).performClick();
        run(1500);
        assertEquals("repeaters", activity.getVisiblePanelTag());
        activity.findViewById(R.id.face_menu_button).performClick();
        run(1500);
        assertEquals("memories", activity.getVisiblePanelTag());
    }

    /** The title of the dialog shown last. */
    private static String dialogTitle() {
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return shown instanceof unnamed.AppAlertDialog d && d.isShowing() ? String.valueOf(d.controller.title) : null;
    }

    @Test
    public void checkInOffersTheNewerVersionWhichTheDrawerPromptsForAndDownloads() throws Exception {
        RadioActivity activity = open();
        RadioApp app = (RadioApp) activity.getApplication();
        unnamed.RadioApiClient api = new unnamed.RadioApiClient();
        app.initApiClient(api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new org.json.JSONObject().put("code", "ABCDEF")).body.getString("token"));
        try {
            // The check-in posts this build's version; the backend stand-in offers its newer one.
            app.flushTelemetry();
            // The screen hears of it: its menu button is marked.
            waitFor(() -> activity.findViewById(R.id.divider).getVisibility() == View.VISIBLE);

            openFromDrawer(activity, app.getString(R.string.action_update));
            assertEquals(app.getString(R.string.update_title_prompt), dialogTitle());
            ((unnamed.AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The stand-in's file is fetched, and refused as no update to this app: the failure offers a retry.
            waitFor(() -> app.getString(R.string.update_title_download_failed).equals(dialogTitle()));
        } finally {
            unnamed.RadioHelpers.removeValue(app.preferences, unnamed.PrefKeys.APP_UPDATE_VERSION);
            app.authStore.clearAuth();
        }
    }

    @Test
    public void launchesFromShortcutsAndNotificationsOpenTheirScreensAndRejoin() throws Exception {
        RadioActivity activity = open();
        controller.newIntent(new android.content.Intent(activity, RadioActivity.class).putExtra("open_satellites", true));
        run(1500);
        assertEquals("satellites", activity.getVisiblePanelTag());

        // A satellite pass alert's tap opens that satellite's tracker.
        com.tordavio.radio.satellite.ui.SatellitePassReceiver.showPassNotification(activity, "ISS", 25544, "", 0L, 0L);
        android.app.NotificationManager manager = activity.getSystemService(android.app.NotificationManager.class);
        controller.newIntent(shadowOf(shadowOf(manager).getNotification("satellite_pass", 25544).contentIntent).getSavedIntent());
        run(1500);
        assertTrue(activity.fragmentManager().findFragmentByTag("sat_tracker") != null);

        // The rejoin shortcut reconnects as the screen's Reconnect does: signed out, it waits to retry.
        activity.getViewModel().needsNetworkRetry = false;
        controller.newIntent(new android.content.Intent(activity, RadioActivity.class).putExtra("rejoin", true));
        run(500);
        assertTrue(activity.getViewModel().needsNetworkRetry);

        // Community, as the drawer opens it, for an account that may use it.
        RadioApp app = (RadioApp) activity.getApplication();
        signInPaid(app);
        try {
            controller.newIntent(new android.content.Intent(activity, RadioActivity.class).putExtra("open_community", true));
            run(1500);
            assertEquals("community", activity.getVisiblePanelTag());
        } finally {
            app.authStore.clearAuth();
        }
    }

    @Test
    public void drawerQuitWhileTheRadioIsOnAsksToDisconnectThenStopsTheService() throws Exception {
        RadioActivity activity = open();
        activity.findViewById(R.id.mode_fm).performClick();
        unnamed.RadioScreen module = ((RadioApp) activity.getApplication()).radioScreen;
        waitFor(module::isConnected); // the bring-up runs off the main thread, about 8.5 s an attempt
        activity.findViewById(R.id.header_text).performClick();
        run(500);
        activity.findViewById(R.id.drawer_quit_row).performClick();
        run(500);
        assertEquals(activity.getString(R.string.title_quit_connected), dialogTitle());
        android.widget.Button quit = ((unnamed.AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.action_disconnect_quit), quit.getText().toString());
        quit.performClick();
        run(500);
        assertEquals(com.tordavio.radio.service.RadioForegroundService.class.getName(),
                shadowOf((Application) activity.getApplication()).getNextStoppedService().getComponent().getClassName());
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
    public void drawerShowsTheThemeModeItsToggleSaved() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        // The drawer's toggle saved mode 2 on an earlier tap; the drawer, opened again, shows it.
        app.putSetting(unnamed.PrefKeys.THEME_MODE, 2);
        try {
            RadioActivity activity = open();
            activity.findViewById(R.id.header_text).performClick();
            run(500);
            assertEquals(activity.getString(R.string.drawer_mode_2), text(activity, R.id.drawer_mode));
        } finally {
            unnamed.RadioHelpers.removeValue(app.preferences, unnamed.PrefKeys.THEME_MODE);
        }
    }

    @Test
    public void micGainChosenInSettingsReachesTheModulesGainStep() throws Exception {
        RadioActivity activity = open();
        openFromDrawer(activity, "Settings");
        assertTrue(activity.findViewById(R.id.row_mic_gain).isShown());
        assertEquals("Normal", text(activity, R.id.mic_gain_value));
        activity.findViewById(R.id.row_mic_gain).performClick();
        run(500);
        android.widget.ListView levels = ((unnamed.AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).controller.listView;
        levels.performItemClick(levels.getChildAt(2), 2, 2);
        run(500);
        assertEquals("High", text(activity, R.id.mic_gain_value));
        activity.hideOverlay();
        openFromDrawer(activity, "Settings");
        assertEquals("High", text(activity, R.id.mic_gain_value));

        // The RF module's gain step (command 0x0B at bring-up and after programming) reads it: 7 for high.
        assertEquals(7, ((unnamed.RunboRfController) ((RadioApp) activity.getApplication()).radioScreen).getPlatformCode());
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

    /** Behind the licence gate as a paid, checked-in account: a token from the backend stand-in and the account's values. */
    private static void signInPaid(RadioApp app) throws Exception {
        unnamed.RadioApiClient api = new unnamed.RadioApiClient();
        app.initApiClient(api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new org.json.JSONObject().put("code", "ABCDEF")).body.getString("token"));
        for (String[] kv : new String[][] {{"account_id", "7"}, {"callsign", "N0CALL"}, {"bearer_token", "paired"},
                {"subscribed", "1"}, {"last_checkin", String.valueOf(System.currentTimeMillis())}}) {
            app.authStore.putValue(kv[0], kv[1]);
        }
    }

    @Test
    public void backOnTheTrackerWhileTuningClosesTheOverlay() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        stubs.Stubs.start();
        // At a location, with the stand-in's ISS.
        signInPaid(app);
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
