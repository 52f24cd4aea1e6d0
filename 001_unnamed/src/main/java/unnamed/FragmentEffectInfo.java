/*
 * Decides whether a fragment's special effect should transition by comparing the fragment view's
 * current visibility with the final state of its pending FragmentVisibility change.
 */
package unnamed;

import android.view.View;

/**
 * What a fragment's special effect (an enter/exit animation) is run for: the FragmentVisibility
 * change in target.
 */
public class FragmentEffectInfo {
    public final Object target;

    public FragmentEffectInfo(FragmentVisibility fragmentVisibility) {
        this.target = fragmentVisibility;
    }

    public boolean shouldTransition() {
        FragmentVisibility fragmentVisibility = (FragmentVisibility) this.target;
        View view = fragmentVisibility.fragment.view;
        ViewVisibility current = view != null ? TileLoader.getViewVisibility(view) : null;
        ViewVisibility finalState = fragmentVisibility.finalState;
        // A change into or out of VISIBLE gives false; an unchanged state or a move between two
        // non-visible states gives true. A fragment with no view has a null current state, so a
        // VISIBLE final state gives false.
        if (current != finalState) {
            ViewVisibility visible = ViewVisibility.VISIBLE;
            if (current == visible || finalState == visible) {
                return false;
            }
        }
        return true;
    }
}
