/*
 * Maps enum ordinals to the case numbers that switch statements use. SortOrder is reversed:
 * ordinal 2 maps to 1, 1 to 2 and 0 to 3. LinkState keeps its order, 0, 1 and 2 mapping to 1, 2
 * and 3. Slots that are never filled stay 0, which matches no case.
 */
package unnamed;

// Case labels for switches over enum ordinals
public abstract class SwitchMaps {

   public static final int[] $SwitchMap$unnamed$SortOrder;
   public static final int[] $SwitchMap$unnamed$LinkState;

   static {
      // Each array is sized from values(), so every index written here must be below that enum's
      // constant count, or class initialization throws ArrayIndexOutOfBoundsException.
      int[] orderMap = new int[SortOrder.values().length];
      try {
         orderMap[2] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         orderMap[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         orderMap[0] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$unnamed$SortOrder = orderMap;
      int[] stateMap = new int[LinkState.values().length];
      try {
         stateMap[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         stateMap[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         stateMap[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$unnamed$LinkState = stateMap;
      int[] filterMap = new int[FilterMode.values().length];
      try {
         filterMap[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         filterMap[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         filterMap[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         filterMap[3] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
