package unnamed;

/**
 * State of the network voice connection. ConnectionStatusFormatter dispatches on ordinal(): 0 is
 * disconnected, 1 authenticating, 2 subscribing to talkgroups, 3 idle, 4-5 receiving, 6-7
 * transmitting.
 */
public enum ConnectionState3 {
    DISCONNECTED,
    AUTHENTICATING,
    SUBSCRIBING,
    IDLE,
    RX_STARTING,
    RX_ACTIVE,
    TX_STARTING,
    TX_ACTIVE
}
