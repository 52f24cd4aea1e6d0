package unnamed;

/**
 * One polled value: the time it was taken (epoch ms) and the value, null when there is none.
 */
public final class Sample {
    public final long time;
    public final Long value;

    public Sample(long time, Long value) {
        this.time = time;
        this.value = value;
    }
}
