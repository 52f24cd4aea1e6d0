package unnamed;

/**
 * Hands a status line of the RF module to the controller's text callback on the controller's
 * executor. Kind 1 carries the description of a ProgrammingError (RadioStateHandler.onStatusEvent);
 * ActionTask kinds 25 and 26 report their fixed texts the same way.
 */
public final class StatusTask implements Task {
    public final byte kind;
    public final RadioController controller;
    public final String message;

    public StatusTask(RadioController controller, String message, byte kind) {
        this.kind = kind;
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final Object call() {
        TextCallback tc = this.controller.onIdleCallback;
        if (tc != null) tc.accept(this.message);
        return RadioUtils2.UNIT;
    }
}
