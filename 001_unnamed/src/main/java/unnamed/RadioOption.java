package unnamed;

/**
 * A radio setting option; RadioOptionSwitchMaps maps its seven ordinals to cases 1-7 and touches Companion
 * before each write (as Kotlin does for an enum with a companion object).
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum RadioOption {
    MODE, FREQUENCY, CHANNEL, ZONE, VOLUME, SQUELCH, POWER;

    public static final RadioOptionCompanion Companion = new RadioOptionCompanion();
}
