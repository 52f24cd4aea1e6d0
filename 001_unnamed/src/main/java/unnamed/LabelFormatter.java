package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.Locale;

/**
 * Turns an item into its text for a joined list: kind 0 a byte as two lower-case hex digits,
 * kind 1 a candidate device as its SPP label.
 */
public final class LabelFormatter implements Transform {
    public final byte kind;

    public LabelFormatter(byte kind) {
        this.kind = kind;
    }

    public LabelFormatter(SppPttConnection connection) {
        this.kind = 1;
    }

    @Override
    public final Object apply(Object value) {
        if (kind == 0) {
            return String.format(Locale.ROOT, "%02x", ((Byte) value).byteValue() & 0xFF);
        }
        return SppPttConnection.deviceLabel((BluetoothDevice) value);
    }
}
