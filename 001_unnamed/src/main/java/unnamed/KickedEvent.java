/*
 * Session notice that carries a network and a kick reason, either of which may be null. equals and
 * hashCode treat both fields as null-safe values, so two events with the same strings are equal.
 */
package unnamed;

public final class KickedEvent implements SessionNotice {
    public final String network;
    public final String reason;

    public KickedEvent(String network, String reason) {
        this.network = network;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof KickedEvent)) return false;
        KickedEvent knockout = (KickedEvent) obj;
        return RadioHelpers.safeEquals(this.network, knockout.network)
                && RadioHelpers.safeEquals(this.reason, knockout.reason);
    }

    @Override
    public final int hashCode() {
        String network = this.network;
        // The hash is 31 times the network hash plus the reason hash, with null counting as 0.
        // With both fields null it is 0; with only reason set it is that string's hash.
        int hashCode = (network == null ? 0 : network.hashCode()) * 31;
        String reason = this.reason;
        return hashCode + (reason != null ? reason.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Kicked(network=" + this.network + ", reason=" + this.reason + ")";
    }
}
