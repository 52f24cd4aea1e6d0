/*
 * Turns radio bus events into short status messages. An event is handled only when gate returns
 * true; it is then mapped by type to a formatted string and passed to showMessage, which drops
 * repeats of the last message, forwards the text to router and re-arms a 3 second hideTask. Caller
 * announcements follow a cycle: SatelliteEventB opens it (active, not yet announced),
 * SatelliteEventD supplies caller details, and SatelliteEventC closes it and records the end time.
 * When a caller has no callsign yet, scheduleDelayed posts clearTask after 1.5 s instead of
 * announcing.
 */
package unnamed;

import kotlin.collections.EmptyList;

public final class RadioStatusNotifier implements BusEventListener {
    public final RadioEventHandler eventHandler;
    public final StringFormatter formatter;
    public final MainHandler mainHandler;
    public final ActionTask2 gate;
    public final ActionRouter router;
    /**
     * lastShown is the last text sent to router; lastText and lastTextTime drive the 5 second
     * repeat check in announceCaller.
     */
    public String lastShown;
    public String lastText;
    public long lastTextTime;
    public boolean active;
    public boolean announced;
    /**
     * scheduled is true while clearTask is posted, so scheduleDelayed never queues it twice.
     */
    public boolean scheduled;
    public CallerInfo pending;
    public final DismissTask clearTask = new DismissTask(this, (byte) 0);
    public final DismissTask hideTask = new DismissTask(this, (byte) 1);
    /**
     * Set after a TX_TIMED_OUT error so that the next SatelliteEventF shows no second message;
     * ReleaseEvent clears it.
     */
    public boolean suppressNext;
    public RadioStatusNotifier(
            RadioEventHandler eventHandler,
            StringFormatter formatter,
            MainHandler mainHandler,
            ActionTask2 gate,
            ActionRouter router
    ) {
        this.eventHandler = eventHandler;
        this.formatter = formatter;
        this.mainHandler = mainHandler;
        this.gate = gate;
        this.router = router;
    }

    @Override
    public void onEvent(BusEvent event) {
        Boolean allowed = (Boolean) gate.call();
        if (!allowed) {
            return;
        }
        if (event instanceof SatelliteEventB) {
            SatelliteEventB state = (SatelliteEventB) event;
            CallerInfo caller = state.caller;

            // Starting a new cycle drops any delayed task and pending caller left from the
            // previous one.
            cancelScheduled();
            active = true;
            announced = false;
            pending = null;

            // Ordinal 0 announces at once with no caller, which ends in the fallback text. Ordinal
            // 1 always waits. Ordinal 2 announces only when the caller has a callsign.
            int mode = this.eventHandler.radio.mode.ordinal();
            switch (mode) {
                case 0:
                    announceCaller(null);
                    break;
                case 1:
                    scheduleDelayed();
                    break;
                case 2:
                    if (caller == null) {
                        scheduleDelayed();
                    } else if (!active || announced) {
                    } else if (caller.callsign.length() > 0) {
                        announceCaller(caller);
                    } else {
                        pending = caller;
                        scheduleDelayed();
                    }
                    break;
                default:
                    Errors.noWhenBranchMatched();
            }
        } else if (event instanceof SatelliteEventD) {
            SatelliteEventD update = (SatelliteEventD) event;
            CallerInfo caller = update.caller;
            if (!active || announced) {
                return;
            }
            if (caller.callsign.length() > 0) {
                announceCaller(caller);
            } else {
                pending = caller;
                scheduleDelayed();
            }
        } else if (event instanceof SatelliteEventC) {
            cancelScheduled();
            active = false;
            pending = null;
            // announceCaller compares against this end time when checking for repeats.
            lastTextTime = ((Number) ElapsedRealtimeFunction4.ELAPSED_REALTIME.call()).longValue();
        } else if (event instanceof ReleaseEvent) {
            suppressNext = false;
            showMessage(ArrayMapper.getString(this.formatter, 2131821417));
        } else if (event instanceof SatelliteEventF) {
            TxState txState = this.eventHandler.radio.buildTxState();
            // Only an EndedEvent state carries a failure detail; any other state gets the default
            // message.
            EndedEvent micState = txState instanceof EndedEvent ? (EndedEvent) txState : null;
            if (suppressNext) {
                suppressNext = false;
            } else if (micState != null) {
                AudioPath path = micState.audioFailure;
                // The message is chosen in this order: MIC failure, then ENCODER failure, then
                // timeout, then the default text.
                showMessage(ArrayMapper.getString(this.formatter, (path == AudioPath.MIC ? 2131821406 : (path == AudioPath.ENCODER ? 2131821399 : (micState.timedOut ? 2131821418 : 2131820739)))));
            } else {
                showMessage(ArrayMapper.getString(this.formatter, 2131820739));
            }
        } else if (event instanceof ErrorEvent) {
            ErrorEvent error = (ErrorEvent) event;
            RejectReason reason = error.reason;
            if (reason == RejectReason.TX_TIMED_OUT) {
                suppressNext = true;
                showMessage(ArrayMapper.getString(this.formatter, 2131821418));
            } else {
                TxState txState = this.eventHandler.radio.buildTxState();
                // The current Refusal is reused only when its reason matches, so its extra details
                // reach getStatusText; otherwise a bare Refusal with zero values is built.
                Refusal rejected = txState instanceof Refusal ? (Refusal) txState : null;
                if (rejected != null && rejected.reason == reason) {
                } else {
                    rejected = null;
                }
                if (rejected == null) {
                    rejected = new Refusal(reason, 0L, 0);
                }
                showMessage(ArrayMapper.getString(this.formatter, 2131820736, RadioUtils.getStatusText(rejected, this.formatter)));
            }
        } else if (event instanceof IpErrorEvent) {
            IpErrorEvent change = (IpErrorEvent) event;
            AuthResponse source = change.error;
            if (source instanceof ChannelSource) {
                ChannelSource channelSource = (ChannelSource) source;
                // Only the one-minute case shows a message, formatted with the minutes and 5.
                if (channelSource.remainingMinutes == 1) {
                    showMessage(ArrayMapper.getString(this.formatter, 2131821112, channelSource.remainingMinutes, 5));
                }
            }
        }
    }

