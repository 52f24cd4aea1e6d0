package unnamed;

/** A transmitter outside the phone that takes the TX audio; active while it transmits. */
public final class ExternalTransmitter {
    public volatile boolean active;
}
