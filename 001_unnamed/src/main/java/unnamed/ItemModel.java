package unnamed;

/** A quick-setting row handed to the row callback when tapped: its setting key and label. */
public final class ItemModel {
    public final String key;
    public final String label;

    public ItemModel(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
