package unnamed;

/**
 * Takes the colour ColorBlendListener blends on each animation frame, with the two extra colours
 * the listener was given (a highlighted list row paints its views with them).
 */
public interface ColorHost {
    void setSpanColor(int color, int span, int extent);
}
