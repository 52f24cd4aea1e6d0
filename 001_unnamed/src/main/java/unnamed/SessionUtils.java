package unnamed;

import java.util.List;

/** Helpers of the VoIP session that screens call when they join a network. */
public final class SessionUtils {
    private SessionUtils() {
    }

    /**
     * Joins the chosen talkgroups on controller, recording source as the reason of the
     * subscription (through the controller's thread-local override, which the join consumes): a
     * list of more than one talkgroup joins them all; a single one is called privately in target
     * mode (special: ConnectButtonListener's target, connectTalkgroup's private path where the
     * session supports it), else joined as a group the way connectTalkgroup's public path does.
     */
    public static void recordJoin(Controller controller, int talkgroup, List talkgroups, boolean special, SessionSource source) {
        controller.sourceOverride.set(source);
        if (talkgroups != null && talkgroups.size() > 1) {
            controller.connectTalkgroups(talkgroups);
        } else if (special) {
            controller.connectTalkgroup(talkgroup);
        } else {
            ThreadLocal local = controller.sourceOverride;
            SessionSource reason = (SessionSource) local.get();
            local.remove();
            synchronized (controller.lock) {
                controller.primaryTalkgroup = talkgroup;
            }
            controller.talkgroups = null;
            controller.reportSubscribe(reason != null ? reason : SessionSource.USER);
            controller.updater.submit(new TalkgroupTask(controller, talkgroup, (byte) 1), true);
        }
    }
}
