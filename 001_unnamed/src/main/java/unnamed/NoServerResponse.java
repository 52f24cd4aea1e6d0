/*
 * Carries the name of a server that gave no response, as one kind of AuthResponse with value
 * equality on that name.
 */
package unnamed;

public final class NoServerResponse implements AuthResponse {
    public final String serverName;

    public NoServerResponse(String serverName) {
        this.serverName = serverName;
    }

    public final boolean equals(Object obj) {
        // Equality and hashCode both rest on serverName alone, which is dereferenced directly and
        // so must not be null.
        return this == obj || ((obj instanceof NoServerResponse) && this.serverName.equals(((NoServerResponse) obj).serverName));
    }

    public final int hashCode() {
        return this.serverName.hashCode();
    }

    public final String toString() {
        return MixUtils.concatThreeStrings("NoServerResponse(serverName=", this.serverName, ")");
    }
}
