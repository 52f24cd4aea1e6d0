package unnamed;

/**
 * The frequencies the radio is tuned to at one moment of a pass: the Doppler-corrected downlink
 * and, for a transmitter with an uplink, the pre-corrected uplink, both rounded to the 5 kHz
 * tuning step (RadioUtils2.sampleAt).
 */
public final class PassSample {
    public final long timeMs;
    public final long downlinkHz;
    public final Long uplinkHz;

    public PassSample(long timeMs, long downlinkHz, Long uplinkHz) {
        this.timeMs = timeMs;
        this.downlinkHz = downlinkHz;
        this.uplinkHz = uplinkHz;
    }
}
