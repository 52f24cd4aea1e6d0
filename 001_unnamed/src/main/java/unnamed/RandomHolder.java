package unnamed;

import java.io.Serializable;

public final class RandomHolder extends RandomBase implements Serializable {
   @Override
   public final int nextInt2(int bits) {
      return RandomBase.source.nextInt2(bits);
   }

   public RandomHolder() {
      super(0);
   }
}
