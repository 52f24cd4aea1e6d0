/*
 * Immutable description of an available update: version, download link, and whether it is forced.
 * Equality, hash and text cover all three fields.
 */
package unnamed;

public final class PendingAppUpdate {
    public final String version;
    public final String downloadUrl;
    public final boolean force;

    public PendingAppUpdate(String version, String downloadUrl, boolean force) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.force = force;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingAppUpdate)) {
            return false;
        }
        PendingAppUpdate pendingAppUpdate = (PendingAppUpdate) obj;
        // version and downloadUrl are dereferenced directly, so equals and hashCode need both to
        // be non-null.
        return this.version.equals(pendingAppUpdate.version) && this.downloadUrl.equals(pendingAppUpdate.downloadUrl) && this.force == pendingAppUpdate.force;
    }

    @Override
    public final int hashCode() {
        // Folds version and downloadUrl with multiplier 31 through MixUtils, then adds the force
        // flag's hash.
        return Boolean.hashCode(this.force) + MixUtils.hashString(this.version.hashCode() * 31, 31, this.downloadUrl);
    }

    @Override
    public final String toString() {
        return MixUtils.concatFiveStrings("PendingAppUpdate(version=", this.version, ", downloadUrl=", this.downloadUrl, ", force=").append(this.force).append(")").toString();
    }
}
