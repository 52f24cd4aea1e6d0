package unnamed;

import android.app.Activity;

import com.tordavio.radio.RadioActivity;

/**
 * A satellite tracker action by kind. Kind 4 is the button of the tracker's no-location error: it
 * asks for the location permission, so a position can be had for the pass.
 */
public final class PassPrefsTask implements Task {
    public final PassPrefs fragment;
    public final byte kind;

    public PassPrefsTask(PassPrefs fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 4: {
                Activity activity = fragment.getActivity();
                if (activity instanceof RadioActivity) {
                    BaseCallAction.requestPermission((RadioActivity) activity, AppPermission.LOCATION);
                }
                return Result.UNIT;
            }
            default:
                throw new IllegalArgumentException("PassPrefsTask kind " + kind);
        }
    }
}
