/*
 * Provides four shared TextDirectionHelper presets, one for each combination of a null or
 * RadioUtils2.PENDING first argument with the boolean flag.
 */
package unnamed;

public abstract class FlagHolders {

    public static final TextDirectionHelper EMPTY = new TextDirectionHelper((RadioUtils2) null, false);
    public static final TextDirectionHelper EMPTY_STRICT = new TextDirectionHelper((RadioUtils2) null, true);
    public static final TextDirectionHelper DEFAULT = new TextDirectionHelper(RadioUtils2.PENDING, false);
    public static final TextDirectionHelper DEFAULT_STRICT = new TextDirectionHelper(RadioUtils2.PENDING, true);
}
