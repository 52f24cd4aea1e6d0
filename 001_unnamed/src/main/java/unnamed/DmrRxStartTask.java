/*
 * Applies an incoming DMR caller's details to a RadioController and returns Result.UNIT on both
 * paths. When the controller is no longer receiving, it only reports a diagnostic event. Otherwise
 * it stores the frequency, talkgroup, caller id and slot in the controller and its channel
 * settings. It then installs a new Transmission as the current call and asks the screen and the
 * controller to refresh.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

public final class DmrRxStartTask implements Task {
    public final RadioController session;
    public final int callerCount;
    public final long frequency;
    public final CallerInfo channel;
    public final int slot;
    public final CallInfo listener;

    public DmrRxStartTask(RadioController session, int callerCount, long frequency,
                          CallerInfo channel, int slot, CallInfo listener) {
        this.session = session;
        this.callerCount = callerCount;
        this.frequency = frequency;
        this.channel = channel;
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        RadioController session = this.session;
        int callerCount = this.callerCount;
        long frequency = this.frequency;
        CallerInfo channel = this.channel;
        int slot = this.slot;
        CallInfo listener = this.listener;
        Result result = Result.UNIT;
        // Caller info that arrives after receive has ended is logged with whether an id was
        // present and the current state, then dropped without touching the controller.
        if (session.txState2 != AudioPath2.RX) {
            Pair2[] pairs = new Pair2[]{new Pair2("result", "after_rx_end"), new Pair2("has_caller", Boolean.valueOf(callerCount > 0)), new Pair2("state", session.txState2)};
            DiagReporter reporter = DiagReporter.INSTANCE;
            DiagReporter.reportEvent("rf_dmr_caller_info", pairs);
            return result;
        }
        session.lastFrequency = frequency;
        session.setTalkgroup(channel);
        PttSession pttSession = session.channelSettings;
        // Callsign and name are cleared only when the caller id changes, so details already
        // resolved for the same caller survive a repeated event.
        if (pttSession.callerId != callerCount) {
            pttSession.callerCallsign = "";
            pttSession.callerName = "";
        }
        pttSession.callerId = callerCount;
        pttSession.timeslot = slot;
        RadioApp radioApp = session.radioApp;
        // With no RadioApp attached, the network id passed to the Transmission is null.
        String networkId = radioApp != null ? radioApp.currentNetworkId : null;
        String networkName = session.statusSnapshot.label;
        Transmission callInfo = new Transmission(
                listener, channel, frequency, 0L, "DMR", networkId, networkName,
                null, null, null, null,
                null, null, null, null, 32640);
        session.currentCall = callInfo;
        session.lastCall = null;
        RadioScreen screen = session.voipController;
        if (screen != null) {
            screen.refreshUi();
        }
        session.scheduleUpdate();
        return result;
    }
}
