/*
 * Fixed set of three location source constants, ordinals in declaration order.
 */
package unnamed;

public enum LocationSource {
    GPS,
    LAST_FIX,
    MANUAL,
}
