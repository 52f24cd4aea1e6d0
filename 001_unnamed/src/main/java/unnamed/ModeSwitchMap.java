package unnamed;

/** Switch table mapping {@link Mode} constants to case labels. */
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$Mode;

    static {
        int[] map = new int[RadioMode2.values().length];
        try {
            // Only the first Mode constant maps to case label 1; every other constant stays 0.
            map[0] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at run time; leave it unmapped
        }
        $SwitchMap$unnamed$Mode = map;
    }
}
