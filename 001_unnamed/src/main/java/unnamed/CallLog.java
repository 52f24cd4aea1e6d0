package unnamed;

/**
 * The network session's call log: holder is the kind-25 TaggedHolder2 (lock in primary, newest
 * entry first in the ArrayDeque in secondary) that RadioController merges into the call history;
 * lastEntry is the newest call logged, dropped together with the log when Last Heard is cleared.
 */
public final class CallLog {
    public final TaggedHolder2 holder = new TaggedHolder2((byte) 25);
    public volatile Transmission lastEntry;
}
