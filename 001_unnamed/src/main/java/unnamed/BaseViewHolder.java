package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * True once the holder's item has been removed from the adapter. The flag is read through the
     * item view's RecyclerView layout params, which carry the holder; a view not laid out by a
     * RecyclerView has none and counts as not removed.
     */
    public final boolean isRemoved() {
        ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
        return params instanceof RecyclerView.LayoutParams && ((RecyclerView.LayoutParams) params).isItemRemoved();
    }
}
