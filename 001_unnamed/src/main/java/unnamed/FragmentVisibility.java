package unnamed;

import java.util.ArrayList;

/**
 * One pending change of a fragment's view: the state the view ends in, and the effects (view
 * transitions and animations) still running for it. The change is complete once the last effect
 * has completed.
 */
public class FragmentVisibility {
    public ViewVisibility finalState;
    public final Fragment2 fragment;
    /** The effects still running for this change. */
    public final ArrayList fragments = new ArrayList();
    public boolean completed;

    public FragmentVisibility(ViewVisibility finalState, Fragment2 fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }

    /**
     * An effect that is not (or no longer) listed changes nothing.
     */
    public final void completeEffect(ViewTransition effect) {
        if (this.fragments.remove(effect) && this.fragments.isEmpty()) {
            this.completed = true;
        }
    }
}
