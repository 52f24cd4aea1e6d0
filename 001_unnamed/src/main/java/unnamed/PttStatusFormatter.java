package unnamed;

/**
 * Adds nothing to RadioUtils; all behavior is inherited.
 */
public final class PttStatusFormatter extends RadioUtils {
}
