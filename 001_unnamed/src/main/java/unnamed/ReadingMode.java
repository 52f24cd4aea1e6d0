/*
 * Choice between MEAN and CURRENT; MEAN has ordinal 0.
 */
package unnamed;

public enum ReadingMode {
    MEAN, CURRENT;
}
