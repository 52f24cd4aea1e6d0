/*
 * RadioButton that adds support tinting for the button drawable, the background and the compound
 * drawables, plus emoji-compat text filtering. Each of these is handled by a helper. The
 * constructor applies the theme, then has each helper load its attributes with the same default
 * style attribute. Setters store values in the matching helper and reapply tint.
 * drawableStateChanged reapplies background and compound tints on each state change. The
 * RadioButton superclass constructor can call the overridden setters before the final helper
 * fields are assigned, so most overrides check for a null helper.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TintedRadioButton extends RadioButton implements androidx.core.widget.TintableCompoundButton {
    public final CompoundButtonTintHelper buttonHelper;
    public final BackgroundTintHelper backgroundHelper;
    public final CompoundDrawableHelper compoundHelper;
    public EmojiFilterHelper emojiHelper;

    public TintedRadioButton(Context context, AttributeSet attrs) {
        // The same default style attribute goes to super and to every helper, so all of them
        // resolve defaults from one style.
        super(context, attrs, 2130969649);
        ThemeColors.initStyle(this, getContext());
        CompoundButtonTintHelper compoundButtonTintHelper = new CompoundButtonTintHelper(this);
        this.buttonHelper = compoundButtonTintHelper;
        compoundButtonTintHelper.loadFromAttributes(attrs, 2130969649);
        BackgroundTintHelper frameDecoder2 = new BackgroundTintHelper(this);
        this.backgroundHelper = frameDecoder2;
        frameDecoder2.loadFromAttributes(attrs, 2130969649);
        CompoundDrawableHelper drawableHelper = new CompoundDrawableHelper(this);
        this.compoundHelper = drawableHelper;
        drawableHelper.loadFromAttributes(attrs, 2130969649);
        // The emoji helper comes from the getter rather than a final field. TextView's constructor
        // can call setAllCaps or setFilters before this line, and the getter still creates a
        // helper on demand.
        getEmojiTextViewHelper().loadFromAttributes(attrs, 2130969649);
    }

    private EmojiFilterHelper getEmojiTextViewHelper() {
        if (this.emojiHelper == null) {
            this.emojiHelper = new EmojiFilterHelper(this);
        }
        return this.emojiHelper;
    }

    @Override
    public final void drawableStateChanged() {
        // Super runs first so the new drawable state exists before tints are recomputed from it.
        super.drawableStateChanged();
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            frameDecoder2.applyBackgroundTint();
        }
        CompoundDrawableHelper drawableHelper = this.compoundHelper;
        if (drawableHelper != null) {
            drawableHelper.applyDrawableTints();
        }
    }

    /**
     * Returns null until the background helper exists.
     */
    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            return frameDecoder2.getTintList();
        }
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            return frameDecoder2.getTintMode();
        }
        return null;
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        CompoundButtonTintHelper compoundButtonTintHelper = this.buttonHelper;
        if (compoundButtonTintHelper != null) {
            return compoundButtonTintHelper.buttonTintList;
        }
        return null;
    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        CompoundButtonTintHelper compoundButtonTintHelper = this.buttonHelper;
        if (compoundButtonTintHelper != null) {
            return compoundButtonTintHelper.buttonTintMode;
        }
        return null;
    }

    /**
     * Reads compoundHelper with no null check, so call it only after construction has finished.
     */
    public ColorStateList getSupportCompoundDrawablesTintList() {
        return this.compoundHelper.getTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.compoundHelper.getTintMode();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // Super goes first, then the emoji helper is told the same caps setting.
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The helper is told after super, so it sees the background drawable that was just set.
        super.setBackgroundDrawable(drawable);
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            frameDecoder2.onDrawableSet();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Passes the resource id so the helper can reload the tint for that background.
        super.setBackgroundResource(resId);
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            frameDecoder2.onResourceSet(resId);
        }
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        CompoundButtonTintHelper compoundButtonTintHelper = this.buttonHelper;
        if (compoundButtonTintHelper != null) {
            // A call that finds hasPendingUpdate set clears it and skips the tint. One that finds
            // it clear sets it and applies the button tint.
            if (compoundButtonTintHelper.hasPendingUpdate) {
                compoundButtonTintHelper.hasPendingUpdate = false;
            } else {
                compoundButtonTintHelper.hasPendingUpdate = true;
                compoundButtonTintHelper.applyButtonTint();
            }
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // New compound drawables have no tint, so tints are reapplied right after they are set.
        super.setCompoundDrawables(left, top, right, bottom);
        CompoundDrawableHelper drawableHelper = this.compoundHelper;
        if (drawableHelper != null) {
            drawableHelper.applyDrawableTints();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        CompoundDrawableHelper drawableHelper = this.compoundHelper;
        if (drawableHelper != null) {
            drawableHelper.applyDrawableTints();
        }
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        getEmojiTextViewHelper().setEnabled(enabled);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The filters pass through the emoji helper before super receives them.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            frameDecoder2.setTintList(tint);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        BackgroundTintHelper frameDecoder2 = this.backgroundHelper;
        if (frameDecoder2 != null) {
            frameDecoder2.setTintMode(tintMode);
        }
    }

    @Override
    public void setSupportButtonTintList(ColorStateList tint) {
        CompoundButtonTintHelper compoundButtonTintHelper = this.buttonHelper;
        if (compoundButtonTintHelper != null) {
            compoundButtonTintHelper.buttonTintList = tint;
            // Setting hasButtonTint marks the list as chosen by the caller before the tint is
            // reapplied.
            compoundButtonTintHelper.hasButtonTint = true;
            compoundButtonTintHelper.applyButtonTint();
        }
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        CompoundButtonTintHelper compoundButtonTintHelper = this.buttonHelper;
        if (compoundButtonTintHelper != null) {
            compoundButtonTintHelper.buttonTintMode = tintMode;
            // Setting hasButtonTintMode marks the mode as chosen by the caller before the tint is
            // reapplied.
            compoundButtonTintHelper.hasButtonTintMode = true;
            compoundButtonTintHelper.applyButtonTint();
        }
    }

    public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        CompoundDrawableHelper drawableHelper = this.compoundHelper;
        // Unlike the background and button setters, this has no null check and reapplies tints at
        // once.
        drawableHelper.setTintList(tint);
        drawableHelper.applyDrawableTints();
    }

    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        CompoundDrawableHelper drawableHelper = this.compoundHelper;
        drawableHelper.setTintMode(tintMode);
        drawableHelper.applyDrawableTints();
    }

    @Override
    public void setButtonDrawable(int resid) {
        // Resolves the resource and sends it through the Drawable overload, so the
        // hasPendingUpdate and tint logic run for resource ids too.
        setButtonDrawable(ArrayMapper.getDrawable(getContext(), resid));
    }
}
