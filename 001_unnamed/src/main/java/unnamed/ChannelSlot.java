package unnamed;

/**
 * The satellite auto-tune's parked request: a radio mode and an analog channel to recall instead of
 * the one the radio state gives; dirty marks it for a resend once the radio is back.
 */
public final class ChannelSlot {
    public RadioMode2 mode;
    public AnalogChannelInfo analogChannel;
    public boolean dirty;
}
