/*
 * Base class for item animators on a RecyclerView. Subclasses supply the add, change, pending-run
 * and running hooks. removeViewIfHidden does the shared cleanup, removing and recycling an item
 * view only if the child helper has it hidden or it is no longer a child. dispatchRecycled passes
 * holders that are neither removed nor flagged 4 to their owning RecyclerView. Nothing happens in
 * removeViewIfHidden until the owner callback is set.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public abstract class ItemAnimator {
    public byte predictiveFlags;
    public byte pendingFlags;
    public short pendingState;
    public short pendingInfo;
    public RecyclerViewUpdateCallback owner;
    public ArrayList listeners;

    public abstract void animateAdd(BaseViewHolder v);
    public abstract boolean animateChange(BaseViewHolder oldView, BaseViewHolder newView, IntPoint preInfo, IntPoint postInfo);
    public abstract void runPendingAnimations();
    public abstract boolean isRunning();

    public final void removeViewIfHidden(BaseViewHolder viewHolder) {
        if (this.owner != null) {
            RecyclerView recyclerView = this.owner.recyclerView;
            boolean removed = true;
            // The holder is made recyclable again first. The shadowed link is dropped only when no
            // shadowing holder is set, while the shadowing link is always dropped.
            viewHolder.setIsRecyclable(true);
            View itemView = viewHolder.itemView;
            if (viewHolder.shadowedHolder != null && viewHolder.shadowingHolder == null) {
                viewHolder.shadowedHolder = null;
            }
            viewHolder.shadowingHolder = null;
            int flags = viewHolder.flags;
            // Holders with flag 16 set return here, before any change to the child helper or the
            // RecyclerView.
            if ((flags & 16) != 0) {
                return;
            }
            ViewRecycler recycler = recyclerView.c;
            recyclerView.f0();
            ChildViewHelper childHelper = recyclerView.f;
            ChildBucket bucket = childHelper.bucket;
            RecyclerViewUpdateCallback callback = childHelper.callback;
            // removeStatus guards re-entry. A value of 2 means a removeViewIfHidden call is
            // already running and raises a state error. A value of 1 means a removeView call is
            // running, which is allowed only for this same view, and the view is then kept.
            byte removeStatus = childHelper.removeStatus;
            if (removeStatus != 1) {
                if (removeStatus == 2) {
                    Errors.stateError("Cannot call removeViewIfHidden within removeViewIfHidden");
                    return;
                }
                // The view is removed only when it is not attached or currently hidden
                hidden: {
                    try {
                        childHelper.removeStatus = 2;
                        // An index of -1 means the view is not a child, so it is only unhidden and
                        // counts as removed. A child whose bucket bit is set is hidden, so its bit
                        // is cleared, it is unhidden and it is removed at that index. A visible
                        // child falls through to removed = false.
                        int index = callback.recyclerView.indexOfChild(itemView);
                        if (index == -1) {
                            childHelper.unhideViewInternal(itemView);
                            break hidden;
                        }
                        if (bucket.get(index)) {
                            bucket.remove(index);
                            childHelper.unhideViewInternal(itemView);
                            callback.removeViewAt(index);
                            break hidden;
                        }
                    } finally {
                        // Reset on every exit from the try, exceptions included, so later calls
                        // are not blocked by a stale status.
                        childHelper.removeStatus = 0;
                    }
                    removed = false;
                }
            } else {
                if (childHelper.viewInRemoveView != itemView) {
                    Errors.stateError("Cannot call removeViewIfHidden within removeView(At) for a different view");
                    return;
                }
                removed = false;
            }
            if (removed) {
                BaseViewHolder removedHolder = RecyclerView.I(itemView);
                // The removed view's holder is taken out of scrap and then recycled.
                recycler.unscrapHolder(removedHolder);
                recycler.recycleHolderInternal(removedHolder);
                if (RecyclerView.B0) {
                    Objects.toString(itemView);
                    recyclerView.toString();
                }
            }
            recyclerView.h0(!removed);
            // A view that was kept is detached from the parent only when its holder is temporarily
            // detached (flag 256).
            if (!removed && (viewHolder.flags & 256) != 0) {
                recyclerView.removeDetachedView(itemView, false);
            }
        }
    }

    public static void dispatchRecycled(BaseViewHolder viewHolder) {
        int flags = viewHolder.flags;
        // Removed holders and those with flag 4 are skipped, as are holders with no owning
        // RecyclerView.
        if (!viewHolder.isRemoved() && (flags & 4) == 0) {
            RecyclerView recyclerView = viewHolder.ownerRecyclerView;
            if (recyclerView != null) {
                recyclerView.G(viewHolder);
            }
        }
    }
}
