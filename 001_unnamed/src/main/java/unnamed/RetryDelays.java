/*
 * A shared table of five retry delays rising from five seconds to five minutes, plus a HashMap
 * cache per instance.
 */
package unnamed;

import java.util.HashMap;

public final class RetryDelays {
   
   public static final long[] DELAYS_MS = new long[]{5000L, 15000L, 60000L, 120000L, 300000L};
   
   public final HashMap cache;
   
   public RetryDelays(byte mode) {
      switch (mode) {
         case 1:
            this.cache = new HashMap<>();
            return;
         default:
            this.cache = new HashMap<>();
            return;
      }
   }
}
