/*
 * Fills two int tables indexed by ordinal, once when the class loads: RadioOption ordinals 0 to 6
 * hold 1 to 7, and RadioMode2 ordinals 0 to 2 hold 1 to 3. Each array is sized by its enum's
 * values() count.
 */
package unnamed;

// Ordinal-to-case tables used by enum switches.
public abstract class RadioOptionSwitchMaps {
    public static final int[] $SwitchMap$unnamed$RadioOption;
    public static final int[] $SwitchMap$unnamed$RadioMode2;

    static {
        // Slots past ordinal 6 keep 0, so a RadioOption with ordinal 7 would read case 0.
        int[] $EnumSwitchMapping$0 = new int[RadioOption.values().length];
        try {
            // Each write first reads RadioOption.Companion; a NoSuchFieldError in one block skips
            // only that slot, which stays 0.
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            RadioOptionCompanion companion = RadioOption.Companion;
            $EnumSwitchMapping$0[6] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RadioOption = $EnumSwitchMapping$0;
        // Example: RadioMode2 ordinal 2 reads 3 from this table.
        int[] $EnumSwitchMapping$1 = new int[RadioMode2.values().length];
        try {
            $EnumSwitchMapping$1[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$1[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$1[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RadioMode2 = $EnumSwitchMapping$1;
    }
}
