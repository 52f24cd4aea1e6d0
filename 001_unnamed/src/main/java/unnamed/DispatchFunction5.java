package unnamed;

import java.util.Arrays;

/**
 * The caller list's two-argument callbacks, by kind: 0 posts a runnable (first) on the list's main
 * handler after a delay in ms (second), which repeats its refresh; 1 formats a string resource (first,
 * its id) with arguments (second, an Object[]) for the list's rows.
 */
public final class DispatchFunction5 implements BinaryFunction {
    public final TransmitterListFragment fragment;
    public final byte kind;

    public DispatchFunction5(TransmitterListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object combine(Object a, Object b) {
        switch (kind) {
            case 0:
                fragment.handler.postDelayed((Runnable) a, ((Number) b).longValue());
                return Result.UNIT;
            case 1: {
                Object[] args = (Object[]) b;
                return fragment.getString(((Number) a).intValue(), Arrays.copyOf(args, args.length));
            }
            default:
                Errors.fail("DispatchFunction5 kind " + kind);
                return null;
        }
    }
}
