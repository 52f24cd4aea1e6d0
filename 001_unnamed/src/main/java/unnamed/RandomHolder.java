/*
 * A serializable random source that forwards nextIntFromOne to the shared static RandomBase.source
 * rather than keeping any state of its own.
 */
package unnamed;

import java.io.Serializable;

public final class RandomHolder extends RandomBase implements Serializable {
   @Override
   public final int nextIntFromOne(int bits) {
      return RandomBase.source.nextIntFromOne(bits);
   }

   public RandomHolder() {
      super(0);
   }
}
