package unnamed;

import com.tordavio.radio.RadioActivity;

/** The activity a background check looks at (ActionTask2 kind 11). */
public final class ActivityHandle {
    public final RadioActivity activity;

    public ActivityHandle(RadioActivity activity) {
        this.activity = activity;
    }
}
