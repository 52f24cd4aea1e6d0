package unnamed;

/**
 * Where the satellite auto-tune poller hands each sample worth saving: the sample time, its value
 * and the extra value of the tracked sample (null when none). The answer tells the poller whether to
 * go on (PollStatus.OK) or stop.
 */
public interface SettingsStore {
    PollStatus combine(Long time, Long value, Double extra);
}
