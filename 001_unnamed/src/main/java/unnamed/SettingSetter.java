package unnamed;

import com.tordavio.radio.RadioApp;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Two-argument method references, one per kind; receiver is the bound object the method runs on.
 */
public final class SettingSetter extends FunctionReferenceImpl implements BinaryFunction {
    public final byte kind;

    public SettingSetter(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /** Hands a and b to the referenced method (the name its callers use for it). */
    public final Object submit(Object a, Object b) {
        return combine(a, b);
    }

    @Override
    public final Object combine(Object a, Object b) {
        switch (kind) {
            case 1:
                // A diagnostics event with its fields.
                DiagReporter.reportEvent((String) a, (Pair2[]) b);
                return RadioUtils2.UNIT;
            case 2:
                // Shown now, or kept under its key until the gate opens.
                ((DeferredQueue) this.receiver).offer((Task) b, (String) a);
                return RadioUtils2.UNIT;
            case 3:
                ((Preferences) this.receiver).put((String) a, (String) b);
                return RadioUtils2.UNIT;
            case 4:
                ((RadioApp) this.receiver).putCache((String) a, (String) b);
                return RadioUtils2.UNIT;
            case 5:
                try {
                    return ((KeystoreHelper) this.receiver).decryptWithKeystore((String) a, (String) b);
                } catch (Exception e) {
                    // The caller tells the keystore's failures apart by their own types.
                    throw SettingSetter.<RuntimeException>sneakyThrow(e);
                }
            case 6:
                // A message of the main screen's queue, shown; b runs once it is gone.
                ((ActivityRef) this.receiver).showSnack((ValueSpec) a, (Task) b);
                return RadioUtils2.UNIT;
            default:
                throw new IllegalArgumentException("SettingSetter kind " + kind);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
