/*
 * Exposes one shared static lazy holder built around a ProbeTask of kind 6.
 */
package unnamed;

public abstract class CallerLookupExecutor {
    public static final SynchronizedLazy DEFAULT_CONVERTER = new SynchronizedLazy(new ProbeTask((byte) 6));
}
