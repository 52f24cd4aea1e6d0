/*
 * Runs one radio-controller action chosen by the kind byte fixed at construction, whether it is
 * reached through run or call. Most branches read a trigger or callback from the shared
 * RadioController, fire it only when it is set, and return RadioUtils2.UNIT; kind 21 returns the
 * app's network list or null instead. Kind 6 handles a change of txState2 against prevTxState,
 * posting one statusSink event for the state left and one for the state entered. Kinds 1 and 6
 * both write lastTxInfo, and kind 1 skips info equal to what was last stored there.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * Callback actions on a {@link RadioController}, selected by kind.
 */
public final class ActionTask implements Task {
    /**
     * Values 0 to 27 each select their own branch; any other value, negative bytes included, runs
     * the default reset branch.
     */
    public final byte kind;
    public final RadioController owner;

    public ActionTask(RadioController radioController, byte b) {
        this.kind = b;
        this.owner = radioController;
    }

    /** Runs the action for callers that hold it as a timer callback (RadioController.refreshTimer). */
    public final void run() {
        // The value returned by call, such as the network list of kind 21, is dropped here.
        call();
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                RadioUtils.resumeIfReady(owner);
                return RadioUtils2.UNIT;
            case 1:
                // Pending receive info is announced only while the previous path is RX and it
                // differs from lastTxInfo; the null check comes first because equals is called on
                // pendingRxInfoB.
                if (owner.pendingRxInfoB != null
                        && owner.prevTxState == AudioPath2.RX
                        && !owner.pendingRxInfoB.equals(owner.lastTxInfo)) {
                    // Stored before notifying, so a repeat of this kind with the same info sends
                    // nothing.
                    owner.lastTxInfo = owner.pendingRxInfoB;
                    SatelliteEventD svcEvent = new SatelliteEventD(owner.pendingRxInfoB);
                    DelegateHolder query = owner.statusSink;
                    if (query != null) {
                        query.notifyListeners(svcEvent);
                    }
                }
                return RadioUtils2.UNIT;
            case 2:
                Object unit = RadioUtils2.UNIT;
                PttSession unlock = owner.channelSettings;
                // count is reset on every run, but the rest is cleared and resources released only
                // when total is non-zero, so a second run in a row does not release again.
                unlock.count = 0;
                if (unlock.total != 0) {
                    unlock.total = 0;
                    unlock.pre = "";
                    unlock.post = "";
                    owner.releaseResources();
                }
                return unit;
            case 3: {
                // Kinds 3 and 16 fire the same onTxStop trigger; like every trigger branch,
                // nothing happens when it is unset.
                ActionTrigger t = owner.onTxStop;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 4: {
                // Kinds 4, 12 and 17 all fire onTxBegin.
                ActionTrigger t = owner.onTxBegin;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 5:
                // The router runs only while both a transmit state and a transmit session exist.
                if (owner.txState != null && owner.txSession != null) {
                    RadioAction2 f = owner.audioRouter;
                    if (f != null) f.call();
                }
                return RadioUtils2.UNIT;
            case 6:
                AudioPath2 state = owner.txState2;
                AudioPath2 previous = owner.prevTxState;
                // Nothing is posted when the path has not changed; prevTxState is updated before
                // any event, so the owner already holds the new value while listeners are
                // notified.
                if (state != previous) {
                    owner.prevTxState = state;
                    // The state being left: ordinal 0 posts nothing, 1 posts SatelliteEventC with
                    // the pending receive info, 2 posts SatelliteEventF with the last talker.
                    switch (previous.ordinal()) {
                        case 0:
                            break;
                        case 1: {
                            SatelliteEventC svcEvent = new SatelliteEventC(owner.pendingRxInfoB);
                            DelegateHolder query = owner.statusSink;
                            if (query != null) query.notifyListeners(svcEvent);
                            break;
                        }
                        case 2: {
                            SatelliteEventF svcEvent = new SatelliteEventF(owner.lastTalker);
                            DelegateHolder query = owner.statusSink;
                            if (query != null) query.notifyListeners(svcEvent);
                            break;
                        }
                        default:
                            // An ordinal above 2 returns null instead of UNIT, with prevTxState
                            // already changed and no entered-state event sent.
                            Errors.unreachable();
                            return null;
                    }
                    switch (state.ordinal()) {
                        case 0:
                            break;
                        case 1: {
                            // Entering ordinal 1 with no pending channel name records the channel
                            // key and announces the pending receive info; with a pending name the
                            // event carries null. lastTxInfo keeps that info only in IP mode.
                            if (owner.pendingChannelName == null) {
                                owner.lastRxChannelName = owner.getChannelKey();
                            }
                            CallerInfo info = owner.pendingChannelName == null ? owner.pendingRxInfoB : null;
                            owner.lastTxInfo = (owner.mode == RadioMode2.IP) ? info : null;
                            SatelliteEventB svcEvent = new SatelliteEventB(info);
                            DelegateHolder query = owner.statusSink;
                            if (query != null) query.notifyListeners(svcEvent);
                            break;
                        }
                        case 2: {
                            // The talker stored here is what the left-state branch for ordinal 2
                            // reports later.
                            InputSource src = owner.txTalker;
                            owner.lastTalker = src;
                            ReleaseEvent svcEvent = new ReleaseEvent(src);
                            DelegateHolder query = owner.statusSink;
                            if (query != null) query.notifyListeners(svcEvent);
                            break;
                        }
                        default:
                            Errors.unreachable();
                            return null;
                    }
                }
                return RadioUtils2.UNIT;
            case 7:
                owner.releaseResources();
                return RadioUtils2.UNIT;
            case 8:
            case 9:
            case 10:
            case 11: {
                // Kinds 8 to 11, 19 and 20 all pass the owner's networks to stateCallbackA.
                Transform cb = owner.stateCallbackA;
                if (cb != null) cb.apply(owner.networks);
                return RadioUtils2.UNIT;
            }
            case 12: {
                ActionTrigger t = owner.onTxBegin;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 13:
                // Uses the same pendingChannelName check as kind 6 when entering ordinal 1.
                if (owner.txState2 == AudioPath2.RX && owner.pendingChannelName == null) {
                    owner.lastRxChannelName = owner.getChannelKey();
                }
                return RadioUtils2.UNIT;
            case 14: {
                // Kinds 14 and 18 both fire onSquelchChange.
                ActionTrigger t = owner.onSquelchChange;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 15: {
                RadioApp app = owner.radioApp;
                if (app != null) {
                    ListenerRegistry.ensureState(app, owner);
                }
                return RadioUtils2.UNIT;
            }
            case 16: {
                ActionTrigger t = owner.onTxStop;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 17: {
                ActionTrigger t = owner.onTxBegin;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 18: {
                ActionTrigger t = owner.onSquelchChange;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 19:
            case 20: {
                Transform cb = owner.stateCallbackA;
                if (cb != null) cb.apply(owner.networks);
                return RadioUtils2.UNIT;
            }
            case 21: {
                RadioApp app = owner.radioApp;
                // Returns null, not UNIT, when no app is attached or the app has no NetworkSync.
                if (app == null) return null;
                NetworkSync netLoader = app.networkSync;
                if (netLoader == null) return null;
                return netLoader.getNetworks();
            }
            case 22: {
                RadioApp app = owner.radioApp;
                if (app != null) app.flushTelemetry();
                return RadioUtils2.UNIT;
            }
            case 23: {
                ActionTrigger t = owner.onRxEndA;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 24: {
                ActionTrigger t = owner.onRxEndB;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            case 25:
                // Only outside IP mode; sessionFlagE wins and reports CHANNEL_BUSY to
                // onNetworkChange, while sessionFlagF alone sends the ChannelBusy text to
                // onIdleCallback.
                if (owner.mode != RadioMode2.IP) {
                    if (owner.sessionFlagE) {
                        RadioActionHandler busyListener = owner.onNetworkChange;
                        if (busyListener != null) busyListener.apply(RejectReason.CHANNEL_BUSY);
                    } else if (owner.sessionFlagF) {
                        TextCallback tc = owner.onIdleCallback;
                        if (tc != null) tc.accept(ChannelBusy.INSTANCE.describe());
                    }
                }
                return RadioUtils2.UNIT;
            case 26: {
                TextCallback tc = owner.onIdleCallback;
                if (tc != null) tc.accept("RF module not responding \u2014 resetting");
                return RadioUtils2.UNIT;
            }
            case 27: {
                ActionTrigger t = owner.onRxStart;
                if (t != null) t.fire();
                return RadioUtils2.UNIT;
            }
            default:
                // Flags and stage are reset and an update is scheduled before onTxEnd fires and
                // SatelliteEventH is posted, so both come after the reset.
                owner.rfOnAtStart = true;
                owner.sessionFlagA = false;
                owner.sessionFlagB = false;
                owner.sessionFlagC = false;
                owner.setStage(LinkMode.IDLE);
                owner.scheduleUpdate();
                ActionTrigger t = owner.onTxEnd;
                if (t != null) t.fire();
                DelegateHolder query = owner.statusSink;
                SatelliteEventH svcEvent = SatelliteEventH.INSTANCE;
                if (query != null) {
                    query.notifyListeners(svcEvent);
                }
                return RadioUtils2.UNIT;
        }
    }
}
