/*
 * Two Bluetooth modes; the enum itself carries no behaviour attached.
 */
package unnamed;

public enum BluetoothMode {
   BT_AUDIO,
   BT_PTT
}
