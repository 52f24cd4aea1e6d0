/*
 * Sets or clears a per-call flag: call passes the stored CallInfo to the owner's clock with TRUE
 * for id 1 and FALSE for id 0 or any other id.
 */
package unnamed;

public final class FlagSetter implements Task {
    public final byte id;
    public final PlayoutController owner;
    public final CallInfo key;

    public FlagSetter(PlayoutController playoutController, CallInfo callInfo, byte by) {
        this.id = by;
        this.owner = playoutController;
        this.key = callInfo;
    }

    @Override
    public final Object call() {
        // Only id 1 sets the flag, so an unknown id clears it, the same as id 0.
        switch (this.id) {
            case 0: {
                this.owner.clock.combine(this.key, Boolean.FALSE);
                return RadioUtils2.UNIT;
            }
            case 1: {
                this.owner.clock.combine(this.key, Boolean.TRUE);
                return RadioUtils2.UNIT;
            }
            default: {
                this.owner.clock.combine(this.key, Boolean.FALSE);
                return RadioUtils2.UNIT;
            }
        }
    }
}
