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

/** Slice F's jobs: the RF module, memories and zones. */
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

    private static void waitFor(BooleanSupplier condition, double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000 && !condition.getAsBoolean(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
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
        waitFor(() -> rf.state == RfStage.RF, 12);
        assertEquals(RfStage.RF, rf.state);
        assertEquals(0, rf.resetAttempts);

        rf.setAnalogChannel(new AnalogChannelInfo(1, 3, 0, 0, 0, 0, 1, 145_500_000L, 145_500_000L, false));
        waitFor(() -> rf.currentMode == ChannelMode3.FM, 6);
        assertEquals(ChannelMode3.FM, rf.currentMode);
        assertEquals(RfStage.RF, rf.state);
        rf.clear();
    }

    @Test
    public void memoriesAreListedByZoneAndAZoneIsDeleted() throws Exception {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        ChannelController db = app.localDb;
        db.saveMemory(memory("m1", "Local", "Repeater 1", 145.5));
        db.saveMemory(memory("m2", "Local", "Simplex", 145.55));
        db.saveMemory(memory("m3", "Trip", "Hotel", 433.5));

        ZonesHost host = Robolectric.buildActivity(ZonesHost.class).setup().get();
        ZoneListFragment zones = new ZoneListFragment();
        new PanelTransaction(host.fragmentManager()).replace(CONTAINER, zones, "zones").commit();
        waitFor(() -> zones.zoneNames.size() == 2, 5);
        assertSame(host, zones.listener);
        assertEquals(java.util.List.of("Local", "Trip"), zones.zoneNames);
        assertEquals(3, zones.allZones.size());

        zones.deleteZone("Trip");
        waitFor(() -> zones.zoneNames.size() == 1, 5);
        assertEquals(java.util.List.of("Local"), zones.zoneNames);
        assertEquals(java.util.List.of("Local"), db.getZoneNames());
        assertEquals(2, db.countActiveMemories());
    }
}
