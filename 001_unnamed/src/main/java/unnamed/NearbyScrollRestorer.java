package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs after the nearby list is loaded: on a switch to the nearby tab it restores the scroll
 * position saved when the tab was left; an in-place update keeps the current scroll.
 */
public final class NearbyScrollRestorer implements Runnable {
    public final boolean restoreState;
    public final CommunityFragment owner;
    public final RecyclerView recyclerView;

    public NearbyScrollRestorer(boolean restoreState, CommunityFragment owner, RecyclerView recyclerView) {
        this.restoreState = restoreState;
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        if (!restoreState) {
            return;
        }
        Parcelable scrollState = owner.nearbyScrollState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (scrollState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(scrollState);
        }
    }
}
