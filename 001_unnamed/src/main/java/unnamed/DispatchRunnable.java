/*
 * Runs many kinds of posted callback through one Runnable type: run() picks an action by kind and
 * casts target to the type that action needs. Several actions post the same instance again to keep
 * a loop going: one animation frame for auto-scroll, a 60 ms schedule for audio draining, and
 * delays from 1 second to 5 minutes for refreshes. Each loop stops as soon as its guard fails.
 * Because a loop keeps reusing the same object, removing that object from its queue also ends the
 * loop.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {

    /**
     * The kind selects which action run() performs; the target is cast to the
     * type that kind expects.
     */
    public final byte kind;
    /**
     * Held strongly, so a queued runnable keeps its target reachable until it runs or is removed.
     */
    public final Object target;

    public DispatchRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 0 to 22 each have an action; any other value, including a negative byte, runs
        // runDragHelperIdle.
        switch (kind) {
            case 0: runTouchAutoScroller(); break;
            case 1: runSheetAnimator(); break;
            case 2: runCommunityManager(); break;
            case 3: runPendingActionRunner(); break;
            case 4: runDialogHost(); break;
            case 5: runListPopupPressed(); break;
            case 6: runAnimatorHolder(); break;
            case 7: runFragment2Body(); break;
            case 8: runSavedStateHolder(); break;
            case 9: runTaggedHolder2(); break;
            case 10: runDrawablePrefetcher(); break;
            case 11: runPropagationFragment(); break;
            case 12: runFocusListenerHolder(); break;
            case 13: runAmbeSessionController(); break;
            case 14: runSatelliteTracker(); break;
            case 15: runSatelliteMapFragment(); break;
            case 16: runSatellitePassesFragment(); break;
            case 17: runCallListPanel(); break;
            case 18: runSearchViewAutoComplete(); break;
            case 19: runStaggeredGridLayoutManager(); break;
            case 20: runContainerInputField(); break;
            case 21: runToolbarMenu(); break;
            case 22: runUpNextFragment(); break;
            default: runDragHelperIdle(); break;
        }
    }

    /**
     * Scrolls the list by one animation frame and re-posts itself while auto-scrolling is running.
     */
    private void runTouchAutoScroller() {
        final TouchAutoScroller end = (TouchAutoScroller) target;
        ListPopup dropDownList = end.target;
        Envelope helper = end.scroller;
        if (!end.running) {
            return;
        }
        // On the first frame after delivering is set, the scroller's clock restarts from now with
        // no release pending (-1), so the first delta is measured from this frame.
        if (end.delivering) {
            end.delivering = false;
            helper.startTime = AnimationUtils.currentAnimationTimeMillis();
            helper.releaseTime = -1;
            helper.endTime = helper.startTime;
            helper.releaseLevel = 0.5f;
        }
        // Ends the loop without re-posting once the release has run for its full releaseDuration
        // or the list cannot scroll any further.
        if ((helper.releaseTime > 0 && AnimationUtils.currentAnimationTimeMillis() > helper.releaseTime + helper.releaseDuration) || !end.canScrollList()) {
            end.running = false;
            return;
        }
        // A synthetic ACTION_CANCEL ends the touch the list is tracking, so scrolling under the
        // finger is not taken as a press; it is sent once each time pressed is set.
        if (end.pressed) {
            end.pressed = false;
            long uptime = SystemClock.uptimeMillis();
            MotionEvent touchCancel = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            dropDownList.onTouchEvent(touchCancel);
            touchCancel.recycle();
        }
        if (helper.endTime == 0) {
            throw new RuntimeException("Cannot compute scroll delta before calling start()");
        }
        long timeMillis = AnimationUtils.currentAnimationTimeMillis();
        float param = helper.levelAt(timeMillis);
        // Time since the previous frame; endTime then moves to now, so each frame scrolls only for
        // its own interval.
        long frameSleepMillis = timeMillis - helper.endTime;
        helper.endTime = timeMillis;
        // Speed follows 4p - 4p², which peaks at p = 0.5. For example, p = 0.5 gives a factor of 1
        // and p = 0.25 gives 0.75, so 16 ms at factor 1 with floorLevel 2 scrolls 32 px. The int
        // cast truncates toward zero.
        int deltaY = (int) (frameSleepMillis * (param * 4.0F + -4.0F * param * param) * helper.floorLevel);
        end.scrollView.scrollListBy(deltaY);
        WeakHashMap viewHelpers = ViewHelper.viewHelpers;
        // Runs again on the next animation frame; only the guards above end the loop.
        dropDownList.postOnAnimation(this);
    }

    /**
     * Posts the pending state to the sheet behavior and sets the runnable to unposted.
     */
    private void runSheetAnimator() {
        final SheetAnimator animator = (SheetAnimator) target;
        // Cleared first so the animator reads as unposted while this runs.
        animator.posted = false;
        BottomSheetBehavior behavior = (BottomSheetBehavior) (Object) animator.sheetBehavior;
        ViewDragHelper animatorDrawable = animator.dragHelper;
        // continueSettling(true) returns true while the drag helper is still moving the view; in
        // that case the offset goes back to setPendingState and the state is not applied yet.
        if (animatorDrawable != null && animatorDrawable.continueSettling(true)) {
            animator.setPendingState(animator.pendingOffset);
            return;
        }
        // Applied only while the sheet is settling (state 2); otherwise the runnable ends without doing anything.
        if (behavior.getState() == 2) {
            behavior.setState(animator.pendingOffset);
        }
    }

    /**
     * Re-polls and schedules the same runnable again.
     */
    private void runCommunityManager() {
        final CommunityManager end = (CommunityManager) target;
        // Once active is false the method returns without re-posting, which ends the polling loop.
        if (!end.active) {
            return;
        }
        // The poll result decides only whether a refresh task is queued; the next poll is
        // scheduled either way.
        boolean enabled = (Boolean) end.friendStore.call();
        if (enabled) {
            CommunityManager app = (CommunityManager) target;
            RadioApiClient nativeClient = app.nearbyStore.app.apiClient;
            if (nativeClient != null) {
                Executor executor = app.executor;
                if (executor != null) {
                    LinkedHashSet set = app.listeners;
                    // The task runs on the manager's executor with kind 3, and only when both the
                    // client and the executor exist.
                    executor.execute(new DispatchTask(nativeClient, app, executor, set, (byte) 3));
                }
            }
        }
        CommunityManager self = (CommunityManager) target;
        Handler mainHandler = self.mainHandler;
        // For example, a requestCount of 3 gives a delay of 120000 ms and a count of 7 gives
        // 300000 ms.
        int n = self.requestCount;
        // 1 minute below a count of 2, 2 minutes below 5, 5 minutes after that.
        mainHandler.postDelayed(this, n < 5
                ? (n >= 2
                    ? 120000L
                    : 60000L)
                : 300000L);
    }

    /**
     * Runs the pending actions, ignoring the state-loss and missing-host failures.
     */
    private void runPendingActionRunner() {
        try {
            // Only the two exact messages below are swallowed. TextUtils.equals returns false for
            // a null message, so such exceptions are rethrown.
            PendingActionRunner.runPending((PendingActionRunner) target);
        } catch (IllegalStateException ex) {
            if (!TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                throw ex;
            }
        } catch (NullPointerException es) {
            if (!TextUtils.equals(es.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                throw es;
            }
        }
    }

    private void runDialogHost() {
        // The fragment is its dialog's dismiss listener.
        final CloseableFragment fragment = (CloseableFragment) this.target;
        fragment.onDismiss(fragment.dialog);
    }

    private void runListPopupPressed() {
        final ListPopup list = (ListPopup) this.target;
        // The field is cleared before drawableStateChanged runs, so that call sees it as null.
        list.background = null;
        list.drawableStateChanged();
    }

    /**
     * Fades the animator out, cancelling it first if it is still running.
     */
    private void runAnimatorHolder() {
        final AnimatorHolder end = (AnimatorHolder) this.target;
        ValueAnimator animator = end.animator;
        // State 1 cancels the running animation and falls into the fade; state 2 fades directly;
        // any other state, including 3 once fading, does nothing.
        switch (end.state) {
            case 1: {
                animator.cancel();
            }
            // falls through
            case 2: {
                // The fade starts from the last animated value and reaches 0 in 500 ms; setting
                // state 3 first makes a repeated post a no-op.
                end.state = 3;
                animator.setFloatValues((float) animator.getAnimatedValue(), 0f);
                animator.setDuration(500);
                animator.start();
            }
            default: break;
        }
    }

    /**
     * Refreshes the fragment while its refresh task is set.
     */
    private void runFragment2Body() {
        Fragment2 fragment = (Fragment2) this.target;
        if (null != fragment.refreshTask) {
            fragment.refresh();
        }
    }

    private void runSavedStateHolder() {
        ((SavedStateHolder) target).setRestored(true);
    }

    private void runTaggedHolder2() {
        TaggedHolder2 end = (TaggedHolder2) this.target;
        // primary is reset to false in finally, so the flag clears even when the secondary
        // runnable throws.
        AtomicBoolean atomicBoolean = (AtomicBoolean) end.primary;
        try {
            ((Runnable) end.secondary).run();
        } finally {
            atomicBoolean.set(false);
        }
    }

    /**
     * Takes the next uncached tile key and caches the first drawable a layer loads for it,
     * until the keys run out.
     */
    private void runDrawablePrefetcher() {
        // Each pass of the outer loop handles one key; it ends only when the iterator is
        // exhausted.
        while (true) {
            NetworkSync end = (NetworkSync) this.target;
            long tileKey = -1;
            while (true) {
                SegmentFilter coordinatesIterator = (SegmentFilter) end.second;
                // hasNext and next run under one lock, so no other holder of that lock can take
                // the key between the two calls.
                synchronized (coordinatesIterator) {
                    if (((FlatteningLongIterator) end.third).hasNext()) {
                        tileKey = (Long) ((FlatteningLongIterator) end.third).next();
                    } else {
                        tileKey = -1;
                        break;
                    }
                }
                // Keys already in the cache are skipped and the next one is taken.
                Drawable cachedTile = ((StateDrawableTable) end.fourth).getCached(tileKey);
                if (cachedTile == null) {
                    break;
                }
            }

            // -1 marks that the iterator ran out.
            if (tileKey == -1) {
                return;
            }

            NetworkSync prefetcher = (NetworkSync) this.target;
            // Layers are tried in list order; the first one that returns a drawable wins and the
            // rest are skipped.
            for (DrawableCache layer : (ArrayList<DrawableCache>) prefetcher.first) {
                // A WrappedException from one layer moves on to the next; if no layer loads a
                // drawable, the key stays uncached and the outer loop takes the next key.
                try {
                    if (layer instanceof Downloader) {
                        DecoderIndex weakReference = (DecoderIndex) ((Downloader) layer).fileInfoRef.get();
                        // A downloader whose file info is a TileSource with bit 2 set in its
                        // policy flags is passed over for this key.
                        if ((weakReference instanceof TileSource) && (((TileSource) weakReference).policy.flags & 2) != 0) {
                            continue;
                        }
                    }
                    Drawable drawable = layer.getStateHolder().load(tileKey);
                    if (drawable != null) {
                        StateDrawableTable cache = ((StateDrawableTable) prefetcher.fourth);
                        // The cache map is written under its own lock.
                        synchronized (cache.primary) {
                            ((HashMap) cache.primary).put(tileKey, drawable);
                        }
                        break;
                    }
                } catch (WrappedException ignored) {}
            }
        }
    }

    private void runPropagationFragment() {
        PropagationFragment fragment = (PropagationFragment) target;
        // The 300000 ms (5 minute) loop stops once shouldRefresh returns false.
        if (!fragment.shouldRefresh()) {
            return;
        }
        fragment.loadPropagation();
        fragment.uiHandler.postDelayed(this, 300000L);
    }

    private void runFocusListenerHolder() {
        FocusListenerHolder noteHolder = (FocusListenerHolder) this.target;
        // Once attached is false, neither the task nor combine is called.
        if (!noteHolder.attached) return;
        ((Task) noteHolder.focusListener).call();
        ((BinaryFunction) noteHolder.view).combine(this, 1000L);
    }

    private void runAmbeSessionController() {
        AmbeSessionController controller = (AmbeSessionController) this.target;
        AmbeDrainRing pending = controller.pendingDrain;
        // drainSeq is the frame length in bytes that each 27-byte block is cut into.
        int frameSize = controller.drainSeq;
        AmbeSessionController gate = (AmbeSessionController) this.target;
        // handler is non-null only while recording or while draining after a stop. Otherwise
        // blocks are still dequeued but discarded.
        DelegateHolder handler = (gate.state == RecorderState.RECORD || gate.drainGate.stopped)
                ? ((AmbeSessionController) this.target).playbackState
                : null;
        drain: {
            // Ring buffer of 38 blocks of 27 bytes each.
            synchronized (pending.lock) {
                // An empty ring skips straight to rescheduling.
                if (pending.count == 0) {
                    break drain;
                }
                System.arraycopy(pending.blocks, pending.index * 27,
                        pending.window, 0, 27);
                // Advances the read position with wrap-around; for example, index 37 becomes 0.
                pending.index = (pending.index + 1) % 38;
                pending.count--;
            }

            if (handler != null) {
                if (((byte[]) pending.frame).length != frameSize) {
                    // The buffer is reallocated only when the length changes, so every setKey call
                    // for a block receives the same array, overwritten each time.
                    pending.frame = new byte[frameSize];
                }
                // Only whole frames are sent. A length of 9 yields offsets 0, 9 and 18; a length
                // of 10 yields 0 and 10, and the last 7 bytes are dropped.
                for (int offset = 0; offset + frameSize <= 27; offset += frameSize) {
                    System.arraycopy(pending.window, offset, pending.frame, 0, frameSize);
                    byte[] frame = (byte[]) pending.frame;
                    ((FrameSink) ((SinkOwner) handler.delegate).sink).setKey(frame);
                }
            }
        }

        AmbeSessionController gate2 = (AmbeSessionController) this.target;
        // The loop continues only while recording or after a stop; in that case lastEventMs
        // advances by exactly 60 ms per tick.
        if (gate2.state == RecorderState.RECORD || gate2.drainGate.stopped) {
            ((AmbeSessionController) this.target).lastEventMs += 60L;
            AmbeSessionController controllerAgain = (AmbeSessionController) this.target;
            TaggedHolder2 holder = controllerAgain.handlerHolder;
            // The delay is measured from lastEventMs, not from now, so timing does not drift. For
            // example, if lastEventMs went from 1000 to 1060 and the clock reads 1045, the delay
            // is 15 ms; at 1070 the negative delay is clamped to 0 and the tick runs at once to
            // catch up.
            long delay = controllerAgain.lastEventMs - SystemClock.elapsedRealtime();
            Handler loop = (Handler) holder.secondary;
            loop.postDelayed(this, delay >= 0L ? delay : 0L);
        }
    }

    private void runSatelliteTracker() {
        PassPrefs tracker = (PassPrefs) this.target;
        // Repeats every 1000 ms until shouldRefresh returns false.
        if (!tracker.shouldRefresh()) {
            return;
        }
        tracker.updateTrack();
        tracker.mainHandler.postDelayed(this, 1000L);
    }

    private void runSatelliteMapFragment() {
        SatelliteMapFragment fragment = (SatelliteMapFragment) this.target;
        // Repeats every 5000 ms until shouldRefresh returns false.
        if (!fragment.shouldRefresh()) {
            return;
        }
        fragment.updateMap();
        fragment.handler.postDelayed(this, 5000L);
    }

    private void runSatellitePassesFragment() {
        SatellitePassesFragment fragment = (SatellitePassesFragment) this.target;
        // A fragment without its view stops the 30000 ms cycle.
        if (!(fragment.getView() != null)) return;
        List passTimeList = SatellitePassesFragment.indexOrder;
        fragment.renderPasses();
        fragment.handler.postDelayed(this, 30000L);
    }

    private void runCallListPanel() {
        final CallListPanel panel = (CallListPanel) this.target;
        // state counts down once per second and the panel is dismissed when it reaches 0. Starting
        // at 3, the ticks show badges 2 and 1, and the third tick dismisses the panel.
        panel.state -= 1;
        if (panel.state <= 0) {
            panel.dismiss();
        } else {
            AppController ctrl = (AppController) panel.callsigns;
            // The badge update is skipped when callsigns is null, but the countdown continues.
            if (ctrl != null) {
                ctrl.setBadgeCount(panel.state);
            }
            ((MainHandler) (Object) panel.host).handler.postDelayed(this, 1000L);
        }
    }

    private void runSearchViewAutoComplete() {
        final SearchView.SearchAutoComplete view = (SearchView.SearchAutoComplete) this.target;
        // The keyboard is shown only while the view has focus; repeat posts still queued are
        // removed.
        if (view.isFocused()) {
            InputMethodManager inputManager =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, 0);
            view.removeCallbacks(this);
        }
    }

    private void runStaggeredGridLayoutManager() {
        // Span assignments are dropped and the list laid out again, which closes any gaps.
        ((StaggeredGridLayoutManager) this.target).invalidateSpanAssignments();
    }

    private void runContainerInputField() {
        final TextInputLayout textInputLayout = (TextInputLayout) this.target;
        // Clicks the password eye icon, skipping the state-change animation the click would
        // otherwise start on the icon.
        textInputLayout.passwordVisibilityToggleRequested(true);
    }

    private void runToolbarMenu() {
        ((Toolbar) this.target).showOverflowMenu();
    }

    private void runUpNextFragment() {
        UpNextFragment fragment = (UpNextFragment) target;
        // Stops the 30000 ms refresh loop once the fragment has no view.
        if (!(fragment.getView() != null)) return;
        fragment.refreshDisplay();
        fragment.handler.postDelayed(this, 30000L);
    }

    private void runDragHelperIdle() {
        // Ends the finished settle and puts the drag helper back to idle.
        ((ViewDragHelper) target).abort();
    }
}
