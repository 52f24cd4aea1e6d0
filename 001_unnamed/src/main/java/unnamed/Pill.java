/*
 * Immutable value holding a pill's text, tone and description, with equality, hashing and a
 * readable string all built from those three fields.
 */
package unnamed;

/**
 * A pill: its text, its tone and its description.
 */
public final class Pill
{
    public final String text;

    public final DeviceState tone;

    public final String description;

    public Pill(String str, DeviceState tone, String description) {
        // Calling getClass on a null text or description throws NullPointerException, so both are
        // rejected at construction; tone is stored as given.
        str.getClass();
        description.getClass();
        this.text = str;
        this.tone = tone;
        this.description = description;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pill)) {
            return false;
        }
        Pill other2 = (Pill) other;

        return RadioHelpers.safeEquals(
                this.text, other2.text
        ) && this.tone == other2.tone && RadioHelpers.safeEquals(
                this.description, other2.description
        );
    }

    public final int hashCode() {
        // Standard 31-multiplier combination: with text, tone and description hashes 1, 2 and 3
        // the result is (1*31+2)*31+3 = 1026.
        return this.description.hashCode() + ((this.tone.hashCode() + (this.text.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Pill(text=");
        sb.append(this.text);
        sb.append(", tone=");
        sb.append(this.tone);
        sb.append(", description=");

        return MixUtils.appendPair(
                this.description, ")", sb
        );
    }
}
