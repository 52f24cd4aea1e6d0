/*
 * Ways a DTMF request can be refused, each tied to the DropReason code reported for it.
 */
package unnamed;

public enum RefusalReason {
    NOT_AVAILABLE(DropReason.DTMF_REFUSED_NOT_AVAILABLE),
    NOT_READY(DropReason.DTMF_REFUSED_NOT_READY),
    RECEIVE_ONLY(DropReason.DTMF_REFUSED_RX_ONLY);

    public final DropReason dtmfCode;

    RefusalReason(DropReason dropReason) {
        this.dtmfCode = dropReason;
    }
}
