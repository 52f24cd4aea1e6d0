package unnamed;

/**
 * One polled value pair, under the names the poller reads. For the satellite auto-tune
 * (LinkParams) time is the downlink to receive on (Hz) and value the uplink to send on (Hz), null
 * when the transmitter has none; the poller skips a sample whose two values each moved less than
 * 1000 from the last one it handed on.
 */
public final class Sample {
    public final long time;
    public final Long value;

    public Sample(long time, Long value) {
        this.time = time;
        this.value = value;
    }
}
