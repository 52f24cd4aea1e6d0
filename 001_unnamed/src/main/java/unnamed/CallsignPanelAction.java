package unnamed;

/**
 * The buttons of the callsign entry panel (CallerSheetAction kind 9, in ordinal order): open the
 * repeater list (or the microphone overlay without navigation), play to the default target, clear
 * the entered callsign.
 */
public enum CallsignPanelAction {
    OPEN_REPEATERS,
    PLAY,
    CLEAR
}
