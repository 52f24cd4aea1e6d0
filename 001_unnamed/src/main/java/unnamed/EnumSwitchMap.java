package unnamed;

/**
 * Maps enum ordinals to switch case labels. CaseKind ordinal 1 becomes case 1, and ordinal 0
 * becomes case 2.
 */
public abstract class EnumSwitchMap {
   public static final int[] $SwitchMap$unnamed$SwitchKind;

   static {
      int[] switchKindMap = new int[SwitchKind.values().length];

      try {
         switchKindMap[0] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         switchKindMap[1] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         switchKindMap[2] = 3;
      } catch (NoSuchFieldError e) {
      }

      int[] caseKindMap = new int[CaseKind.values().length];

      try {
         caseKindMap[1] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         caseKindMap[0] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$unnamed$SwitchKind = caseKindMap;
   }
}
