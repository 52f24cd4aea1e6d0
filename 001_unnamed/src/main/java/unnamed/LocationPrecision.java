/*
 * Three levels of location accuracy: none, approximate and precise.
 */
package unnamed;

public enum LocationPrecision {
    NONE,
    APPROXIMATE,
    PRECISE
}
