package unnamed;

/**
 * Case labels of the drawer's subscription prompt (DrawerUpdater), by PowerSaveMode ordinal: the
 * modes in declaration order get 1 to 6.
 */
public abstract class NavSwitchMaps {
    public static final int[] $SwitchMap$unnamed$NavSection;

    static {
        PowerSaveMode[] modes = PowerSaveMode.values();
        int[] map = new int[modes.length];
        for (PowerSaveMode mode : modes) {
            map[mode.ordinal()] = mode.ordinal() + 1;
        }
        $SwitchMap$unnamed$NavSection = map;
    }
}
