package unnamed;

import android.view.View;

/** A tap on a pass row (kind 9): hands the ValueItem to the RowAdapter's Transform. */
public final class ItemClickAction implements View.OnClickListener {
    public final RowAdapter adapter;
    public final Object item;
    public final byte kind;

    public ItemClickAction(RowAdapter adapter, Object item, byte kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((Transform) this.adapter.host).apply(this.item);
    }
}
