package unnamed;

/** Whether a received call's caller is looked up (CallSessionController.onCallStarted). */
public abstract class CallLookupPolicy {
    /**
     * Only a call that names its caller by one of id and callsign is looked up: the lookup fills
     * in the other. Announcements are never looked up.
     */
    public static boolean shouldResolve(CallInfo call) {
        if (call.isAnnouncement) {
            return false;
        }
        boolean hasId = call.sourceId > 0;
        boolean hasCallsign = call.sourceCallsign != null && !TextUtils2.isBlank(call.sourceCallsign);
        return hasId != hasCallsign;
    }
}
