/*
 * Immutable login details made of DMR id, password, callsign and essid, with equality, hashing and
 * toString covering all four fields.
 */
package unnamed;

public final class Credentials {
	public final int dmrId;
	public final String password;
	public final String callsign;
	public final int essid;

	public Credentials(int dmrId, int essid, String password, String callsign) {
		// The password is required; the callsign may be null and goes through null-aware
		// comparison and hashing.
		if (password == null) throw new NullPointerException("password is null");
		this.dmrId = dmrId;
		this.password = password;
		this.callsign = callsign;
		this.essid = essid;
	}

	public static final IntRange2 dmrIdRange = new IntRange2(1, 99, 1);

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Credentials)) {
			return false;
		}
		Credentials o = (Credentials) obj;
		if (dmrId != o.dmrId) {
			return false;
		}
		if (!RadioHelpers.safeEquals(password, o.password)) {
			return false;
		}
		if (!RadioHelpers.safeEquals(callsign, o.callsign)) {
			return false;
		}
		if (essid != o.essid) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Mixes the fields in the same order that equals checks them; a null callsign only
		// multiplies by 31, and essid is added last without a multiply, so equal objects always
		// hash alike.
		int result = Integer.hashCode(dmrId) * 31;
		result = MixUtils.hashString(result, 31, password);
		result = callsign == null ? result * 31 : MixUtils.hashString(result, 31, callsign);
		return Integer.hashCode(essid) + result;
	}

	@Override
	public String toString() {
		return "Credentials(dmrId=" + dmrId + ", password=" + password +
				", callsign=" + callsign + ", essid=" + essid + ")";
	}
}
