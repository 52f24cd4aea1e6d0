package unnamed;

/**
 * Generation guard of PlayoutController's teardown (kind 1): a SessionReleaseTask captures
 * version when it is queued and stops the hardware module only if version is unchanged under
 * lock when it runs.
 *
 * SppPttConnection builds kind 0 and uses it as its Bluetooth device-address history (reset,
 * promote, choose, hasRetryWindow): that meaning is the Bluetooth PTT part's and is not written
 * here.
 */
public final class DeviceHistory {
    public final byte kind;
    public final Object lock = new Object();
    public volatile int version;

    public DeviceHistory(byte kind) {
        this.kind = kind;
    }
}
