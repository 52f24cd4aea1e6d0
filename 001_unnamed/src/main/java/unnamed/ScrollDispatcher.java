package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView scroll listener of a {@link TransmitterListFragment} (mode 0, the only one): when
 * the list comes to rest, rows shown at the top are marked seen, which clears the new-calls badge.
 */
public final class ScrollDispatcher extends RecyclerView.OnScrollListener {
    public final byte mode;
    public final TransmitterListFragment owner;

    public ScrollDispatcher(TransmitterListFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is SCROLL_STATE_IDLE; markSeenIfAtTop checks the position and the drag flag itself.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.owner.markSeenIfAtTop();
        }
    }
}
