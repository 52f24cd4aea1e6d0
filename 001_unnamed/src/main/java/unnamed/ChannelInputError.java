package unnamed;

/**
 * The first channel form field (RX, TX or talkgroup) whose text did not parse.
 */
public final class ChannelInputError {
    public final ChannelField field;

    public ChannelInputError(ChannelField field) {
        this.field = field;
    }
}
