/*
 * Value event for a PTT press whose equality, hash and text depend only on the press number.
 */
package unnamed;

/**
 * A PTT press event.
 */
public final class PttDownEvent extends BaseCallAction {
    public final int press;

    public PttDownEvent(int press) {
        this.press = press;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PttDownEvent)) return false;
        PttDownEvent that = (PttDownEvent) other;
        return press == that.press;
    }

    @Override
    public final int hashCode() {
        // The hash is the press value itself, so press 3 hashes to 3 and prints as
        // PttDown(press=3).
        return Integer.hashCode(press);
    }

    @Override
    public final String toString() {
        return "PttDown(press=" + press + ')';
    }
}
