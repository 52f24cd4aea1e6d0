/*
 * Records a refused hotspot by its numeric id. Two instances are equal exactly when their ids
 * match, and hashCode follows the same id. toString hands the id, with the
 * HotspotIdRefused(hotspotId= prefix and a closing bracket, to MixUtils.concatIntString.
 */
package unnamed;

public final class RefusedHotspotId implements HotspotRefusal {
    public final int hotspotId;

    public RefusedHotspotId(int hotspotId) {
        this.hotspotId = hotspotId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RefusedHotspotId) {
                RefusedHotspotId hotspot = (RefusedHotspotId) other;
                if (this.hotspotId == hotspot.hotspotId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.hotspotId);
    }

    @Override
    public final String toString() {
        return MixUtils.concatIntString(this.hotspotId, "HotspotIdRefused(hotspotId=", ")");
    }
}
