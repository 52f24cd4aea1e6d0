package unnamed;

/** Priority of a talkgroup's calls; a lower one in declaration order preempts a higher one. */
public enum CallPriority {
    NORMAL
}
