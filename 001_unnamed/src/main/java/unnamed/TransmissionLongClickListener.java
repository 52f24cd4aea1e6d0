package unnamed;

import android.view.View;

/**
 * A long press on a row of a HighlightListAdapter (kind 0): hands the row's Transmission to the
 * adapter's long-click handler. Without a handler the press is not consumed.
 */
public final class TransmissionLongClickListener implements View.OnLongClickListener {
    public final HighlightListAdapter adapter;
    public final Transmission transmission;
    public final byte kind;

    public TransmissionLongClickListener(HighlightListAdapter adapter, Transmission transmission, byte kind) {
        this.adapter = adapter;
        this.transmission = transmission;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        TaskDispatcher4 handler = this.adapter.onItemLongClick;
        if (handler == null) {
            return false;
        }
        handler.apply(this.transmission);
        return true;
    }
}
