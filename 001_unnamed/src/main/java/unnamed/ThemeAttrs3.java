/*
 * Holds a static one-element int array, set once when the class initializes.
 */
package unnamed;

public abstract class ThemeAttrs3 {
    public static final int[] themeAttrs;

    static {
        themeAttrs = new int[]{2130969796};
    }
}
