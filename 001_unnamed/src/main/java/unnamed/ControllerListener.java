package unnamed;

/**
 * Controller work handed to a helper as a one-value listener, chosen by kind. 2: the receive
 * selector's listener; the call it is given becomes the controller's call being received.
 */
public final class ControllerListener implements Transform {
    public final Controller controller;
    public final byte kind;

    public ControllerListener(Controller controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        controller.buttonSelector.currentRx = (CallInfo) value;
        return RadioUtils2.UNIT;
    }
}
