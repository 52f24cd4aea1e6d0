package unnamed;

import android.content.Context;

/** The mesh device picker's owner: the activity the active device is looked up from. */
public final class MeshPickerOwner {
    public final Context activity;

    public MeshPickerOwner(Context activity) {
        this.activity = activity;
    }
}
