package unnamed;

/** The outcome of one tracking poll: OK keeps polling, FAILED stops it. */
public enum PollStatus {
    OK,
    FAILED
}
