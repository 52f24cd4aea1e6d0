package unnamed;

/** Outcome of arbitrating an incoming call against the active talker: accepted, preempted or rejected. */
public interface ArbitrationResult {
}
