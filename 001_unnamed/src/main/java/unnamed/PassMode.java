package unnamed;

/** A kind of downlink the pass list can be filtered by: active FM voice or SSTV images. */
public enum PassMode {
    VOICE,
    SSTV
}
