package unnamed;

/**
 * Why a VoIP session ended after its link reported MAX_RETRIES
 * (CallSessionController.onConnectionStateChanged): the remote side, exhausted reconnects, or a
 * stop while a call was pending. Logged with %s and passed to the event handler.
 */
public interface EndReason extends AuthResponse {
}
