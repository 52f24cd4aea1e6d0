package unnamed;

import android.content.Context;

/**
 * The context the map's tile sources register their broadcast receivers on (media mounted and
 * removed, see MediaMountMonitor). kind is the role it was built for (2: the service locator's).
 */
public final class UpdateNotifier {
    public final Context context;
    public final byte kind;

    public UpdateNotifier(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }
}
