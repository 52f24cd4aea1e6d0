/*
 * Wraps children into rows and hides any row that does not fit whole. onMeasure sums the row
 * heights to choose its own height, capped by the parent's limit unless that limit is unspecified.
 * onLayout repeats the same wrapping to place the children. Both passes must wrap the same way, or
 * the measured height and the placed rows would disagree.
 */
package com.tordavio.radio.radioface.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its visible children out left to right in rows, ROW_SPACING dp apart, and shows only rows
 * that fit whole into its height; a row that would be cut is left out with all after it.
 */
public final class WholeRowsLayout extends ViewGroup {
    public static final int ROW_SPACING = 8;

    public WholeRowsLayout(Context context) {
        super(context);
    }

    public WholeRowsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converts dp to pixels: at density 2.0 the 8 dp spacing becomes 16 px.
     */
    private int spacingPx() {
        return Math.round(ROW_SPACING * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            // The height is unbounded, so each child reports its natural height.
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A child starts a new row only when the current row already holds something, so a
            // child wider than the row gets a row of its own. With 100 px available, widths 60 and
            // 50 give two rows.
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                total += rowHeight + spacingPx();
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row adds no spacing below it, and the padding is counted once.
        total += rowHeight + getPaddingTop() + getPaddingBottom();
        // A total of 200 under an AT_MOST of 150 measures 150, and onLayout then hides the rows
        // past it.
        int height = heightMode == MeasureSpec.UNSPECIFIED ? total : Math.min(total, maxHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        int rowStart = 0;
        boolean cut = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                y += rowHeight + spacingPx();
                x = 0;
                rowHeight = 0;
                // Holds the first index of the current row, so a row found cut partway through can
                // also hide the children already placed in it.
                rowStart = i;
            }
            // Once a row does not fit whole, it and every later row stay out of view.
            cut = cut || y + child.getMeasuredHeight() > bottom;
            if (cut) {
                // In a row A, B, C where only the taller C overflows, the already placed A and B
                // are collapsed to zero size too.
                for (int j = rowStart; j < i; j++) getChildAt(j).layout(0, 0, 0, 0);
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
