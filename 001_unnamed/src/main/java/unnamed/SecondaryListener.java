/*
 * Marker interface that adds nothing to CounterBase, giving it a separate type.
 */
package unnamed;

public interface SecondaryListener extends CounterBase {
}
