package unnamed;

// Ordinal lookup tables for switches over enums.
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$unnamed$StateEnum;

    static {
        // Each slot maps an enum ordinal to a switch case number, and 0 means no case.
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
        // Ordinal 1 maps to case 1, ordinal 2 to case 2 and ordinal 0 to case 3.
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
