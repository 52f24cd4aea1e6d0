package unnamed;

import java.util.ArrayList;

/**
 * HomebrewLink's receive-call and login helpers (the link calls them with itself).
 */
public final class HomebrewRx {
    private HomebrewRx() {
    }

    // A header for a talkgroup makes a pending call
    // (talkGroup, pendingTg) whose bursts wait in pendingBursts; flushPending commits it as the
    // active call (callActive, activeTg, pendingTarget), whose held frames wait in jitterBuffer
    // until the controller accepts the call; endRxCall ends it.

    /** Drops the pending call and its buffered bursts (busy false); busy true keeps them. */
    public static void setBusy(HomebrewLink link, boolean busy) {
        if (busy) {
            return;
        }
        link.talkGroup = null;
        link.pendingTg = 0;
        synchronized (link.burstLock) {
            link.pendingBursts.clear();
            link.heldBurstHits = 0;
        }
    }

    /** A header or first burst of a new talkgroup: it becomes the pending call. */
    public static void startRxCall(HomebrewLink link, HomebrewPacket packet) {
        // Flag bit 6 marks a private call.
        ContactType type = (packet.flags & 64) != 0 ? ContactType.PRIVATE : ContactType.GROUP;
        // The call is to the destination id; the stream id only keeps the bursts of one call together.
        CallInfo call = new CallInfo(packet.sourceId, packet.destinationId, type, null, false);
        synchronized (link.burstLock) {
            link.pendingBursts.clear();
            link.heldBurstHits = 0;
        }
        link.pendingTg = packet.streamId;
        link.talkGroup = call;
        link.lastRxMillis = link.clock.getAsLong();
        CallSessionController cb = link.callback;
        if (cb != null) {
            cb.onCallSetup(call);
        }
    }

    /** Commits the pending call: its buffered bursts are held until the controller accepts it. */
    public static void flushPending(HomebrewLink link) {
        CallInfo call = link.talkGroup;
        if (call == null) {
            return;
        }
        synchronized (link.burstLock) {
            link.jitterBuffer = new ArrayList(link.pendingBursts);
            link.pendingBursts.clear();
            link.heldBurstHits = 0;
        }
        link.holdStartTime = link.clock.getAsLong();
        link.activeTg = link.pendingTg;
        link.pendingTarget = call;
        link.talkGroup = null;
        link.callActive = true;
        CallSessionController cb = link.callback;
        if (cb != null) {
            cb.onCallStarted(call);
        }
    }

    /** Plays held frames, (frame number, 9-byte frame) pairs, in order. */
    public static void flushHeld(HomebrewLink link, ArrayList held) {
        CallSessionController cb = link.callback;
        for (Object item : held) {
            Pair2 entry = (Pair2) item;
            if (cb != null) {
                cb.onAudioReceived(((Integer) entry.first).intValue(), (byte[]) entry.second);
            }
        }
    }

    /** Ends the active call; reason is 3 for a terminator, 4 for a reset, 5 for a timeout or takeover. */
    public static void endRxCall(HomebrewLink link, int reason) {
        Logger.log('D', "UR-PROTO", "Homebrew RX call %d ended (%d)", link.activeTg, reason);
        synchronized (link.burstLock) {
            link.jitterBuffer = null;
        }
        link.callActive = false;
        link.activeTg = 0;
        link.pendingTarget = null;
        link.lastRxMillis = 0L;
        CallSessionController cb = link.callback;
        if (cb != null) {
            cb.onCallEnded();
        }
    }

    /** The server refused the login in state previous: the controller is told the id was refused. */
    public static void onAuthFailed(HomebrewLink link, LinkState previous) {
        Logger.log('W', "UR-PROTO", "Homebrew login refused after %s", previous.name());
        link.active = false;
        Credentials request = link.callRequest;
        CallSessionController cb = link.callback;
        if (cb != null && request != null) {
            cb.onCallError(new RefusedHotspotId(request.dmrId));
        }
    }
}
