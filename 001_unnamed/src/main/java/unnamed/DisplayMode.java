/*
 * Three display choices, show, remove or none, with no data.
 */
package unnamed;

public enum DisplayMode {
    SHOW,
    REMOVE,
    NONE;

    DisplayMode() {
    }
}
