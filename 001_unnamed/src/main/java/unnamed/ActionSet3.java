package unnamed;

import android.content.Context;

/** The mesh device picker's owner: the activity the active device is looked up from. */
public final class ActionSet3 {
    public final Context activity;

    public ActionSet3(Context activity) {
        this.activity = activity;
    }
}
