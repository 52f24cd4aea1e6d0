/*
 * Static lookup tables, filled once when the class initializes, that translate enum ordinals to
 * 1-based case numbers; ordinals with no entry stay 0.
 */
package unnamed;

public abstract class EnumSwitchMap {
   /**
    * Holds the table sized by CaseKind: ordinal 1 maps to 1 and ordinal 0 maps to 2.
    */
   public static final int[] $SwitchMap$unnamed$SwitchKind;
   /**
    * Holds the table sized by KindEnum: ordinals 1, 2 and 0 map to 1, 2 and 3.
    */
   public static final int[] $SwitchMap$unnamed$StateEnum;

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

    static {
        int[] stateOrdinals = new int[StateEnum.values().length];
        try {
            stateOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        int[] kindOrdinals = new int[KindEnum.values().length];
        try {
            kindOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindOrdinals[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$StateEnum = kindOrdinals;
    }
}
