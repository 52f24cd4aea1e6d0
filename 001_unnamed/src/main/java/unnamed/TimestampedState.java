package unnamed;

/**
 * Adds only a mutable timestamp, zero until assigned, to NoOpListener.
 */
public abstract class TimestampedState extends NoOpListener {
    public long timestamp;
}
