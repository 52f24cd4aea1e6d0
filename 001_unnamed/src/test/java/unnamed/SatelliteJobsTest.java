package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.tordavio.radio.RadioApp;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Slice H: the satellite jobs, against the backend stand-in's catalog (one ISS entry). */
@RunWith(RobolectricTestRunner.class)
public class SatelliteJobsTest {
    static final int ISS = 25544;
    RadioApp app;

    @Before
    public void paired() throws Exception {
        stubs.Stubs.start();
        app = (RadioApp) RuntimeEnvironment.getApplication();
        // Start behind the pairing gate: the token a pairing would have stored.
        RadioApiClient api = new RadioApiClient();
        ApiResponse paired = api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new JSONObject().put("code", "ABCDEF"));
        app.initApiClient(paired.body.getString("token"));
    }

    @Test
    public void satelliteListComesFromTheBackend() throws Exception {
        List<Satellite> active = app.tuningController.getSession().getActiveSatellites();
        assertEquals(1, active.size());
        assertEquals(ISS, active.get(0).noradId);
        assertEquals("ISS (ZARYA)", active.get(0).name);
        SatelliteDatabase db = SatelliteDatabase.Companion.getDatabase(app);
        assertEquals(1, db.getTransmitters(ISS).size());
        assertTrue(db.getLastSyncTime() > 0);
    }

    @Test
    public void passesOfOneSatelliteArePredictedFromItsElements() throws Exception {
        SatelliteRepository repo = app.tuningController.getSession();
        repo.getActiveSatellites();
        List<SatellitePass> passes = repo.getPasses(ISS, new ObserverPosition(51.5, -0.12, 0));
        assertFalse(passes.isEmpty());
        long now = System.currentTimeMillis();
        for (SatellitePass pass : passes) {
            assertEquals(ISS, pass.noradId);
            assertTrue(pass.losTimeMs > pass.aosTimeMs && pass.losTimeMs > now);
            assertTrue(pass.maxElevation > 0 && pass.maxElevation <= 90);
            // A low-earth orbit pass lasts minutes, not hours.
            assertTrue(pass.durationSec > 30 && pass.durationSec < 20 * 60);
        }
    }

    @Test
    public void passAlarmComesBackAfterBootAndFiresItsNotification() throws Exception {
        SatelliteRepository repo = app.tuningController.getSession();
        repo.getActiveSatellites();
        repo.toggleFavorite(ISS);
        app.putSetting(PrefKeys.orderKey(ISS), 2);
        // A manual observer position (location source 1).
        app.putSetting(PrefKeys.a1, 1);
        app.putSetting(PrefKeys.b1, "51.5, -0.12");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertNull(alarms.peekNextScheduledAlarm());

        // Favouring a satellite turns the boot receiver on; the boot reschedules its passes.
        RadioUtils.setSatelliteBootEnabled(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Peeked, not taken (getNextScheduledAlarm removes it): the boot may still be setting the
        // later passes' alarms when the first one shows.
        idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // The stand-in's account is unpaid and never checked in: the alert stays silent.
        app.authStore.putValue("subscribed", null);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        alarm.operation.send();
        idle(1);
        assertEquals(0, nm.getActiveNotifications().length);

        behindTheGate();
        alarm.operation.send();
        idleUntil(() -> nm.getActiveNotifications().length > 0);
        assertEquals(1, nm.getActiveNotifications().length);
        assertEquals("satellite_pass", nm.getActiveNotifications()[0].getTag());
        assertEquals(ISS, nm.getActiveNotifications()[0].getId());
        assertTrue(shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentTitle().toString()
                .contains("ISS (ZARYA)"));
    }

    /**
     * RadioActivity's overlay container, where LayoutState opens the screens (RadioActivity itself
     * stops at the radio face's theme attributes under Robolectric).
     */
    public static class Host extends ActivityBase {
        @Override
        protected void onCreate(android.os.Bundle saved) {
            super.onCreate(saved);
            android.widget.FrameLayout container = new android.widget.FrameLayout(this);
            container.setId(com.tordavio.radio.R.id.content_overlay_container);
            setContentView(container);
        }
    }

    /** Opens the screen a router factory builds, for the observer, as LayoutState.open does. */
    Host open(Transform factory) throws Exception {
        return open(factory, new ObserverPosition(51.5, -0.12, 0));
    }

    Host open(Transform factory, ObserverPosition observer) throws Exception {
        Host host = org.robolectric.Robolectric.buildActivity(Host.class).setup().get();
        Fragment2 screen = (Fragment2) factory.apply(observer);
        new PanelTransaction(host.fragmentManager()).replace(com.tordavio.radio.R.id.content_overlay_container, screen, "s").commit();
        idle(1);
        return host;
    }

    @Test
    public void passesOfOneSatelliteAreListedByDay() throws Exception {
        Host host = screen(new Marker(ISS, (byte) 1));
        android.view.ViewGroup list = host.findViewById(com.tordavio.radio.R.id.pass_list_recycler);
        idleUntil(() -> list.getChildCount() >= 2);
        assertEquals("ISS (ZARYA)", text(host, "header_text_passes"));
        assertTrue(list.getChildCount() >= 2);
        // A day header, then the day's passes with their end time, peak and length.
        assertTrue(((android.widget.TextView) list.getChildAt(0).findViewById(com.tordavio.radio.R.id.text_row)).length() > 0);
        assertTrue(((android.widget.TextView) list.getChildAt(1).findViewById(com.tordavio.radio.R.id.local_status))
                .getText().toString().startsWith("Ends at"));
    }

    @Test
    public void satelliteListShowsTheCatalog() throws Exception {
        Host host = screen(new ActionFunction((byte) 11));
        host.findViewById(com.tordavio.radio.R.id.passes_chip).performClick();
        // Every satellite, not only those with a linear transponder: the toggle names what is listed.
        android.widget.TextView shown = host.findViewById(com.tordavio.radio.R.id.location_text);
        assertEquals(host.getString(com.tordavio.radio.R.string.satellites_linear_only), shown.getText().toString());
        shown.performClick();
        assertEquals(host.getString(com.tordavio.radio.R.string.satellites_all), shown.getText().toString());
        android.view.ViewGroup list = host.findViewById(com.tordavio.radio.R.id.satellite_list);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("ISS (ZARYA)", ((android.widget.TextView) list.getChildAt(0).findViewById(com.tordavio.radio.R.id.satellite_title)).getText().toString());
    }

    @Test
    public void passAlertDialogsStoreWhatTheyName() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioScreen();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            // As a satellite's row opens its passes.
            activity.satelliteController.router.navigate("sat_passes", new Marker(ISS, (byte) 1));
            idle(2);
            SatellitePassesFragment passes = (SatellitePassesFragment) activity.fragmentManager().findFragmentByTag("sat_passes");
            // Alert for: passes above 20° (stored 1, as SatellitePassAlarms reads it).
            passes.modeText.performClick();
            android.widget.ListView modes = ((AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(com.tordavio.radio.R.id.select_dialog_listview);
            assertEquals(activity.getString(com.tordavio.radio.R.string.passes_mode_high, 20), modes.getAdapter().getItem(0).toString());
            modes.performItemClick(null, 0, 0);
            idle(1);
            assertEquals(1, passes.currentSelection());
            assertEquals(modes.getAdapter().getItem(0).toString(), passes.modeText.getText().toString());
            // Alert time: ten minutes before.
            passes.thresholdText.performClick();
            android.widget.ListView leads = ((AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(com.tordavio.radio.R.id.select_dialog_listview);
            leads.performItemClick(null, 2, 2);
            idle(1);
            assertEquals(10, passes.currentRange());
            assertEquals(leads.getAdapter().getItem(2).toString(), passes.thresholdText.getText().toString());
        } finally {
            controller.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void upNextListsTheComingPassesAndOneOpensTheTracker() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller = radioScreen();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            // As the drawer's Satellites entry opens the screen.
            activity.fragmentRouter.navigate("satellites", new ActionFunction((byte) 11));
            idle(1);
            android.view.ViewGroup list = activity.findViewById(com.tordavio.radio.R.id.up_next_container)
                    .findViewById(com.tordavio.radio.R.id.pass_list);
            // The ISS carries an active amateur FM transmitter, so its passes come up next (predicted
            // in the background): a day header, then the passes.
            idleUntil(() -> list.getChildCount() >= 2);
            assertTrue(((android.widget.TextView) list.getChildAt(1).findViewById(com.tordavio.radio.R.id.local_status))
                    .getText().toString().startsWith("Ends at"));
            list.getChildAt(1).performClick();
            idle(1);
            assertNotNull(activity.fragmentManager().findFragmentByTag("sat_tracker"));
        } finally {
            controller.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    /**
     * The radio screen behind the gates, its observer under the ISS's track ten minutes from now,
     * so a pass is up next.
     */
    org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> radioScreen() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.unlocked = true;
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        behindTheGate();
        SatelliteRepository repo = app.tuningController.getSession();
        repo.getActiveSatellites();
        Satellite iss = repo.dbHelper.getSatellite(ISS);
        TleElements tle = new TleElements(iss.tleLine1, iss.tleLine2);
        long at = System.currentTimeMillis() + 10 * 60000L;
        GeoCoordinate under = SatelliteGeometry.ecefToGeodetic(SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(at)).position, at);
        app.putSetting(PrefKeys.a1, 1);
        app.putSetting(PrefKeys.b1, under.latitudeDeg + ", " + under.longitudeDeg);
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.tordavio.radio.RadioActivity.class).setup();
        idle(1);
        return controller;
    }

    @Test
    public void trackerShowsDopplerShiftedFrequencies() throws Exception {
        Host host = screen(new TrackerRequest(ISS, 0));
        idleUntil(() -> ((PassPrefs) host.fragmentManager().findFragmentByTag("s")).buildTuneParams() != null);
        assertEquals("FM voice \u2022 2m", text(host, "transmitter_text"));
        // The tracker's own clock, not the wall clock: simulate, with the time slider at the pass's
        // start, where the satellite comes nearer fastest.
        host.findViewById(com.tordavio.radio.R.id.simulate_button).performClick();
        android.widget.SeekBar slider = host.findViewById(com.tordavio.radio.R.id.simulate_seek);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 0, true);
        // Coming nearer, the downlink is heard above 145.800 MHz and the uplink is sent below
        // 145.990 MHz.
        String down = text(host, "downlink_shift_text"), up = text(host, "uplink_shift_text");
        assertTrue(down, down.startsWith("+") && down.endsWith("kHz"));
        assertTrue(up, up.startsWith("\u2212") && up.endsWith("kHz"));
        assertTrue(text(host, "el_text").startsWith("El "));
    }

    @Test
    public void trackerTunesTheRadioToTheDopplerShiftedChannel() throws Exception {
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        app.unlocked = true;
        // The radio module's stand-in library (stubs/ur_hal.c) is where the build puts it.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        behindTheGate();
        app.putSetting(PrefKeys.a1, 1);
        app.putSetting(PrefKeys.b1, "51.5, -0.12");
        app.tuningController.getSession().getActiveSatellites();
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.tordavio.radio.RadioActivity.class).setup();
        try {
            com.tordavio.radio.RadioActivity activity = controller.get();
            idle(1);
            activity.findViewById(com.tordavio.radio.R.id.mode_fm).performClick();
            idle(2);
            activity.satelliteController.router.navigate("sat_tracker", new TrackerRequest(ISS, 0));
            idle(3);
            PassPrefs tracker = (PassPrefs) activity.fragmentManager().findFragmentByTag("sat_tracker");
            idleUntil(() -> tracker.buildTuneParams() != null);
            // The module as a powered radio has it (the build's device is the Runbo one, whose
            // power-up has no stand-in).
            ((RunboRfController) app.radioScreen).rfModule.powered = true;
            tracker.tuneButton.performClick();
            PollingScheduler poller = activity.satelliteController.scheduler;
            NetworkSync sync = activity.satelliteAutoTune.tuneController;
            assertTrue(poller.isActive);
            // The channel sent to the radio: 145.800 MHz heard and 145.990 MHz sent, each moved
            // by the pass's Doppler shift (a few kHz at most), the two opposite ways.
            AnalogChannelInfo channel = (AnalogChannelInfo) sync.fifth;
            long down = channel.rxFrequencyHz - 145_800_000L, up = channel.txFrequencyHz - 145_990_000L;
            assertTrue(down != 0 && Math.abs(down) < 5000 && Math.abs(up) < 5000);
            assertTrue(Long.signum(down) == -Long.signum(up));

            // Tapping again stops following the pass.
            tracker.tuneButton.performClick();
            assertFalse(poller.isActive);

            // The passes button stores the pass's frequency steps as memories of the satellite's zone
            // (done when the toast counts them; the memory sync that follows adds the account's zones).
            org.robolectric.shadows.ShadowToast.reset();
            tracker.passesButton.performClick();
            idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            assertTrue(app.localDb.getZoneNames().contains("ISS (ZARYA)"));
        } finally {
            controller.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void groundTrackIsDrawnOnTheMap() throws Exception {
        Host host = screen(new Marker(ISS, (byte) 2));
        org.osmdroid.views.MapView map = host.findViewById(com.tordavio.radio.R.id.satellite_map);
        idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof org.osmdroid.views.overlay.Polyline));
        assertEquals("ISS (ZARYA)", text(host, "satellite_title"));
        long tracks = map.getOverlays().stream().filter(o -> o instanceof org.osmdroid.views.overlay.Polyline).count();
        assertTrue(tracks >= 1);
        // Drawn, the map asks for its tiles: osmdroid downloads them (from the stand-in's tile
        // server) only with a user agent.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        org.osmdroid.tileprovider.MapTileCache tiles = map.getTileProvider().getTileCache();
        java.util.function.BooleanSupplier shown = () -> {
            for (long tile : tiles.getMapTileArea()) if (tiles.containsTile(tile)) return true;
            return false;
        };
        idleUntil(() -> { map.draw(canvas); return shown.getAsBoolean(); });
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void propagationShowsSolarAndWeather() throws Exception {
        Host host = screen(o -> withPosition(new PropagationFragment()));
        idleUntil(() -> text(host, "solar_flux_text").equals("142"));
        assertEquals("142", text(host, "solar_flux_text"));
        assertEquals("B5.2", text(host, "rating_g"));
        assertTrue(text(host, "body_text").contains("Tropospheric ducting"));
        // Every band the screen names is rated: four HF bands by day and night (under a header),
        // three VHF/UHF ones.
        assertEquals(5, ((android.view.ViewGroup) host.findViewById(com.tordavio.radio.R.id.propagation_details)).getChildCount());
        assertEquals(3, ((android.view.ViewGroup) host.findViewById(com.tordavio.radio.R.id.bands_layout)).getChildCount());
    }

    @Test
    public void communityMapShowsTheStationsOnTheAir() throws Exception {
        // The map loads while the radio is connected (the module as a powered radio has it).
        ((RunboRfController) app.radioScreen).rfModule.powered = true;
        MapFragment[] map = new MapFragment[1];
        Host host = screen(o -> {
            map[0] = (MapFragment) withPosition(new MapFragment());
            map[0].getArguments().putString("highlight_callsign", "M0ABC");
            return map[0];
        });
        idleUntil(() -> !map[0].stations.isEmpty());
        // The stand-in's one active station, M0ABC, highlighted, and the user's own pin.
        assertEquals(1, map[0].stations.size());
        assertEquals("M0ABC", map[0].stations.get(0).callsign);
        org.osmdroid.views.MapView view = host.findViewById(com.tordavio.radio.R.id.map);
        assertEquals(2, view.getOverlays().stream().filter(o -> o instanceof org.osmdroid.views.overlay.Marker).count());
        assertEquals(12.0, view.getZoomLevelDouble(), 0.01);
    }

    static Fragment2 withPosition(Fragment2 screen) {
        android.os.Bundle args = new android.os.Bundle();
        args.putDouble("lat", 51.5);
        args.putDouble("lng", -0.12);
        screen.setArguments(args);
        return screen;
    }

    Host screen(Transform factory) throws Exception {
        behindTheGate();
        app.tuningController.getSession().getActiveSatellites();
        Host host = open(factory);
        idle(3);
        return host;
    }

    static String text(Host host, String id) {
        return ((android.widget.TextView) host.findViewById(
                host.getResources().getIdentifier(id, "id", host.getPackageName()))).getText().toString();
    }

    /** Behind the licence gate: the state a paid, checked-in account with a callsign leaves. */
    void behindTheGate() {
        AuthStore auth = app.authStore;
        auth.putValue("account_id", "7");
        auth.putValue("callsign", "N0CALL");
        auth.putValue("bearer_token", "paired");
        auth.putValue("subscribed", "1");
        auth.putValue("last_checkin", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Runs the looper until done holds: the screens load their data off the main thread. The 60 s
     * guard is above the backend client's 30 s read.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle(0.2);
    }

    static void idle(double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
