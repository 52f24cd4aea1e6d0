/*
 * Builds every row in code as a plain TextView and splits entries into two view types: 0 for
 * GroupHeaderKey and 1 for anything else. Creation and binding both branch on that split. Header
 * rows show their tab's title, and item rows go to DrawerRowBinder with a selection flag, an
 * optional prompt and the shared click transform.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/**
 * The drawer list: GroupHeaderKey rows and ItemKey rows wrapping a DrawerItem. The selected entry
 * is marked, and the subscription prompt is shown under the settings entry.
 */
public final class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List entries;
    public final DrawerItem selected;
    public final SubscriptionPrompt prompt;
    public final Transform onClick;

    public DrawerAdapter(List entries, DrawerItem selected, SubscriptionPrompt prompt, Transform onClick) {
        this.entries = entries;
        this.selected = selected;
        this.prompt = prompt;
        this.onClick = onClick;
    }

    @Override
    public final int getItemCount() {
        return entries.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every entry that is not a GroupHeaderKey is later cast to ItemKey in onBindViewHolder,
        // so entries must hold only these two kinds.
        return entries.get(position) instanceof GroupHeaderKey ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        float density = parent.getResources().getDisplayMetrics().density;
        // 16 dp in pixels; at density 2.0 this is 32, and item rows get 16 above and below.
        int padding = (int) (16 * density);
        row.setPadding(padding, viewType == 0 ? padding : padding / 2, padding, padding / 2);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == 0 ? 13 : 16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object entry = entries.get(position);
        TextView row = (TextView) holder.itemView;
        if (entry instanceof GroupHeaderKey) {
            row.setText(((GroupHeaderKey) entry).tab.titleRes);
            return;
        }
        // The selection is matched by identity, which holds for enum constants.
        DrawerItem item = (DrawerItem) ((ItemKey) entry).item;
        // Only the SETTINGS row gets the prompt; the others get null, so they show the title
        // alone.
        DrawerRowBinder.bind(row, item, item == selected, item == DrawerItem.SETTINGS ? prompt : null, onClick);
    }
}
