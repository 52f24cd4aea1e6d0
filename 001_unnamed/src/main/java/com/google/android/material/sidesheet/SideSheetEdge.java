/*
 * Maps side-sheet geometry onto one horizontal edge, so shared sheet code can ask for bounds,
 * margins, offsets and fling tests without branching on the side itself. Every method switches on
 * the edge byte fixed at construction. Widths and margins are read live from the shared
 * SideSheetBehavior, so results follow its current layout. The hidden bound, inner bound and
 * parent width feed computeSlideOffset and isMostlyHidden, which turn a position into a fraction
 * or a threshold test.
 */
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Edge-specific side sheet distances, margins and bounds; edge 0 is the left edge, any other value the right edge. */
public final class SideSheetEdge extends SheetEdgeBase {
    /**
     * Selects the branch every method takes and never changes after construction.
     */
    public final byte edge;
    
    /**
     * Source of parent width, child width, inner margin and hide friction, read on each call
     * rather than cached.
     */
    public final SideSheetBehavior sheetBehavior;
    
    public SideSheetEdge(SideSheetBehavior sheetBehavior, byte edge) {
        super();
        this.edge = edge;
        this.sheetBehavior = sheetBehavior;
    }
    
    /**
     * Linear fraction between the hidden and inner bounds. On the left edge, hidden -316 and inner
     * 16 give (offset + 316) / 332, so offset -316 yields 0 and offset 16 yields 1. The right edge
     * measures from the parent width toward the inner bound in the same way; float division keeps
     * the fraction.
     */
    @Override
    public final float computeSlideOffset(int offset) {
        switch (edge) {
            case 0: {
                float hidden = getHiddenBound();
                return (offset - hidden) / (getInnerBound() - hidden);
            }
            default: {
                float bound = sheetBehavior.getParentWidth();
                return (bound - offset) / (bound - getInnerBound());
            }
        }
    }
    
    /**
     * On the right edge this returns the parent width, not the behavior's inner margin.
     */
    @Override
    public final int getInnerMargin() {
        switch (edge) {
            case 0:
                return sheetBehavior.getInnerMargin();
            default:
                return sheetBehavior.getParentWidth();
        }
    }
    
    /**
     * Left edge with child width 300 and inner margin 16 gives -316, the whole sheet plus its
     * margin past the parent's left side; the right edge uses the parent width itself.
     */
    @Override
    public final int getHiddenBound() {
        switch (edge) {
            case 0:
                return -sheetBehavior.getChildWidth() - sheetBehavior.getInnerMargin();
            default:
                return sheetBehavior.getParentWidth();
        }
    }
    
    /**
     * Only offsets within the parent width change the params. On the right edge the margin is the
     * distance from the offset to the parent width, so width 1080 and offset 800 give a right
     * margin of 280; the left edge writes the passed margin unchanged.
     */
    @Override
    public final void setMarginForState(ViewGroup.MarginLayoutParams object, int viewOffset, int withMargin) {
        switch (edge) {
            case 0:
                if (viewOffset <= sheetBehavior.getParentWidth()) {
                    object.leftMargin = withMargin;
                }
                return;
            default: {
                int bound = sheetBehavior.getParentWidth();
                if (viewOffset <= bound) {
                    object.rightMargin = bound - viewOffset;
                }
                return;
            }
        }
    }
    
    /**
     * True for positive velocity on the left edge and negative velocity on the right; zero gives
     * false on both.
     */
    @Override
    public final boolean isVelocityOutward(float velocity) {
        switch (edge) {
            case 0:
                return velocity > 0.0F;
            default:
                return velocity < 0.0F;
        }
    }
    
    @Override
    public final int getMargin(ViewGroup.MarginLayoutParams object) {
        switch (edge) {
            case 0:
                return object.leftMargin;
            default:
                return object.rightMargin;
        }
    }
    
