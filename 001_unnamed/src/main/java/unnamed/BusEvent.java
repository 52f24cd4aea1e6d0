package unnamed;

/** An event posted on the app's event bus and handed to each EventListener2.onEvent. */
public interface BusEvent {
}
