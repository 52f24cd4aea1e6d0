/*
 * Lists three modes: day, night, and both together.
 */
package unnamed;

public enum DayNightMode {
    DAY,
    NIGHT,
    DAY_AND_NIGHT;

    DayNightMode() {
    }
}
