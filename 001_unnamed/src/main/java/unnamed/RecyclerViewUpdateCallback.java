package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Callbacks backed by a {@link RecyclerView}: forwards update operations to its layout manager,
 * shifts and marks view holder positions after adapter changes, starts item animations for
 * appearing and disappearing holders, removes children and starts flings.
 */
public final class RecyclerViewUpdateCallback
implements AnimatorCallback
{
    public final RecyclerView recyclerView;

    public RecyclerViewUpdateCallback(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    /**
     * Forwards the operation to the layout manager according to its type:
     * <ul>
     *   <li><b>1</b> — onItemsAdded</li>
     *   <li><b>2</b> — onItemsRemoved</li>
     *   <li><b>4</b> — onItemsUpdated</li>
     *   <li><b>8</b> — onItemsMoved</li>
     * </ul>
     * Other types are ignored.
     *
     * @param update the operation to dispatch
     */
    public void dispatchUpdate(UpdateOp update)
    {
        byte type = update.kind;
        RecyclerView recyclerView = this.recyclerView;

        // Types are single bit values; a combined or unknown value matches no case and the
        // operation is dropped silently.
        switch (type)
        {
            case (1):
            {
                recyclerView.mLayout.onItemsAdded(update.positionStart, update.itemCount);
                break;
            }
            case (2):
            {
                recyclerView.mLayout.onItemsRemoved(update.positionStart, update.itemCount);
                break;
            }
            case (4):
            {
                recyclerView.mLayout.onItemsUpdated(update.positionStart, update.itemCount);
                break;
            }
            case (8):
            {
                recyclerView.mLayout.onItemsMoved(update.positionStart, update.itemCount);
                break;
            }
        }
    }

    /**
     * Finds the child {@link BaseViewHolder} currently representing the given adapter {@code position}.
     *
     * Scans the RecyclerView's children and returns the first non-removed holder at the requested
     * position that is not among the hidden views. Returns {@code null} if there is no such holder.
     *
     * @param position adapter position of the desired view holder
     * @return the matching view holder, or {@code null} if not found or hidden
     */
    public BaseViewHolder findViewHolderAtPosition(int position)
    {
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.mChildHelper.getChildCount();
        int idx = 0;

        BaseViewHolder holder = null;
        // A hidden holder at the position is remembered but the scan continues; the first visible
        // match ends the loop.
        while (idx < childCount)
        {
            View child = recyclerView.mChildHelper.getChildAt(idx);
            BaseViewHolder viewHolder = RecyclerView.getChildViewHolderInt(child);

            if (viewHolder != null &&
                !viewHolder.isRemoved() &&
                viewHolder.position == position)
            {
                holder = viewHolder;
                if (!recyclerView.mChildHelper.hiddenViews.contains(viewHolder.itemView))
                {
                    break;
                }
            }

            idx++;
        }

        // If only hidden holders matched, the last one is kept in holder and rejected below, so
        // the result is never a hidden holder.
        if (holder == null)
        {
            return null;
        }
        else if (recyclerView.mChildHelper.hiddenViews.contains(holder.itemView))
        {
            boolean debug = RecyclerView.A0;
            return null;
        }
        else
        {
            return holder;
        }
    }

    /**
        Marks the view holders in an item range as changed, optionally with a payload for partial rebind.

        <p>Attached holders within [positionStart, positionStart+itemCount) get flag 2; without a payload they
        also get flag 1024, otherwise the payload is added to their payload list unless flag 1024 is already set.
        Their layout params are flagged as well. Cached holders in the range get flag 2 and are removed from
        the cache. Finally the RecyclerView records that items changed.</p>

        @param positionStart the start position of the changed range
        @param itemCount the number of items that changed
        @param payload an optional change payload for partial rebind; null triggers full rebind
    */
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
    {
        // Target views intersecting [positionStart, positionStart+itemCount) and flag them for update
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.mChildHelper.getChildCount();
        int idx = 0;

        // The end is exclusive: start 3 with count 2 marks positions 3 and 4.
        int positionEnd = itemCount + positionStart;

        while (idx < childCount)
        {
            View child = recyclerView.mChildHelper.getChildAt(idx);
            BaseViewHolder viewHolder = RecyclerView.getChildViewHolderInt(child);

            if (viewHolder == null || viewHolder.shouldIgnore())
            {
                idx++;
                continue;
            }

            if (viewHolder.position >= positionStart && viewHolder.position < positionEnd)
            {
                int flags = 2;
                viewHolder.addFlags(flags);

                // Flag 1024 is set when there is no payload. Once it is set, later payloads for
                // that holder are not recorded.
                if (payload == null)
                {
                    viewHolder.addFlags(1024);
                } else if ((viewHolder.flags & 1024) == 0)
                {
                    // Create the payload list on first use, then append the payload
                    if (viewHolder.payloads == null)
                    {
                        // The list is created lazily, and the unmodifiable view wraps the same
                        // list, so payloads added later are visible through it.
                        viewHolder.unmodifiablePayloads = Collections.unmodifiableList(viewHolder.payloads = new ArrayList<>());
                    }

                    viewHolder.payloads.add(payload);
                }

                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // Every child must carry AnchoredLayoutParams; any other type throws
                // ClassCastException here.
                AnchoredLayoutParams anchoredLayoutParams = (AnchoredLayoutParams) layoutParams;
                anchoredLayoutParams.enabled = true;
            }

            idx++;
        }

        // Also flag and drop cached views in the changed range
        RecyclerRecycler recycler = recyclerView.mRecycler;
        ArrayList<BaseViewHolder> cachedViews = recycler.cachedViews;
        // Walking backwards keeps the remaining indexes valid when an entry is removed.
        int cacheIdx = cachedViews.size() - 1;

        while (cacheIdx >= 0)
        {
            BaseViewHolder viewHolder = cachedViews.get(cacheIdx);
            if (viewHolder != null && viewHolder.position >= positionStart && viewHolder.position < positionEnd)
            {
                int flags = 2;
                viewHolder.addFlags(flags);

                recycler.removeCachedViewAt(cacheIdx);
            }

            cacheIdx--;
        }

        // Record that items changed
        recyclerView.mItemsChanged = true;
    }

    /**
     * Starts a fling along the axis the layout manager can scroll, with the given velocity.
     *
     * Stops any scroll in progress first and returns the fling's result; returns false when
     * neither axis can scroll or the velocity rounds to zero.
     *
     * @return whether the fling was started
     */
    @Override
    public boolean onProgress(float progress)
    {
        RecyclerView recyclerView = this.recyclerView;

        int dx;
        int dy;

        if (recyclerView.mLayout.canScrollVertically())
        {
            dy = 0;
            dx = (int)progress;
        }
        else if (recyclerView.mLayout.canScrollHorizontally())
        {
            dy = (int)progress;
            dx = 0;
        }
        else
        {
            dy = 0;
            dx = 0;
        }

        // The cast truncates toward zero, so a progress between -1 and 1 gives 0 and returns false
        // without stopping any scroll.
        if (dy != 0 || dx != 0)
        {
            // Any scroll in progress is stopped before the call below.
            recyclerView.stopScroll();
            return recyclerView.F(dy, dx, 0, Integer.MAX_VALUE);
        }

        return false;
    }

    /**
     * Shifts cached and child view holders whose adapter positions are at or after the start position
     * by a delta equal to the inserted range length. It additionally requests the next layout pass.
     *
     * @param positionStart the first adapter position that changed due to the insertion
     * @param itemCount     how many items were inserted (used as the offset delta)
     */
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.mChildHelper.getChildCount();
        int idx = 0;

        // Shift Attached VHs at or after start to account for newly inserted items
        while (idx < childCount)
        {
            View child = recyclerView.mChildHelper.getChildAt(idx);
            BaseViewHolder viewHolder = RecyclerView.getChildViewHolderInt(child);

            // A holder exactly at positionStart moves too, since the inserted items take its slot.
            // Example: inserting 2 at 5 moves 5, 6, 7 to 7, 8, 9, while position 4 stays.
            if (viewHolder != null && !viewHolder.shouldIgnore() && viewHolder.position >= positionStart)
            {
                if (RecyclerView.B0)
                {
                    viewHolder.toString();
                }

                viewHolder.offsetPosition(itemCount, false);
                recyclerView.mState.structureChanged = true;
            }

            idx++;
        }

        // Shift cached (detached) VHs the same way
        ArrayList<BaseViewHolder> cachedViews = recyclerView.mRecycler.cachedViews;
        int cacheCount = cachedViews.size();
        int cacheIdx = 0;

        // Cached holders are shifted without the shouldIgnore check, and they do not mark the
        // structure as changed.
        while (cacheIdx < cacheCount)
        {
            BaseViewHolder viewHolder = cachedViews.get(cacheIdx);
            if (viewHolder != null && viewHolder.position >= positionStart)
            {
                if (RecyclerView.B0)
                {
                    viewHolder.toString();
                }

                viewHolder.offsetPosition(itemCount, false);
            }

            cacheIdx++;
        }

        // Ask for a fresh layout since items were inserted
        recyclerView.requestLayout();
        recyclerView.mItemsAddedOrRemoved = true;
    }
    
    /**
     * Updates view holder positions after an item moved from {@code fromPosition} to {@code toPosition}.
     *
     * For each child holder whose position lies between the two positions (inclusive), the moved item
     * is offset to the destination position and every other item shifts by one toward the vacated slot.
     *
     * Cached holders in the same range are updated the same way, and a layout pass is requested.
     *
     * @param fromPosition The position of the moved item before the move.
     * @param toPosition The position of the moved item after the move; determines shift direction.
     */
    public void onItemRangeMoved(int fromPosition, int toPosition)
    {
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.mChildHelper.getChildCount();
        int lowerBound;
        int upperBound;
        int shiftDelta;

        // When from < to, the holders in between shift by -1; otherwise they shift by +1. Example:
        // moving 2 to 5 turns 3, 4, 5 into 2, 3, 4, and the holder at 2 becomes 5. Moving 5 to 2
        // turns 2, 3, 4 into 3, 4, 5, and 5 becomes 2.
        if (fromPosition < toPosition)
        {
            lowerBound = fromPosition;
            upperBound = toPosition;
            shiftDelta = -1;
        }
        else
        {
            lowerBound = toPosition;
            upperBound = fromPosition;
            shiftDelta = 1;
        }

        // When from equals to, only the holder at that position is in range and it is offset by 0.
        // The structure is still marked changed, and a layout is still requested.
        int idx = 0;

        // Shift attached VHs within the moved range
        while (idx < childCount)
        {
            View child = recyclerView.mChildHelper.getChildAt(idx);
            BaseViewHolder viewHolder = RecyclerView.getChildViewHolderInt(child);

            if (viewHolder != null && viewHolder.position >= lowerBound && viewHolder.position <= upperBound)
            {
                if (RecyclerView.B0)
                {
                    viewHolder.toString();
                }

                // The moved holder is offset by the full distance, so it lands exactly on
                // toPosition.
                if (viewHolder.position == fromPosition)
                {
                    viewHolder.offsetPosition(toPosition - fromPosition, false);
                }
                else
                {
                    viewHolder.offsetPosition(shiftDelta, false);
                }

                recyclerView.mState.structureChanged = true;
            }

            idx++;
        }

        // Repeat for cached (detached) VHs in the same window
        ArrayList<BaseViewHolder> cachedViews = recyclerView.mRecycler.cachedViews;
        int innerLowerBound;
        int innerUpperBound;
        int innerShiftDelta;

        // The bounds are recomputed with the same rule as above, so cached and attached holders
        // move identically.
        if (fromPosition < toPosition)
        {
            innerLowerBound = fromPosition;
            innerUpperBound = toPosition;
            innerShiftDelta = -1;
        }
        else
        {
            innerLowerBound = toPosition;
            innerUpperBound = fromPosition;
            innerShiftDelta = 1;
        }

        int cacheCount = cachedViews.size();
        int cacheIdx = 0;

        while (cacheIdx < cacheCount)
        {
            var viewHolder = cachedViews.get(cacheIdx);
            if (viewHolder != null && viewHolder.position >= innerLowerBound && viewHolder.position <= innerUpperBound)
            {
                if (viewHolder.position == fromPosition)
                {
                    viewHolder.offsetPosition(toPosition - fromPosition, false);
                }
                else
                {
                    viewHolder.offsetPosition(innerShiftDelta, false);
                }

                if (RecyclerView.B0)
                {
                    viewHolder.toString();
                }
            }

            cacheIdx++;
        }

        // Ask for a fresh layout so new positions take effect
        recyclerView.requestLayout();
        recyclerView.mItemsAddedOrRemoved = true;
    }

    /**
     * Returns the negated scroll factor of the axis the layout manager can scroll,
     * vertical first, or 0 when neither axis can scroll.
     *
     * @return the negated scroll factor, or 0
     */
    @Override
    public float getProgress()
    {
        RecyclerView recyclerView = this.recyclerView;
        float velocity;

        // Vertical takes precedence when the layout manager can scroll both ways.
        if (recyclerView.mLayout.canScrollVertically())
        {
            velocity = recyclerView.mScaledVerticalScrollFactor;
            return -velocity;
        }
        
        if (recyclerView.mLayout.canScrollHorizontally() == false)
        {
            return 0.0f;
        }

        velocity = recyclerView.mScaledHorizontalScrollFactor;

        return -velocity;
    }

    /**
     * Stops any scroll in progress.
     */
    @Override
    public void reset()
    {
        this.recyclerView.stopScroll();
    }

    /**
     * Starts the animation for a ViewHolder that appears.
     * <p>
     * If start coordinates are provided and differ from the end coordinates, uses animateMove to
     * transition between them; otherwise the holder's animation is reset, its view made fully
     * transparent and the holder queued in the animator's pending list. The holder is marked
     * non-recyclable first, and pending animations are posted when one was queued.
     * </p>
     *
     * @param holder target ViewHolder to animate
     * @param start optional start coordinates
     * @param end final coordinates
     */
    public void animateAdd(BaseViewHolder holder, IntPoint start, IntPoint end)
    {
        // The holder is pinned as non-recyclable before any animation is queued, so the recycler
        // keeps it while it animates.
        holder.setIsRecyclable(false);
        RecyclerView recyclerView = this.recyclerView;

        // mItemAnimator must be an ItemAnimatorImpl; any other animator throws ClassCastException.
        ItemAnimatorImpl animator = (ItemAnimatorImpl)recyclerView.mItemAnimator;
        boolean changed;

        // A null start, or one equal to end, means no move. end is read only when start is
        // non-null, so end may be null in that case.
        if (start == null || start.x == end.x && start.y == end.y)
        {
            animator.prepareForAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingRemoves.add(holder);

            changed = true;
        }
        else
        {
            changed = animator.animateMove(holder, start.x, start.y, end.x, end.y);
        }

        // The animation runner is posted only when something was queued; animateMove returning
        // false posts nothing.
        if (changed)
        {
            recyclerView.postAnimationRunner();
        }
    }

    /**
     * Starts the animation for a ViewHolder that disappears: unscraps it, adds its view as an
     * animating view, marks it non-recyclable, and either moves it from the pre-layout to the
     * post-layout position or, when it is removed or has not moved, resets its animation and
     * queues it in the animator's pending list. Pending animations are posted when one was queued.
     *
     * @param holder ViewHolder that disappears
     * @param pre pre-layout coordinates to animate from
     * @param postLayoutBounds post-layout coordinates to animate to; if null, uses current View bounds
     */
    public void animatePersistence(BaseViewHolder holder, IntPoint pre, IntPoint postLayoutBounds)
    {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerRecycler recycler = recyclerView.mRecycler;

        // The holder leaves the scrap list before it is added as an animating view and pinned as
        // non-recyclable.
        recycler.unscrapView(holder);
        recyclerView.addAnimatingView(holder);
        holder.setIsRecyclable(false);

        ItemAnimatorImpl animator = (ItemAnimatorImpl)recyclerView.mItemAnimator;
        boolean changed;

        // pre must not be null.
        int fromX = pre.x;
        int fromY = pre.y;
        View itemView = holder.itemView;

        // Without post-layout bounds, the view's current left and top are the destination.
        int toX = postLayoutBounds == null ? itemView.getLeft() : postLayoutBounds.x;
        int toY = postLayoutBounds == null ? itemView.getTop() : postLayoutBounds.y;

        // A removed holder never moves, even when the coordinates differ; it is queued like an
        // unmoved holder.
        if (holder.isRemoved() == false && (fromX != toX || fromY != toY))
        {
            // The view is placed at its destination with its size unchanged before the move is
            // queued.
            itemView.layout(toX, toY, toX + itemView.getWidth(), toY + itemView.getHeight());
            changed = animator.animateMove(holder, fromX, fromY, toX, toY);
        }
        else
        {
            animator.prepareForAnimation(holder);
            animator.pendingAdds.add(holder);
            changed = true;
        }

        if (changed)
        {
            recyclerView.postAnimationRunner();
        }
    }

    /**
     * Removes the child at {@code index}, first dispatching its detach to the RecyclerView, the
     * adapter and the child attach-state listeners and clearing any animation from its View.
     *
     * @param index zero-based child index within the RecyclerView
     */
    public void removeChildAt(int index)
    {
        RecyclerView recyclerView = this.recyclerView;
        // getChildAt returns null for an index out of range; removeViewAt is still called in that
        // case.
        View child = recyclerView.getChildAt(index);

        if (child != null)
        {
            BaseViewHolder viewHolder = RecyclerView.getChildViewHolderInt(child);
            RecyclerAdapterBase adapter = recyclerView.mAdapter;

            recyclerView.onChildDetachedFromWindow(child);
            if (adapter != null && viewHolder != null)
            {
                adapter.onViewDetachedFromWindow(viewHolder);
            }
            if (recyclerView.mOnChildAttachStateListeners != null)
            {
                for (int i = recyclerView.mOnChildAttachStateListeners.size() - 1; i >= 0; i--)
                {
                    recyclerView.mOnChildAttachStateListeners.get(i).onChildViewDetachedFromWindow(child);
                }
            }

            // Any running view animation is cleared before the view is removed.
            child.clearAnimation();
        }

        recyclerView.removeViewAt(index);
    }
}
