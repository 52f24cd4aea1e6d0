/*
 * Interface that extends CounterBase and declares no members of its own.
 */
package unnamed;

public interface TypedMarker extends CounterBase {
}
