/*
 * Value object for preempting one call: equality and hashing depend only on the wrapped CallInfo,
 * and toString prints it.
 */
package unnamed;

public final class PreemptAction extends BaseCallAction {
    public final CallInfo call;

    public PreemptAction(CallInfo call) {
        super();
        this.call = call;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreemptAction)) {
            return false;
        }
        PreemptAction preemptAction = (PreemptAction) obj;
        if (RadioHelpers.safeEquals(this.call, preemptAction.call)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing needs a non-null call; actions that are equal share the call's hash.
        return this.call.hashCode();
    }

    @Override
    public final String toString() {
        return "Preempt(call=" + this.call + ")";
    }
}
