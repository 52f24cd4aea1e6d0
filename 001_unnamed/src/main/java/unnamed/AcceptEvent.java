package unnamed;

/** An accepted call, with whether its talkgroup changed. */
public final class AcceptEvent extends BaseCallAction {
    public final CallInfo call;

    public final boolean tgChanged;

    public AcceptEvent(CallInfo call, boolean tgChanged) {
        super();
        this.call = call;
        this.tgChanged = tgChanged;
    }

    @Override
    public boolean equals(Object object) {
        // Equal when the same instance, or when call matches by RadioHelpers.safeEquals and tgChanged
        // matches.
        if (this != object) {
            if (!(object instanceof AcceptEvent)) {
                return false;
            }
            AcceptEvent other = (AcceptEvent) object;
            if (!RadioHelpers.safeEquals(call, other.call)) {
                return false;
            }
            if (!(tgChanged == other.tgChanged)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses both fields compared in equals.
        return Boolean.hashCode(tgChanged) + call.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "Accept(call=" + call + ", tgChanged=" + tgChanged + ")";
    }
}
