/*
 * Two modes, with SIMULATE declared first and TUNE second.
 */
package unnamed;

public enum TuneMode {
    SIMULATE,
    TUNE,
}
