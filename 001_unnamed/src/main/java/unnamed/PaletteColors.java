/*
 * Immutable value of eight ARGB ints, with field-by-field equality, a matching hash and a readable
 * dump.
 */
package unnamed;

/** The ARGB color values of one palette. */
public final class PaletteColors {
    public final int display;
    public final int contextZone;
    public final int ptt;
    public final int onPtt;

    public final int onSurface;
    public final int onSurfaceVariant;
    public final int idleAccent;
    public final int accentInk;

    public PaletteColors(int display, int contextZone,
                         int ptt, int onPtt, int onSurface, int onSurfaceVariant, int idleAccent, int accentInk) {
        this.display = display;
        this.contextZone = contextZone;
        this.ptt = ptt;
        this.onPtt = onPtt;
        this.onSurface = onSurface;
        this.onSurfaceVariant = onSurfaceVariant;
        this.idleAccent = idleAccent;
        this.accentInk = accentInk;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaletteColors)) return false;
        PaletteColors that = (PaletteColors) o;
        // Fields are compared in declaration order, and the first mismatch returns false. Two
        // palettes are equal only when all eight fields match.
        if (this.display != that.display) return false;
        if (this.contextZone != that.contextZone) return false;
        if (this.ptt != that.ptt) return false;
        if (this.onPtt != that.onPtt) return false;
        if (this.onSurface != that.onSurface) return false;
        if (this.onSurfaceVariant != that.onSurfaceVariant) return false;
        if (this.idleAccent != that.idleAccent) return false;
        return this.accentInk == that.accentInk;
    }

    @Override public final int hashCode() {
        // Integer.hashCode returns the int itself, so each step multiplies by 31 and adds the next
        // field, and int overflow wraps. With display 1 and every other field 0, the result is 31
        // to the seventh, 27512614111, which wraps to 1742810335.
        int result = Integer.hashCode(display);
        result = 31 * result + Integer.hashCode(contextZone);
        result = 31 * result + Integer.hashCode(ptt);
        result = 31 * result + Integer.hashCode(onPtt);
        result = 31 * result + Integer.hashCode(onSurface);
        result = 31 * result + Integer.hashCode(onSurfaceVariant);
        result = 31 * result + Integer.hashCode(idleAccent);
        result = 31 * result + Integer.hashCode(accentInk);
        return result;
    }

    @Override public final String toString() {
        // Colors print as signed decimals, so an opaque color such as 0xFF000000 appears as
        // -16777216.
        return "PaletteColors(display=" + display
            + ", contextZone=" + contextZone
            + ", ptt=" + ptt
            + ", onPtt=" + onPtt
            + ", onSurface=" + onSurface
            + ", onSurfaceVariant=" + onSurfaceVariant
            + ", idleAccent=" + idleAccent
            + ", accentInk=" + accentInk + ')';
    }
}
