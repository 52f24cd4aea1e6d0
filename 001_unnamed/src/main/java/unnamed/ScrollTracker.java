package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the community list (kind 1, the only kind the callers use): when a scroll
 * settles, the list position is kept for the tab that is showing, so a tab switch or a recreated
 * view returns to it.
 */
public final class ScrollTracker extends RecyclerView.OnScrollListener {
    public final CommunityFragment fragment;
    public final byte kind;

    public ScrollTracker(CommunityFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Parcelable state = (layoutManager != null) ? layoutManager.onSaveInstanceState() : null;
        if (state == null) return;
        if (fragment.showingNearby) {
            fragment.nearbyScrollState = state;
        } else {
            fragment.friendsScrollState = state;
        }
    }
}
