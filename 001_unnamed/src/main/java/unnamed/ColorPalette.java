/*
 * Defines a palette of ColorStop values that can be queried, listed or recoloured.
 */
package unnamed;

public interface ColorPalette {
    ColorStop stopAt(float positionFromLevel);

    ColorStop first();

    ColorStop[] stops();

    boolean isCustom();

    ColorStop withColors(int[] colors);

}
