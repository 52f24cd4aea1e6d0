/*
 * Calls one method on the bound receiver, chosen by kind: kind 2 removes an input device on a
 * Bluetooth PTT controller, and kinds 27 and 28 read or remove a key in Preferences. Calls with no
 * result return UNIT.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * One-argument method references, one per kind; receiver is the bound object the method runs on.
 */
public final class SettingGetter extends FunctionReferenceImpl implements Transform {
    public final byte kind;

    public SettingGetter(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            // arg must be a non-null Integer here, since it is unboxed before the call.
            case 2:
                ((BluetoothPttController) this.receiver).onInputDeviceRemoved(((Integer) arg).intValue());
                return RadioUtils2.UNIT;
            case 27:
                return ((Preferences) this.receiver).getString((String) arg);
            case 28:
                ((Preferences) this.receiver).remove((String) arg);
                return RadioUtils2.UNIT;
            default:
                // The constructor accepts any byte, so an unknown kind fails only when apply is
                // called.
                throw new IllegalArgumentException("SettingGetter kind " + kind);
        }
    }
}
