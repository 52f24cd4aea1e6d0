/*
 * Mode-switch event with value equality. Two events are equal when they hold the same mode
 * reference, the hash comes from the mode, and toString takes the form SwitchBackNow(mode=…).
 */
package unnamed;

public final class SwitchBackNow implements ModeSwitchEvent {
    public final RadioMode2 mode;

    public SwitchBackNow(RadioMode2 radioMode) {
        this.mode = radioMode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SwitchBackNow) || this.mode != ((SwitchBackNow) other).mode) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.mode.hashCode();
    }

    @Override
    public final String toString() {
        return "SwitchBackNow(mode=" + this.mode + ")";
    }
}
