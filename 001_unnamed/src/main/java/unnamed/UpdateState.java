package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App-wide state of the app update flow: awaitingInstall is true while a downloaded update waits
 * for the user to install it; choosing to update again (BackgroundTask4 kind 18) clears it before
 * the flow runs.
 */
public final class UpdateState {
    public static final AtomicBoolean awaitingInstall = new AtomicBoolean(false);

    private UpdateState() {
    }
}