    /**
     * The left edge measures from the view's right side plus the inner margin, the right edge from
     * its left side minus it.
     */
    @Override
    public final int getViewOffset(View view) {
        switch (edge) {
            case 0:
                return view.getRight() + sheetBehavior.getInnerMargin();
            default:
                return view.getLeft() - sheetBehavior.getInnerMargin();
        }
    }
    
    /**
     * Compares the exposed side with a midpoint under integer division. Left: inner 16 and hidden
     * -316 give (16 + 316) / 2 = 166, so a right side below 166 counts. Right: inner 764 and width
     * 1080 give 922, so a left side beyond 922 counts.
     */
    @Override
    public final boolean isMostlyHidden(View view) {
        switch (edge) {
            case 0:
                return view.getRight() < (getInnerBound() - getHiddenBound()) / 2;
            default: {
                int left = view.getLeft();
                int bound = sheetBehavior.getParentWidth();
                return left > (getInnerBound() + bound) / 2;
            }
        }
    }
    
    @Override
    public final int getParentEdge(CoordinatorLayout parent) {
        switch (edge) {
            case 0:
                return parent.getLeft();
            default:
                return parent.getRight();
        }
    }
    
    /**
     * Both edges use the same test: horizontal speed must beat vertical speed and exceed 500 in
     * absolute value, so (600, 100) passes while (600, 700) and (400, 0) do not.
     */
    @Override
    public final boolean isFlingDominant(float xVel, float yVel) {
        switch (edge) {
            case 0:
                return Math.abs(xVel) > Math.abs(yVel) && Math.abs(xVel) > 500.0F;
            default:
                return Math.abs(xVel) > Math.abs(yVel) && Math.abs(xVel) > 500.0F;
        }
    }
    
    @Override
    public final int getSign() {
        switch (edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }
    
    @Override
    public final void setMarginStart(ViewGroup.MarginLayoutParams object, int marginStart) {
        switch (edge) {
            case 0:
                object.leftMargin = marginStart;
                return;
            default:
                object.rightMargin = marginStart;
                return;
        }
    }
    
    /**
     * getMargin and getMarginStart read the same field for a given edge, leftMargin or
     * rightMargin.
     */
    @Override
    public final int getMarginStart(ViewGroup.MarginLayoutParams object) {
        switch (edge) {
            case 0:
                return object.leftMargin;
            default:
                return object.rightMargin;
        }
    }
    
    /**
     * Projects the view's left or right coordinate by velocity times hide friction and compares
     * the absolute result with 0.5. For example, friction 0.1, velocity -2000 and left 150 give
     * |-200 + 150| = 50, which is true.
     */
    @Override
    public final boolean isDraggedFarEnough(View view, float velocity) {
        switch (edge) {
            case 0: {
                float left = view.getLeft();
                return Math.abs(velocity * sheetBehavior.getHideFriction() + left) > 0.5F;
            }
            default: {
                float right = view.getRight();
                return Math.abs(velocity * sheetBehavior.getHideFriction() + right) > 0.5F;
            }
        }
    }
    
    /**
     * Clamped at zero so a wide sheet or margin never yields a negative bound: right edge with
     * width 1080, child 300 and margin 16 gives 764, while child 1200 gives 0.
     */
    @Override
    public final int getInnerBound() {
        switch (edge) {
            case 0:
                return Math.max(0, sheetBehavior.getParentInnerEdge() + sheetBehavior.getInnerMargin());
            default:
                return Math.max(0, sheetBehavior.getParentWidth() - sheetBehavior.getChildWidth() - sheetBehavior.getInnerMargin());
        }
    }
    
    /**
     * The left edge returns the negative child width without the margin that getHiddenBound
     * subtracts; the right edge reuses the inner bound.
     */
    @Override
    public final int getOuterBound() {
        switch (edge) {
            case 0:
                return -sheetBehavior.getChildWidth();
            default:
                return getInnerBound();
        }
    }
}
