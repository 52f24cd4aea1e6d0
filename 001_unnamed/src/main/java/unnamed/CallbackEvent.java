package unnamed;

/** An event handed to an {@link EventCallback}. */
public interface CallbackEvent {
}
