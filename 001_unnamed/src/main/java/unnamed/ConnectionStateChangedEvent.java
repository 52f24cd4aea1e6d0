/*
 * Bus event carrying a ConnectionState3; the constructor rejects null through getClass(), which
 * throws NullPointerException, and equals and hashCode depend only on the state, compared by
 * identity.
 */
package unnamed;

public final class ConnectionStateChangedEvent implements BusEvent {
    public final ConnectionState3 state;

    public ConnectionStateChangedEvent(ConnectionState3 state) {
        state.getClass();
        this.state = state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionStateChangedEvent)) return false;
        ConnectionStateChangedEvent otherEvent = (ConnectionStateChangedEvent) other;
        return state == otherEvent.state;
    }

    @Override
    public int hashCode() {
        return state.hashCode();
    }

    @Override
    public String toString() {
        return "ConnectionStateChanged(state=" + state + ")";
    }
}
