package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * A {@link BackPressCallback} back callback on androidx's dispatcher: a back press runs the group
 * (kind 2: the satellite screen's back for the fragment; kind 1: the radio screen's own back).
 * The group's task is its enabled-changed listener (the dispatcher set it in the first commit), so the group's
 * {@code enabled = false} disables this callback before the group re-dispatches back.
 */
public final class TuneBackCallback extends OnBackPressedCallback {
    public final BackPressCallback group;

    public TuneBackCallback(PassPrefs fragment, byte kind) {
        this(new BackPressCallback(fragment, kind));
    }

    /** The same bridge for a group made elsewhere (RadioActivity's own back, kind 1); enabled as the group is. */
    public TuneBackCallback(BackPressCallback group) {
        super(group.enabled);
        this.group = group;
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
