/*
 * Holds a Station together with a boxed Long timestamp; both fields are final.
 */
package unnamed;

public final class ItemWithTime {

    public final Station station;

    public final Long timestamp;

    public ItemWithTime(final Station station, final Long timestamp) {
        this.station = station;
        this.timestamp = timestamp;
    }
}
