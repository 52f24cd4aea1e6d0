package unnamed;

/**
 * Why the radio cannot be tuned to a satellite transmitter (ChannelHelper.checkTuneBlock gives
 * null when it can). PassPrefs.showTuneReason picks the message by ordinal, and the first reason
 * shows no text, so the order is kept. Only NOT_FM is named by the code; the other names follow
 * the transmitter checks (Transmitter.isActive, isRanged, isVhfOrUhf, isInAmateurBand, the
 * downlink and uplink edges) and are a reading of those checks.
 */
public enum TuneBlockReason {
    NO_RADIO,
    INACTIVE,
    NO_DOWNLINK,
    NOT_FM,
    RANGED,
    NOT_VHF_UHF,
    NOT_AMATEUR_BAND,
    UPLINK_OUT_OF_RANGE
}
