package unnamed;

/** Serialises the module TX starts and counts them (PlayoutController.moduleLock). */
public final class ModuleLock {
    public final Object lock = new Object();
    public int acquisitions;
}
