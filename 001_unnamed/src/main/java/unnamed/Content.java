/*
 * Immutable value holding a text, a description and a nullable Boolean isTx. equals compares the
 * three fields in turn through RadioHelpers.safeEquals, and hashCode combines them with multiplier
 * 31.
 */
package unnamed;

public final class Content {
    public final String text;
    public final String description;
    public final Boolean isTx;

    public Content(String text, String description, Boolean isTx) {
        this.text = text;
        this.description = description;
        this.isTx = isTx;
    }

    @Override
    public final boolean equals(Object other) {
        int result;
        // Builds a 1/0 result through an identity check, a type check and then a field-by-field
        // comparison that stops at the first mismatch.
        if (this == other) {
            result = 1;
        } else if (!(other instanceof Content)) {
            result = 0;
        } else {
            Content cm = (Content) other;
            if (!RadioHelpers.safeEquals(text, cm.text)) {
                result = 0;
            } else if (!RadioHelpers.safeEquals(description, cm.description)) {
                result = 0;
            } else if (!RadioHelpers.safeEquals(isTx, cm.isTx)) {
                result = 0;
            } else {
                result = 1;
            }
        }

        return result != 0;
    }

    public final int hashCode() {
        // text and description are dereferenced directly, so both must be non-null here; only isTx
        // maps null to 0.
        int result = text.hashCode() * 31;
        result += description.hashCode();

        Boolean isTxValue = this.isTx;
        result *= 31;
        result += (isTxValue == null) ? 0 : isTxValue.hashCode();

        return result;
    }

    public String toString() {
        return "Content(text=" + this.text + ", description=" + this.description + ", isTx=" + this.isTx + ")";
    }
}
