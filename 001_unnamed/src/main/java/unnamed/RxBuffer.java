/*
 * Holds 64 data bytes with a timestamp and read, write and fill counters.
 */
package unnamed;

public final class RxBuffer {
    public long timestamp;
    public final byte[] data = new byte[64];
    public int readPos = 0;
    public int writePos = 0;
    public int fillLevel = 0;
}
