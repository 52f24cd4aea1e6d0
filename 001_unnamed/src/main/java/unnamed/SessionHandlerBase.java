package unnamed;

/**
 * An event of the network voice session that the radio controller hands to its session listener and
 * dialog host (CallerSheetAction kind 27). Each subclass is one kind of event; events without data
 * are singletons.
 */
public abstract class SessionHandlerBase implements AuthResponse {
}
