/*
 * Pairs a list with a timestamp and an ImageCache owner. index is a mutable position into the list
 * that starts at 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TimestampedList {
    public final List items;
    public final long timestamp;
    public final ImageCache owner;
    public int index = 0;

    public TimestampedList(long timestamp, ArrayList items, ImageCache imageCache) {
        this.items = items;
        this.timestamp = timestamp;
        owner = imageCache;
    }
}
