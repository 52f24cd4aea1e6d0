package unnamed;

import android.view.View;

/**
 * An effect tied to one pending fragment view change (its parent FragmentVisibility).
 */
public class ServerRequestBase {
    public final FragmentVisibility parent;

    public ServerRequestBase(FragmentVisibility parent) {
        this.parent = parent;
    }

    /**
     * False when the state moves into or out of VISIBLE. True when it is unchanged or both sides
     * are not VISIBLE. A missing view counts as a null state.
     */
    public boolean shouldTransition() {
        FragmentVisibility fragmentVisibility = this.parent;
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
}
