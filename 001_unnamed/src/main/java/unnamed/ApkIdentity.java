/*
 * Value type that treats two APKs as the same only when package name, version code and the whole
 * set of signer digests all match.
 */
package unnamed;

import java.util.HashSet;

/**
 * Package name, version code and signer digests of an APK.
 */
public final class ApkIdentity {
    public final String packageName;
    public final long versionCode;
    /**
     * The constructor keeps the caller's set itself, so changing that set later changes equals and
     * hashCode; set equality ignores order.
     */
    public final HashSet<String> signerDigests;

    public ApkIdentity(String packageName, long versionCode, HashSet<String> signerDigests) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.signerDigests = signerDigests;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApkIdentity)) return false;
        ApkIdentity o = (ApkIdentity) other;
        if (!packageName.equals(o.packageName)) return false;
        if (versionCode != o.versionCode) return false;
        return signerDigests.equals(o.signerDigests);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields and 31-multiplier chain as equals, so equal identities always hash
        // alike.
        return (((packageName.hashCode() * 31) + Long.hashCode(versionCode)) * 31) + signerDigests.hashCode();
    }

    @Override
    public final String toString() {
        return "ApkIdentity(packageName=" + packageName + ", versionCode=" + versionCode + ", signerDigests=" + signerDigests + ")";
    }
}
