package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

/**
 * The per-thread frame loop of the spring animations: the items animating on this thread, the
 * start times of delayed items, and the frame callback (TaggedRunnable kind 2) that steps them on
 * each Choreographer frame and posts itself again while any remain.
 */
public final class FrameScheduler {
    private static final ThreadLocal<FrameScheduler> instances = new ThreadLocal<>();

    /** Hands the frame to its owner; the frame callback reads the scheduler back from here. */
    public static final class Dispatcher {
        public final Object owner;

        public Dispatcher(Object owner) {
            this.owner = owner;
        }
    }

    public final Dispatcher dispatcher = new Dispatcher(this);
    public final ArrayList items = new ArrayList();
    /** Items mapped to the uptime before which they are not stepped. */
    public final SimpleArrayMap timestamps = new SimpleArrayMap();
    /** Set when finished items left null slots in items. */
    public boolean dirty;
    /** The animator duration scale frame times are divided by (0 means animations are off). */
    public float durationScale;
    /** primary: the Choreographer of this (looper) thread frames are posted to. */
    public final TaggedHolder2 choreographerHolder = new TaggedHolder2((byte) 0);
    /** primary: the registered AnimatorScaleListener (API 33+), secondary: the scale it reports. */
    public final TaggedHolder2 animatorScaleHolder = new TaggedHolder2((byte) 0);
    public final TaggedRunnable callback = new TaggedRunnable(this, (byte) 2);

    public FrameScheduler() {
        ScaleHolder scale = new ScaleHolder();
        scale.scale = durationScale = ValueAnimator.getDurationScale();
        animatorScaleHolder.primary = null;
        animatorScaleHolder.secondary = scale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AnimatorScaleListener listener = new AnimatorScaleListener(animatorScaleHolder);
            if (ValueAnimator.registerDurationScaleChangeListener(listener)) {
                animatorScaleHolder.primary = listener;
            }
        }
    }

    public static FrameScheduler getInstance() {
        FrameScheduler scheduler = instances.get();
        if (scheduler == null) {
            scheduler = new FrameScheduler();
            instances.set(scheduler);
        }
        return scheduler;
    }
}
