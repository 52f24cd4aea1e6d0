/*
 * Bus event carrying one server text; equality and hash use only the text, which must be non-null
 * or equals and hashCode throw NullPointerException.
 */
package unnamed;

public final class ServerMessage implements BusEvent {
	public final String text;

	public ServerMessage(String text) {
		this.text = text;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ServerMessage)) {
			return false;
		}
		ServerMessage o = (ServerMessage) obj;
		if (!text.equals(o.text)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return MixUtils.concatThreeStrings("ServerMessage(text=", text, ")");
	}
}
