package unnamed;

/**
 * How sound is muted; EnumSwitchMaps3 maps its three ordinals to cases 1-3.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum MuteMode {
    NONE, MUTED, SILENT
}
