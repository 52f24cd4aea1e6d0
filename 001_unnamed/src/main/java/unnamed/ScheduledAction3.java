package unnamed;

public final class ScheduledAction3 implements Task {
    public final byte kind;
    public final KeypadHost host;

    public ScheduledAction3(KeypadHost keypadHost, byte kind) {
        this.kind = kind;
        this.host = keypadHost;
    }

    @Override
    public final Object call() {
        byte kind = this.kind;
        KeypadHost keypadHost = this.host;
        switch (kind) {
            case 0:
                // Kind 0 only schedules kind 1 after a delay of 300.
                keypadHost.scheduler.combine(300L, new ScheduledAction3(keypadHost, (byte) 1));
                return RadioUtils2.UNIT;
            default:
                // Fires only while pending and not cancelled. pending is cleared after the
                // callback, and only then are the buttons refreshed and enabled again.
                if (!keypadHost.cancelled && keypadHost.pending) {
                    keypadHost.callback.call();
                    keypadHost.pending = false;
                    CompatWrapper panel = keypadHost.panel;
                    ((KeypadController) panel.target).refreshButtons();
                    panel.setButtonsEnabled(true);
                }
                return RadioUtils2.UNIT;
        }
    }
}
