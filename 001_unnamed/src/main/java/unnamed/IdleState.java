package unnamed;

/**
 * The PTT status while a talker is pending and nothing transmits yet: the bar shows the keying
 * text (RadioController.buildTxState).
 */
public final class IdleState implements TxState {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
