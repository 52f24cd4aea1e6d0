/*
 * A list entry holding only a title; two headers are equal when their titles match, and the hash
 * code is the title's.
 */
package unnamed;

public final class HeaderItem implements ListEntry {

    public final String title;

    public HeaderItem(String title) {
        // Rejects a null title with NullPointerException, so hashCode can call title.hashCode
        // without a null check.
        title.getClass();
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HeaderItem)) return false;
        HeaderItem o = (HeaderItem) other;
        if (!RadioHelpers.safeEquals(this.title, o.title)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.title.hashCode();
    }

    @Override
    public String toString() {
        return (MixUtils.concatThreeStrings("Header(title=", this.title, ")"));
    }
}
