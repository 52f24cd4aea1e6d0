/*
 * Tests SGP4 orbit propagation against the published Spacetrack Report No. 3 vectors. Also covers
 * TLE exponent-field parsing, pass prediction for a low orbit, and the split between near-earth
 * and deep-space orbits. Every test calls SatelliteGeometry or TleFormat statically on fixed TLEs,
 * so no state is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

/** Orbit propagation and pass search from TLEs, which the pass lists, alarms and tracker rest on. */
public class SatelliteGeometryTest {
    // The SGP4 test case of Spacetrack Report No. 3.
    static final TleElements REPORT_3 = new TleElements(
            "1 88888U          80275.98708465  .00073094  13844-3  66816-4 0     8",
            "2 88888  72.8435 115.9689 0086731  52.6988 110.5714 16.05824518   105");
    /**
     * Near-circular elements at 15.5 revolutions a day; its epoch is also the start time of the
     * pass search below.
     */
    static final TleElements LEO = new TleElements(
            "1 25544U 98067A   26350.50000000  .00016717  00000-0  30270-3 0  9990",
            "2 25544  51.6400 200.0000 0004000  90.0000 270.0000 15.50000000    09");

    @Test
    public void propagateMatchesTheReportVectors() {
        SatState epoch = SatelliteGeometry.propagate(REPORT_3, 0.0);
        assertEquals(2328.97, epoch.position.x, 0.05);
        assertEquals(-5995.22, epoch.position.y, 0.05);
        assertEquals(1719.97, epoch.position.z, 0.05);
        assertEquals(2.91207, epoch.velocity.x, 1e-4);
        assertEquals(-0.98342, epoch.velocity.y, 1e-4);
        assertEquals(-7.09082, epoch.velocity.z, 1e-4);
        // The second argument is minutes since epoch, so 1440 is one day on. The looser 0.5 km
        // tolerance allows for error that grows with time.
        SatState later = SatelliteGeometry.propagate(REPORT_3, 1440.0);
        assertEquals(2742.55, later.position.x, 0.5);
        assertEquals(-6079.67, later.position.y, 0.5);
        assertEquals(-326.39, later.position.z, 0.5);
    }

    @Test
    public void tleExponentFieldsHaveAnImpliedPoint() {
        // Mantissa digits get an implied leading point, then the exponent applies: "66816-4"
        // becomes 0.66816e-4.
        assertEquals(0.66816e-4, REPORT_3.bstarDrag, 1e-12);
        assertEquals(-0.11606e-4, TleFormat.parseScientificDouble("-11606-4"), 1e-12);
        assertEquals(0.0, TleFormat.parseScientificDouble("00000+0"), 0.0);
    }

    @Test
    public void passesRiseAndSetAtTheHorizonAndPeakBetween() {
        ObserverPosition observer = new ObserverPosition(48.0, 11.0, 500.0);
        List passes = SatelliteGeometry.predictPasses(LEO, observer, LEO.epochMillis, 1);
        assertFalse(passes.isEmpty());
        long previousLos = 0L;
        for (Object o : passes) {
            PassPrediction pass = (PassPrediction) o;
            assertTrue(pass.aosTimeMs > previousLos);
            assertTrue(pass.aosTimeMs < pass.maxElTimeMs && pass.maxElTimeMs < pass.losTimeMs);
            // Duration is whole seconds, truncated: 545900 ms gives 545.
            assertEquals((pass.losTimeMs - pass.aosTimeMs) / 1000L, pass.durationSec);
            // A low orbit is in view for a quarter of an hour at most.
            assertTrue(pass.durationSec > 0 && pass.durationSec < 900);
            assertEquals(0.0, SatelliteGeometry.lookAnglesAt(LEO, observer, pass.aosTimeMs).elevation, 0.1);
            assertEquals(0.0, SatelliteGeometry.lookAnglesAt(LEO, observer, pass.losTimeMs).elevation, 0.1);
            assertEquals(pass.maxElevation,
                    SatelliteGeometry.lookAnglesAt(LEO, observer, pass.maxElTimeMs).elevation, 1e-6);
            // The elevation five seconds after maxElTimeMs must be no higher, so the peak is a
            // true maximum, not a point still on the rise.
            assertTrue(pass.maxElevation >= SatelliteGeometry.lookAnglesAt(LEO, observer, pass.maxElTimeMs + 5000L).elevation);
            previousLos = pass.losTimeMs;
        }
    }

    @Test
    public void deepSpaceOrbitsAreLeftToTheDeepSpaceModel() {
        TleElements geostationary = new TleElements(
                "1 40000U 14001A   26350.50000000  .00000000  00000-0  00000-0 0  9990",
                "2 40000   0.0500 100.0000 0002000  90.0000 270.0000  1.00270000    01");
        // At 1.0027 revolutions a day the period is about 1436 minutes, against about 93 for LEO.
        assertTrue(SatelliteGeometry.isDeepSpace(geostationary));
        assertFalse(SatelliteGeometry.isDeepSpace(LEO));
    }
}
