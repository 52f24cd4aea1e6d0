package unnamed;

/**
 * How a scan runs; EnumSwitchMaps2 maps ordinals 1 and 2 to cases 1-2, ordinal 0 to none.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum ScanMode {
    OFF, SINGLE, CONTINUOUS
}
