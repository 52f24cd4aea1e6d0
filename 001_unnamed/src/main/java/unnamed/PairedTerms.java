/*
 * Value object holding a terms version and a URL. version must be non-null; url may be null, since
 * hashCode adds nothing for it.
 */
package unnamed;

public final class PairedTerms {
    public final String version;
    public final String url;

    public PairedTerms(String version, String url) {
        this.version = version;
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PairedTerms)) return false;
        PairedTerms other = (PairedTerms) obj;
        if (!version.equals(other.version)) return false;
        return RadioHelpers.safeEquals(url, other.url);
    }

    public final int hashCode() {
        int h = version.hashCode() * 31;
        // A null url contributes 0, so the hash is 31 × version's hash.
        if (url == null) return h;
        return h + url.hashCode();
    }

    public final String toString() {
        return "PairedTerms(version=" + version + ", url=" + url + ")";
    }
}
