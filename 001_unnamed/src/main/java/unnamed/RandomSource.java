package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A RandomBase drawing its bits from a java.util.Random: by default the thread's
 * ThreadLocalRandom; RandomImpl keeps one Random per thread instead.
 */
public abstract class RandomSource extends RandomBase {
    public Random getImpl() {
        return ThreadLocalRandom.current();
    }

    /** The upper bitCount bits of a random int; 0 when bitCount is 0. */
    @Override
    public int nextBits(int bitCount) {
        return (getImpl().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextRawInt() {
        return getImpl().nextInt();
    }
}
