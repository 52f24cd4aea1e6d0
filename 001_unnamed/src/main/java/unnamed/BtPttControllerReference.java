package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound reference to a method of BluetoothPttController with no argument; the kind fixes the
 * method. Kinds 1 and 4 give the transmit timeout in ms, 2 ends a background transmit that ran
 * out of time, 3 ends one whose deferred start was refused.
 */
public final class BtPttControllerReference extends FunctionReferenceImpl {
    public final byte kind;

    public BtPttControllerReference(int arity, Object receiver, Class owner, String name, String signature,
            int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    public final Object invoke() {
        BluetoothPttController controller = (BluetoothPttController) this.receiver;
        switch (kind) {
            case 2:
                controller.stopTransmit("timeout");
                return RadioUtils2.UNIT;
            case 3:
                controller.stopTransmit("start_refused");
                return RadioUtils2.UNIT;
            default:
                // The TX timeout preference as the haptics read it: 30 s steps from level 0..3.
                return new ActionIntent(controller.app, (byte) 29).call();
        }
    }
}
