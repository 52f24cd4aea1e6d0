package unnamed;

/**
 * Posted 12 s after the IP link's last packet (CallSessionController.onCallInfo): when no newer
 * packet came since, the link figures are stale and the status is refreshed.
 */
public final class StaleCheckTask implements Runnable {
    public final RadioController radio;

    public StaleCheckTask(RadioController radio) {
        this.radio = radio;
    }

    @Override
    public final void run() {
        RadioController radio = this.radio;
        long last = radio.lastPacketTime;
        if (last == Long.MIN_VALUE) {
            return;
        }
        if (((Number) radio.clockA.call()).longValue() - last >= 12000L) {
            radio.scheduleRefresh();
        }
    }
}
