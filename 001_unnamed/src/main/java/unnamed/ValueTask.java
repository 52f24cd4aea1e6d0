package unnamed;

/**
 * A callback that carries an int with its target. Kind 0: the error callback of an RF diagnostics
 * "adjust" task for generation value (handled as TaskCallbacks kind 1 does). Kind 2: the result of
 * the callsign fetch for channel value (DialogClickListener5), which becomes the channel's
 * callsign in the activity's PTT session; a guess from the caller, which clears that callsign
 * before the fetch.
 */
public final class ValueTask implements Function {
    public final Object target;
    public final int value;
    public final byte kind;

    public ValueTask(Object target, int value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object apply(Object arg) {
        switch (this.kind) {
            case 0:
                return new TaskCallbacks((RfDiagnosticsFragment) this.target, this.value, (byte) 1).apply(arg);
            case 2: {
                ActivityDialogHelper helper = (ActivityDialogHelper) this.target;
                helper.activity.getViewModel().channelSettings.setCallsign((String) arg, this.value);
                return Result.UNIT;
            }
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
