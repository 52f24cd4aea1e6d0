package unnamed;

/** A satellite list row handed to the adapter's callback when tapped: the satellite's NORAD id and name. */
public final class RowItem {
    public final int noradId;
    public final String name;

    public RowItem(int noradId, String name) {
        this.noradId = noradId;
        this.name = name;
    }
}
