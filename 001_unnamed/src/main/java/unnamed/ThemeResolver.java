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

    /** The 32-bit value at offset, most significant byte first: 19 A1 47 80 reads 430000000. */
    public static int readIntBE(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }

    /** The 32-bit value at offset, least significant byte first (readIntBE is the other order). */
    public static int readInt(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    /**
     * value (0..99999999) as 4 packed BCD bytes, two decimal digits a byte, most significant
     * first: 12345678 gives 12 34 56 78, and 9 gives 00 00 00 09.
     */
    public static byte[] toBcd(int value) {
        byte[] out = new byte[4];
        int rest = value;
        for (int i = 3; i >= 0; i--) {
            int low = rest % 10;
            rest /= 10;
            int high = rest % 10;
            rest /= 10;
            out[i] = (byte) (high << 4 | low);
        }
        return out;
    }

    /**
     * Makes channel (a talkgroup, or a private-call target) the app's current one once the
     * network and channel are known; a joined channel also puts the VoIP session on it. Channel
     * 0 is none and changes nothing.
     */
    public static void applyChannel(com.tordavio.radio.RadioApp app, int channel, boolean joined) {
        if (channel == 0) {
            return;
        }
        app.currentTalkgroup = Integer.valueOf(channel);
        if (joined) {
            app.applyTalkgroup();
        }
    }
}