    public final void showMessage(String status) {
        MainHandler mainHandler = this.mainHandler;
        // Identical consecutive messages are dropped and do not extend the hide timer.
        if (RadioHelpers.safeEquals(status, this.lastShown)) {
            return;
        }
        this.lastShown = status;
        router.apply(status);
        Runnable hide = this.hideTask;
        // Removing before posting keeps only one hideTask queued, so it runs 3000 ms after the
        // latest message.
        mainHandler.handler.removeCallbacks(hide);
        mainHandler.handler.postDelayed(hide, 3000);
    }

    public final void announceCaller(CallerInfo caller) {
        // Cancelled first so that a pending clearTask cannot fire after this call.
        cancelScheduled();
        if (!active || announced) {
            return;
        }
        announced = true;
        pending = null;
        String text;
        if (caller != null) {
            text = caller.callsign;
            if (text.length() == 0) {
                // With an empty callsign the radio ID is used instead; for example, 1234 becomes
                // "1234".
                text = String.valueOf(caller.radioId);
            }
            if (text == null) {
                text = "";
            }
        } else {
            text = "";
        }
        // The same caller announced again within 5 seconds is not shown twice.
        boolean skip = text.equals(lastText)
                && (((Number) ElapsedRealtimeFunction4.ELAPSED_REALTIME.call()).longValue()
                - lastTextTime) < 5000L;
        // lastText is updated even when the announcement is skipped. For example, if the end was
        // recorded at 10000 ms and the same text arrives at 13000 ms, the gap of 3000 is under
        // 5000, so nothing is shown and announced stays true.
        lastText = text;
        if (skip) {
            return;
        }

        Iterable lines;
        // FM mode or a missing caller yields no lines. Otherwise the list holds the callsign (or a
        // formatted radio ID) and the first name when it is non-empty; nulls are dropped, and the
        // entries are joined with ", ".
        if (caller == null || this.eventHandler.radio.mode == RadioMode2.FM) {
            lines = EmptyList.INSTANCE;
        } else {
            StringFormatter fmt = this.formatter;
            String callsignRaw = caller.callsign;
            String recap = callsignRaw.length() == 0
                    ? ArrayMapper.getString(fmt, 2131821187, Integer.valueOf(caller.radioId))
                    : callsignRaw;
            String name = caller.firstName.length() == 0 ? null : caller.firstName;
            lines = Bytes.listOfNotNull(new String[] {recap, name});
        }
        String recap = ListUtils.joinToString(lines, ", ", null, null, 62);
        String status;
        if (recap.length() == 0) {
            status = ArrayMapper.getString(this.formatter, 2131821232);
        } else {
            status = recap;
        }
        showMessage(status);
    }

    public final void cancelScheduled() {
        Runnable clear = this.clearTask;
        mainHandler.handler.removeCallbacks(clear);
        scheduled = false;
    }

    public final void scheduleDelayed() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        mainHandler.handler.postDelayed(clearTask, 1500L);
    }
}
