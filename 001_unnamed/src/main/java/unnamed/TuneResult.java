package unnamed;

/** The outcome of tuning the radio to a channel. */
public enum TuneResult {
    OK,
    NO_RF_MODULE,
    OUT_OF_RANGE,
    RECEIVE_ONLY,
    MODE_CHANGED,
    MODULE_OFF,
    FAILED
}
