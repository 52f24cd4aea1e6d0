/*
 * Forwards a touch gesture on a spinner to a drop-down popup. The superclass gets the second
 * spinner as the view whose touches it watches, and getPopup hands it the popup to forward into.
 */
package androidx.appcompat.widget;

import unnamed.DropDownPopup;
import unnamed.Popup;
import unnamed.ViewTouchHelper;

public final class AutoCompleteDropdownHelper extends ViewTouchHelper {
    public final AppCompatSpinner spinner;
    public final DropDownPopup popup;

    public AutoCompleteDropdownHelper(AppCompatSpinner autoCompleteSpinner, AppCompatSpinner autoCompleteSpinner2, DropDownPopup dropDownPopup) {
        super(autoCompleteSpinner2);
        this.spinner = autoCompleteSpinner;
        this.popup = dropDownPopup;
    }

    @Override // unnamed.ViewTouchHelper
    public final Popup getPopup() {
        return this.popup;
    }

    /**
     * Opens the first spinner's internal popup, using the spinner's current text direction and
     * alignment, only when that popup is hidden. It returns true whether or not it had to open the
     * popup.
     */
    @Override // unnamed.ViewTouchHelper
    public final boolean onForwardingStarted() {
        AppCompatSpinner autoCompleteSpinner = this.spinner;
        if (!autoCompleteSpinner.getInternalPopup().isShowing()) {
            AppCompatSpinner.SpinnerPopup dropDown = autoCompleteSpinner.getInternalPopup();
            int i = autoCompleteSpinner.getTextDirection();
            int i2 = autoCompleteSpinner.getTextAlignment();
            dropDown.show(i, i2);
        }
        return true;
    }
}
