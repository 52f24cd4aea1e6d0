/*
 * Five audio input routes, whose ordinals follow declaration order starting with BUILT_IN_MIC.
 */
package unnamed;

// Audio input routes.

public enum AudioInputDevice {
    BUILT_IN_MIC,
    WIRED_HEADSET,
    USB_HEADSET,
    BLUETOOTH_SCO,
    DEVICE;

    private AudioInputDevice() {
    }
}
