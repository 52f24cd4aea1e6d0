package unnamed;

/**
 * Controller work that takes one value, chosen by kind. 0: the session created for a server sends
 * its packet burst. 1: playout reports a received call gone quiet.
 */
public final class ControllerCallback implements Transform {
    public final Controller controller;
    public final byte kind;

    public ControllerCallback(Controller controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        if (kind == 0) {
            controller.sendPacketBurst((SessionHandler) value);
        } else {
            controller.onRxInactivity((CallInfo) value);
        }
        return RadioUtils2.UNIT;
    }
}
