/*
 * Value object holding one image URL; equality, hashing and the string form are all derived from
 * that URL alone.
 */
package unnamed;

public final class DrapInfo {
    public final String imageUrl;

    public DrapInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DrapInfo) {
                DrapInfo info = (DrapInfo) other;
                // Dereferences imageUrl directly, so equals and hashCode need it to be non-null.
                if (this.imageUrl.equals(info.imageUrl)) {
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
        return this.imageUrl.hashCode();
    }

    @Override
    public final String toString() {
        return MixUtils.concatThreeStrings("DrapInfo(imageUrl=", this.imageUrl, ")");
    }
}
