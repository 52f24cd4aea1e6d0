package unnamed;

/**
 * Sends a setting to the Anysecu module on the volume executor. Kind 0: the TX power level,
 * clamped to 1..9 (command 46, RadioHost.CMD_SET_TX_PWR), as RadioHost.setMode stores it.
 */
public final class ModeCommandTask implements Runnable {
    public final AnysecuLink session;
    public final int value;
    public final byte kind;

    public ModeCommandTask(AnysecuLink session, int value, byte kind) {
        this.session = session;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            Errors.noWhenBranchMatched();
        }
        this.session.sendCommandAck((byte) 46, new byte[]{(byte) RadioUtils.coerceInInt(this.value, 1, 9)});
    }
}
