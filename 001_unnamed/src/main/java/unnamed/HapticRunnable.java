package unnamed;

/**
 * The haptic steps HapticFeedbackController posts on its handler: kind 0 the transmit start,
 * 1 a refusal or error, 2 the end of a kept-alive transmit, 3 the warning 10 s before the transmit
 * timeout.
 */
public final class HapticRunnable implements Runnable {
    public final HapticFeedbackController owner;
    public final byte kind;

    public HapticRunnable(HapticFeedbackController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.vibrate(HapticType.RECORD_HOLD);
                return;
            case 1:
                owner.vibrate(HapticType.ALERT);
                return;
            case 2:
                owner.vibrate(HapticType.RECORD_COMPLETE);
                return;
            default:
                owner.vibrate(HapticType.CONFIRM);
                return;
        }
    }
}
