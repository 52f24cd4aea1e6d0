package unnamed;

/**
 * The satellite link the tracker tunes to: the TLE and observer the pass is computed from, the
 * nominal downlink and the optional uplink (Hz). Each poll gives the frequencies to tune at that
 * time, rounded to the hertz: the downlink as heard (Doppler-corrected) in Sample.time and the
 * uplink pre-corrected the other way (f * f / shifted f, as the pass samples do) in Sample.value,
 * null without an uplink. The poller hands them on as (rx, tx, CTCSS tone).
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
        long received = Math.round(SatelliteGeometry.dopplerShift(downlinkHz, state, observer, timeMs));
        Long sent = null;
        if (uplinkHz != null) {
            double uplink = uplinkHz.longValue();
            sent = Long.valueOf(Math.round(uplink * uplink / SatelliteGeometry.dopplerShift(uplinkHz.longValue(), state, observer, timeMs)));
        }
        return new Sample(received, sent);
    }
}
