package unnamed;

import android.view.View;

/**
 * Long press on a repeater row (RepeaterAdapter): hands the entry to the row's long-select
 * action. A deleted entry takes no long press, so the press is left to the view.
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final boolean isDeleted;
    public final ItemCallback action;
    public final RepeaterEntry entry;

    public LongPressListener(boolean isDeleted, ItemCallback action, RepeaterEntry entry) {
        this.isDeleted = isDeleted;
        this.action = action;
        this.entry = entry;
    }

    @Override
    public boolean onLongClick(View view) {
        if (isDeleted) {
            return false;
        }
        action.onItem(entry);
        return true;
    }
}
