package unnamed;

/**
 * One command to the Runbo module, chosen by kind. Kind 1 is a Transform: it sends a volume
 * (command 5, clamped to 0..16 as at bring-up) and is run by ScheduledTask kind 8. Kind 0 is a
 * Task queued as "queryCallerId": it asks the module for its state (command 9), whose answer the
 * driver dispatches to the listener. Both give whether the module confirmed the command.
 */
public final class ValueProvider implements Task, Transform {
    public final RunboRadioDriver driver;
    public final byte kind;

    public ValueProvider(RunboRadioDriver driver, byte kind) {
        this.driver = driver;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        if (this.kind != 0) {
            Errors.noWhenBranchMatched();
        }
        return Boolean.valueOf(this.driver.sendCommand((byte) 9, new byte[]{1}));
    }

    @Override
    public final Object apply(Object value) {
        if (this.kind != 1) {
            Errors.noWhenBranchMatched();
        }
        int volume = RadioUtils.coerceInInt(((Number) value).intValue(), 0, 16);
        return Boolean.valueOf(this.driver.sendCommand((byte) 5, new byte[]{(byte) volume}));
    }
}
