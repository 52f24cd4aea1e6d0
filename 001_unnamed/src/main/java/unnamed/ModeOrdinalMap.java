package unnamed;

// Maps InsetRole ordinals to the case numbers used when switching over the role.
public abstract class ModeOrdinalMap {
   public static final int[] SWITCH_MAP;

   static {
      // Needs at least two InsetRole constants. Ordinals above 1 stay 0, meaning no case.
      int[] map = new int[InsetRole.values().length];
      try {
         map[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         map[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      SWITCH_MAP = map;
   }
}
