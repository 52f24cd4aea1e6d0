package unnamed;

import android.view.View;

/**
 * A row click bound to its item. Kinds 2 and 8 (a friend or a nearby user) and 4 (a memory row)
 * go to the adapter's owner; kind 5 (a memory row's action button) goes to the given Transform.
 * Memory rows hand on their MemoryEntry.
 */
public final class BoundClickListener implements View.OnClickListener {
    public final Object target;
    public final Object item;
    public final byte kind;

    public BoundClickListener(Object target, Object item, byte kind) {
        this.target = target;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                ((MultiTypeAdapter) this.target).owner.apply(((MemoryRow) this.item).memory);
                return;
            case 5:
                ((Transform) this.target).apply(((MemoryRow) this.item).memory);
                return;
            default:
                ((MultiTypeAdapter) this.target).owner.apply(this.item);
                return;
        }
    }
}
