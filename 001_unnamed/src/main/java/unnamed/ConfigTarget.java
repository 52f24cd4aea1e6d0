/*
 * Lists three configuration targets, with ordinals 0 to 2 in declaration order.
 */
package unnamed;

public enum ConfigTarget {
    APP_SETTINGS,
    LOCATION_SETTINGS,
    COPY_GRID,
}
