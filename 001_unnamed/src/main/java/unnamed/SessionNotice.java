package unnamed;

/**
 * What a network server tells a session about it (KickedEvent: the session was put off a
 * network). Not the UDP link states of ConnectionEvent.
 */
public interface SessionNotice {
}
