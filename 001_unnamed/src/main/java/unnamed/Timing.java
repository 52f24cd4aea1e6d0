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
    /** When the last reception started (elapsed realtime); 0 when none. */
    public final long lastHeardAt;
    /** The last talker heard. */
    public final CallerInfo lastCaller;
    /** The remembered RX channel is still the current channel. */
    public final boolean channelResolved;
    public final ContactType lastGroupType;
    public final int lastSlot;
    public final int talkgroup;
    /** The IP source callsign (empty outside IP mode); ModeUtils.isModeAvailable tells from it how levels are shown. */
    public final String unitLabel;
    public final String rxChannelLabel;
    /**
     * The talker's name the face shows while receiving, or null to show the caller instead. Guess:
     * in IP mode the talker is the IP source callsign (blank when the server named none).
     */
    public final String talkerName;
    /** Guess: the last talker is shown only while the remembered RX channel is still the current one. */
    public final boolean showLastCaller;
    /** Something on the face counts time: a transmission, a reception, a link switch or IP standby. */
    public final boolean active;

    public Timing(RadioMode2 mode, boolean transmitting, boolean receiving, long startTime, long txStartTime,
                  Long timeoutMs, boolean connecting, ConnectionState3 connState, int standbySeconds,
                  RadioPowerState rfState, CallerInfo caller, int timeslot, ContactType callType,
                  long lastHeardAt, CallerInfo lastCaller, boolean channelResolved,
                  ContactType lastGroupType, int lastSlot, int talkgroup, String unitLabel,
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
        this.lastHeardAt = lastHeardAt;
        this.lastCaller = lastCaller;
        this.channelResolved = channelResolved;
        this.lastGroupType = lastGroupType;
        this.lastSlot = lastSlot;
        this.talkgroup = talkgroup;
        this.unitLabel = unitLabel;
        this.rxChannelLabel = rxChannelLabel;
        this.talkerName = mode == RadioMode2.IP && receiving ? unitLabel : null;
        this.showLastCaller = channelResolved;
        this.active = transmitting || receiving || connecting || standbySeconds > 0;
    }

    /** Who is heard in the call running now, or null when no call is heard. */
    public final CallerInfo activeCall() {
        return receiving ? caller : null;
    }
}
