/*
 * A Task whose call releases the owner session handler when one is present, then reports the ended
 * session to the controller and returns RadioUtils2.UNIT; kind 0 and every other kind run the same
 * steps.
 */
package unnamed;

public final class CleanupTask implements Task {
    public final byte kind;
    public final SessionHandler owner;
    public final Controller target;

    public CleanupTask(SessionHandler sessionHandler, Controller controller, byte kind) {
        this.kind = kind;
        this.owner = sessionHandler;
        this.target = controller;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                if (this.owner != null) {
                    this.owner.release();
                }
                // Runs even when owner is null, so the controller then receives null, and always
                // after release.
                this.target.onSessionEnded(this.owner);
                return RadioUtils2.UNIT;
            default:
                if (this.owner != null) {
                    this.owner.release();
                }
                this.target.onSessionEnded(this.owner);
                return RadioUtils2.UNIT;
        }
    }
}
