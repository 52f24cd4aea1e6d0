package unnamed;

import java.util.ArrayList;

/**
 * Controller work that carries two values, chosen by kind. 18 (first: the Controller, second: the
 * talkgroup ids): hands the ids to the open session, which subscribes them. 20 (first: the pending
 * Transmission, second: the Controller): once playout stopped, tells the event handler the
 * transmission was updated.
 */
public final class PairLambda implements Task {
    public final Object first;
    public final Object second;
    public final byte kind;

    public PairLambda(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 18: {
                SessionHandler session = ((Controller) first).session;
                if (session != null) {
                    session.setEntries((ArrayList) second);
                }
                break;
            }
            default: {
                RadioEventHandler handler = ((Controller) second).eventHandler;
                if (handler != null) {
                    handler.onTransmissionUpdate((Transmission) first);
                }
                break;
            }
        }
        return RadioUtils2.UNIT;
    }
}
