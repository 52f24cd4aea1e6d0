package unnamed;

/**
 * The name shown for a received call's caller: the callsign the caller lookup resolved for it
 * when that call is the registry's current one, else the callsign the call itself carries.
 */
public final class CallerNames {
    public final PlayoutController playout;

    public CallerNames(PlayoutController playout) {
        this.playout = playout;
    }

    public Object resolve(CallInfo call) {
        CallRegistry registry = playout.stage9.controller.callRegistry;
        if (registry != null) {
            synchronized (registry.lock) {
                CallerInfo caller = registry.caller;
                if (registry.currentCall == call && registry.callerResolved && caller != null
                        && caller.callsign.length() != 0) {
                    return caller.callsign;
                }
            }
        }
        return call.sourceCallsign;
    }
}
