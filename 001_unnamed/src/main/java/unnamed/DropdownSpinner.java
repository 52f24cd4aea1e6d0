/*
 * Replaces the spinner's dropdown with a single-choice dialog, built anew from the adapter's items
 * on each click. The open dialog is kept in one field. That field is dismissed and cleared when
 * the view detaches or the adapter changes, so the spinner holds at most one dialog.
 */
package unnamed;

import android.content.Context;
import android.view.SoundEffectConstants;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

/**
 * Spinner that shows its choices in a single-choice alert dialog instead of a
 * dropdown. performClick() shows the dialog directly and does not call super.
 */
public final class DropdownSpinner extends AppCompatSpinner {

    public AppAlertDialog dialog;
    public CharSequence title = "";

    public DropdownSpinner(Context context) {
        super(context, null, 0);
    }

    public final CharSequence getTitle() {
        return title;
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public final void onDetachedFromWindow() {
        AppAlertDialog d = this.dialog;
        if (d != null) {
            // Dismissed before super runs, so the dialog is gone before the view leaves its
            // window.
            NotificationUtils.dismissIfAttached(d);
        }
        this.dialog = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean performClick() {
        // The click sound and accessibility event are sent on every call, even when the dialog is
        // already open and nothing else happens.
        playSoundEffect(SoundEffectConstants.CLICK);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        AppAlertDialog d = this.dialog;
        boolean showing = d != null && d.isShowing();
        if (!showing) {
            Adapter adapter = getAdapter();
            if (adapter == null) {
                return true; // no adapter, no dialog
            }
            // One label per adapter position. A null item or a null toString becomes an empty
            // string, so items A, null, C give the labels A, empty, C, and row positions still
            // match adapter positions.
            IntRange2 indices = RadioUtils.range(0, adapter.getCount());
            ArrayList<String> labels =
                    new ArrayList<>(CollectionUtils3.sizeOrDefault(indices));
            for (IntRangeIterator it = (IntRangeIterator) indices.iterator(); it.hasMore; ) {
                Object item = adapter.getItem(it.nextInt());
                String label = item != null ? item.toString() : null;
                if (label == null) {
                    label = "";
                }
                labels.add(label);
            }
            AlertBuilder builder = new AlertBuilder(getContext());
            CharSequence _title = this.title;
            // The current selection is the checked row. A choice goes through a mode-6
            // ActionRouter on this spinner, wrapped in a mode-3 DialogClickListener.
            int sel = getSelectedItemPosition();
            ActionRouter listener = new ActionRouter(this, (byte) 6);
            AlertParams p = (AlertParams) builder.target;
            p.title = _title;
            ArrayAdapter listAdapter = new ArrayAdapter(
                    p.context, 2131492931, labels);
            DialogClickListener checkedListener = new DialogClickListener(
                    listener, (byte) 3);
            p.adapter = listAdapter;
            p.onClickListener = checkedListener;
            p.checkedItem = sel;
            p.singleChoice = true;
            // The negative button has no listener of its own.
            builder.setNegativeButton(2131820832, null);
            AppAlertDialog alert = builder.create();
            DismissHandler onDismiss = new DismissHandler(this, alert,
                    (byte) 1);
            alert.setOnDismissListener(onDismiss);
            alert.show();
            // The field is set only after show; the mode-1 DismissHandler receives both this
            // spinner and the dialog.
            this.dialog = alert;
        }
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // The open dialog lists labels taken from the old adapter, so it is dismissed and dropped
        // before the new adapter is set.
        AppAlertDialog d = this.dialog;
        if (d != null) {
            NotificationUtils.dismissIfAttached(d);
        }
        this.dialog = null;
        super.setAdapter(adapter);
    }
}
