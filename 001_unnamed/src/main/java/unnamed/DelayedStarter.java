/*
 * Runnable with two roles chosen by kind. Kind 0 blocks until 3500 ms after owner.startTime, then,
 * unless the owner was cancelled, clears the animator's start delay and posts a kind-1 copy to the
 * owner's handler. Any other kind starts the animator.
 */
package unnamed;

public final class DelayedStarter implements Runnable {
    public final AnimationOwner owner;
    public final byte kind;

    public DelayedStarter(AnimationOwner owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final AnimationOwner owner = this.owner;

        switch (kind) {
            case 0:

                while (true) {
                    // The wait is recomputed on each pass, so an interrupted sleep resumes with
                    // only the time left; if startTime was 1000 ms ago, it sleeps 2500 ms.
                    long remaining = (owner.startTime + 3500L) - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(remaining);
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
                if (owner.cancelled) {
                    return;
                }

                owner.animator.setStartDelay(0);
                owner.handler.post(new DelayedStarter(owner, (byte) 1));
                return;

            default:

                owner.animator.start();
                return;
        }
    }
}
