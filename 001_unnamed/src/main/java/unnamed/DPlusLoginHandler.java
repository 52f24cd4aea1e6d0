/*
 * Transform that routes an Integer to a DPlusSession according to a mode byte fixed at
 * construction. Modes 0 and 1 pass the value to retryLink. Any other mode ends a login that is
 * still pending while the session is not LINKED: it clears the session's flags, sets the state to
 * IDLE and notifies the stream listener. Every path returns RadioUtils2.UNIT.
 */
package unnamed;

public final class DPlusLoginHandler implements Transform {

    public final byte mode;
    public final DPlusSession owner;

    public DPlusLoginHandler(DPlusSession dPlusSession, byte b) {
        this.mode = b;
        this.owner = dPlusSession;
    }

    @Override // unnamed.Transform
    public final Object apply(Object obj) {
        DPlusSession dPlusSession;
        byte b = this.mode;
        DPlusSession dPlusSession2 = this.owner;
        Integer num = (Integer) obj;
        switch (b) {
            case 0:
                dPlusSession = dPlusSession2;
                dPlusSession.retryLink(num);
                return RadioUtils2.UNIT;
            case 1:
                dPlusSession = dPlusSession2;
                dPlusSession.retryLink(num);
                return RadioUtils2.UNIT;
            default:
                // Throws NullPointerException for a null argument, even though this branch does
                // not otherwise use the value.
                num.getClass();
                RadioUtils2 unit = RadioUtils2.UNIT;
                DPlusSession dPlusSession3 = dPlusSession2;
                if (dPlusSession3.linkPending && dPlusSession3.state.get() != LinkState2.LINKED) {
                    dPlusSession3.linkPending = false;
                    dPlusSession3.unlinkRequested = false;
                    dPlusSession3.state.set(LinkState2.IDLE);
                    Logger.log('W', "UR-PROTO", "DPlus login once more went unanswered; the session ends");
                    CallSessionController childEntry = dPlusSession3.streamListener;
                    if (childEntry != null) {
                        childEntry.onReconnect();
                    }
                }
                return unit;
        }
    }
}
