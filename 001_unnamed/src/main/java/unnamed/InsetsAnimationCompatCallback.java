/*
 * Abstract insets-animation callback whose subclasses handle start, progress, end and applied
 * insets; target holds whatever a constructor was given: a FragmentVisibility, an InsetsListener
 * or nothing.
 */
package unnamed;

import android.view.View;

import java.util.List;

public abstract class InsetsAnimationCompatCallback {
    public Object target;

    /** The insets last dispatched to this callback with an animation start. */
    public Object dispatchedInsets;

    public InsetsAnimationCompatCallback(FragmentVisibility fragmentVisibility) {
        this.target = fragmentVisibility;
    }

    /**
     * Returns false only when the view's current visibility differs from the final state and one
     * of the two is VISIBLE; e.g. GONE to INVISIBLE gives true, VISIBLE to GONE gives false. A
     * missing view counts as null.
     */
    public boolean shouldTransition() {
        FragmentVisibility fragmentVisibility = (FragmentVisibility) this.target;
        View view = fragmentVisibility.fragment.view;
        ViewVisibility current;
        if (view != null) {
            current = TileLoader.getViewVisibility(view);
        } else {
            current = null;
        }
        ViewVisibility finalState = fragmentVisibility.finalState;
        if (current != finalState) {
            ViewVisibility visible = ViewVisibility.VISIBLE;
            if (current == visible || finalState == visible) {
                return false;
            }
        }
        return true;
    }

    public InsetsAnimationCompatCallback(InsetsListener listener) {
        this.target = listener;
    }

    public abstract void onEnd(InsetsAnimationCompat animationState);

    public abstract void onStart(InsetsAnimationCompat animationState);

    public abstract WindowInsetsCompat onApplyInsets(WindowInsetsCompat insets, List animations);

    public abstract TaggedHolder onProgress(InsetsAnimationCompat animationState, TaggedHolder taggedHolder);

    public InsetsAnimationCompatCallback() {
    }
}
