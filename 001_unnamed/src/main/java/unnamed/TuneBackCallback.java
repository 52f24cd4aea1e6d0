package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * The tracker's back callback on androidx's dispatcher: a back press runs {@link DispatchTask4}
 * of the same kind (2: the satellite screen's back) for the fragment. The group's task is its
 * enabled-changed listener (the dispatcher set it in the first commit), so the group's
 * {@code enabled = false} disables this callback before the group re-dispatches back.
 */
public final class TuneBackCallback extends OnBackPressedCallback {
    public final DispatchTask4 group;

    public TuneBackCallback(PassPrefs fragment, byte kind) {
        super(false);
        this.group = new DispatchTask4(fragment, kind);
        group.task = () -> {
            setEnabled(group.enabled);
            return null;
        };
    }

    @Override
    public final void handleOnBackPressed() {
        group.enabled = isEnabled();
        group.onStop();
    }
}
