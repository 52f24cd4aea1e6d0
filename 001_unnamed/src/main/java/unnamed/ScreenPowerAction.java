/*
 * Task whose kind selects a push-to-talk step for the activity behind a RadioPermissionHelper:
 * kind 0 returns the PTT button controller's state, kinds 1 to 4 report a press or release to the
 * hardware key receiver from the screen or a hardware source, and any other kind may stop an
 * ongoing transmission. Every kind except 0 returns UNIT.
 */
package unnamed;

public final class ScreenPowerAction implements Task {
    public final byte kind;
    public final RadioPermissionHelper field;

    public ScreenPowerAction(RadioPermissionHelper helper, byte kind) {
        this.kind = kind;
        this.field = helper;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return this.field.activity.pttButtonController.getState();
            case 1:
                // Odd kinds 1 and 3 signal a press (true) and even kinds 2 and 4 a release; kinds
                // 1 and 2 come from the screen, kinds 3 and 4 from hardware. Each one is skipped
                // when no receiver is set.
                PttArbiter pttArbiter = this.field.activity.hardwareKeyReceiver;
                if (pttArbiter != null) {
                    pttArbiter.onHardware(true, InputSource.SCREEN);
                }
                break;
            case 2:
                PttArbiter pttArbiter2 = this.field.activity.hardwareKeyReceiver;
                if (pttArbiter2 != null) {
                    pttArbiter2.onHardware(false, InputSource.SCREEN);
                }
                break;
            case 3:
                PttArbiter pttArbiter3 = this.field.activity.hardwareKeyReceiver;
                if (pttArbiter3 != null) {
                    pttArbiter3.onHardware(true, InputSource.HARDWARE);
                }
                break;
            case 4:
                PttArbiter pttArbiter4 = this.field.activity.hardwareKeyReceiver;
                if (pttArbiter4 != null) {
                    pttArbiter4.onHardware(false, InputSource.HARDWARE);
                }
                break;
            default:
                TaggedHolder2 taggedHolder2 = this.field.activity.foregroundHolder;
                BluetoothPttController foregroundController = taggedHolder2.getForegroundController();
                // Transmission stops only if it is active, its session is this same foreground
                // holder, and it was started via focus; a transmission started another way or
                // owned by another holder keeps running.
                if (foregroundController.txActive && foregroundController.txSession == taggedHolder2 && RadioHelpers.safeEquals(foregroundController.txVia, "focus")) {
                    foregroundController.stopTransmit("released");
                }
                break;
        }
        return RadioUtils2.UNIT;
    }
}
