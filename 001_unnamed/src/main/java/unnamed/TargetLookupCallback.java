package unnamed;

import com.tordavio.radio.RadioActivity;

import org.json.JSONObject;

/**
 * The answer of a talkgroup name lookup for the DMR target targetId. Kind 2 (RadioHelpers'
 * group target): the name found becomes the label of the activity's group target, as long as the
 * target is still that group; a late answer for another target is dropped. found is the lookup's
 * first result: a talkgroup object gives its name, anything else its text.
 */
public final class TargetLookupCallback implements Function {
    public final TargetResolver resolver;
    public final int targetId;
    public final byte kind;

    public TargetLookupCallback(TargetResolver resolver, int targetId, byte kind) {
        this.resolver = resolver;
        this.targetId = targetId;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object found) {
        switch (this.kind) {
            case 2: {
                RadioActivity activity = (RadioActivity) this.resolver.context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return Result.UNIT;
                }
                PttSession session = activity.getViewModel().channelSettings;
                // Type 1 is a group target (ActivityTask does the same for a private one, type 2).
                if (session.type == 1 && session.id == this.targetId) {
                    String name = found instanceof JSONObject ? ((JSONObject) found).optString("name") : String.valueOf(found);
                    session.setLabel(name, this.targetId);
                    activity.getViewModel().releaseResources();
                }
                return Result.UNIT;
            }
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
