package unnamed;

import java.util.List;

/** Helpers of the VoIP session that screens call when they join a network. */
public final class SessionUtils {
    private SessionUtils() {
    }

    /**
     * Joins the chosen talkgroups on controller, recording source as the reason of the
     * subscription (through the controller's thread-local override, which the join consumes): a
     * list of more than one talkgroup joins them all, else the single talkgroup is joined.
     * essid marks a join made through a hotspot ESSID; it takes the same path.
     */
    public static void recordJoin(Controller controller, int talkgroup, List talkgroups, boolean essid, SessionSource source) {
        controller.sourceOverride.set(source);
        if (talkgroups != null && talkgroups.size() > 1) {
            controller.connectTalkgroups(talkgroups);
        } else {
            controller.connectTalkgroup(talkgroup);
        }
    }
}
