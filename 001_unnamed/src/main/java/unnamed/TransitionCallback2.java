package unnamed;

import android.view.View;

import java.util.List;

public abstract class TransitionCallback2 {
    /**
     * Holds the InsetsListener given to the constructor; the no-arg constructor leaves it null.
     */
    public Object target;

    /** The insets last dispatched to this callback with an animation start. */
    public Object dispatchedInsets;

    public TransitionCallback2(InsetsListener listener) {
        this.target = listener;
    }

    public abstract void onEnd(InsetsAnimationCompat animationState);

    public abstract void onStart(InsetsAnimationCompat animationState);

    public abstract WindowInsetsCompat onApplyInsets(WindowInsetsCompat insets, List animations);

    public abstract TaggedHolder onProgress(InsetsAnimationCompat animationState, TaggedHolder taggedHolder);

    public TransitionCallback2() {
    }
}
