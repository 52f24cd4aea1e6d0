/*
 * Value object holding a count for a zone spec; equality and hash depend only on count, so two
 * TotalCount(5) instances are equal and hash alike.
 */
package unnamed;

public final class TotalCount implements ZoneSpec {
    public final int count;

    public TotalCount(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object object) {
        return this == object || (object instanceof TotalCount && this.count == ((TotalCount) object).count);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return MixUtils.concatIntString(this.count, "Total(count=", ")");
    }
}
