package unnamed;

/**
 * A response that carries the protocol name. Equality and hash use only that string, which must be
 * non-null for equals and hashCode.
 */
public final class UnsupportedProtocol implements AuthResponse {

    public final String protocol;

    public UnsupportedProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof UnsupportedProtocol && protocol.equals(((UnsupportedProtocol) o).protocol);
    }

    @Override public int hashCode() {
        return protocol.hashCode();
    }

    @Override public String toString() {
        return MixUtils.concatThreeStrings("UnsupportedProtocol(protocol=", protocol, ")");
    }
}
