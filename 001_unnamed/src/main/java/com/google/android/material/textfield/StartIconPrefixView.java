/*
 * Builds a horizontal row holding a checkable start icon and a prefix text, pinned to the start of
 * a TextInputLayout's frame. The constructor reads the icon tint, tint mode, drawable, size and
 * scale type and the prefix text from the given styled attributes, then adds the icon before the
 * prefix. Icon changes flow from setStartIconDrawable into setIconVisible, which realigns the
 * prefix padding and then recomputes visibility. updateVisibility hides the whole row when neither
 * part is shown and calls the input layout's updateDummyDrawables. onMeasure reapplies the padding
 * on every measure pass.
 */
package com.google.android.material.textfield;

import com.tordavio.radio.R;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.ActionDispatcher;
import unnamed.AudioInputUtils;
import unnamed.Errors;
import unnamed.IconRefreshListener;
import unnamed.RadioHelpers;
import unnamed.RadioUiHelper;
import unnamed.RadioUtils;

/**
 * Start icon and prefix text shown at the start of a {@link TextInputLayout}.
 */
public final class StartIconPrefixView extends LinearLayout {
    public final TextInputLayout inputLayout;
    public final CheckableImageButton startIconView;

    public final AppCompatTextView prefixTextView;
    /**
     * Holds null when the prefix is empty, and updateVisibility shows the prefix only while this
     * is non-null and suppressed is false.
     */
    public CharSequence prefixTextValue;
    public View.OnLongClickListener longClickListener;

    public ColorStateList iconTintList;
    /**
     * Last applied icon size in pixels. It starts at 0, so a resolved size of 0 leaves the icon's
     * minimum width and height untouched.
     */
    public int iconSize;
    public ImageView.ScaleType iconScaleType;
    public boolean suppressed;

    public PorterDuff.Mode iconTintMode;

    /**
     * Refreshes the icon's tooltip after its focusability changes. The library's
     * CheckableImageButton takes no such listener, so it is kept here and run where this view
     * changes the icon's clickable state.
     */
    public IconRefreshListener focusableChangedListener;

