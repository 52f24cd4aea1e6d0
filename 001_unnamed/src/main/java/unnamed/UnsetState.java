package unnamed;

/**
 * The PTT status before any transmit state arrives, and whenever nothing is transmitting, pending
 * or refused: the bar shows its normal text.
 */
public final class UnsetState implements TxState {
    public static final UnsetState INSTANCE = new UnsetState();

    private UnsetState() {
    }

    @Override
    public final String toString() {
        return "Unset";
    }
}
