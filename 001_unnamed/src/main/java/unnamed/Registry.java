package unnamed;

import java.util.LinkedHashSet;

public final class Registry {
   public static final Registry INSTANCE = new Registry();
   /**
    * Shared across the process, keeps insertion order, and ignores duplicates.
    */
   public static final LinkedHashSet entries = new LinkedHashSet();

   /** Records the named permission as asked (MethodReference kind 25; same store as TaskDispatcher4 kind 25). */
   public final void record(String name) {
      entries.add(name);
   }

}
