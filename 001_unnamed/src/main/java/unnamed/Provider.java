package unnamed;

import android.view.View;

/**
 * The satellite tracker's value suppliers, one per kind: kind 0 the radio activity hosting the
 * tracker (the status poller reads the radio state from it), kind 1 whether the radio status is
 * shown (while auto-tune is engaged), kind 6 the display the tracker's view is on (the display
 * listener re-picks the compass axes when it rotates).
 */
public final class Provider implements Task {
    public final PassPrefs fragment;
    public final byte kind;

    public Provider(PassPrefs fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                SatelliteController controller = fragment.controller;
                return controller != null ? ((SatelliteControllerImpl) controller).activity : null;
            }
            case 1:
                return Boolean.valueOf(fragment.isTuneEngaged());
            case 6: {
                View view = fragment.getView();
                return view != null ? view.getDisplay() : null;
            }
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
