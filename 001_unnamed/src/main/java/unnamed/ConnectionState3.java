package unnamed;

/**
 * State of the network voice connection. ConnectionStatusFormatter dispatches on ordinal(): 0 is
 * disconnected, 1 authenticating, 2 subscribing to talkgroups, 3 idle, 4-5 transmitting, 6-7
 * receiving (the order VoipStateMachine.applyStateTransition relies on).
 */
public enum ConnectionState3 {
    DISCONNECTED,
    AUTHENTICATING,
    SUBSCRIBING,
    IDLE,
    TX_STARTING,
    TX_ACTIVE,
    RX_STARTING,
    RX_ACTIVE
}
