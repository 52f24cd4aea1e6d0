package unnamed;

import java.util.LinkedHashSet;

public final class Registry {
   public static final Registry INSTANCE = new Registry();
   /**
    * Shared across the process, keeps insertion order, and ignores duplicates.
    */
   public static final LinkedHashSet entries = new LinkedHashSet();

}
