/*
 * Key that pairs a Buffer mode with an optional network name, with equals and hashCode kept in
 * step so it works in hash maps and sets. Modes match by reference, while network names may be
 * null and compare through safeEquals.
 */
package unnamed;

public final class GainKey {
    public final Buffer mode;
    public final String network;

    public GainKey(Buffer mode, String network) {
        this.mode = mode;
        this.network = network;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GainKey) {
                GainKey gainKey = (GainKey) obj;
                if (this.mode == gainKey.mode && RadioHelpers.safeEquals(this.network, gainKey.network)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // mode must be non-null or this throws; a null network adds 0, so the hash is just 31
        // times the mode hash.
        int result = this.mode.hashCode() * 31;
        String network = this.network;
        return result + (network == null ? 0 : network.hashCode());
    }

    @Override
    public final String toString() {
        return "GainKey(mode=" + this.mode + ", network=" + this.network + ")";
    }
}
