package unnamed;

import android.view.View;

/** A long press on a memory row (kind 1): hands the row's MemoryEntry to the Transform. */
public final class BoundLongClickListener implements View.OnLongClickListener {
    public final Transform target;
    public final Object item;
    public final byte kind;

    public BoundLongClickListener(Transform target, Object item, byte kind) {
        this.target = target;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.target.apply(((MemoryRow) this.item).memory);
        return true;
    }
}
