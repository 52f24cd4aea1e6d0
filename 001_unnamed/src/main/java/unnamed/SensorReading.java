/*
 * Immutable reading: a value, its timestamp and an accuracy that may be null.
 */
package unnamed;

public final class SensorReading {
    public final double value;
    public final long timestamp;
    public final Double accuracy;

    public SensorReading(double value, long timestamp, Double accuracy) {
        this.value = value;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
    }
}
