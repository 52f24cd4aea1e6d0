package unnamed;

import java.util.Random;

/** The random source below API 34: one java.util.Random per thread, made on first use. */
public final class RandomImpl extends RandomSource {
    private final ThreadLocal<Random> implStorage = ThreadLocal.withInitial(Random::new);

    @Override
    public final Random getImpl() {
        return implStorage.get();
    }
}
