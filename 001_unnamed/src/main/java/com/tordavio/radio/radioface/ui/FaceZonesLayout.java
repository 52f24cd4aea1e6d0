package com.tordavio.radio.radioface.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The face's zone area. The face reserves room at its bottom (for the PTT bar) through
 * setLowerRoomPx; the zones are laid out above it.
 */
public final class FaceZonesLayout extends FrameLayout {
    public int lowerRoomPx;

    public FaceZonesLayout(Context context) {
        super(context);
    }

    public FaceZonesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLowerRoomPx(int px) {
        if (px == this.lowerRoomPx) {
            return;
        }
        int basePadding = getPaddingBottom() - this.lowerRoomPx;
        this.lowerRoomPx = px;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePadding + px);
    }
}
