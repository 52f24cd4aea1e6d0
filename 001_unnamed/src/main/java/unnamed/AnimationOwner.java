package unnamed;

import android.animation.Animator;
import android.os.Handler;

/**
 * An animator whose start DelayedStarter holds back until 3500 ms after startTime; the start is
 * posted to handler, and setting cancelled during the wait stops it.
 */
public final class AnimationOwner {
    public final Animator animator;
    public final Handler handler;
    public final long startTime;
    public volatile boolean cancelled;

    public AnimationOwner(Animator animator, Handler handler, long startTime) {
        this.animator = animator;
        this.handler = handler;
        this.startTime = startTime;
    }
}
