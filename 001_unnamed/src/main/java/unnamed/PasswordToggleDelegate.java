/*
 * Checkable toggle that shows or hides an EditText's password text. It counts as checked (text
 * visible) when no field is attached or the field's transformation is not a
 * PasswordTransformationMethod. setUp masks fields whose input type is one of four password types,
 * and tearDown always reapplies masking. setEditText and afterEditTextChanged both call
 * refreshIconState so the icon follows the current masking.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleDelegate extends AlphaView {
    /**
     * Default icon resource, kept when the constructor receives 0.
     */
    public int iconRes = 2131230866;
    public EditText editText;
    public final ViewActionListener clickListener = new ViewActionListener(this, (byte) 8);

    public PasswordToggleDelegate(ToggleConfig config, int iconRes) {
        super(config);
        if (iconRes != 0) {
            this.iconRes = iconRes;
        }
    }

    @Override
    public final void afterEditTextChanged() {
        this.refreshIconState();
    }

    @Override
    public final int getContentDescriptionRes() {
        return 2131821861;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public final boolean isCheckable() {
        return true;
    }

    @Override
    public final boolean isChecked() {
        EditText field = this.editText;
        // A missing field counts as checked, so the icon shows the unmasked state until a field is
        // attached.
        return field == null || !(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public final void setEditText(EditText field) {
        this.editText = field;
        this.refreshIconState();
    }

    @Override
    public final void tearDown() {
        EditText field = this.editText;
        if (field != null) {
            // Re-masks the field on teardown, so text the user had revealed is hidden again.
            field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    // Masks the text only when the field has a password input type.
    @Override
    public final void setUp() {
        EditText field = this.editText;
        if (field != null) {
            int inputType = field.getInputType();
            // Compares the whole input type for exact equality against the four listed values.
            if (inputType == 16 || inputType == 128 || inputType == 144 || inputType == 224) {
                field.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
