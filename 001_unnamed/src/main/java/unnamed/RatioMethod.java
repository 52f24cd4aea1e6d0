/*
 * Declares exactly two constants, RATIO_OF_SUMS and SUM_OF_RATIOS, with no other state.
 */
package unnamed;

public enum RatioMethod {

    RATIO_OF_SUMS, SUM_OF_RATIOS;

    RatioMethod() {
    }
}
