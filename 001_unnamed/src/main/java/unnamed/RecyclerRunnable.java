/*
 * Runnable posted against a RecyclerView that does one of two jobs by kind. Kind 0 checks u, s and
 * x and then requests a layout, sets w or calls m. Any other kind starts the item animator's
 * pending work in groups: pendingAdds holders fade out at once, the move and change groups follow
 * after the fade duration, and the pendingRemoves group waits for the fade plus the larger of e
 * and f. Empty groups are skipped and drop out of later delays.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecyclerRunnable implements Runnable {
  /**
   * 0 selects the layout check; any other value runs the pending animations.
   */
  public final byte kind;
  public final RecyclerView recyclerView;

  public RecyclerRunnable(RecyclerView recyclerView, byte b) {
    this.kind = b;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void run() {
    switch (this.kind) {
        case 0: {
            RecyclerView recyclerView = this.recyclerView;
            // Nothing happens unless u is true and no layout request is pending; then s false
            // requests a layout, otherwise x true sets w, otherwise m is called.
            if (recyclerView.u && !recyclerView.isLayoutRequested()) {
                if (!recyclerView.s) {
                    recyclerView.requestLayout();
                } else if (recyclerView.x) {
                    recyclerView.w = true;
                } else {
                    recyclerView.m();
                }
            }
            return;
        }
        default:
            ItemAnimator itemAnimator = recyclerView.L;
            if (itemAnimator != null) {
                List list;
                ItemAnimatorImpl itemAnimatorImpl = (ItemAnimatorImpl) itemAnimator;
                // d is the duration given to every fade below and the delay before the move and
                // change groups.
                long j = itemAnimatorImpl.d;
                ArrayList arrayList = itemAnimatorImpl.pendingAdds;
                boolean isEmpty = arrayList.isEmpty();
                ArrayList arrayList2 = itemAnimatorImpl.pendingMoves;
                boolean isEmpty2 = arrayList2.isEmpty();
                ArrayList arrayList3 = itemAnimatorImpl.pendingChanges;
                boolean isEmpty3 = arrayList3.isEmpty();
                ArrayList arrayList4 = itemAnimatorImpl.pendingRemoves;
                boolean isEmpty4 = arrayList4.isEmpty();
                if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        BaseViewHolder baseViewHolder = (BaseViewHolder) it.next();
                        View view = baseViewHolder.itemView;
                        ViewPropertyAnimator animate = view.animate();
                        // Each holder is queued in addAnimationsQueue before its fade starts.
                        itemAnimatorImpl.addAnimationsQueue.add(baseViewHolder);
                        animate.setDuration(j).alpha(0.0f).setListener(new ItemAnimatorListener(itemAnimatorImpl, baseViewHolder, animate, view)).start();
                    }
                    arrayList.clear();
                    if (!isEmpty2) {
                        // The pending list is copied into a fresh list held in moveAnimations and
                        // then cleared, so the delayed runnable works on its own snapshot while
                        // new moves can collect in pendingMoves.
                        list = new ArrayList();
                        list.addAll(arrayList2);
                        itemAnimatorImpl.moveAnimations.add(list);
                        arrayList2.clear();
                        DispatchRunnable runnable = new DispatchRunnable(itemAnimatorImpl, list, (byte) 0);
                        // The delay is posted on the first moved holder's view and applies only
                        // when the fade group ran; otherwise dispatch starts at once on this
                        // thread.
                        if (!isEmpty) {
                            View view2 = ((MoveInfo) list.get(0)).holder.itemView;
                            view2.postOnAnimationDelayed(runnable, j);
                        } else {
                            runnable.run();
                        }
                    }
                    if (!isEmpty3) {
                        list = new ArrayList();
                        list.addAll(arrayList3);
                        itemAnimatorImpl.changeAnimations.add(list);
                        arrayList3.clear();
                        DispatchRunnable runnable = new DispatchRunnable(itemAnimatorImpl, list, (byte) 1);
                        if (!isEmpty) {
                            View view3 = ((ChangeInfo) list.get(0)).oldHolder.itemView;
                            view3.postOnAnimationDelayed(runnable, j);
                        } else {
                            runnable.run();
                        }
                    }
                    if (!isEmpty4) {
                        list = new ArrayList();
                        list.addAll(arrayList4);
                        itemAnimatorImpl.addAnimations.add(list);
                        arrayList4.clear();
                        DispatchRunnable runnable = new DispatchRunnable(itemAnimatorImpl, list, (byte) 2);
                        if (!isEmpty || !isEmpty2 || !isEmpty3) {
                            // Example: with d 120, e 250 and f 0, and both fade and move groups
                            // pending but no changes, the delay is 120 + max(250, 0) = 370; with
                            // only this group pending it runs at once.
                            long j2 = (isEmpty ? 0 : j) + Math.max(isEmpty2 ? 0 : itemAnimatorImpl.e, isEmpty3 ? 0 : itemAnimatorImpl.f);
                            View view4 = ((BaseViewHolder) list.get(0)).itemView;
                            view4.postOnAnimationDelayed(runnable, j2);
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
            // Cleared for every non-zero kind, even when no item animator is set.
            recyclerView.l0 = false;
    }
  }
}
