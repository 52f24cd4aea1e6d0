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
            case 2: {
                // The dialog closes itself when the screen pauses or goes away: a Lifecycle of the
                // tree's own, kept in step with the screen's.
                Lifecycle[] screen = new Lifecycle[1];
                screen[0] = new Lifecycle(() -> screen[0]);
                androidx.lifecycle.LifecycleEventObserver[] relay = new androidx.lifecycle.LifecycleEventObserver[1];
                relay[0] = (source, event) -> {
                    screen[0].handleLifecycleEvent(Event2.valueOf(event.name()));
                    if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE
                            || event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(relay[0]);
                    }
                };
                this.owner.activity.getLifecycle().addObserver(relay[0]);
                return screen[0];
            }
            default:
                Errors.fail("OnClickCallback kind " + this.kind);
                return null;
        }
    }
}
