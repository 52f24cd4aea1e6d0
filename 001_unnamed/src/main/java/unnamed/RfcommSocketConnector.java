/*
 * Creates an RFCOMM Bluetooth socket for a device in one of three ways chosen by mode. Two modes
 * make an insecure or a secure socket to the shared SPP service record UUID; the third calls
 * createRfcommSocket reflectively on channel 1.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public final class RfcommSocketConnector implements Task {
    public final byte mode;
    public final BluetoothDevice device;

    public RfcommSocketConnector(BluetoothDevice bluetoothDevice, byte b) {
        this.mode = b;
        this.device = bluetoothDevice;
    }

    @Override // unnamed.Task
    public final Object call() {
        try {
            switch (this.mode) {
                case 0:
                    BluetoothSocket createInsecureRfcommSocketToServiceRecord = this.device.createInsecureRfcommSocketToServiceRecord(SppPttConnection.sppUuid);
                    return createInsecureRfcommSocketToServiceRecord;
                case 1:
                    // The reflective path looks up createRfcommSocket(int) at run time, and
                    // exceptions it throws arrive wrapped in InvocationTargetException.
                    Object invoke = this.device.getClass().getMethod("createRfcommSocket", Integer.TYPE).invoke(this.device, 1);
                    return (BluetoothSocket) invoke;
                default:
                    BluetoothSocket createRfcommSocketToServiceRecord = this.device.createRfcommSocketToServiceRecord(SppPttConnection.sppUuid);
                    return createRfcommSocketToServiceRecord;
            }
        } catch (Throwable th) {
            // Every failure is passed to rethrow, which propagates the original throwable
            // unchanged.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so no ClassCastException occurs and checked exceptions pass straight
        // through.
        throw (T) thrown;
    }
}
