package unnamed;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ActionRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final byte argument;

    /**
     * The byte argument picks the branch and the int is stored as the argument. Narrowing to byte
     * wraps anything outside -128..127.
     */
    public ActionRunnable(Object obj, int i, byte b) {
        this.kind = b;
        this.target = obj;
        this.argument = (byte) i;
    }

    @Override
    public final void run() {
        // Kind 0 targets a ChannelHelper; every other kind treats the target as a
        // SideSheetBehavior.
        switch (this.kind) {
            case 0:
                ((ChannelHelper) this.target).showBanner(this.argument);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The behaviour's view reference and settle call are not public in the library;
                // setState settles the attached sheet to the state the same way.
                sideSheetBehavior.setState(this.argument);
                return;
        }
    }
}
