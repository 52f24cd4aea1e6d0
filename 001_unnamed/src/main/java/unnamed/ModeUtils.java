package unnamed;

/** Mode-string queries and helpers. */
public abstract class ModeUtils {
    /**
     * Group 1 captures the channel digits.
     */
    public static final LogSink P25_PATTERN = new LogSink("P25-(\\d+)");

    /**
     * An unknown mode gives false.
     */
    public static final boolean isP25(String mode) {
        BandEntry entry = Crypto.findByLowerName(mode);
        return entry != null && entry == BandEntry.P25;
    }

    /**
     * YSF and P25 link to one reflector per server, so in IP mode their slot follows the server
     * (NotificationUtils.showSwitchDialog).
     */
    public static final boolean isServerBound(String mode) {
        return isYsf(mode) || isP25(mode);
    }

    /**
     * Whether the mode's reflectors have modules chosen by letter (D-STAR, M17); an unknown mode
     * is reported as unavailable.
     */
    public static final boolean isModeAvailable(String mode) {
        BandEntry entry = Crypto.findByLowerName(mode);
        if (entry != null) {
            return entry.isAvailable();
        }
        return false;
    }

    /**
     * The modes with no talkgroup to change once linked: YSF and P25 (isServerBound).
     */
    public static final boolean isReceiveOnly(String mode) {
        return isServerBound(mode);
    }

    public static final boolean isYsf(String mode) {
        BandEntry entry = Crypto.findByLowerName(mode);
        return entry != null && entry == BandEntry.YSF;
    }

    /** Maps 1..26 to 'A'..'Z' and passes 65..90 through as characters. */
    public static final Character toChannelLetter(int value) {
        // Examples: 1 gives 'A', 26 gives 'Z', 65 gives 'A'. Values 0, 27..64 and above 90 give
        // null.
        if (1 <= value && value < 27) {
            return (char) (value + 64);
        }
        if (65 <= value && value < 91) {
            return (char) value;
        }
        return null;
    }

    /** Parses the channel number embedded in [display] for P25; 0 for everything else. */
    public static final int parseChannelNumber(String mode, String display) {
        BandEntry entry = Crypto.findByLowerName(mode);
        if (entry != null) {
            switch (entry) {
                case P25:
                    {
                        RadioUiHelper match = LogSink.find(P25_PATTERN, display);
                        if (match != null) {
                            // LogSink.find keeps the matcher in primary; group 1 is the digits.
                            String digits = ((java.util.regex.Matcher) match.primary).group(1);
                            if (digits != null) {
                                // Digits that do not parse give 0.
                                Integer number = IntParser.toIntOrNull(digits, 10);
                                if (number != null) {
                                    return number;
                                }
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
        return 0;
    }
}
