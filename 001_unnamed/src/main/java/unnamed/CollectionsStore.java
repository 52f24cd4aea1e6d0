package unnamed;

/** The store SessionFactory makes. */
public final class CollectionsStore implements BaseStore {
}
