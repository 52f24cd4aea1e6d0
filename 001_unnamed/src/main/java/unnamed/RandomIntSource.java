/*
 * Returns a random int from 1 up to, but not including, bound using ThreadLocalRandom. A bound of
 * 1 or less throws IllegalArgumentException.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomIntSource extends RandomSource {
    @Override
    public final int nextIntFromOne(int bound) {
        return ThreadLocalRandom.current().nextInt(1, bound);
    }
}
