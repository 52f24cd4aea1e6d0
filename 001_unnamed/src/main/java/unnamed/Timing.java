package unnamed;

/**
 * A snapshot of the radio's call state at one moment, built by NotificationUtils.buildStateSnapshot
 * from the RadioController: what the face, the notification and the PTT refusal read.
 */
public final class Timing {
    public final RadioMode2 mode;
    /** Transmitting now. */
    public final boolean transmitting;
    /** Receiving now. */
    public final boolean receiving;
    /** When the current transmission or reception was taken to start (elapsed realtime). */
    public final long startTime;
    public final long txStartTime;
    /** The transmit time-out, when one runs. */
    public final Long timeoutMs;
    /** A link switch is under way. */
    public final boolean connecting;
    public final ConnectionState3 connState;
    /** Seconds left in IP standby (0 outside it). */
    public final int standbySeconds;
    public final RadioPowerState rfState;
    /** Who is heard now, or null. */
    public final CallerInfo caller;
    public final int timeslot;
    public final ContactType callType;
    public final long rxStartTime;
    /** The last talker heard. */
    public final CallerInfo lastRxTalker;
    /** The remembered RX channel is still the current channel. */
    public final boolean channelResolved;
    public final ContactType lastGroupType;
    public final int lastSlot;
    public final int talkgroup;
    public final String sourceCallsign;
    public final String rxChannelLabel;

    public Timing(RadioMode2 mode, boolean transmitting, boolean receiving, long startTime, long txStartTime,
                  Long timeoutMs, boolean connecting, ConnectionState3 connState, int standbySeconds,
                  RadioPowerState rfState, CallerInfo caller, int timeslot, ContactType callType,
                  long rxStartTime, CallerInfo lastRxTalker, boolean channelResolved,
                  ContactType lastGroupType, int lastSlot, int talkgroup, String sourceCallsign,
                  String rxChannelLabel) {
        this.mode = mode;
        this.transmitting = transmitting;
        this.receiving = receiving;
        this.startTime = startTime;
        this.txStartTime = txStartTime;
        this.timeoutMs = timeoutMs;
        this.connecting = connecting;
        this.connState = connState;
        this.standbySeconds = standbySeconds;
        this.rfState = rfState;
        this.caller = caller;
        this.timeslot = timeslot;
        this.callType = callType;
        this.rxStartTime = rxStartTime;
        this.lastRxTalker = lastRxTalker;
        this.channelResolved = channelResolved;
        this.lastGroupType = lastGroupType;
        this.lastSlot = lastSlot;
        this.talkgroup = talkgroup;
        this.sourceCallsign = sourceCallsign;
        this.rxChannelLabel = rxChannelLabel;
    }
}
