/*
 * Applies a button tint list and tint mode to the button drawable of a CompoundButton or the
 * check-mark drawable of a CheckedTextView, and reads a button drawable, tint list and tint mode
 * from XML attributes. Callers set the public tint fields and their has-flags, and an apply method
 * then pushes them onto the view's current drawable. The apply methods act only when a drawable
 * exists and at least one flag is set. loadFromAttributes picks a drawable from two attribute
 * slots and passes tint list and mode to the button's own setters.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import android.widget.CheckedTextView;

public final class CompoundButtonTintHelper {
    /**
     * The apply and load methods cast this view to CompoundButton or CheckedTextView, so a view of
     * the other type fails with ClassCastException.
     */
    public final TextView view;
    /**
     * Used only when hasButtonTint is set, so a null list with the flag set clears the tint
     * through setTintList(null).
     */
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * Both apply methods do nothing unless this flag or hasButtonTintMode is true.
     */
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public boolean hasPendingUpdate;

    public CompoundButtonTintHelper(TextView view) {
        this.view = view;
    }

    public void applyButtonTint() {
        TextView v = view;
        CompoundButton btn = (CompoundButton) v;
        Drawable buttonDrawable = btn.getButtonDrawable();
        // With no button drawable or neither flag set, the drawable is left untouched.
        if (buttonDrawable != null && (hasButtonTint || hasButtonTintMode)) {
            // mutate gives this button a drawable whose tint changes do not reach other drawables
            // loaded from the same resource.
            Drawable drawable = buttonDrawable.mutate();
            if (hasButtonTint) {
                drawable.setTintList(buttonTintList);
            }
            if (hasButtonTintMode) {
                drawable.setTintMode(buttonTintMode);
            }
            // A stateful drawable gets the button's current state, so the tint color matches, for
            // example, the checked state at once.
            if (drawable.isStateful()) {
                drawable.setState(btn.getDrawableState());
            }
            // Setting the drawable back makes the button use the mutated, tinted instance.
            btn.setButtonDrawable(drawable);
        }
    }

    public void applyCheckMarkTint() {
        TextView v = view;
        CheckedTextView ctv = (CheckedTextView) v;
        Drawable checkMarkDrawable = ctv.getCheckMarkDrawable();
        // Same rules as applyButtonTint, applied to the check mark. The view must be a
        // CheckedTextView.
        if (checkMarkDrawable != null && (hasButtonTint || hasButtonTintMode)) {
            Drawable drawable = checkMarkDrawable.mutate();
            if (hasButtonTint) {
                drawable.setTintList(buttonTintList);
            }
            if (hasButtonTintMode) {
                drawable.setTintMode(buttonTintMode);
            }
            if (drawable.isStateful()) {
                drawable.setState(ctv.getDrawableState());
            }
            ctv.setCheckMarkDrawable(drawable);
        }
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TextView v = view;
        CompoundButton compoundButton = (CompoundButton) v;
        Context context = compoundButton.getContext();
        // Attribute indices below refer to this array: slots 1 and 0 hold drawable references, 2
        // the tint list and 3 the tint mode.
        int[] compoundButtonCompatDrawables = AttrIds2.attrsGroupM;
        RadioUiHelper radioUiHelper =
                RadioUiHelper.obtain(defStyleAttr, 0, context, attrs, compoundButtonCompatDrawables);
        TypedArray a = (TypedArray) radioUiHelper.primary;
        ViewHelper.saveAttributeData(compoundButton,
                                            compoundButton.getContext(),
                                            compoundButtonCompatDrawables,
                                            attrs,
                                            (TypedArray) radioUiHelper.primary,
                                            defStyleAttr);
        try {
            // Prefer the first drawable attribute, falling back to the second when it is missing or fails to load
            setDrawable: {
                if (a.hasValue(1)) {
                    // A resource id of 0 means no usable reference, so the slot is treated as
                    // absent.
                    int resource = a.getResourceId(1, 0);
                    if (resource != 0) {
                        try {
                            compoundButton.setButtonDrawable(ArrayMapper.getDrawable(compoundButton.getContext(),
                                                                                     resource));
                            // Leaving the labeled block skips the fallback once slot 1 has loaded.
                            break setDrawable;
                        } catch (Resources.NotFoundException notFoundException) {
                        }
                    }
                }
                // Slot 0 is also tried when slot 1 threw NotFoundException. A NotFoundException
                // here is not caught and leaves the method after recycle.
                if (a.hasValue(0)) {
                    int resource = a.getResourceId(0, 0);
                    if (resource != 0) {
                        compoundButton.setButtonDrawable(ArrayMapper.getDrawable(compoundButton.getContext(),
                                                                                 resource));
                    }
                }
            }
            if (a.hasValue(2)) {
                // Tint list and mode go through the button's own setters, not through this
                // helper's fields.
                compoundButton.setButtonTintList(radioUiHelper.getColorStateList(2));
            }
            if (a.hasValue(3)) {
                // -1 is the default for getInt and null the fallback handed to parseTintMode.
                compoundButton.setButtonTintMode(DrawableHelper.parseTintMode(a.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally releases the typed values even when loading a drawable throws.
            radioUiHelper.recycle();
        }
    }

}
