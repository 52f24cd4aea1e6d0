package unnamed;

/** Receives the events posted on the app's event bus. */
public interface BusEventListener {
    void onEvent(BusEvent event);
}
