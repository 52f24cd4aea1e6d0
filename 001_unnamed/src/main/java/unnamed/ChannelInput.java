package unnamed;

/**
 * The channel form's checked input: RX and TX frequencies in MHz as typed, and the talkgroup.
 */
public final class ChannelInput {
    public final double rxFrequency;
    public final double txFrequency;
    public final int talkgroup;

    public ChannelInput(double rxFrequency, double txFrequency, int talkgroup) {
        this.rxFrequency = rxFrequency;
        this.txFrequency = txFrequency;
        this.talkgroup = talkgroup;
    }
}
