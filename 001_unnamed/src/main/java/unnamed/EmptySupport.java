/*
 * Concrete TileMath subclass that adds no members of its own.
 */
package unnamed;

public final class EmptySupport extends TileMath {
}
