package unnamed;

import android.content.Context;

/**
 * Labels the actions of a caller sheet: apply gives the text of a ContactAction for the sheet's
 * callsign, network and talkgroup, as the friends' action dialog words them
 * (RadioUtils2.describeContactAction). Kind 1 is the sheet labeler; it is the only kind built.
 */
public final class ContextAction implements Transform {
    public final byte kind;
    public final Context context;
    public final String callsign;
    public final String network;
    public final Integer talkgroup;

    public ContextAction(Context context, String callsign, String network, Integer talkgroup, byte kind) {
        this.kind = kind;
        this.context = context;
        this.callsign = callsign;
        this.network = network;
        this.talkgroup = talkgroup;
    }

    @Override
    public final Object apply(Object action) {
        return RadioUtils2.describeContactAction(this.context, (ContactAction) action, this.callsign, this.network, this.talkgroup, null);
    }
}
