/*
 * Applies a received Typeface to a TextView, with the path chosen by kind. Kind 1 goes through
 * AutofillView.applyTypeface, and every other kind calls setTypeface on the view as an
 * AppCompatTextView. The view must have the type its kind casts to, or a ClassCastException is
 * thrown.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class TypefaceConsumer implements Consumer2 {
    public final byte kind;
    public final TextView view;

    public TypefaceConsumer(TextView textView, byte kind) {
        this.kind = kind;
        this.view = textView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((AppCompatTextView) this.view).setTypeface((Typeface) obj);
                return;
            case 1:
                AutofillView.applyTypeface((AutofillView) this.view, (Typeface) obj);
                return;
            default:
                ((AppCompatTextView) this.view).setTypeface((Typeface) obj);
                return;
        }
    }
}
