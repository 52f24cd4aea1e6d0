package unnamed;

/**
 * The satellite link the tracker tunes to: the TLE and observer the pass is computed from, the
 * nominal downlink and the optional uplink (Hz). Each poll gives the downlink as heard at that time,
 * Doppler-corrected and rounded to the hertz.
 */
public final class LinkParams implements SignalMapper {
    public final TleElements tle;
    public final long downlinkHz;
    public final ObserverPosition observer;
    public final Long uplinkHz;

    public LinkParams(TleElements tle, long downlinkHz, ObserverPosition observer, Long uplinkHz) {
        this.tle = tle;
        this.downlinkHz = downlinkHz;
        this.observer = observer;
        this.uplinkHz = uplinkHz;
    }

    @Override
    public Object apply(Object time) {
        long timeMs = ((Number) time).longValue();
        SatState state = SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(timeMs));
        double received = SatelliteGeometry.dopplerShift(downlinkHz, state, observer, timeMs);
        return new Sample(timeMs, Long.valueOf(Math.round(received)));
    }
}
