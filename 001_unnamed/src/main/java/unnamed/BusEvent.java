package unnamed;

/** An event posted on the app's event bus and handed to each BusEventListener.onEvent. */
public interface BusEvent {
}
