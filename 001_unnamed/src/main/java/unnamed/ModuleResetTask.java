package unnamed;

public final class ModuleResetTask implements Runnable {
    public final byte mode;
    public final RunboRfController owner;
    public final int index;

    public ModuleResetTask(RunboRfController chipGroupOwner, int i, byte b) {
        this.mode = b;
        this.owner = chipGroupOwner;
        this.index = i;
    }

    /**
     * Both modes do nothing for a stale session index, so a task queued for an earlier session
     * cannot act on the current one. The non-zero mode also logs the attempt count, with 3 shown
     * as the maximum. Task 26 is submitted only when a callback is set. retryModuleReset runs
     * either way.
     */
    public final void run() {
        int i = this.index;
        RunboRfController chipGroupOwner;
        RadioStateHandler transportLock;
        switch (this.mode) {
            case 0:
                chipGroupOwner = this.owner;
                if (!chipGroupOwner.isStaleSession(i)) {
                    transportLock = chipGroupOwner.callback;
                    if (transportLock != null) {
                        RadioController radioSession = (RadioController) transportLock.owner;
                        radioSession.syncExecutor.apply(new ActionTask(radioSession, (byte) 26));
                    }
                    chipGroupOwner.retryModuleReset();
                    break;
                }
                return;
            default:
                chipGroupOwner = this.owner;
                if (!chipGroupOwner.isStaleSession(i)) {
                    Logger.log('W', "UR-RF", "Module unresponsive (reset %d/%d)", chipGroupOwner.resetAttempts, Long.valueOf(3));
                    transportLock = chipGroupOwner.callback;
                    if (transportLock != null) {
                        RadioController radioSession2 = (RadioController) transportLock.owner;
                        radioSession2.syncExecutor.apply(new ActionTask(radioSession2, (byte) 26));
                    }
                    chipGroupOwner.retryModuleReset();
                    break;
                }
                return;
        }
    }
}
