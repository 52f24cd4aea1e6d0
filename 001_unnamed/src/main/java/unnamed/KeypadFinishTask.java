/*
 * Finishes a keypad action in two steps. Kind 0 schedules a kind-1 copy on the host scheduler with
 * a delay of 300. The kind-1 task runs the host callback only if the host is still pending and not
 * cancelled, then clears pending, refreshes the buttons and enables them again.
 */
package unnamed;

public final class KeypadFinishTask implements Task {
    public final byte kind;
    public final KeypadHost host;

    public KeypadFinishTask(KeypadHost keypadHost, byte kind) {
        this.kind = kind;
        this.host = keypadHost;
    }

    @Override
    public final Object call() {
        byte kind = this.kind;
        KeypadHost keypadHost = this.host;
        switch (kind) {
            case 0:
                keypadHost.scheduler.combine(300L, new KeypadFinishTask(keypadHost, (byte) 1));
                return RadioUtils2.UNIT;
            default:
                if (!keypadHost.cancelled && keypadHost.pending) {
                    keypadHost.callback.call();
                    // pending is cleared only after the callback returns, so a callback that
                    // throws leaves it set.
                    keypadHost.pending = false;
                    CompatWrapper panel = keypadHost.panel;
                    ((KeypadController) panel.target).refreshButtons();
                    panel.setButtonsEnabled(true);
                }
                return RadioUtils2.UNIT;
        }
    }
}
