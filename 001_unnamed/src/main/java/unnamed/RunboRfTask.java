/*
 * Task whose call runs one action on a RunboRfController, chosen by kind. Kind 0 reports
 * isReadyForRf, and kind 2 reports ready and channelChanged together. Kind 1 sends command 9 and
 * kind 3 sends command 7, each with payload {1}. Kind 4 sets an ioctl value from the volume, and
 * any other kind sends command 9 only when ready. The action kinds return Result.UNIT and do
 * nothing when the transport or rfModule is null.
 */
package unnamed;

public final class RunboRfTask implements Task {
    public final byte kind;
    public final RunboRfController owner;

    public RunboRfTask(RunboRfController owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(this.owner.isReadyForRf());
            case 1:
                RunboRfController chipGroupOwner = this.owner;
                RunboRadioDriver deviceConnection = chipGroupOwner.transport;
                if (deviceConnection != null) {
                    deviceConnection.sendCommand((byte) 9, new byte[]{1});
                }
                return Result.UNIT;
            case 2:
                return Boolean.valueOf(this.owner.isReadyForRf() && this.owner.channelChanged);
            case 3:
                RunboRfController chipGroupOwner2 = this.owner;
                RunboRadioDriver deviceConnection2 = chipGroupOwner2.transport;
                if (deviceConnection2 != null) {
                    deviceConnection2.sendCommand((byte) 7, new byte[]{1});
                }
                return Result.UNIT;
            case 4:
                RunboRfController chipGroupOwner3 = this.owner;
                int i = chipGroupOwner3.volume;
                RunboRadioControl radioControl = chipGroupOwner3.rfModule;
                // Only zero maps to 0; any other volume, negative included, maps to 3. For
                // example, volume 5 sends 3.
                if (i == 0) {
                    if (radioControl != null) {
                        radioControl.sendIoctl(CodeTables.codeSix, 0);
                    }
                } else if (radioControl != null) {
                    radioControl.sendIoctl(CodeTables.codeSix, 3);
                }
                return Result.UNIT;
            default:
                RunboRfController chipGroupOwner4 = this.owner;
                if (chipGroupOwner4.isReadyForRf()) {
                    RunboRadioDriver deviceConnection4 = chipGroupOwner4.transport;
                    if (deviceConnection4 != null) {
                        deviceConnection4.sendCommand((byte) 9, new byte[]{1});
                    }
                }
                return Result.UNIT;
        }
    }
}
