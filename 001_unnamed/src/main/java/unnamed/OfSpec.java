/*
 * Wraps a non-null MarkerSpec as a MapItem whose equality, hash and text all come from the wrapped
 * spec.
 */
package unnamed;

public final class OfSpec implements MapItem {
    public final MarkerSpec spec;

    public OfSpec(MarkerSpec marker) {
        // getClass throws a NullPointerException on null, so spec is never null and hashCode can
        // dereference it directly.
        marker.getClass();
        this.spec = marker;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfSpec)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.spec, ((OfSpec) obj).spec)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.spec.hashCode();
    }

    @Override
    public final String toString() {
        return "Of(spec=" + this.spec + ")";
    }
}
