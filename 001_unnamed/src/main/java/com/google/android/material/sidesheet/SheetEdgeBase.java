/*
 * Adapts the sheet behavior's hooks from SheetDelegate to a second set of abstract methods
 * declared here. Each override below only forwards its arguments to one of these methods and
 * returns the result unchanged. A subclass supplies all edge-specific arithmetic by implementing
 * them, while the behavior keeps calling the SheetDelegate names. No state is kept here.
 */
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The tree's base of a side sheet edge (SideSheetEdge): material's package-private SheetDelegate,
 * whose abstract steps the sheet behavior calls, under the names the edge class gives them.
 */
abstract class SheetEdgeBase extends SheetDelegate {

    /**
     * Backs calculateSlideOffset; whatever the subclass computes reaches the behavior as the slide
     * offset unchanged.
     */
    abstract float computeSlideOffset(int offset);

    abstract int getInnerMargin();

    abstract int getHiddenBound();

    abstract void setMarginForState(ViewGroup.MarginLayoutParams params, int viewOffset, int withMargin);

    abstract boolean isVelocityOutward(float velocity);

    abstract int getMargin(ViewGroup.MarginLayoutParams params);

    abstract int getViewOffset(View view);

    abstract boolean isMostlyHidden(View view);

    abstract int getParentEdge(CoordinatorLayout parent);

    abstract boolean isFlingDominant(float xVel, float yVel);

    /**
     * Backs getSheetEdge, so the subclass's value is reported as the sheet's edge.
     */
    abstract int getSign();

    abstract void setMarginStart(ViewGroup.MarginLayoutParams params, int marginStart);

    abstract int getMarginStart(ViewGroup.MarginLayoutParams params);

    abstract boolean isDraggedFarEnough(View view, float velocity);

    abstract int getInnerBound();

    /**
     * Serves as the minimum horizontal view position, while the maximum comes from getInnerMargin,
     * not getInnerBound.
     */
    abstract int getOuterBound();

    @Override
    int getSheetEdge() {
        return getSign();
    }

    @Override
    int getHiddenOffset() {
        return getHiddenBound();
    }

    @Override
    int getExpandedOffset() {
        return getInnerBound();
    }

    @Override
    boolean isReleasedCloseToInnerEdge(View view) {
        return isMostlyHidden(view);
    }

    @Override
    boolean isSwipeSignificant(float xVelocity, float yVelocity) {
        return isFlingDominant(xVelocity, yVelocity);
    }

    @Override
    boolean shouldHide(View view, float velocity) {
        return isDraggedFarEnough(view, velocity);
    }

    @Override
    <V extends View> int getOuterEdge(V view) {
        return getViewOffset(view);
    }

    @Override
    float calculateSlideOffset(int offset) {
        return computeSlideOffset(offset);
    }

    @Override
    void updateCoplanarSiblingLayoutParams(ViewGroup.MarginLayoutParams params, int viewOffset, int withMargin) {
        setMarginForState(params, viewOffset, withMargin);
    }

    /**
     * The coplanar sibling's adjacent margin is written through setMarginStart and read back
     * through getMarginStart.
     */
    @Override
    void updateCoplanarSiblingAdjacentMargin(ViewGroup.MarginLayoutParams params, int margin) {
        setMarginStart(params, margin);
    }

    @Override
    int getCoplanarSiblingAdjacentMargin(ViewGroup.MarginLayoutParams params) {
        return getMarginStart(params);
    }

    @Override
    int calculateInnerMargin(ViewGroup.MarginLayoutParams params) {
        return getMargin(params);
    }

    @Override
    int getParentInnerEdge(CoordinatorLayout parent) {
        return getParentEdge(parent);
    }

    @Override
    int getMinViewPositionHorizontal() {
        return getOuterBound();
    }

    @Override
    int getMaxViewPositionHorizontal() {
        return getInnerMargin();
    }

    /**
     * Whether the sheet expands outwards depends only on the velocity passed to isVelocityOutward.
     */
    @Override
    boolean isExpandingOutwards(float velocity) {
        return isVelocityOutward(velocity);
    }
}
