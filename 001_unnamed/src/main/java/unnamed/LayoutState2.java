/*
 * Cursor for a RecyclerView layout pass. currentPosition and itemDirection step through adapter
 * positions. When scrapList is set, views come from that list instead of the Recycler. getNextView
 * returns the scrap view at currentPosition, then calls findNearestPosition to move
 * currentPosition to the closest remaining scrap view ahead. Without a scrap list it asks the
 * Recycler and steps by itemDirection.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import java.util.List;

public final class LayoutState2 {
    public boolean isPreLayout;
    public boolean isInfinite;
    public int currentPosition;
    public int itemDirection;
    public int extraSpace;
    public int startOffset;
    public int offset;
    public int availableEnd;
    public int scrollingOffset;
    public int scrapIndex;
    public int pageSize;
    public List scrapList;

    /**
     * Distance is (position − currentPosition) × itemDirection, so only views ahead in the layout
     * direction count. Example: current 5, direction −1, scrap positions 3 and 7 give distances 2
     * and −2, so position 3 is chosen. It skips the given view and removed items, and stops early
     * on distance 0.
     */
    public final void findNearestPosition(View view) {
        int size = this.scrapList.size();
        int closest = Integer.MAX_VALUE;
        View nearest = null;
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            }
            View itemView = ((BaseViewHolder) this.scrapList.get(index)).itemView;
            AnchoredLayoutParams layoutParams = (AnchoredLayoutParams) itemView.getLayoutParams();
            if (itemView != view && !layoutParams.anchor.isRemoved()) {
                int distance = (layoutParams.anchor.getPosition() - this.currentPosition) * this.itemDirection;
                if (!(distance < 0) && distance < closest) {
                    nearest = itemView;
                    closest = distance;
                    if (distance == 0) {
                        break;
                    }
                }
            }
            index++;
        }
        if (nearest == null) {
            // No forward candidate remains, so −1 marks the end of the scrap list.
            this.currentPosition = -1;
        } else {
            this.currentPosition = ((AnchoredLayoutParams) nearest.getLayoutParams()).anchor.getPosition();
        }
    }

    public final View getNextView(RecyclerView.Recycler recycler) {
        // In scrap mode the Recycler is never used. If no scrap view sits at currentPosition, the
        // method returns null.
        if (this.scrapList != null) {
            int size = this.scrapList.size();
            for (int index = 0; index < size; index++) {
                View view = ((BaseViewHolder) this.scrapList.get(index)).itemView;
                AnchoredLayoutParams layoutParams = (AnchoredLayoutParams) view.getLayoutParams();
                if (!layoutParams.anchor.isRemoved() && this.currentPosition == layoutParams.anchor.getPosition()) {
                    findNearestPosition(view);
                    return view;
                }
            }
            return null;
        }
        // Takes the view first, then advances, so the position just used is the one fetched.
        View next = recycler.getViewForPosition(this.currentPosition);
        this.currentPosition += this.itemDirection;
        return next;
    }
}
