/*
 * Animates fling and smooth scrolling for a RecyclerView by running once per animation frame.
 * fling and smoothScrollBy set up an OverScroller starting at 0,0, set scroll state 2 and post
 * this runnable. Each run advances the scroller and turns the movement since the last frame into a
 * delta. That delta is routed through the view's scroll steps, and the runnable reposts until the
 * scroll finishes, at which point the scroll state goes back to 0. Requests to repost that arrive
 * while run is executing are collected into one repost at its end.
 */
package unnamed;

import android.os.Build;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class ViewFlinger implements Runnable {
    /**
     * This is the interpolator the current scroller was built with. It is compared by identity, so
     * the scroller is rebuilt only when a different interpolator is requested.
     */
    public Interpolator interpolator;
    /**
     * The scroller positions seen last frame, so each frame handles only new distance.
     */
    public int lastFlingX;
    public int lastFlingY;
    public final RecyclerView recyclerView;
    public OverScroller scroller;
    /**
     * Set when postIfNeeded was called during run; it is checked once run ends.
     */
    public boolean reSchedule;
    /**
     * True only while run executes, making postIfNeeded record a request instead of posting.
     */
    public boolean eatRunOnAnimationRequest;
    
    public ViewFlinger(final RecyclerView recyclerView) {
        super();
        this.interpolator = RecyclerView.H0;
        this.eatRunOnAnimationRequest = false;
        this.reSchedule = false;
        this.recyclerView = recyclerView;
        this.scroller = new OverScroller(recyclerView.getContext(), RecyclerView.H0);
    }
    
    public final void fling(final int initialVelocityX, final int initialVelocityY) {
        final RecyclerView recyclerView = this.recyclerView;
        recyclerView.setScrollState(2);
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        // The interpolator is fixed when the OverScroller is constructed, so after a
        // smoothScrollBy with a custom interpolator a new scroller is needed to fling with H0
        // again.
        if (this.interpolator != RecyclerView.H0) {
            this.interpolator = RecyclerView.H0;
            this.scroller = new OverScroller(recyclerView.getContext(), RecyclerView.H0);
        }
        // The scroller gets no bounds; run stops the scroll through its own finished test on
        // leftover distance.
        this.scroller.fling(0, 0, initialVelocityX, initialVelocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        this.postIfNeeded();
    }
    
    public final void postIfNeeded() {
        if (this.eatRunOnAnimationRequest) {
            this.reSchedule = true;
            return;
        }
        final RecyclerView recyclerView = this.recyclerView;
        // Removing first keeps this runnable queued at most once, however often it is requested in
        // a frame.
        recyclerView.removeCallbacks((Runnable)this);
        // reading the field makes sure ViewHelper is initialised
        final WeakHashMap viewMap = ViewHelper.viewMap;
        recyclerView.postOnAnimation(this);
    }
    
    @Override
    public final void run() {
        final RecyclerView recyclerView = this.recyclerView;
        final int[] r0 = recyclerView.r0;
        // With n null, any queued callback and the scroller animation are cancelled, and the
        // scroll state is left unchanged.
        if (recyclerView.n == null) {
            recyclerView.removeCallbacks((Runnable)this);
            this.scroller.abortAnimation();
            return;
        }
        this.reSchedule = false;
        // From here until the end of run, postIfNeeded only sets reSchedule.
        this.eatRunOnAnimationRequest = true;
        recyclerView.m();
        final OverScroller scroller = this.scroller;
        if (scroller.computeScrollOffset()) {
            final int currX = scroller.getCurrX();
            final int currY = scroller.getCurrY();
            // Deltas are relative to the previous frame; if getCurrY reads 0, 40, 95, the frames
            // handle 40 and then 55.
            final int deltaX = currX - this.lastFlingX;
            final int deltaY = currY - this.lastFlingY;
            this.lastFlingX = currX;
            this.lastFlingY = currY;
            // Each delta first passes through RecyclerView.l with two view fields and the width or
            // height, and the result is what the later steps treat as still unconsumed.
            int unconsumedX = RecyclerView.l(deltaX, recyclerView.H, recyclerView.J, recyclerView.getWidth());
            int unconsumedY = RecyclerView.l(deltaY, recyclerView.I, recyclerView.K, recyclerView.getHeight());
            final int[] prePair = recyclerView.r0;
            // r0 is zeroed before r, so stale values from an earlier call cannot be subtracted
            // when r returns true.
            prePair[1] = (prePair[0] = 0);
            if (recyclerView.r(unconsumedX, unconsumedY, 1, prePair, (int[])null)) {
                unconsumedX -= r0[0];
                unconsumedY -= r0[1];
            }
            // Overscroll mode 2 is OVER_SCROLL_NEVER, so k is skipped when overscroll is disabled.
            if (recyclerView.getOverScrollMode() != 2) {
                recyclerView.k(unconsumedX, unconsumedY);
            }
            int consumedX;
            int consumedY;
            // Only when m is set does a0 run. It writes the amounts it consumed into r0, and those
            // amounts are taken off the unconsumed delta.
            if (recyclerView.m != null) {
                r0[1] = (r0[0] = 0);
                recyclerView.a0(unconsumedX, unconsumedY, r0);
                consumedX = r0[0];
                consumedY = r0[1];
                unconsumedX -= consumedX;
                unconsumedY -= consumedY;
                final PositionScroller smoothScroller = recyclerView.n.smoothScroller;
                // The position scroller is told about the movement only after its initial run has
                // happened and while it is still running.
                if (smoothScroller != null && !smoothScroller.pendingInitialRun && smoothScroller.running) {
                    final int itemCount = recyclerView.f0.getItemCount();
                    // With no items the scroller is stopped. A target past the end is clamped
                    // before notifying, so target 12 with 10 items becomes 9.
                    if (itemCount == 0) {
                        smoothScroller.stop();
                    }
                    else if (smoothScroller.targetPosition >= itemCount) {
                        smoothScroller.targetPosition = itemCount - 1;
                        smoothScroller.onAnimation(consumedX, consumedY);
                    }
                    else {
                        smoothScroller.onAnimation(consumedX, consumedY);
                    }
                }
            }
            else {
                consumedX = 0;
                consumedY = 0;
            }
            if (!recyclerView.p.isEmpty()) {
                recyclerView.invalidate();
            }
            final int[] postPair = recyclerView.r0;
            postPair[1] = (postPair[0] = 0);
            // s receives both the consumed and the unconsumed amounts and reports in r0 what it
            // took. What is left over is the distance that nothing consumed.
            recyclerView.s(consumedX, consumedY, unconsumedX, unconsumedY, (int[])null, 1, postPair);
            final int remainingX = unconsumedX - r0[0];
            final int remainingY = unconsumedY - r0[1];
            // t is called only when this frame actually moved something.
            if (consumedX != 0 || consumedY != 0) {
                recyclerView.t(consumedX, consumedY);
            }
            if (!RecyclerView.c(recyclerView)) {
                recyclerView.invalidate();
            }
            final boolean reachedFinalX = scroller.getCurrX() == scroller.getFinalX();
            final boolean reachedFinalY = scroller.getCurrY() == scroller.getFinalY();
            // The scroll counts as finished when the scroller says so, or when each axis has
            // either reached its final position or kept a leftover. For example, a list blocked
            // vertically with remainingY 30 stops even though the scroller's final Y is farther
            // on.
            final boolean finished = scroller.isFinished()
                    || ((reachedFinalX || remainingX != 0) && (reachedFinalY || remainingY != 0));
            final PositionScroller runningScroller = recyclerView.n.smoothScroller;
            // A position scroller still waiting for its initial run keeps the animation alive even
            // after the fling itself is done.
            if ((runningScroller != null && runningScroller.pendingInitialRun) || !finished) {
                this.postIfNeeded();
                final PrefetchScheduler d0 = recyclerView.d0;
                if (d0 != null) {
                    d0.postFromTraversal(recyclerView, consumedX, consumedY);
                }
            }
            else {
                if (recyclerView.getOverScrollMode() != 2) {
                    // The end velocity magnitude takes the sign of each axis' leftover, so only a
                    // blocked axis gets a velocity; remainingX -12 with velocity 800 gives
                    // velocityX -800.
                    final int velocity = (int)scroller.getCurrVelocity();
                    int velocityX;
                    if (remainingX < 0) {
                        velocityX = -velocity;
                    }
                    else if (remainingX > 0) {
                        velocityX = velocity;
                    }
                    else {
                        velocityX = 0;
                    }
                    int velocityY;
                    if (remainingY < 0) {
                        velocityY = -velocity;
                    }
                    else if (remainingY > 0) {
                        velocityY = velocity;
                    }
                    else {
                        velocityY = 0;
                    }
                    if (velocityX < 0) {
                        recyclerView.v();
                        if (recyclerView.H.isFinished()) {
                            recyclerView.H.onAbsorb(-velocityX);
                        }
                    }
                    else if (velocityX > 0) {
                        recyclerView.w();
                        if (recyclerView.J.isFinished()) {
                            recyclerView.J.onAbsorb(velocityX);
                        }
                    }
                    if (velocityY < 0) {
                        recyclerView.x();
                        if (recyclerView.I.isFinished()) {
                            recyclerView.I.onAbsorb(-velocityY);
                        }
                    }
                    else if (velocityY > 0) {
                        recyclerView.u();
                        if (recyclerView.K.isFinished()) {
                            recyclerView.K.onAbsorb(velocityY);
                        }
                    }
                    if (velocityX != 0 || velocityY != 0) {
                        recyclerView.postInvalidateOnAnimation();
                    }
                }
                // When F0 is set, the prefetch positions are reset to -1 and the count is cleared
                // once the scroll ends.
                if (RecyclerView.F0) {
                    final PrefetchRegistry e0 = recyclerView.e0;
                    final int[] prefetchArray = (int[])e0.prefetchArray;
                    if (prefetchArray != null) {
                        Arrays.fill(prefetchArray, -1);
                    }
                    e0.count = 0;
                }
            }
            // Only on SDK 35 and later is the absolute current velocity reported for the frame.
            if (Build.VERSION.SDK_INT >= 35) {
                ScrollVelocityHelper.setFrameContentVelocity(recyclerView, Math.abs(scroller.getCurrVelocity()));
            }
        }
        // A position scroller still pending its initial run gets onAnimation(0, 0) even when
        // computeScrollOffset reported nothing, so it can start.
        final PositionScroller smoothScroller = recyclerView.n.smoothScroller;
        if (smoothScroller != null && smoothScroller.pendingInitialRun) {
            smoothScroller.onAnimation(0, 0);
        }
        // Clearing the flag before checking reSchedule lets later postIfNeeded calls post directly
        // again.
        this.eatRunOnAnimationRequest = false;
        // A repost requested during this frame keeps the scroll going; otherwise state 0 and i0(1)
        // end it.
        if (this.reSchedule) {
            recyclerView.removeCallbacks((Runnable)this);
            // reading the field makes sure ViewHelper is initialised
            final WeakHashMap viewMap = ViewHelper.viewMap;
            recyclerView.postOnAnimation(this);
            return;
        }
        recyclerView.setScrollState(0);
        recyclerView.i0(1);
    }
    
    public final void smoothScrollBy(final int dx, final int dy, int duration, final BaseInterpolator baseInterpolator) {
        final RecyclerView recyclerView = this.recyclerView;
        // Integer.MIN_VALUE means no duration was given. The duration is then 300 times (distance
        // along the longer axis divided by the view's size along it, plus 1), capped at 2000. For
        // example, dy 1200 on a 600-high view gives 300 * (2 + 1) = 900. A zero-size view with a
        // nonzero distance makes the ratio infinite, which the cap turns into 2000.
        if (duration == Integer.MIN_VALUE) {
            final int absDx = Math.abs(dx);
            final int absDy = Math.abs(dy);
            // Equal distances count as vertical.
            final boolean horizontal = absDx > absDy;
            final int distance;
            if (horizontal) {
                distance = absDx;
            }
            else {
                distance = absDy;
            }
            final int containerSize;
            if (horizontal) {
                containerSize = recyclerView.getWidth();
            }
            else {
                containerSize = recyclerView.getHeight();
            }
            duration = Math.min((int)(300.0f * (distance / (float)containerSize + 1.0f)), 2000);
        }
        Interpolator chosen = baseInterpolator;
        // A null interpolator means the default H0.
        if (chosen == null) {
            chosen = RecyclerView.H0;
        }
        // The scroller is rebuilt only when the interpolator changes, because it is fixed at
        // construction.
        if (this.interpolator != chosen) {
            this.interpolator = chosen;
            this.scroller = new OverScroller(recyclerView.getContext(), chosen);
        }
        // Both positions are reset because startScroll below starts from 0,0, which keeps the
        // first frame's delta correct.
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        recyclerView.setScrollState(2);
        this.scroller.startScroll(0, 0, dx, dy, duration);
        this.postIfNeeded();
    }
}
