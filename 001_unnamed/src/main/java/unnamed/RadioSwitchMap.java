/*
 * Maps a RadioMode2 ordinal to a 1-based case number: ordinals 0, 1 and 2 map to 1, 2 and 3, and
 * any further ordinal stays 0.
 */
package unnamed;

public abstract class RadioSwitchMap {
    public static final int[] $SwitchMap$unnamed$RadioMode2;

    static {
        int[] mapping = new int[RadioMode2.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RadioMode2 = mapping;
    }
}
