/*
 * Constant state for FocusRingDrawable: it holds the ring settings, hands itself to each new
 * FocusRingDrawable, and reports which configuration changes affect them. The copy constructor
 * first sets every value to an unset marker: Integer.MIN_VALUE for ints, NaN for floats, and null
 * or the empty state set for references. Given a source, it then copies that source's values. The
 * bounds and state set get new containers, and some palette types are rebuilt.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;


import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {

    /**
     * State of the wrapped drawable; copies share this reference rather than duplicating it.
     */
    public Drawable.ConstantState delegate;
    public int changingConfigs;
    public boolean inset;
    public int ringColor;
    /**
     * Flag kept beside ringColor, because Integer.MIN_VALUE is itself a legal ARGB int, so
     * ringColor alone cannot show whether a color was set.
     */
    public boolean hasRingColor;
    public int ringWidth;
    public int ringOffsetLeft;
    public int ringOffsetTop;
    public int ringOffsetRight;
    public float ringRadius;
    /**
     * Each float setting has a companion Res int; both start unset and are copied independently.
     */
    public int ringRadiusRes;
    public float ringScale;
    public int ringScaleRes;
    public float ringAlpha;
    public int ringAlphaRes;
    public float ringDensity;
    public int ringDensityRes;
    public float ringSpacing;
    public int ringSpacingRes;
    public ColorPalette palette;
    public int tint;
    public int tintMode;
    public Rect bounds;
    public int[] stateSet;

    public FocusRingState(FocusRingState focusRingState) {
        this.changingConfigs = 0;
        this.inset = false;
        this.ringColor = Integer.MIN_VALUE;
        this.hasRingColor = false;
        this.ringWidth = Integer.MIN_VALUE;
        this.ringOffsetLeft = Integer.MIN_VALUE;
        this.ringOffsetTop = Integer.MIN_VALUE;
        this.ringOffsetRight = Integer.MIN_VALUE;
        this.ringRadius = Float.NaN;
        this.ringRadiusRes = Integer.MIN_VALUE;
        this.ringScale = Float.NaN;
        this.ringScaleRes = Integer.MIN_VALUE;
        this.ringAlpha = Float.NaN;
        this.ringAlphaRes = Integer.MIN_VALUE;
        this.ringDensity = Float.NaN;
        this.ringDensityRes = Integer.MIN_VALUE;
        this.ringSpacing = Float.NaN;
        this.ringSpacingRes = Integer.MIN_VALUE;
        this.palette = null;
        this.tint = Integer.MIN_VALUE;
        this.tintMode = Integer.MIN_VALUE;
        this.bounds = null;
        this.stateSet = FocusRingDrawable.EMPTY_STATE;
        if (focusRingState != null) {
            this.delegate = focusRingState.delegate;
            this.changingConfigs = focusRingState.changingConfigs;
            this.inset = focusRingState.inset;
            this.ringColor = focusRingState.ringColor;
            this.hasRingColor = focusRingState.hasRingColor;
            this.ringWidth = focusRingState.ringWidth;
            this.ringOffsetLeft = focusRingState.ringOffsetLeft;
            this.ringOffsetTop = focusRingState.ringOffsetTop;
            this.ringOffsetRight = focusRingState.ringOffsetRight;
            this.ringRadius = focusRingState.ringRadius;
            this.ringRadiusRes = focusRingState.ringRadiusRes;
            this.ringScale = focusRingState.ringScale;
            this.ringScaleRes = focusRingState.ringScaleRes;
            this.ringAlpha = focusRingState.ringAlpha;
            this.ringAlphaRes = focusRingState.ringAlphaRes;
            this.ringDensity = focusRingState.ringDensity;
            this.ringDensityRes = focusRingState.ringDensityRes;
            this.ringSpacing = focusRingState.ringSpacing;
            this.ringSpacingRes = focusRingState.ringSpacingRes;
            this.tint = focusRingState.tint;
            this.tintMode = focusRingState.tintMode;
            // ColorStop and XmlStateList palettes are rebuilt through their builders; any other
            // palette type, and null, is shared by reference.
            ColorPalette colorPalette = focusRingState.palette;
            if (colorPalette instanceof ColorStop) {
                this.palette = ((ColorStop) colorPalette).toBuilder().build();
            } else if (colorPalette instanceof XmlStateList) {
                this.palette = ((XmlStateList) colorPalette).newBuilder().build();
            } else {
                this.palette = colorPalette;
            }

            // The copy gets a new Rect, and bounds stays null when the source had none.
            if (focusRingState.bounds != null) {
                this.bounds = new Rect(focusRingState.bounds);
            }

            int[] stateSet = focusRingState.stateSet;
            // The state set array is copied, so later writes to either array leave the other
            // untouched.
            this.stateSet = Arrays.copyOf(stateSet, stateSet.length);
        }

    }

    @Override
    public final int getChangingConfigurations() {
        Drawable.ConstantState delegate = this.delegate;
        int delegateConfigs;
        if (delegate != null) {
            delegateConfigs = delegate.getChangingConfigurations();

        } else {
            delegateConfigs = 0;
        }


        // Own and delegate flags are ORed, for example 0x4 here and 0x200 from the delegate give
        // 0x204; with no delegate only changingConfigs counts.
        return this.changingConfigs | delegateConfigs;
    }

    @Override
    public final Drawable newDrawable() {
        // Both overloads pass this state itself, not a copy; this overload passes null Resources.
        return new FocusRingDrawable(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new FocusRingDrawable(this, resources);
    }
}
