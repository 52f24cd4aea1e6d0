package unnamed;

/**
 * The DMR panel's channel under another name (RadioController.dmrSettings): frequencies in MHz,
 * the contact, call type, colour code and slot. SatelliteAutoTune builds the digital channel it
 * programs from the fuller RadioController.channelSettings.
 */
public final class DmrSettings {
    public double rxFrequency;
    public double txFrequency;
    /** The transmit contact, DigitalChannelInfo's txContact. */
    public int name;
    public int talkGroup;
    public int callType;
    public int colorCode;
    public int timeSlot;
}
