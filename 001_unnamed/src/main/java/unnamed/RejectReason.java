package unnamed;

/**
 * Why a PTT request was rejected. Entries with a reason key carry a paired [DropReason];
 * the others map to none.
 */
public enum RejectReason {

    /**
     * An entry has either both a reason key and a drop reason, or neither.
     */
    MODE_SWITCH("reject_modeswitch", DropReason.PTT_REFUSED_MODE_SWITCH),

    RF_NOT_READY("reject_rf_notready", DropReason.PTT_REFUSED_RF_NOT_READY),

    RX_ONLY("reject_rx_only", DropReason.PTT_REFUSED_RX_ONLY),

    IP_STANDBY("reject_ipsub_notready", DropReason.PTT_REFUSED_IP_STANDBY),

    /**
     * Entries with a null key map to no drop reason.
     */
    CHANNEL_BUSY(null, null),
    NOT_CONNECTED(null, null),
    CONNECTING(null, null),

    CODEC_UNAVAILABLE(null, null),

    LISTEN_ONLY(null, null),

    MIC_DENIED("reject_mic_denied", DropReason.PTT_REFUSED_MIC_DENIED),

    DTMF_SENDING("reject_dtmf_sending", DropReason.PTT_REFUSED_DTMF_SENDING),

    TX_TIMED_OUT(null, null);

    public final String reasonKey;
    public final DropReason dropReason;

    RejectReason(String reasonKey, DropReason dropReason) {
        this.reasonKey = reasonKey;
        this.dropReason = dropReason;
    }
}
