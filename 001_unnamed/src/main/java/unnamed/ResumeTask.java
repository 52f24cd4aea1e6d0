package unnamed;

import java.util.List;

/**
 * Restores a resumed session's subscription on the VoIP worker (Controller.resumeSession), from
 * the snapshot taken when it was resumed: the talkgroup list when there is one, otherwise the
 * primary talkgroup alone; and whether the session was a private call.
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
            controller.connectTalkgroup(primary.intValue());
        }
        return RadioUtils2.UNIT;
    }
}
