package unnamed;

/**
 * A callback the radio controller and app hold in a field and fire when the event it names happens
 * (transmit begins or ends, reception starts, a pending action after a channel change...).
 */
public interface ActionTrigger {
    void fire();
}
