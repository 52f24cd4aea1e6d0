package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of ViewModelBase, and the app's named worker pools.
 */
public abstract class ThemeResolver {

    /**
     * A pool of at most threads daemon threads named name-0, name-1, ... Idle threads stay, as in
     * any fixed pool.
     */
    public static ExecutorService namedThreadPool(String name, int threads) {
        AtomicInteger count = new AtomicInteger(0);
        return Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        });
    }

    /** The 32-bit little-endian value at offset in bytes. */
    public static int readInt(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8)
                | ((bytes[offset + 2] & 0xFF) << 16) | ((bytes[offset + 3] & 0xFF) << 24);
    }

    /** The 32-bit big-endian value at offset in bytes. */
    public static int readIntBE(int offset, byte[] bytes) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    /** The last eight decimal digits of value as 4 BCD bytes, most significant first: 9 is 00 00 00 09. */
    public static byte[] toBcd(int value) {
        byte[] bcd = new byte[4];
        for (int i = 3; i >= 0; i--) {
            int low = value % 10;
            value /= 10;
            int high = value % 10;
            value /= 10;
            bcd[i] = (byte) ((high << 4) | low);
        }
        return bcd;
    }
}
