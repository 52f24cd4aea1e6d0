package unnamed;

/**
 * Case labels of the face's blocked-state actions (RadioFaceActionListener kinds 5 and 6), by
 * SubscriptionState ordinal: the states in declaration order get 1 to 5.
 */
public abstract class SubscriptionSwitchMap {
    public static final int[] $SwitchMap$unnamed$SubscriptionState;

    static {
        SubscriptionState[] states = SubscriptionState.values();
        int[] map = new int[states.length];
        for (SubscriptionState state : states) {
            map[state.ordinal()] = state.ordinal() + 1;
        }
        $SwitchMap$unnamed$SubscriptionState = map;
    }
}
