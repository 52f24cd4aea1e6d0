/*
 * Handles the result of an asynchronous font load in one of two ways, chosen by kind. For kind 0
 * the target is a Chip: its text is set again and a new layout and draw are requested, so the chip
 * picks up the loaded typeface. For any other kind the target is a TextMeasureState: its cached
 * width is marked stale, and its ChipDrawable, if still reachable, is told to recompute its size
 * and redraw.
 */
package com.google.android.material.chip;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import unnamed.TextMeasureState;

public final class TypefaceApplier extends TextAppearanceFontCallback {
    /**
     * Selects the branch in both callbacks and fixes how target is cast. A mismatched pair throws
     * ClassCastException.
     */
    public final byte kind;
    public final Object target;

    public TypefaceApplier(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFailure(int reason) {
    }

    @Override
    public final void onFontRetrieved(Typeface tf, boolean fallback) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Chip chip = (Chip) target;
                ChipDrawable content = (ChipDrawable) chip.getChipDrawable();
                // The text comes from the drawable when it draws text itself, otherwise from the
                // chip. Re-setting it, then calling requestLayout and invalidate, forces a new
                // measure and draw with the new font.
                chip.setText(content.shouldDrawText() ? content.getText() : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A fallback typeface is ignored for the measure-state kind. The width is marked
                // dirty only for a real font or, in onFontRetrievalFailed, a failure.
                if (fallback) {
                    return;
                }
                TextMeasureState holder = (TextMeasureState) target;
                holder.widthDirty = true;
                // The reference may already be cleared. In that case only the dirty flag is set,
                // and it is left for the next measurement to use.
                ChipDrawable drawable = (ChipDrawable) holder.delegateRef.get();
                if (drawable != null) {
                    drawable.onTextSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (kind) {
            case 0:
                return;
            default:
                TextMeasureState holder = (TextMeasureState) target;
                holder.widthDirty = true;
                ChipDrawable drawable = (ChipDrawable) holder.delegateRef.get();
                if (drawable != null) {
                    drawable.onTextSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
