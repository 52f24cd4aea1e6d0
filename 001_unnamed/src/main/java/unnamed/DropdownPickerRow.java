/*
 * Backs a clickable row that shows one entry of a fixed string array in a text view, passed
 * through a display transform. Clicks are handled by a ViewActionListener, and showValue clamps an
 * index and refreshes the text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class DropdownPickerRow {
    public final View view;
    public final TextView textView;
    public final String name;
    public final String[] values;
    public final Dialogs dialogs;
    public final Transform identity;
    public final Transform display;
    public final BinaryFunction onChange;
    public int index;

    public DropdownPickerRow(View view, TextView textView, String str, String[] strArr, Dialogs dialogs, Transform identity, BinaryFunction onChange, int i) {
        Transform transform = identity;
        ResultDispatcher3 dispatcher3 = new ResultDispatcher3((byte) 9);
        // When bit 256 of the flag argument is set, the supplied transform is replaced by a
        // default ResultDispatcher3; otherwise the supplied one becomes the display transform.
        if ((i & 256) != 0) {
            transform = new ResultDispatcher3((byte) 10);
        }
        strArr.getClass();
        dialogs.getClass();
        this.view = view;
        this.textView = textView;
        this.name = str;
        this.values = strArr;
        this.dialogs = dialogs;
        // The identity field always receives the locally built dispatcher, not the identity
        // argument.
        this.identity = dispatcher3;
        this.display = transform;
        this.onChange = onChange;
        view.setOnClickListener(new ViewActionListener(this, (byte) 1));
        RadioUtils.markAsButton(view);
        // The first value is shown at first, matching index 0; an empty array throws here.
        textView.setText((CharSequence) transform.apply(strArr[0]));
    }

    public final void showValue(int i) {
        String[] strArr = this.values;
        strArr.getClass();
        // The index is clamped to 0..length-1. For example, with three values, 7 becomes 2 and -1
        // becomes 0.
        int coerceInInt = RadioUtils.coerceInInt(i, 0, strArr.length - 1);
        this.index = coerceInInt;
        CharSequence charSequence = (CharSequence) this.display.apply(strArr[coerceInInt]);
        this.textView.setText(charSequence);
    }
}
