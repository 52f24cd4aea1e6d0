package unnamed;

/**
 * Sends a talkgroup choice to the controller's live session when the subscription updater runs
 * it: kind 1 subscribes the session to the one talkgroup (group calls), kind 0 makes it the
 * private-call target. With no session nothing is sent.
 */
public final class TalkgroupTask implements Task {
    public final Controller controller;
    public final int talkgroup;
    public final byte kind;

    public TalkgroupTask(Controller controller, int talkgroup, byte kind) {
        this.controller = controller;
        this.talkgroup = talkgroup;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        SessionHandler session = controller.session;
        if (session != null) {
            if (kind == 1) {
                session.setVersion(talkgroup);
            } else {
                session.setPriority(talkgroup);
            }
        }
        return RadioUtils2.UNIT;
    }
}
