package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Kind 0 pairs a BottomSheetBehavior with a DispatchRunnable. Kind 1 pairs a SideSheetBehavior
 * with a DelayedRunnable. The casts in setPendingState rely on the constructors keeping that pairing.
 */
public final class SheetAnimator {
    public int pendingOffset;
    public boolean posted;
    public final byte kind;
    public final CoordinatorLayout.Behavior sheetBehavior;
    public final Runnable animateRunnable;
    /**
     * The sheet view. The behaviours keep theirs private, so the sheet's owner hands it here when
     * the sheet is laid out; until then requests are dropped.
     */
    public Reference viewRef;
    /** The behaviour's drag helper, when the owner hands it over; its settle is continued before the state is applied. */
    public androidx.customview.widget.ViewDragHelper dragHelper;

    /**
     * Coalesces requests. Every call overwrites pendingOffset, but the runnable is posted only
     * while posted is false. This method never clears posted, so repeated calls before it runs
     * apply just the latest offset.
     */
    public final void setPendingState(int n) {
        byte kind = this.kind;
        Runnable animateRunnable = this.animateRunnable;
        CoordinatorLayout.Behavior sheetBehavior = this.sheetBehavior;
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)sheetBehavior;
                Reference viewRef = this.viewRef;
                // With no attached view the request is dropped and pendingOffset is left
                // unchanged.
                if (viewRef != null && viewRef.get() != null) {
                    this.pendingOffset = n;
                    if (!this.posted) {
                        ((View)this.viewRef.get()).postOnAnimation((DispatchRunnable)animateRunnable);
                        this.posted = true;
                    }
                    return;
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior)sheetBehavior;
                Reference p = this.viewRef;
                if (p != null && p.get() != null) {
                    this.pendingOffset = n;
                    if (!this.posted) {
                        ((View)this.viewRef.get()).postOnAnimation((DelayedRunnable)animateRunnable);
                        this.posted = true;
                    }
                }
                break;
        }
    }

    public SheetAnimator(final BottomSheetBehavior sheetBehavior) {
        this.kind = 0;
        this.sheetBehavior = sheetBehavior;
        this.animateRunnable = new DispatchRunnable(this, (byte)1);
    }

    public SheetAnimator(final SideSheetBehavior sheetBehavior) {
        this.kind = 1;
        this.sheetBehavior = sheetBehavior;
        this.animateRunnable = new DelayedRunnable(this, (byte)12);
    }

}
