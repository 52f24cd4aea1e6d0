/*
 * Value object pairing an online list and an offline list; it is compared and hashed by both
 * lists.
 */
package unnamed;

import java.util.List;

public final class CommunityCheck {
    public final List online;
    public final List offline;

    public CommunityCheck(List online, List offline) {
        this.online = online;
        this.offline = offline;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CommunityCheck)) return false;
        CommunityCheck other = (CommunityCheck) obj;
        // Both lists must be non-null, or equals and hashCode throw NullPointerException.
        if (!online.equals(other.online)) return false;
        return offline.equals(other.offline);
    }

    public final int hashCode() {
        // Equals 31 × online's hash + offline's hash, so equal objects have equal hashes.
        return offline.hashCode() + (online.hashCode() * 31);
    }

    public final String toString() {
        return "CommunityCheck(online=" + online + ", offline=" + offline + ")";
    }
}
