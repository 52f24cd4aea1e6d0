/*
 * Releases a PttController when called. Mode 0 calls release with no null check, so the controller
 * must be non-null there. Any other mode skips a null controller. Both paths return the shared
 * unit value.
 */
package unnamed;

public final class ReleaseTask implements Task {
    public final byte mode;

    public final PttController owner;

    public ReleaseTask(PttController pttController, byte mode) {
        this.mode = mode;
        this.owner = pttController;
    }

    @Override
    public final Object call() {
        byte mode = this.mode;
        PttController pttController = owner;
        switch (mode) {
            case 0: {
                pttController.release();
                break;
            }
            default: {
                if (pttController != null) {
                    pttController.release();
                }
                break;
            }
        }
        return RadioUtils2.UNIT;
    }
}
