/*
 * Runnable whose kind picks one of eight deferred jobs on two stored objects: opening an overflow
 * popup, setting or unregistering activity recreation callbacks, stopping an activity by
 * reflection, applying a finished list diff, returning a bitmap to a pool, delivering a retrieved
 * typeface, or passing a value to a Consumer. Each job casts first and second to the types it
 * expects, so the kind and the objects must match at construction. Nothing happens until run is
 * called.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ListUpdateCallback;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaskRunner implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    /**
     * Stores the objects in argument order; the boolean is ignored.
     */
    public TaskRunner(byte b, Object obj, Object obj2, boolean z) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Stores the objects swapped: the first argument becomes second and the second becomes first,
     * so callers must pass them in that reversed order.
     */
    public TaskRunner(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.second = obj;
        this.first = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PopupMenuHelper popupMenuHelper = (PopupMenuHelper) this.first;
                OverflowMenuPresenter overflowMenuPresenter = (OverflowMenuPresenter) this.second;
                ActionMenu actionMenu = overflowMenuPresenter.menu;
                if (actionMenu != null) {
                    ActionMenuCallback actionMenuCallback = actionMenu.callback;
                    if (actionMenuCallback != null) {
                        actionMenuCallback.onMenuModeChanged(actionMenu);
                    }
                }
                // The popup is shown or recorded only while the menu view is attached to a window;
                // a popup already showing is just recorded, and one without an anchor view is
                // neither shown nor recorded.
                View view = (View) overflowMenuPresenter.menuView;
                if (view != null && view.getWindowToken() != null) {
                    if (popupMenuHelper.isShowing()) {
                        overflowMenuPresenter.overflowPopup = popupMenuHelper;
                    } else if (popupMenuHelper.anchorView != null) {
                        popupMenuHelper.showAt(0, 0, false, false);
                        overflowMenuPresenter.overflowPopup = popupMenuHelper;
                    }
                }
                // The pending-open reference is cleared on every path, so a later open request can
                // be posted again.
                overflowMenuPresenter.postedOpenRunnable = null;
                return;
            // Kind 1 records second as the callbacks' current activity; kind 2 unregisters those
            // callbacks from the Application.
            case 1:
                ((RecreateCallbacks) this.first).currentActivity = this.second;
                return;
            case 2:
                ((Application) this.first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) this.second);
                return;
            case 3:
                try {
                    Object obj = this.second;
                    Object obj2 = this.first;
                    // The three-argument stop method taking a reason string is preferred; the
                    // two-argument one is used when it is not available.
                    Method method = RecreateHelper.stopActivityWithReason;
                    if (method != null) {
                        method.invoke(obj2, obj, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        RecreateHelper.stopActivity.invoke(obj2, obj, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses, other messages and all other throwables are swallowed,
                    // so a failed reflective stop does not reach the caller.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 4:
                MultiTaskRunnable multiTaskRunnable = (MultiTaskRunnable) this.second;
                AsyncLoader listDiffer = (AsyncLoader) multiTaskRunnable.owner;
                // Results from an outdated diff are dropped: the list is replaced only when the
                // diff's generation equals the loader's current one.
                if (listDiffer.currentGeneration == multiTaskRunnable.generation) {
                    List list = (List) multiTaskRunnable.right;
                    SequenceMatcher sequenceMatcher = (SequenceMatcher) this.first;
                    Runnable runnable = (Runnable) multiTaskRunnable.payload;
                    // The new list and its read-only view are set before any update is dispatched,
                    // so the host sees the new contents when notified.
                    listDiffer.list = list;
                    listDiffer.readOnlyList = Collections.unmodifiableList(list);
                    ListUpdateCallback host = listDiffer.host;
                    int[] iArr = sequenceMatcher.oldMatches;
                    ArrayList arrayList = sequenceMatcher.snakes;
                    int currentSize = sequenceMatcher.oldLength;
                    CompatWrapper callback = sequenceMatcher.input;
                    PendingRangeChange pendingRangeChange = new PendingRangeChange(host);
                    ArrayDeque arrayDeque = new ArrayDeque();
                    int newPos = sequenceMatcher.newLength;
                    int size = arrayList.size() - 1;
                    int oldPos = currentSize;
                    // Matching runs (snakes) are walked from last to first, so every insert,
                    // remove and move lands at or after the current position and never shifts
                    // indices still to be visited. currentSize tracks the list size as the updates
                    // dispatched so far would leave it.
                    while (size >= 0) {
                        Snake run = (Snake) arrayList.get(size);
                        int oldStart = run.x;
                        int length = run.size;
                        int oldEnd = oldStart + length;
                        int newStart = run.y;
                        int newEnd = newStart + length;
                        while (oldPos > oldEnd) {
                            oldPos--;
                            int status = iArr[oldPos];
                            // An old-side status with bit 4 or 8 set marks an item that moved, and
                            // status >> 4 is its index in the new list; bit 4 also queues a change
                            // payload for it.
                            if ((status & 12) != 0) {
                                int matched = status >> 4;
                                PendingChange pendingChangeTakeMatch = SequenceMatcher.takeMatch(arrayDeque, matched, false);
                                if (pendingChangeTakeMatch != null) {
                                    // Postponed moves store how many items follow them,
                                    // currentSize - position - 1; edits made later lie before them
                                    // and leave that count unchanged, so subtracting it from the
                                    // current size recovers the item's index now. Example: size 10
                                    // and position 7 store 2; after one earlier removal the size
                                    // is 9 and 9 - 2 - 1 = 6.
                                    int target = currentSize - pendingChangeTakeMatch.currentPosition - 1;
                                    pendingRangeChange.forwardRange(oldPos, target);
                                    if ((status & 4) != 0) {
                                        pendingRangeChange.queueChange(target, 1, callback.getChangePayload(oldPos, matched));
                                    }
                                } else {
                                    // No matching insert is pending yet, so the removal side is
                                    // queued and resolved when its partner is reached.
                                    arrayDeque.add(new PendingChange(oldPos, currentSize - oldPos - 1, true));
                                }
                            } else {
                                int start;
                                // Consecutive removals merge because the walk goes backwards:
                                // removing 5, then 4, then 3 grows the batch from (5,1) to (4,2)
                                // to (3,3), dispatched once.
                                if (pendingRangeChange.pendingKind == 2 && (start = pendingRangeChange.pendingStart) >= oldPos && start <= oldPos + 1) {
                                    pendingRangeChange.pendingCount++;
                                    pendingRangeChange.pendingStart = oldPos;
                                } else {
                                    pendingRangeChange.flush();
                                    pendingRangeChange.pendingStart = oldPos;
                                    pendingRangeChange.pendingCount = 1;
                                    pendingRangeChange.pendingKind = 2;
                                }
                                // Each plain removal shrinks the tracked size, so stored
                                // end-relative positions stay convertible.
                                currentSize--;
                            }
                        }
                        while (newPos > newEnd) {
                            newPos--;
                            int status = sequenceMatcher.newMatches[newPos];
                            if ((status & 12) != 0) {
                                int matched = status >> 4;
                                PendingChange pendingChangeTakeMatch2 = SequenceMatcher.takeMatch(arrayDeque, matched, true);
                                if (pendingChangeTakeMatch2 == null) {
                                    // Inserts record currentSize - oldPos, the count of items at
                                    // or after the insertion point, for the same end-relative
                                    // reason as removals.
                                    arrayDeque.add(new PendingChange(newPos, currentSize - oldPos, false));
                                } else {
                                    pendingRangeChange.forwardRange(currentSize - pendingChangeTakeMatch2.currentPosition - 1, oldPos);
                                    if ((status & 4) != 0) {
                                        pendingRangeChange.queueChange(oldPos, 1, callback.getChangePayload(matched, newPos));
                                    }
                                }
                            } else {
                                int start = pendingRangeChange.pendingStart;
                                // An insert at oldPos joins a pending insert batch when oldPos
                                // lies within [start, start + count]; two inserts at position 2
                                // give (2,1) then (2,2).
                                if (pendingRangeChange.pendingKind == 1 && oldPos >= start && oldPos <= start + pendingRangeChange.pendingCount) {
                                    pendingRangeChange.pendingCount++;
                                    pendingRangeChange.pendingStart = Math.min(oldPos, start);
                                } else {
                                    pendingRangeChange.flush();
                                    pendingRangeChange.pendingStart = oldPos;
                                    pendingRangeChange.pendingCount = 1;
                                    pendingRangeChange.pendingKind = 1;
                                }
                                currentSize++;
                            }
                        }
                        int newIndex = newStart;
                        int oldIndex = oldStart;
                        for (int k = 0; k < length; k++) {
                            // Inside a matched run, items whose low four status bits equal 2 get a
                            // change notification at their old index, with a payload built from
                            // both positions.
                            if ((iArr[oldIndex] & 15) == 2) {
                                pendingRangeChange.queueChange(oldIndex, 1, callback.getChangePayload(oldIndex, newIndex));
                            }
                            oldIndex++;
                            newIndex++;
                        }
                        size--;
                        // The next run is processed from this run's start, as everything from here
                        // to the end is now accounted for.
                        newPos = newStart;
                        oldPos = oldStart;
                    }
                    // The last pending batch is flushed before the completion runnable is
                    // delivered.
                    pendingRangeChange.flush();
                    listDiffer.deliver(runnable);
                    return;
                }
                return;
            case 5:
                BitmapPoolHolder bitmapPoolHolder = (BitmapPoolHolder) this.second;
                Drawable drawable = (Drawable) this.first;
                Bitmap bitmap = null;
                if (drawable != null && (drawable instanceof RefCountedBitmapDrawable)) {
                    RefCountedBitmapDrawable refCountedBitmapDrawable = (RefCountedBitmapDrawable) drawable;
                    // Under the drawable's lock, a drawable with zero users is marked recycled and
                    // its bitmap taken for reuse; one still in use is left alone.
                    synchronized (refCountedBitmapDrawable) {
                        if (refCountedBitmapDrawable.usageCount == 0) {
                            refCountedBitmapDrawable.recycled = true;
                            bitmap = refCountedBitmapDrawable.getBitmap();
                        }
                    }
                    // Only bitmaps that are not recycled, are mutable and have a known config
                    // enter the pool, whose own lock guards concurrent additions.
                    if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable() && bitmap.getConfig() != null) {
                        synchronized (bitmapPoolHolder.pool) {
                            bitmapPoolHolder.pool.addLast(bitmap);
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                DelegateHolder delegateHolder = (DelegateHolder) this.first;
                Typeface typeface = (Typeface) this.second;
                TypefaceCallback typefaceCallback = (TypefaceCallback) delegateHolder.delegate;
                // Skipped when the holder no longer has a callback.
                if (typefaceCallback != null) {
                    typefaceCallback.onFontRetrieved(typeface, false);
                    return;
                }
                return;
            // Any other kind hands second to the Consumer stored in first.
            default:
                ((androidx.core.util.Consumer) this.first).accept(this.second);
                return;
        }
    }
}
