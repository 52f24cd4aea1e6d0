/*
 * Enumerates three mean kinds, AMPLITUDE, ARITHMETIC and GEOMETRIC, with no attached data.
 */
package unnamed;

public enum MeanMode {
    AMPLITUDE,
    ARITHMETIC,
    GEOMETRIC;

    MeanMode() {
    }
}
