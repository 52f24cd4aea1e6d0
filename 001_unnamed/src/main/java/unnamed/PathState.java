package unnamed;

/** Whether the radio's audio path is up: off, starting, or ready. */
public enum PathState {
    OFF,
    STARTING,
    READY;

    /** Kotlin companion; callers read it only as a null check. */
    public static final Object Companion = new Object();
}
