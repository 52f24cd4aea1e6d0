package unnamed;

/**
 * Something that redraws or reloads itself once the emoji data has loaded.
 */
public interface RefreshTarget {
    void refresh();
}
