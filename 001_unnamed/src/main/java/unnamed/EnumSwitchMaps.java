/*
 * Builds tables once, when the class loads, that map TriState and ViewState ordinals to switch
 * case numbers starting at 1. A slot that is never written stays 0, which matches no case.
 */
package unnamed;

/** Lookup tables mapping enum ordinals to switch case labels. */
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$TriState;

    static {
        // Sized from values(), so every ordinal has a slot.
        int[] triStateMap = new int[TriState.values().length];
        try {
            // Each write sits in its own try block, so a failing entry leaves the rest of the
            // table filled.
            triStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            triStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            triStateMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$TriState = triStateMap;
        int[] viewStateMap = new int[ViewState.values().length];
        try {
            viewStateMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            viewStateMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            viewStateMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            viewStateMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            viewStateMap[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            viewStateMap[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            viewStateMap[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 0 is written last and gets case 8.
            viewStateMap[0] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
