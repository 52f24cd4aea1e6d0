package unnamed;

/**
 * The caller list's two-argument callbacks, by kind: 0 posts a runnable (first) on the list's main
 * handler after a delay in ms (second), which repeats its refresh; 1 runs a row's task (second, the
 * caller sheet) once the device is unlocked, for the reason named first (as the radio face's rows do).
 */
public final class TransmitterListCallback implements BinaryFunction {
    public final TransmitterListFragment fragment;
    public final byte kind;

    public TransmitterListCallback(TransmitterListFragment fragment, byte kind) {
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
                // Without the radio screen as host nothing runs.
                if (fragment.getActivity() instanceof com.tordavio.radio.RadioActivity) {
                    ((com.tordavio.radio.RadioActivity) fragment.getActivity()).requestPermission((Task) b, (String) a);
                }
                return Result.UNIT;
            }
            default:
                Errors.fail("TransmitterListCallback kind " + kind);
                return null;
        }
    }
}
