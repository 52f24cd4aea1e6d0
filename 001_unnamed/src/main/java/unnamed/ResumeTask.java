package unnamed;

import java.util.List;

/**
 * Restores a resumed session's subscription on the VoIP worker (Controller.resumeSession), from
 * the snapshot taken when it was resumed: the talkgroup list when there is one, otherwise the
 * primary talkgroup alone, called privately when the session was a private call and joined as a
 * group otherwise (SessionUtils.recordJoin).
 */
public final class ResumeTask implements Task {
    public final Controller controller;
    public final List talkgroups;
    public final Integer primary;
    public final boolean privateCall;

    public ResumeTask(Controller controller, List talkgroups, Integer primary, boolean privateCall) {
        this.controller = controller;
        this.talkgroups = talkgroups;
        this.primary = primary;
        this.privateCall = privateCall;
    }

    @Override
    public final Object call() {
        controller.privateSession = privateCall;
        if (talkgroups != null && !talkgroups.isEmpty()) {
            controller.connectTalkgroups(talkgroups);
        } else if (primary != null) {
            SessionUtils.recordJoin(controller, primary.intValue(), null, privateCall,
                    (SessionSource) controller.sourceOverride.get());
        }
        return RadioUtils2.UNIT;
    }
}
