/*
 * Immutable pair of a headline text and its description, both required non-null. Equality and hash
 * are derived from the two strings.
 */
package unnamed;

public final class Headline {
    public final String text;
    public final String description;

    public Headline(String text, String description) {
        // getClass() throws NullPointerException on a null argument, which is why hashCode can
        // dereference both fields without null checks.
        text.getClass();
        description.getClass();
        this.text = text;
        this.description = description;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Headline)) return false;
        Headline o = (Headline) other;
        if (!RadioHelpers.safeEquals(this.text, o.text)) return false;
        return RadioHelpers.safeEquals(this.description, o.description);
    }

    @Override
    public final int hashCode() {
        int result = text.hashCode();
        result = 31 * result + description.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "Headline(text=" + text + ", description=" + description + ")";
    }
}
