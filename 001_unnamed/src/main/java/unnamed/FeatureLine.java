/*
 * Holds a feature and a status as an immutable pair. Equality requires the identical instance in
 * both fields, and hashCode and toString are built from the same two fields.
 */
package unnamed;

public final class FeatureLine {
    public final RadioMode3 feature;
    public final StatusMessage status;

    public FeatureLine(RadioMode3 radioMode3, StatusMessage statusMessage) {
        this.feature = radioMode3;
        this.status = statusMessage;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FeatureLine) {
                FeatureLine featureline = (FeatureLine)other;
                // Uses reference comparison rather than equals for both fields.
                if (this.feature == featureline.feature && this.status == featureline.status) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if either field is null.
        return this.status.hashCode() + (this.feature.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Line(feature=" + this.feature + ", status=" + this.status + ")";
    }
}
