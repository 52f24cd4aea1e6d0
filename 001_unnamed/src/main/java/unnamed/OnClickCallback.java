package unnamed;

/**
 * The setup screen's Bluetooth PTT test: kind 0 is the test row's click, which opens the test
 * dialog; kinds 1 and 2 hand that dialog its context and the lifecycle it follows.
 */
public final class OnClickCallback implements Task {
    public final byte kind;
    public final SetupRowsController owner;

    public OnClickCallback(SetupRowsController owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object call() {
        switch (this.kind) {
            case 0:
                this.owner.debouncer.showDialog();
                return Result.UNIT;
            case 1:
                return this.owner.activity;
            case 2:
                // The dialog closes itself when the screen pauses or goes away.
                return this.owner.activity.getLifecycle();
            default:
                Errors.fail("OnClickCallback kind " + this.kind);
                return null;
        }
    }
}
