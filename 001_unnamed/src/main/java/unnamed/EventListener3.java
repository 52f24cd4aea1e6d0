package unnamed;

/**
 * Single-method callback invoked with the ActionMenu an event concerns.
 */
public interface EventListener3 {
    void onEvent(ActionMenu menu);
}
