package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The fragment container whose pending view changes run as effects: pending holds the changes not
 * yet finished, active the ones whose effects are running.
 */
public class ViewHost {
    public final ViewGroup container;
    public final ArrayList pending = new ArrayList();
    public final ArrayList active = new ArrayList();

    public ViewHost(ViewGroup container) {
        this.container = container;
    }

    /**
     * Puts the fragment's view into the change's final state within the container.
     */
    public void applyChanges(FragmentVisibility change) {
        View view = change.fragment.view;
        // The fragment must have a view here.
        view.getClass();
        change.finalState.applyState(view, container);
    }

    /** Starts the effects of the given changes, each once, in the container. */
    public void prepareOperations(ArrayList changes) {
        for (Object change : changes) {
            for (Object effect : ((FragmentVisibility) change).fragments) {
                ViewTransition transition = (ViewTransition) effect;
                if (!transition.started) {
                    transition.started = true;
                    transition.onStart(this.container);
                }
            }
        }
    }

    /** Commits the effects of the given changes in the container; each change then completes. */
    public void commitOperations(ArrayList changes) {
        for (Object change : changes) {
            FragmentVisibility visibility = (FragmentVisibility) change;
            for (Object effect : new ArrayList(visibility.fragments)) {
                ((ViewTransition) effect).onCommit(this.container);
                visibility.completeEffect((ViewTransition) effect);
            }
        }
    }
}
