package unnamed;

/** Receives the events posted on the app's event bus. */
public interface EventListener2 {
    void onEvent(BusEvent event);
}
