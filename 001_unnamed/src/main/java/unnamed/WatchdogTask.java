/*
 * Runs one of two jobs chosen by mode. Mode 0 clears the watchdog's pending time by setting it to
 * -1. Other modes run the watchdog check. Any Throwable from the check, Errors included, is caught
 * and logged as a warning with its message, or the class name when the message is null, and is not
 * rethrown.
 */
package unnamed;

public final class WatchdogTask implements Runnable {
    public final byte mode;

    public final WatchdogTarget watchdog;

    public WatchdogTask(WatchdogTarget watchdog, byte mode) {
        this.mode = mode;
        this.watchdog = watchdog;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        WatchdogTarget transferWatchdog = watchdog;
        switch (mode) {
            case 0: {
                transferWatchdog.pendingSince = -1L;
                break;
            }
            default: {
                try {
                    transferWatchdog.check();
                } catch (Throwable e) {
                    String errMsg = e.getMessage();
                    if (errMsg == null) {
                        errMsg = e.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-SYNC", "Main-thread watchdog check failed: %s", new Object[]{errMsg});
                }
                break;
            }
        }
    }
}
