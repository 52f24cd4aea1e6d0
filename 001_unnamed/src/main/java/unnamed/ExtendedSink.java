/*
 * Interface extending CounterBase that declares no members of its own.
 */
package unnamed;

public interface ExtendedSink extends CounterBase {}
