package unnamed;

/**
 * What a panel shows; EnumSwitchMaps2 maps its three ordinals to cases 1-3.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum PanelMode {
    COLLAPSED, HALF, EXPANDED
}
