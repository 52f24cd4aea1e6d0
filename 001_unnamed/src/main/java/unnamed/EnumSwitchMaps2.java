/*
 * Builds lookup tables at class load that map ordinals of PanelMode, ScanMode, SyncPhase and
 * AlertKind to 1-based case numbers; only the ScanMode table is kept in a field. Each array is
 * sized to its enum's value count, and ordinals not assigned keep 0.
 */
package unnamed;

public abstract class EnumSwitchMaps2 {
    /**
     * Indexed by ScanMode ordinal: ordinal 1 gives 1, ordinal 2 gives 2, and ordinal 0 or any
     * later ordinal gives 0.
     */
    public static final int[] $SwitchMap$unnamed$ScanMode;

    static {
        int[] panelModes = new int[PanelMode.values().length];
        try {
            panelModes[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            panelModes[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            panelModes[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        int[] scanModes = new int[ScanMode.values().length];
        try {
            scanModes[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            scanModes[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$unnamed$ScanMode = scanModes;
        int[] syncPhases = new int[SyncPhase.values().length];
        try {
            syncPhases[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            syncPhases[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            syncPhases[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            syncPhases[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        int[] alertKinds = new int[AlertKind.values().length];
        try {
            alertKinds[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            alertKinds[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // AlertKind ordinal 0 gets case 3, so case order differs from ordinal order.
        try {
            alertKinds[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
