/*
 * Holds a short and a long label and compares by both strings; the hash is shortLabel's hash times
 * 31 plus longLabel's. Both strings must be non-null, since equals and hashCode call methods on
 * them.
 */
package unnamed;

public final class RejoinLabels {
    public final String shortLabel;
    public final String longLabel;

    public RejoinLabels(String shortLabel, String longLabel) {
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof RejoinLabels) && this.shortLabel.equals(((RejoinLabels) other).shortLabel) && this.longLabel.equals(((RejoinLabels) other).longLabel));
    }

    @Override
    public final int hashCode() {
        return this.longLabel.hashCode() + (this.shortLabel.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RejoinLabels(short=" + this.shortLabel + ", long=" + this.longLabel + ")";
    }
}
