package unnamed;

import android.view.View;

/**
 * Focus listener of an end-icon delegate. Kind 0: the field or the dropdown icon gained or lost
 * focus, so the EndIconDropdownHelper shows or hides its icon.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Object target;
    public final byte kind;

    public FocusChangeHandler(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0: {
                EndIconDropdownHelper helper = (EndIconDropdownHelper) target;
                helper.animateEndIcon(helper.shouldShowEndIcon());
                return;
            }
            default:
                throw new IllegalStateException("FocusChangeHandler kind " + kind);
        }
    }
}
