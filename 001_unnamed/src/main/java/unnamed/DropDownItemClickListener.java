/*
 * With a popup, the clicked row is selected and handed to the list's own click listener with the
 * adapter's item id, then the popup closes. With a text field, the chosen item is turned into text
 * and set on the field, the field's click listener gets a click describing that item, and the
 * field's popup closes last.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Task 0 handles a click in a popup's list. Any other action handles a pick from a text field's
 * dropdown.
 */
public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public final byte action;
    public final Object owner;

    public DropDownItemClickListener(Object obj, byte b) {
        this.action = b;
        this.owner = obj;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        byte b = this.action;
        Object obj = this.owner;
        switch (b) {
            case 0:
                DropDownPopup dropDownPopup = (DropDownPopup) obj;
                dropDownPopup.listView.setSelection(i);
                // performItemClick runs only when the list has a listener; the popup is dismissed
                // either way.
                if (dropDownPopup.listView.getOnItemClickListener() != null) {
                    dropDownPopup.listView.performItemClick(view, i, dropDownPopup.adapter.getItemId(i));
                }
                dropDownPopup.dismiss();
                return;
            default:
                DropDownEditText dropDownEditText = (DropDownEditText) obj;
                DropDownPopupHelper dropDownPopupHelper = dropDownEditText.popup;
                // A negative position means no row was given, so the item is the popup list's
                // current selection, or null when the popup is not showing; otherwise it is the
                // adapter's item at i.
                dropDownEditText.setText(DropDownEditText.resolveText(dropDownEditText, i < 0 ? !dropDownPopupHelper.popupWindow.isShowing() ? null : dropDownPopupHelper.popupList.getSelectedItem() : dropDownEditText.getAdapter().getItem(i)), false);
                AdapterView.OnItemClickListener onItemClickListener = dropDownEditText.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // If the view or position is missing, the forwarded click describes the
                    // popup's selected row; with the popup hidden it becomes a null view, position
                    // -1 and id Long.MIN_VALUE.
                    if (view == null || i < 0) {
                        view = !dropDownPopupHelper.popupWindow.isShowing() ? null : dropDownPopupHelper.popupList.getSelectedView();
                        i = !dropDownPopupHelper.popupWindow.isShowing() ? -1 : dropDownPopupHelper.popupList.getSelectedItemPosition();
                        j = !dropDownPopupHelper.popupWindow.isShowing() ? Long.MIN_VALUE : dropDownPopupHelper.popupList.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(dropDownPopupHelper.popupList, view, i, j);
                }
                // Dismissal comes last because the selection reads above depend on the popup still
                // showing.
                dropDownPopupHelper.dismiss();
                return;
        }
    }
}
