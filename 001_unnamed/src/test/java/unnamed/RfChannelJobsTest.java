package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import com.tordavio.radio.RadioApp;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Slice F's jobs: the RF module found, brought up and tuned, RF diagnostics, the repeater list, memories and zones. */
@RunWith(RobolectricTestRunner.class)
public class RfChannelJobsTest {
    static final int CONTAINER = 0x7f0a0001;

    /** The memories list's host, as the drawer's screen host gives it. */
    public static class ZonesHost extends ActivityBase implements ZoneListListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    /**
     * The guard of a wait that ends on its condition: above the longest limit of the code on these
     * paths (the backend client's 30 s read; the module's bring-up, about 8.5 s an attempt with
     * three resets before it gives up), so only a hang reaches it, even on a loaded machine.
     */
    private static final double GUARD = 60;

    private static void waitFor(BooleanSupplier condition, double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000 && !condition.getAsBoolean(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void editTexts(android.view.View view, java.util.List<android.widget.EditText> found) {
        if (view instanceof android.widget.EditText) {
            found.add((android.widget.EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                editTexts(group.getChildAt(i), found);
            }
        }
    }

    /** The pairing code the backend stand-in accepts (stubs/data/backend.json). */
    private static String pairingCode() throws Exception {
        java.nio.file.Path data = java.nio.file.Path.of(System.getProperty("stubs.dir", "stubs"), "data", "backend.json");
        return new org.json.JSONObject(java.nio.file.Files.readString(data)).getJSONArray("pairing_codes").getString(0);
    }

    /** The radio screen as the unlock leaves it, with the permissions granted and the stand-ins up. */
    private static org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> radioActivity() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        ((RadioApp) app).unlocked = true;
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        stubs.Stubs.start();
        // In IP, as a fresh install (the saved mode outlives a test in the app's database).
        ((RadioApp) app).putSetting(PrefKeys.RADIO_MODE, RadioMode2.IP.id);
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller =
                Robolectric.buildActivity(com.tordavio.radio.RadioActivity.class).setup();
        waitFor(() -> false, 1);
        return controller;
    }

    private static void close(org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller) {
        controller.pause().stop().destroy();
        com.tordavio.radio.RadioActivity.sharedViewModel = null;
        ((RadioApp) RuntimeEnvironment.getApplication()).authStore.clearAuth();
        // The module is let go, as the module tests end: its reader would take the next test's replies.
        ((RunboRfController) ((RadioApp) RuntimeEnvironment.getApplication()).radioScreen).clear();
    }

    /** Signed in with the stand-in's pairing code, the observer near its repeaters. */
    private static void signIn(RadioApp app) throws Exception {
        RadioApiClient api = new RadioApiClient();
        ApiResponse paired = api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new org.json.JSONObject().put("code", pairingCode()));
        app.initApiClient(paired.body.getString("token"));
        app.putSetting(PrefKeys.a1, 1);
        app.putSetting(PrefKeys.b1, "39.74,-104.99");
    }

    private static MemoryEntry memory(String id, String zone, String name, double mhz) {
        return new MemoryEntry(id, null, zone, 0, name, 0, RadioMode2.FM, mhz, mhz, PowerLevel.HIGH, Bandwidth.WIDE, null, null, null,
                null, null, null, null, null, null, "1", false, false, null, null, 0x800000);
    }

    /** The module is found through the HAL, powered and answers; a channel tuned on it is programmed in FM. */
    @Test
    public void moduleIsFoundBroughtUpAndTuned() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        assertTrue(app.radioScreen instanceof RunboRfController);
        RunboRfController rf = (RunboRfController) app.radioScreen;
        assertEquals(RfStage.INIT, rf.state);

        rf.hideOverlay();
        waitFor(() -> rf.state == RfStage.RF, GUARD);
        assertEquals(RfStage.RF, rf.state);
        assertEquals(0, rf.resetAttempts);

        rf.setAnalogChannel(new AnalogChannelInfo(1, 3, 0, 0, 0, 0, 1, 145_500_000L, 145_500_000L, false));
        waitFor(() -> rf.currentMode == RfModuleMode.FM, GUARD);
        assertEquals(RfModuleMode.FM, rf.currentMode);
        assertEquals(RfStage.RF, rf.state);

        // The mic gain step (after each mode reset) gives the module the stored gain's code:
        // command 0x0B, 7 for high.
        app.putSetting(PrefKeys.MODE_KEY, 2);
        rf.dismiss();
        waitFor(() -> portLog().contains("55aa00010b07"), GUARD);
        assertTrue(portLog().contains("55aa00010b07"));
        app.putSetting(PrefKeys.MODE_KEY, PrefKeys.MODE_KEY.defaultValue);
        rf.clear();
    }

