package unnamed;

/**
 * One Bluetooth PTT inventory snapshot: the BLUETOOTH_CONNECT grant, whether the adapter is on,
 * the headset (HFP) and A2DP profile states, the input devices and the bonded devices. The states
 * and the bonded list are null when they could not be read.
 */
public final class InventoryResult {
    public final boolean permissionGranted;
    public final Boolean bluetoothOn;
    public final Integer hfpState;
    public final Integer a2dpState;
    public final DeviceListBuilder inputs;
    public final DeviceListBuilder bonded;

    public InventoryResult(boolean permissionGranted, Boolean bluetoothOn, Integer hfpState,
            Integer a2dpState, DeviceListBuilder inputs, DeviceListBuilder bonded) {
        this.permissionGranted = permissionGranted;
        this.bluetoothOn = bluetoothOn;
        this.hfpState = hfpState;
        this.a2dpState = a2dpState;
        this.inputs = inputs;
        this.bonded = bonded;
    }
}
