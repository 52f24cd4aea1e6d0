/*
 * Builds, once at class load, arrays that map enum ordinals to 1-based switch labels for
 * ClonePendingReason and MuteMode.
 */
package unnamed;

public abstract class EnumSwitchMaps3 {
    public static final int[] $SwitchMap$unnamed$ClonePendingReason;

    static {
        // Sized by values().length so each ordinal has a slot; ordinal 0 maps to 1, ordinal 1 to
        // 2, and a slot left unset stays 0.
        int[] reasonMap = new int[ClonePendingReason.values().length];
        try {
            reasonMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            reasonMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ClonePendingReason = reasonMap;
        int[] muteModeMap = new int[MuteMode.values().length];
        try {
            muteModeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            muteModeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            muteModeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