    public StartIconPrefixView(TextInputLayout inputLayout, RadioUiHelper styledAttributes) {
        super(inputLayout.getContext());
        this.inputLayout = inputLayout;
        // The row starts hidden, and updateVisibility shows it once the icon or the prefix is
        // visible.
        this.setVisibility(GONE);
        // Orientation 0 is horizontal, so the icon and the prefix sit side by side.
        this.setOrientation(0);

        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        this.startIconView = (CheckableImageButton) LayoutInflater.from(this.getContext()).inflate(2131492911, this, false);
        this.prefixTextView = new AppCompatTextView(this.getContext(), null);

        // With a large font the icon keeps no end margin, and getIconAreaWidth then counts no
        // margin either.
        if (RadioUtils.hasLargeFont(getContext())) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) this.startIconView.getLayoutParams();
            layoutParams.setMarginEnd(0);
        }

        // Reset click listeners
        View.OnLongClickListener listener = this.longClickListener;
        // The click listener is cleared first and the clickable state is recomputed with the
        // long-click listener still set. Then the long-click listener is cleared and the state is
        // recomputed with none.
        this.startIconView.setOnClickListener(null);
        RadioHelpers.updateClickableState(this.startIconView, listener);
        this.longClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        RadioHelpers.updateClickableState(this.startIconView, null);

        TypedArray attributes = (TypedArray) styledAttributes.primary;
        if (attributes.hasValue(70)) {
            this.iconTintList = RadioUtils.resolveColorStateListFromHolder(this.getContext(), styledAttributes, 70);
        }
        if (attributes.hasValue(71)) {
            this.iconTintMode = AudioInputUtils.toPorterMode(attributes.getInt(71, -1), null);
        }
        // The content description and the checkable flag are applied only when a drawable
        // attribute is present, and checkable defaults to true.
        if (attributes.hasValue(67)) {
            this.setStartIconDrawable(styledAttributes.getDrawable(67));
            if (attributes.hasValue(66)) {
                this.setIconContentDescription(attributes.getText(66));
            }

            this.startIconView.setCheckable(attributes.getBoolean(65, true));
        }
        int t;
        // The size falls back to a dimension resource, and a negative result goes to Errors.fail.
        if ((t = attributes.getDimensionPixelSize(68, this.getResources().getDimensionPixelSize(2131166229))) < 0) {
            Errors.fail("startIconSize cannot be less than 0");
            throw null;
        } else if (t != this.iconSize) {
            // The minimum width and height change only when the size differs from the stored one.
            this.iconSize = t;

            this.startIconView.setMinimumWidth(t);
            this.startIconView.setMinimumHeight(t);
        }

        if (attributes.hasValue(69)) {
            // The scale type is also kept in a field as well as applied to the icon.
            this.iconScaleType = RadioHelpers.scaleTypeFromInt(attributes.getInt(69, -1));
            this.startIconView.setScaleType(this.iconScaleType);
        }

        this.prefixTextView.setVisibility(GONE);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        this.prefixTextView.setLayoutParams(layoutParamsText);
        this.prefixTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        this.prefixTextView.setTextAppearance(attributes.getResourceId(61, 0));
        if (attributes.hasValue(62)) {
            this.prefixTextView.setTextColor(styledAttributes.getColorStateList(62));
        }
        CharSequence prefixText = attributes.getText(60);
        // Empty text is stored as null, which keeps the prefix hidden even though the text view
        // still gets the raw text.
        this.prefixTextValue = TextUtils.isEmpty(prefixText) ? null : prefixText;
        this.prefixTextView.setText(prefixText);
        this.updateVisibility();

        this.addView(this.startIconView);
        this.addView(this.prefixTextView);

        this.focusableChangedListener = new ActionDispatcher(this, (byte) 10);
    }

    /**
     * Returns the width of the start area: this view's start padding, plus the icon's measured
     * width and end margin when the icon is visible, plus the prefix's start padding. For example,
     * padding 0, a 48 px icon, a 16 px margin and prefix padding 0 give 64. It needs a measure
     * pass to have run first.
     */
    public final int getIconAreaWidth() {
        View icon = startIconView;
        int measuredWidth = 0;

        if (icon.getVisibility() == VISIBLE) {
            measuredWidth += icon.getMeasuredWidth();
            measuredWidth += ((MarginLayoutParams) icon.getLayoutParams()).getMarginEnd();
        }
        return getPaddingStart() + measuredWidth + prefixTextView.getPaddingStart();
    }

    public final void setIconContentDescription(CharSequence contentDescription) {
        CheckableImageButton icon = startIconView;
        // Compares references, not text, so an equal but distinct CharSequence is still reapplied,
        // and the tooltip is set to the same text.
        if (icon.getContentDescription() != contentDescription) {
            icon.setContentDescription(contentDescription);
            RadioHelpers.setTooltip(icon, contentDescription);
        }
    }

    /**
     * A non-null drawable is tinted with the stored tint list and mode, shown, and then passed
     * with the tint list to tintStatefulIcon. A null drawable hides the icon, removes both click
     * listeners, runs focusableChangedListener and clears the content description.
     */
    public final void setStartIconDrawable(Drawable drawable) {
        startIconView.setImageDrawable(drawable);

        CheckableImageButton iconView = this.startIconView;
        if (drawable != null) {
            ColorStateList tint = this.iconTintList;
            PorterDuff.Mode mode = this.iconTintMode;

            TextInputLayout textInputLayout = this.inputLayout;
            RadioHelpers.applyIconTint(textInputLayout, iconView, tint, mode);

            this.setIconVisible(true);
            RadioHelpers.tintStatefulIcon(textInputLayout, iconView, this.iconTintList);
            return;
        }

        this.setIconVisible(false);

        // Same listener reset as in the constructor: the click listener first, then the long-click
        // listener.
        View.OnLongClickListener listener = this.longClickListener;
        iconView.setOnClickListener(null);
        RadioHelpers.updateClickableState(iconView, listener);
        this.longClickListener = null;
        iconView.setOnLongClickListener(null);
        RadioHelpers.updateClickableState(iconView, null);
        this.focusableChangedListener.onRefresh();

        this.setIconContentDescription(null);
    }

    /**
     * Does nothing when the icon already has the requested visibility.
     */
    public final void setIconVisible(boolean visible) {
        View icon = startIconView;
        boolean currentVisible = icon.getVisibility() == View.VISIBLE;

        if (currentVisible != visible) {
            // A focused icon hands its focus to the edit text before it goes GONE, so focus does
            // not stay on a hidden view.
            if (!visible && icon.hasFocus()) {
                EditText editText = inputLayout.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                }

            }
            icon.setVisibility(visible ? VISIBLE : GONE);
            // The padding depends on the icon's visibility, so it is recomputed right after that
            // visibility changes.
            updatePaddingOfEditText();
            updateVisibility();
        }
    }

    /**
     * Aligns the prefix text padding with the edit text of the input layout.
     */
    public final void updatePaddingOfEditText() {
        EditText editText = inputLayout.getEditText();
        // Nothing to align against while the edit text is null.
        if (editText == null) {
            return;
        }
        // While the icon is visible it already fills the start, so the prefix gets no start
        // padding. Otherwise the prefix copies the edit text's start padding to line up with the
        // text. Top and bottom use the edit text's compound padding, and the end is a fixed
        // dimension.
        int paddingStart = startIconView.getVisibility() == View.VISIBLE ? 0 : editText.getPaddingStart();
        int paddingTop = editText.getCompoundPaddingTop();
        int paddingEnd = getContext().getResources().getDimensionPixelSize(2131166096);
        int paddingBottom = editText.getCompoundPaddingBottom();

        this.prefixTextView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public final void updateVisibility() {
        // The prefix is GONE when it has no text or is suppressed. The row is VISIBLE (0) if the
        // icon or the prefix is visible, and GONE (8) otherwise.
        int prefixVisibility = this.prefixTextValue == null || suppressed ? View.GONE : View.VISIBLE;
        this.setVisibility(this.startIconView.getVisibility() == 0 || prefixVisibility == 0 ? 0 : 8);
        this.prefixTextView.setVisibility(prefixVisibility);
        this.inputLayout.updateDummyDrawables();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The edit text's padding is read again after each measure, so the prefix stays aligned
        // with it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePaddingOfEditText();
    }
}
