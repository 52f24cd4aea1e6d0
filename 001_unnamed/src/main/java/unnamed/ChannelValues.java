package unnamed;

/**
 * The two values of a DMR channel that the target dialog copies into the DMR settings
 * (RadioHelpers.applyDmrTarget): primary and secondary, the RX and the TX frequency in MHz (a
 * guess from the names the dialog gives them).
 */
public final class ChannelValues {
    public final double primary;
    public final double secondary;

    public ChannelValues(double primary, double secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
