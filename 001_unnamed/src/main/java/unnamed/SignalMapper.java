package unnamed;

/**
 * Maps a time (Long, epoch ms) to the Sample the polling scheduler acts on, or null when there is
 * nothing to report at that time.
 */
public interface SignalMapper {
    Object apply(Object time);
}
