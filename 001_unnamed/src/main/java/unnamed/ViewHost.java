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
}
