package unnamed;

/**
 * Makes the holder AppController.resolveService stores under a key. The resolver calls the newest
 * method first and falls back to the older ones when a factory lacks them (AbstractMethodError).
 */
public interface ServiceFactory {
    CloseableHolder createFor(ClassReference type, ServiceContext extras);

    CloseableHolder createWithExtras(Class type, ServiceContext extras);

    CloseableHolder create(Class type);
}
