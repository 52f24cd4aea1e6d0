/*
 * Base RecyclerView adapter where subclasses supply the item count and the binding. Every row
 * reports view type 0 and gets a TextRowHolder, inflated from one of two layouts chosen by the
 * font scale.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract void onBindViewHolder(final BaseViewHolder viewHolder, final int position);
    public abstract int getItemCount();

    /**
     * Payloads are ignored, so partial updates cause a full rebind.
     */
    public void onBindViewHolder(final BaseViewHolder holder, final int position, final List payloads) {
        onBindViewHolder(holder, position);
    }

    public int getItemViewType(final int position) {
        return 0;
    }

    public void onViewRecycled(final BaseViewHolder holder) {
    }

    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        final Context ctx = parent.getContext();
        // A fontScale of 1.5 or more selects the first layout. For example, 1.5 picks 2131492945
        // and 1.3 picks 2131492942.
        final boolean largeText = parent.getResources().getConfiguration().fontScale >= 1.5f;
        final int layout = largeText ? 2131492945 : 2131492942;
        final View row = LayoutInflater.from(ctx).inflate(layout, parent, false);
        // requireNonNull throws if inflation returns null.
        return new TextRowHolder(Objects.requireNonNull(row));
    }
}
