package unnamed;

/**
 * The contact shown for the current IP call: the host it is reached at, the channel number it
 * was heard on, the caller id kept as notes, and the name the user gave it (renamed from the
 * call's name dialog, saved as PrefKeys.channelName).
 */
public final class CallContactViewModel {
    public volatile String address;
    public volatile int channelNumber;
    public volatile String notes;
    public volatile String channelName;
}
