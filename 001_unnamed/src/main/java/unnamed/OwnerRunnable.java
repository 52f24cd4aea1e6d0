package unnamed;

/**
 * The scheduled day/night check of the night-mode sync (kind 24): each run rechecks the mode,
 * which also schedules the next check.
 */
public final class OwnerRunnable implements Runnable {
    public final NetworkSync owner;
    public final byte kind;

    public OwnerRunnable(NetworkSync owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.refreshNightMode();
    }
}