    /** A module that doesn't answer is reset and tried again; once it answers it is brought up and the count starts over. */
    @Test
    public void silentModuleIsResetAndTriedAgain() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        RunboRfController rf = (RunboRfController) app.radioScreen;
        java.io.File silent = new java.io.File(System.getenv("UR_HAL_ROOT"), "silent");
        silent.getParentFile().mkdirs();
        assertTrue(silent.createNewFile());
        try {
            rf.hideOverlay();
            waitFor(() -> rf.resetAttempts == 1, GUARD);
            assertEquals(1, rf.resetAttempts);
            assertEquals(RfStage.INIT, rf.state);
        } finally {
            silent.delete();
        }
        waitFor(() -> rf.state == RfStage.RF, GUARD);
        assertEquals(RfStage.RF, rf.state);
        assertEquals(0, rf.resetAttempts);
        rf.clear();
    }

    /** RF diagnostics read the module's firmware and calibration and show them. */
    @Test
    public void rfDiagnosticsShowTheModulesFirmwareAndCalibration() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        RunboRfController rf = (RunboRfController) app.radioScreen;
        rf.hideOverlay();
        // Under load a bring-up reply can miss its 600 ms and the module is reset and tried again
        // (as in silentModuleIsResetAndTriedAgain); the reads below need the module up.
        waitFor(() -> rf.state == RfStage.RF, GUARD);
        assertEquals(RfStage.RF, rf.state);

        ZonesHost host = Robolectric.buildActivity(ZonesHost.class).setup().get();
        RfDiagnosticsFragment diagnostics = (RfDiagnosticsFragment) rf.getConfig();
        new PanelTransaction(host.fragmentManager()).replace(CONTAINER, diagnostics, "diag").commit();
        waitFor(() -> diagnostics.infoText != null && diagnostics.infoText.getText().length() > 0, GUARD);
        String firmware = diagnostics.titleText.getText().toString();
        assertTrue(firmware, firmware.startsWith("Firmware:  UR-HAL STAND-IN 1.0\nDSP:       2026-01-01\n"));
        assertTrue(diagnostics.infoText.getText().toString(), diagnostics.infoText.getText().toString().startsWith("TX Power:      1000\nDeviation:     1000 / 2000"));
        rf.clear();
    }

    /** The repeater list near the observer comes from the backend; the mode filter leaves the other mode. */
    @Test
    public void repeaterListLoadsNearbyAndFiltersByMode() throws Exception {
        stubs.Stubs.start();
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        RadioApiClient api = new RadioApiClient();
        ApiResponse paired = api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new org.json.JSONObject().put("code", pairingCode()));
        app.initApiClient(paired.body.getString("token"));
        app.putSetting(PrefKeys.a1, 1);
        app.putSetting(PrefKeys.b1, "39.74,-104.99");

        ZonesHost host = Robolectric.buildActivity(ZonesHost.class).setup().get();
        RadioFragment repeaters = new RadioFragment();
        Bundle args = new Bundle();
        args.putBoolean("read_only", false);
        repeaters.setArguments(args);
        new PanelTransaction(host.fragmentManager()).replace(CONTAINER, repeaters, "repeaters").commit();
        // The stand-in's two, and one FM repeater more once the add test ran in this JVM.
        waitFor(() -> repeaters.adapter != null && repeaters.adapter.getItemCount() >= 2, GUARD);
        assertTrue(repeaters.adapter.getItemCount() >= 2);

        repeaters.fmFilter.performClick();
        waitFor(() -> repeaters.adapter.getItemCount() == 1, GUARD);
        assertEquals(1, repeaters.adapter.getItemCount());
        assertEquals("W0DMR", ((RepeaterEntry) repeaters.adapter.getItem(0)).callsign);
        // The filter is a stored setting: shown again for the next test in this JVM.
        repeaters.fmFilter.performClick();
    }

    /** What the radio module's stand-in (stubs/ur_hal.c) logged of the bytes written to its port, in hex. */
    private static String portLog() {
        java.nio.file.Path log = java.nio.file.Path.of(System.getenv("UR_HAL_ROOT"), "dev", "ttyS0");
        try {
            return java.nio.file.Files.exists(log) ? java.util.HexFormat.of().formatHex(java.nio.file.Files.readAllBytes(log)) : "";
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The FM settings dialog, opened from the face's frequency panel, stores the entered frequencies,
     * stays in FM and tunes the module to them; the screen opened again shows and tunes that channel.
     */
    @Test
    public void fmSettingsDialogStoresTheEnteredChannel() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        ((RadioApp) app).unlocked = true;
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        stubs.Stubs.start();
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller =
                Robolectric.buildActivity(com.tordavio.radio.RadioActivity.class).setup();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            waitFor(() -> false, 1);
            activity.findViewById(com.tordavio.radio.R.id.mode_fm).performClick();
            waitFor(() -> false, 2);
            // Leaving IP the face shows "Loading channels" until the module reports its programmed
            // mode or the model's 30 s limit passes (the looper runs ahead for that).
            for (int i = 0; i < 120 && activity.getViewModel().stage != LinkMode.IDLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            activity.findViewById(com.tordavio.radio.R.id.left_panel).performClick();
            waitFor(() -> false, 0.5);
            AppAlertDialog dialog = (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
            editTexts(dialog.getWindow().getDecorView(), inputs);
            android.view.ViewGroup form = (android.view.ViewGroup) inputs.get(0).getParent();
            assertEquals("RX frequency", ((android.widget.TextView) form.getChildAt(form.indexOfChild(inputs.get(0)) - 1)).getText().toString());
            inputs.get(0).setText("146.5400");
            inputs.get(1).setText("147.1400");
            dialog.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> false, 1);
            assertEquals(RadioMode2.FM, activity.getViewModel().mode);
            assertEquals(146.54, activity.getViewModel().radioSettings.startValue, 1e-9);
            assertEquals("146.54 MHz", ((android.widget.TextView) activity.findViewById(com.tordavio.radio.R.id.bandwidth_label)).getText().toString());
            assertEquals(147.14, ((Number) RadioApp.readPreference((RadioApp) app, PrefKeys.FM_END_VALUE)).doubleValue(), 1e-9);
            // The module is programmed with it (command 0x01: TX 147.14, RX 146.54 MHz in Hz).
            String program = "55aa000f01" + "08c52da0" + "08bc05e0";
            waitFor(() -> portLog().contains(program), GUARD);
            int programmed = portLog().split(program, -1).length;
            assertTrue(programmed > 1);

            controller.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
            controller = Robolectric.buildActivity(com.tordavio.radio.RadioActivity.class).setup();
            com.tordavio.radio.RadioActivity reopened = controller.get();
            assertEquals(RadioMode2.FM, reopened.getViewModel().mode);
            // The channel is shown once the module, programmed with it, reports its mode.
            waitFor(() -> portLog().split(program, -1).length > programmed, GUARD);
            assertTrue(portLog().split(program, -1).length > programmed);
            android.widget.TextView shown = reopened.findViewById(com.tordavio.radio.R.id.bandwidth_label);
            waitFor(() -> shown.getText().toString().equals("146.54 MHz"), GUARD);
            assertEquals("146.54 MHz", shown.getText().toString());
        } finally {
            controller.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void memoriesAreListedByZoneAndAZoneIsDeleted() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        ChannelController db = app.localDb;
        db.saveMemory(memory("m1", "Local", "Repeater 1", 145.5));
        db.saveMemory(memory("m2", "Local", "Simplex", 145.55));
        db.saveMemory(memory("m3", "Trip", "Hotel", 433.5));
        try {
            ZonesHost host = Robolectric.buildActivity(ZonesHost.class).setup().get();
            ZoneListFragment zones = new ZoneListFragment();
            new PanelTransaction(host.fragmentManager()).replace(CONTAINER, zones, "zones").commit();
            waitFor(() -> zones.zoneNames.size() == 2, GUARD);
            assertSame(host, zones.listener);
            assertEquals(java.util.List.of("Local", "Trip"), zones.zoneNames);
            assertEquals(3, zones.allZones.size());

            zones.deleteZone("Trip");
            waitFor(() -> zones.zoneNames.size() == 1, GUARD);
            assertEquals(java.util.List.of("Local"), zones.zoneNames);
            assertEquals(java.util.List.of("Local"), db.getZoneNames());
            assertEquals(2, db.countActiveMemories());
        } finally {
            // The local database outlives the test's app: the next test starts without memories.
            db.getWritableDatabase().delete("memories", null, null);
        }
    }

    /** A pulled memory row with a colour that is no number is left out; the server's other memories are stored. */
    @Test
    public void memoryPullDropsARowWithAFieldOfTheWrongType() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        stubs.Stubs.start();
        signIn(app);
        RadioApiClient api = app.apiClient;
        org.json.JSONObject bad = new org.json.JSONObject().put("local_id", "bad-color").put("memory_id", 90)
                .put("zone_name", "Local").put("memory_name", "Bad colour").put("radio_mode", "DMR")
                .put("color", "green").put("rx_freq", 438.5).put("updated_at", "2026-12-17T00:00:00Z");
        try {
            ApiResponse kept = api.executeRequest(api.buildUrl("/sync/memories", null), "POST",
                    new org.json.JSONObject().put("memories", new org.json.JSONArray().put(bad)));
            app.syncMemories(true);
            assertEquals(kept.body.getJSONArray("memories").length() - 1, app.localDb.countActiveMemories());
        } finally {
            api.executeRequest(api.buildUrl("/sync/memories", null), "POST", new org.json.JSONObject().put("memories",
                    new org.json.JSONArray().put(new org.json.JSONObject().put("local_id", "bad-color").put("deleted", true))));
            // The local database outlives the test's app: the next test starts without memories.
            app.localDb.getWritableDatabase().delete("memories", null, null);
            app.authStore.clearAuth();
        }
    }

    /** A reload the app cannot send (no API client) shows LOAD_FAILED; its button closes the list's overlay over the face. */
    @Test
    public void repeaterLoadFailureClosesTheListOverlay() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            RadioFragment repeaters = openRepeaterList(activity);
            assertEquals(android.view.View.VISIBLE, activity.contentOverlay.getVisibility());
            ((RadioApp) activity.getApplication()).apiClient = null;
            repeaters.loadRepeaters(true);
            assertEquals(android.view.View.VISIBLE, repeaters.emptyView.getVisibility());
            repeaters.emptyView.performClick();
            waitFor(() -> activity.fragmentManager().findFragmentByTag("repeaters") == null, GUARD);
            assertEquals(android.view.View.GONE, activity.contentOverlay.getVisibility());
            assertNull(activity.fragmentManager().findFragmentByTag("repeaters"));
        } finally {
            close(controller);
        }
    }

    /** The add-repeater dialog (the list opened from the drawer with the edit entitlement) sends the form; the list reloads with it. */
    @Test
    public void repeaterAddDialogSendsTheNewRepeater() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            RadioFragment repeaters = openRepeaterList(activity);
            int before = repeaters.adapter.getItemCount();

            repeaters.getView().findViewById(com.tordavio.radio.R.id.button_add_repeater).performClick();
            waitFor(() -> false, 0.5);
            AppAlertDialog dialog = (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
            editTexts(dialog.getWindow().getDecorView(), inputs);
            inputs.get(0).setText("N0NEW");
            inputs.get(1).setText("146.9400");
            inputs.get(2).setText("-0.6");
            inputs.get(3).setText("39.7392");
            inputs.get(4).setText("-104.9903");
            dialog.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> repeaters.adapter.getItemCount() == before + 1, GUARD);
            assertEquals(before + 1, repeaters.adapter.getItemCount());
            RepeaterEntry added = null;
            for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
                RepeaterEntry entry = (RepeaterEntry) repeaters.adapter.getItem(i);
                if (entry.callsign.equals("N0NEW")) added = entry;
            }
            assertEquals(146.94, added.frequency, 1e-9);
            assertEquals(146.34, added.tx, 1e-9);
        } finally {
            close(controller);
        }
    }

    /** The talkgroup dialog of the DMR repeater picked in the repeater list opened from the drawer. */
    private static AppAlertDialog talkgroupDialog(com.tordavio.radio.RadioActivity activity) throws Exception {
        activity.pttButtonController.handleMenuAction(DrawerItem.REPEATERS);
        waitFor(() -> activity.fragmentManager().findFragmentByTag("repeaters") != null, GUARD);
        RadioFragment repeaters = (RadioFragment) activity.fragmentManager().findFragmentByTag("repeaters");
        waitFor(() -> repeaters.adapter != null && repeaters.adapter.getItemCount() >= 2, GUARD);
        RepeaterEntry dmr = null;
        for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
            RepeaterEntry entry = (RepeaterEntry) repeaters.adapter.getItem(i);
            if (entry.mode.equals("DMR")) dmr = entry;
        }
        repeaters.activityHost.onStationSelected(dmr);
        waitFor(() -> false, 0.5);
        return (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * A DMR repeater picked from the list opens the talkgroup dialog; its OK switches the radio to DMR
     * on that repeater and talkgroup, named by the lookup. Without a number the talkgroup stays.
     */
    @Test
    public void talkgroupDialogSwitchesToDmr() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            signIn((RadioApp) activity.getApplication());
            AppAlertDialog dialog = talkgroupDialog(activity);
            java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
            editTexts(dialog.getWindow().getDecorView(), inputs);
            inputs.get(0).setText("3100");
            dialog.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> false, 1);

            assertEquals(RadioMode2.DMR, activity.getViewModel().mode);
            PttSession session = activity.getViewModel().channelSettings;
            assertEquals(3100, session.id);
            assertEquals(1, session.timeslot);
            assertEquals("W0DMR", session.callsign);
            assertEquals(438.8, session.lowFreq, 1e-9);
            // The channel lookup names the talkgroup on the repeater's network.
            waitFor(() -> session.label.length() > 0, GUARD);
            assertEquals("USA Nationwide", session.label);

            talkgroupDialog(activity).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> false, 1);
            assertEquals(3100, session.id);
        } finally {
            close(controller);
        }
    }

    /** The keypad from the drawer sends the typed digits as DTMF: the module is keyed for the tones and released after. */
    @Test
    public void keypadDialogKeysTheModuleForTheTones() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            RunboRfController rf = (RunboRfController) ((RadioApp) activity.getApplication()).radioScreen;
            rf.hideOverlay();
            waitFor(() -> rf.state == RfStage.RF, GUARD);
            activity.pttButtonController.handleMenuAction(DrawerItem.KEYPAD);
            waitFor(() -> false, 0.5);
            AppAlertDialog dialog = (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
            editTexts(dialog.getWindow().getDecorView(), inputs);
            inputs.get(0).setText("12#");
            dialog.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            assertTrue(rf.transmitting);
            waitFor(() -> !rf.transmitting, GUARD);
            assertTrue(!rf.transmitting);
        } finally {
            close(controller);
            ((RunboRfController) ((RadioApp) RuntimeEnvironment.getApplication()).radioScreen).clear();
        }
    }

    private static void views(android.view.View view, java.util.List<android.view.View> found) {
        found.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), found);
            }
        }
    }

    private static <T extends android.view.View> java.util.List<T> shown(android.app.Dialog dialog, Class<T> type) {
        java.util.List<android.view.View> all = new java.util.ArrayList<>();
        views(dialog.getWindow().getDecorView(), all);
        java.util.List<T> found = new java.util.ArrayList<>();
        for (android.view.View view : all) {
            if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        }
        return found;
    }

    private static android.widget.Button button(android.app.Dialog dialog, String text) {
        for (android.widget.Button button : shown(dialog, android.widget.Button.class)) {
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no button " + text);
    }

    /** The repeater list from the drawer, signed in, with the entitlement a check-in would grant, loaded. */
    private static RadioFragment openRepeaterList(com.tordavio.radio.RadioActivity activity) throws Exception {
        RadioApp app = (RadioApp) activity.getApplication();
        signIn(app);
        // The state a check-in granting the repeaters entitlement leaves (the stand-in grants none).
        app.flavor = new FlavorConfig(new org.json.JSONObject().put("repeaters", true));
        activity.pttButtonController.handleMenuAction(DrawerItem.REPEATERS);
        waitFor(() -> activity.fragmentManager().findFragmentByTag("repeaters") != null, GUARD);
        RadioFragment repeaters = (RadioFragment) activity.fragmentManager().findFragmentByTag("repeaters");
        waitFor(() -> repeaters.adapter != null && repeaters.adapter.getItemCount() >= 2, GUARD);
        return repeaters;
    }

    /** The listed repeater with this callsign, or null. */
    private static RepeaterEntry listed(RadioFragment repeaters, String callsign) {
        for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
            RepeaterEntry entry = (RepeaterEntry) repeaters.adapter.getItem(i);
            if (entry.callsign.equals(callsign)) return entry;
        }
        return null;
    }

    /** The shown row of the repeater with this callsign. */
    private static android.view.View row(RadioFragment repeaters, String callsign) {
        for (int i = 0; i < repeaters.recyclerView.getChildCount(); i++) {
            android.view.View child = repeaters.recyclerView.getChildAt(i);
            int position = repeaters.recyclerView.getChildAdapterPosition(child);
            if (((RepeaterEntry) repeaters.adapter.getItem(position)).callsign.equals(callsign)) return child;
        }
        throw new AssertionError("no row " + callsign);
    }

    /** The callsigns in the list's order. */
    private static java.util.List<String> callsigns(RadioFragment repeaters) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
            found.add(((RepeaterEntry) repeaters.adapter.getItem(i)).callsign);
        }
        return found;
    }

    /** Delete on a repeater's details sheet asks first, then marks it deleted by the account; restore on the deleted one's sheet brings it back; each says what it did. */
    @Test
    public void repeaterIsDeletedAndRestored() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            RadioFragment repeaters = openRepeaterList(activity);
            row(repeaters, "W0DMR").performClick();
            waitFor(() -> false, 0.5);
            android.view.View delete = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(2131296425);
            assertEquals(android.view.View.VISIBLE, delete.getVisibility());
            delete.performClick();
            waitFor(() -> false, 0.5);
            AppAlertDialog confirm = (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            confirm.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> listed(repeaters, "W0DMR").isDeleted, GUARD);
            assertTrue(listed(repeaters, "W0DMR").isDeleted);
            assertEquals("N0CALL", listed(repeaters, "W0DMR").deletedBy);
            assertEquals("Repeater deleted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(!listed(repeaters, "W0STB").isDeleted);

            waitFor(() -> false, 0.5);
            row(repeaters, "W0DMR").performClick();
            waitFor(() -> false, 0.5);
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(android.view.View.GONE, sheet.findViewById(2131296425).getVisibility());
            sheet.findViewById(2131296429).performClick();
            waitFor(() -> !listed(repeaters, "W0DMR").isDeleted, GUARD);
            assertTrue(!listed(repeaters, "W0DMR").isDeleted);
            assertNull(listed(repeaters, "W0DMR").deletedBy);
            assertEquals("Repeater restored", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            close(controller);
        }
    }

    /** The sort button's dialog re-sorts the list by the chosen order and keeps the choice. */
    @Test
    public void repeaterListSortsByTheChosenOrder() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            RadioFragment repeaters = openRepeaterList(activity);
            // By distance (the stand-in gives none): as served, W0STB before W0DMR.
            assertEquals(Option.DISTANCE, repeaters.sortOrder);
            assertTrue(callsigns(repeaters).indexOf("W0STB") < callsigns(repeaters).indexOf("W0DMR"));

            repeaters.sortButton.performClick();
            waitFor(() -> false, 0.5);
            android.widget.ListView options = shown(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.widget.ListView.class).get(0);
            options.performItemClick(options.getChildAt(Option.CALLSIGN.ordinal()), Option.CALLSIGN.ordinal(), 0);
            java.util.List<String> byCallsign = new java.util.ArrayList<>(callsigns(repeaters));
            java.util.Collections.sort(byCallsign);
            waitFor(() -> callsigns(repeaters).equals(byCallsign), GUARD);
            assertEquals(byCallsign, callsigns(repeaters));
            assertEquals(Option.CALLSIGN.key, RadioApp.readPreference(app, PrefKeys.SORT_ORDER));
            assertTrue(repeaters.sortButton.getText().toString().contains(activity.getString(Option.CALLSIGN.labelRes)));
        } finally {
            // The sort order is a stored setting: back to the default for the next test in this JVM.
            app.putSetting(PrefKeys.SORT_ORDER, Option.DISTANCE.key);
            close(controller);
        }
    }

    /** The memory list, editable, over the face as the drawer opens it. */
    private static ZoneListFragment openMemoryList(com.tordavio.radio.RadioActivity activity) {
        ZoneListFragment zones = new ZoneListFragment();
        Bundle args = new Bundle();
        args.putBoolean("read_only", false);
        zones.setArguments(args);
        new PanelTransaction(activity.fragmentManager()).replace(com.tordavio.radio.R.id.content_overlay_container, zones, "memories").commit();
        return zones;
    }

    /**
     * The memory editor's steps: both frequencies, next, the name, save; waits until it closes.
     * Gives the frequency and the name the editor showed before they were typed over.
     */
    private static java.util.List<String> fillMemoryEditor(com.tordavio.radio.RadioActivity activity, String mhz, String name)
            throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<String> prefilled = new java.util.ArrayList<>();
        prefilled.add(shown(dialog, android.widget.EditText.class).get(0).getText().toString());
        shown(dialog, android.widget.EditText.class).get(0).setText(mhz);
        shown(dialog, android.widget.EditText.class).get(1).setText(mhz);
        button(dialog, activity.getString(2131821695)).performClick();
        prefilled.add(shown(dialog, android.widget.EditText.class).get(0).getText().toString());
        shown(dialog, android.widget.EditText.class).get(0).setText(name);
        button(dialog, activity.getString(2131820886)).performClick();
        waitFor(() -> !dialog.isShowing(), GUARD);
        return prefilled;
    }

    /** Steps on the radio screen that open the memory editor and fill it. */
    private interface MemoryEditorSteps {
        void run(com.tordavio.radio.RadioActivity activity) throws Exception;
    }

    /**
     * Runs steps on the radio screen with only m1 ("Repeater 1" in zone Local) stored, waits until the
     * save (on the background worker) stores a memory under name, checks that stored memories are
     * stored in all and gives that memory. The local database outlives the tests' apps: the memories
     * are deleted before and after.
     */
    private static MemoryEntry savedByMemoryEditor(String name, int stored, MemoryEditorSteps steps) throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            ChannelController db = ((RadioApp) activity.getApplication()).localDb;
            db.getWritableDatabase().delete("memories", null, null);
            db.saveMemory(memory("m1", "Local", "Repeater 1", 145.5));
            steps.run(activity);
            MemoryEntry[] saved = new MemoryEntry[1];
            waitFor(() -> {
                try {
                    for (MemoryEntry entry : db.getUnsyncedMemories()) {
                        if (entry.memoryName.equals(name)) saved[0] = entry;
                    }
                    return saved[0] != null;
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }, GUARD);
            assertEquals(stored, db.getMemoryRefs().size());
            return saved[0];
        } finally {
            ((RadioApp) RuntimeEnvironment.getApplication()).localDb.getWritableDatabase().delete("memories", null, null);
            close(controller);
        }
    }

    /** The memory editor, opened by the memory list's add button, saves a new FM memory in the zone. */
    @Test
    public void memoryEditorAddsAMemory() throws Exception {
        MemoryEntry added = savedByMemoryEditor("Simplex 2", 2, activity -> {
            activity.findViewById(com.tordavio.radio.R.id.mode_fm).performClick();
            waitFor(() -> false, 1);
            ZoneListFragment zones = openMemoryList(activity);
            waitFor(() -> zones.zoneNames.size() == 1, GUARD);
            zones.getView().findViewById(2131296378).performClick();
            waitFor(() -> false, 1);
            fillMemoryEditor(activity, "146.5200", "Simplex 2");
            // The list shows the new memory as soon as it is stored.
            waitFor(() -> zones.allZones.size() == 2, GUARD);
            assertEquals(2, zones.allZones.size());
        });
        assertEquals("Local", added.zoneName);
        assertEquals(RadioMode2.FM, added.radioMode);
        assertEquals(146.52, added.rxFreq, 1e-9);
    }

    /** The memory editor's IP page (the memory list's add button in IP) lists the networks; the one chosen fills the server field with its servers. */
    @Test
    public void memoryEditorGetsTheServersOfTheChosenNetwork() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            signIn((RadioApp) activity.getApplication());
            activity.findViewById(com.tordavio.radio.R.id.mode_ip).performClick();
            ZoneListFragment zones = openMemoryList(activity);
            waitFor(() -> zones.getView() != null, GUARD);
            zones.getView().findViewById(2131296378).performClick();
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && !shown(org.robolectric.shadows.ShadowDialog.getLatestDialog(), DropdownSpinner.class).isEmpty(), GUARD);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            DropdownSpinner networks = shown(dialog, DropdownSpinner.class).get(0);
            waitFor(networks::isEnabled, GUARD);
            for (int i = 0; i < networks.getCount(); i++) {
                if (networks.getItemAtPosition(i).equals("BrandMeister")) networks.setSelection(i);
            }
            android.widget.AutoCompleteTextView servers = shown(dialog, android.widget.AutoCompleteTextView.class).get(0);
            waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() == 2, GUARD);
            assertEquals(java.util.List.of("3102", "Rewind"), java.util.List.of(servers.getAdapter().getItem(0), servers.getAdapter().getItem(1)));
        } finally {
            close(controller);
        }
    }

    /** The memory editor, opened by a memory's Edit in the list, stores the changed memory under its own id. */
    @Test
    public void memoryEditorStoresTheEditedMemory() throws Exception {
        MemoryEntry edited = savedByMemoryEditor("Simplex 2", 1, activity -> {
            // The list as the drawer opens it over the face for an account that may edit (behind the account gate).
            activity.contentOverlay.setVisibility(android.view.View.VISIBLE);
            ZoneListFragment zones = openMemoryList(activity);
            waitFor(() -> zones.recyclerView != null && zones.recyclerView.getChildCount() == 1, GUARD);
            zones.recyclerView.getChildAt(0).performLongClick();
            waitFor(() -> false, 0.5);
            android.widget.ListView options = shown(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.widget.ListView.class).get(0);
            options.performItemClick(options.getChildAt(0), 0, 0);
            waitFor(() -> false, 1);
            assertEquals(java.util.List.of("145.5", "Repeater 1"), fillMemoryEditor(activity, "146.5200", "Simplex 2"));
        });
        assertEquals("m1", edited.localId);
        assertEquals("Local", edited.zoneName);
        assertEquals(146.52, edited.rxFreq, 1e-9);
    }

    /** The memory editor's Delete (a memory's Edit in the list) asks first; confirming deletes the memory. */
    @Test
    public void memoryEditorDeletesTheMemoryOnceConfirmed() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            ChannelController db = ((RadioApp) activity.getApplication()).localDb;
            db.getWritableDatabase().delete("memories", null, null);
            db.saveMemory(memory("m1", "Local", "Repeater 1", 145.5));
            activity.contentOverlay.setVisibility(android.view.View.VISIBLE);
            ZoneListFragment zones = openMemoryList(activity);
            waitFor(() -> zones.recyclerView != null && zones.recyclerView.getChildCount() == 1, GUARD);
            zones.recyclerView.getChildAt(0).performLongClick();
            waitFor(() -> false, 0.5);
            android.widget.ListView options = shown(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.widget.ListView.class).get(0);
            options.performItemClick(options.getChildAt(0), 0, 0);
            waitFor(() -> false, 1);
            android.app.Dialog editor = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            button(editor, activity.getString(2131821695)).performClick();
            button(editor, activity.getString(2131821694)).performClick();
            waitFor(() -> false, 0.5);
            button(org.robolectric.shadows.ShadowDialog.getLatestDialog(), activity.getString(2131820623)).performClick();
            waitFor(() -> zones.allZones.isEmpty(), GUARD);
            assertTrue(zones.allZones.isEmpty());
            assertEquals(0, db.getMemoryRefs().size());
        } finally {
            ((RadioApp) RuntimeEnvironment.getApplication()).localDb.getWritableDatabase().delete("memories", null, null);
            close(controller);
        }
    }

    /** A repeater's details sheet offers edit on an editable FM repeater; the edit form sends the change and the list shows it. */
    @Test
    public void repeaterEditDialogSendsTheChange() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioActivity();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            RadioFragment repeaters = openRepeaterList(activity);
            RepeaterEntry editable = null;
            for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
                RepeaterEntry entry = (RepeaterEntry) repeaters.adapter.getItem(i);
                if (entry.callsign.equals("W0STB")) editable = entry;
            }
            new ShowDetailsAction(repeaters, (byte) 1).onItem(editable);
            waitFor(() -> false, 0.5);
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.view.View edit = sheet.findViewById(2131296426);
            assertEquals(android.view.View.VISIBLE, edit.getVisibility());
            edit.performClick();
            waitFor(() -> false, 0.5);
            AppAlertDialog form = (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
            editTexts(form.getWindow().getDecorView(), inputs);
            inputs.get(inputs.size() - 1).setText("Linked to the net");
            form.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> {
                for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
                    if (((RepeaterEntry) repeaters.adapter.getItem(i)).notes.equals("Linked to the net")) return true;
                }
                return false;
            }, GUARD);
            RepeaterEntry changed = null;
            for (int i = 0; i < repeaters.adapter.getItemCount(); i++) {
                RepeaterEntry entry = (RepeaterEntry) repeaters.adapter.getItem(i);
                if (entry.callsign.equals("W0STB")) changed = entry;
            }
            assertEquals("Linked to the net", changed.notes);
            assertEquals(145.23, changed.frequency, 1e-9);
        } finally {
            close(controller);
        }
    }
}
