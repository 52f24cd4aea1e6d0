package unnamed;

/**
 * Makes the retained store (a holder cleared with its owner) for a model class.
 */
public interface StoreFactory {
    CloseableHolder create(Class modelClass);
}
