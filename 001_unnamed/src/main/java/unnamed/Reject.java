/*
 * Value object pairing a rejected CallInfo with a reason string, with equality and hash code over
 * both fields.
 */
package unnamed;

/**
 * A rejected call and the reason for it.
 */
public final class Reject extends BaseCallAction {
	public final CallInfo call;
	public final String reason;

	public Reject(CallInfo call, String reason) {
		super();
		this.call = call;
		this.reason = reason;
	}

	/**
	 * Equal only when call matches through RadioHelpers.safeEquals and reason matches through
	 * equals.
	 */
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof Reject) {
				Reject other = (Reject) obj;
				if (RadioHelpers.safeEquals(this.call, other.call) && this.reason.equals(other.reason)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Computed as 31 * call hash + reason hash, over the same two fields equals compares.
	 */
	public int hashCode() {
		return this.reason.hashCode() + ((this.call.hashCode() * 31) + 0);
	}

	public String toString() {
		return "Reject(call=" + this.call + ", reason=" + this.reason + ")";
	}
}
