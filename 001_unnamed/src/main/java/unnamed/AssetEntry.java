package unnamed;

/**
 * One entry of the profile data ResourceLoader reads from its asset (ResourceLoader.entries). It
 * declares nothing: nothing in the tree fills or reads the entries yet.
 */
public final class AssetEntry {
}
