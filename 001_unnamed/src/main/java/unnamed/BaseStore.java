package unnamed;

/** What a SessionFactoryBase makes. */
public interface BaseStore {
}
