/*
 * Text view for section headers that makes itself screen-reader focusable at construction, so
 * accessibility services can stop on it.
 */
package com.tordavio.radio.ui;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.LineHeightTextView;
import unnamed.ViewHelper;

public final class SectionHeaderView extends LineHeightTextView {
    public SectionHeaderView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        context.getClass();
        ViewHelper.setScreenReaderFocusable(this, true);
    }
}
