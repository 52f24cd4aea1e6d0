/*
 * Immutable pair of a server entry and a fallback flag, compared by value. equals requires
 * RadioHelpers.safeEquals on the servers and an identical flag. hashCode is 31 × server hash plus
 * the flag's hash, and toString prints both fields.
 */
package unnamed;

public final class RecallServerState {
    public final ServerListEntry server;
    public final boolean fallback;

    public RecallServerState(ServerListEntry server, boolean fallback) {
        this.server = server;
        this.fallback = fallback;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other instanceof RecallServerState) {
                RecallServerState state = (RecallServerState)other;
                if(RadioHelpers.safeEquals(this.server, state.server) && this.fallback == state.fallback) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        ServerListEntry server = this.server;
        int serverHash;
        // A null server hashes as 0, so two null-server states with the same flag hash alike.
        if(server == null) {
            serverHash = 0;
        } else {
            serverHash = server.hashCode();
        }

        return Boolean.hashCode(this.fallback) + serverHash * 31;
    }

    @Override
    public final String toString() {
        String serverText = String.valueOf(this.server);
        boolean fallback = this.fallback;
        // The printed label is MemoryRecallServer and the flag is shown as isFallback.
        StringBuilder builder = (new StringBuilder("MemoryRecallServer(server=")).append(serverText).append(", isFallback=").append(fallback);
        return builder.append(")").toString();
    }
}
