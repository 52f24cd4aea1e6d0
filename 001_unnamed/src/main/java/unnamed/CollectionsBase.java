package unnamed;

/** The base of the collection helper classes (MutableCollectionUtils): static helpers only, nothing of its own. */
public abstract class CollectionsBase {
}
