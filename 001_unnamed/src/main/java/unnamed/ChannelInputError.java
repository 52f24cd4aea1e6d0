package unnamed;

/**
 * The first channel form field (RX, TX or talkgroup) whose text did not parse.
 */
public final class ChannelInputError {
    public final ChannelMode2 field;

    public ChannelInputError(ChannelMode2 field) {
        this.field = field;
    }
}
