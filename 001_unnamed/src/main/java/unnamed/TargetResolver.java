package unnamed;

import android.content.Context;

/**
 * Resolves a DMR talkgroup target to its name for the activity (RadioActivity.targetResolver): the
 * group lookup runs on the app's background worker with this resolver's context.
 */
public final class TargetResolver {
    public final Context context;

    public TargetResolver(Context context) {
        this.context = context;
    }
}
