/*
 * Runs on behalf of a DropDownPopupHelper. Kind 0 hides the list selection, and any other kind may
 * show the popup again. popupList, popupWindow and maxVisibleItems are read from the helper at run
 * time.
 */
package unnamed;

import android.view.View;

public final class ListPopupRunnable implements Runnable {
    public final byte kind;
    public final DropDownPopupHelper owner;

    public ListPopupRunnable(DropDownPopupHelper dropDownPopupHelper, byte kind) {
        this.kind = kind;
        this.owner = dropDownPopupHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // A null popupList makes this a no-op.
                ListPopup dropDownListView = this.owner.popupList;
                if (dropDownListView != null) {
                    dropDownListView.setListSelectionHidden(true);
                    dropDownListView.requestLayout();
                }
                return;
            }
            default: {
                View dropDownListView2 = this.owner.popupList;
                // The popup is shown again only when the list is attached, holds more items than
                // the child views laid out, and has no more children than maxVisibleItems.
                if (dropDownListView2 != null && dropDownListView2.isAttachedToWindow()
                        && this.owner.popupList.getCount() > this.owner.popupList.getChildCount()
                        && this.owner.popupList.getChildCount() <= this.owner.maxVisibleItems) {
                    this.owner.popupWindow.setInputMethodMode(2);
                    this.owner.show();
                }
                return;
            }
        }

    }
}
