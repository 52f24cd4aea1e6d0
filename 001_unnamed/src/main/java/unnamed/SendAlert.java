package unnamed;

/**
 * Raises the alert for an incoming private call on the controller's sync executor: hands the
 * caller's radio id and title to the controller's private-call notifier (onTalkerChangeB), if one
 * is set. receivedAt is when the controller saw the call.
 */
public final class SendAlert implements Task {
    public final RadioController controller;
    public final int radioId;
    public final String title;
    public final long receivedAt;

    public SendAlert(RadioController controller, int radioId, String title, long receivedAt) {
        this.controller = controller;
        this.radioId = radioId;
        this.title = title;
        this.receivedAt = receivedAt;
    }

    @Override
    public Object call() {
        PrivateCallNotifier notifier = this.controller.onTalkerChangeB;
        if (notifier != null) {
            notifier.combine(this.radioId, this.title);
        }
        return Result.UNIT;
    }
}
