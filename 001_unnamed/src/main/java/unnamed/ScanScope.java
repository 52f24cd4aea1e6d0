/*
 * Fixed set of two scan scope constants, ordinals in declaration order.
 */
package unnamed;

public enum ScanScope {
    NEARBY,
    FRIENDS,
}
