package unnamed;

import kotlin.Unit;
import java.time.format.DateTimeFormatter;

/**
 * Both kinds behave the same. Each shows the fragment's failure state and returns Unit.INSTANCE.
 */
public final class DeferredCallback implements Task {
    // Selects which of the bundled callbacks this instance performs.
    public final byte kind;
    public final PropagationFragment fragment;

    public DeferredCallback(PropagationFragment propagationFragment, byte kind) {
        this.kind = kind;
        this.fragment = propagationFragment;
    }

    @Override
    public final Object call() {
        PropagationFragment propagationFragment = this.fragment;
        switch (this.kind) {
            case 0: {
                DateTimeFormatter formatter = PropagationFragment.DATE_TIME_FORMATTER;
                propagationFragment.showFailure();
                return Unit.INSTANCE;
            }
            default: {
                DateTimeFormatter formatter = PropagationFragment.DATE_TIME_FORMATTER;
                propagationFragment.showFailure();
                return Unit.INSTANCE;
            }
        }
    }
}
