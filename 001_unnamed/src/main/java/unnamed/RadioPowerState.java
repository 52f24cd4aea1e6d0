package unnamed;

/** Where the RF module stands: off, starting (powered, not yet answering), or ready to key. */
public enum RadioPowerState {
    OFF,
    STARTING,
    READY
}
