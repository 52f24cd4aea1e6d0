package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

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
                Reference reference = sideSheetBehavior.p;
                // If the view reference was never set or has been cleared, the runnable does
                // nothing.
                View view = reference == null ? null : (View) reference.get();
                if (view != null) {
                    sideSheetBehavior.z(view, this.argument, false);
                }
                return;
        }
    }
}
