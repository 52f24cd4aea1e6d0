package unnamed;

/**
 * Adds nothing to CornerShape; all behavior is inherited.
 */
public final class PttStatusFormatter extends CornerShape {
}
