/*
 * Handles radio module callbacks for a RadioController (kind 0), or with kind 1 stands for a map
 * scroll event that only prints its source and coordinates. Mode and level callbacks reset or
 * update the stored reading for each mode. reportCaller logs diagnostics and starts DMR receive
 * and caller lookups. Link and transmit callbacks set or clear the controller's sync, retry and
 * call flags, then call scheduleUpdate. lastTalkgroup and lastCallerCount hold the rx counter and
 * caller id of the last handled report.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.osmdroid.views.MapView;

public final class RadioStateHandler {
  // 0: radio callbacks on a RadioController, 1: map scroll event.
  public final byte kind;
  public final Object owner;

  public int lastTalkgroup;

  public int lastCallerCount;

  /**
   * General constructor; kind 1 treats owner as a MapView and x and y as scroll coordinates.
   */
  public RadioStateHandler(Object owner, int x, int y, byte kind) {
    this.kind = kind;
    this.owner = owner;
    this.lastTalkgroup = x;
    this.lastCallerCount = y;
  }

  /**
   * Clears the stored reading for the controller's current mode: ordinal 0 clears radioSettings
   * digital and colorCode, ordinal 1 clears channelSettings flag and signalLevel, and any other
   * ordinal clears nothing.
   */
  public void resetMode(RfModuleMode mode) {
    int ordinal = ((RadioController) this.owner).mode.ordinal();
    if (ordinal != 0) {
      if (ordinal == 1) {
        PttSession channelSettings = ((RadioController) this.owner).channelSettings;
        channelSettings.flag = null;
        channelSettings.signalLevel = 0;
      }
    } else {
      FrequencySummary radioSettings = ((RadioController) this.owner).radioSettings;
      radioSettings.digital = null;
      radioSettings.colorCode = 0;
    }

    RadioController controller = (RadioController) this.owner;
    RadioScreen screen = controller.voipController;
    // When the new mode is DMR and the channel is muted, a visible screen is muted too.
    if (mode == RfModuleMode.DMR && controller.channelSettings.muted && screen != null
        && screen.isVisible()) {
      screen.setMuted(true);
    }

    RadioController current = (RadioController) this.owner;
    current.syncExecutor.apply(new MicGainCommand(current, mode, (byte) 1));
  }

  public void reportCaller(int callType, int timeslot, int colorCode, int talkgroup,
      int callerId) {
    ContactType privateType = ContactType.PRIVATE;
    RadioMode2 mode = ((RadioController) this.owner).mode;
    RadioMode2 dmr = RadioMode2.DMR;
    // Outside DMR only a mode_gate diagnostic is sent, and the report is otherwise dropped.
    if (mode != dmr) {
      Pair2 result = new Pair2("result", "mode_gate");
      RadioMode2 currentMode = ((RadioController) this.owner).mode;
      Pair2 modeField = new Pair2("mode", currentMode);
      boolean hasCaller = callerId > 0;
      Pair2[] fields = new Pair2[3];
      fields[0] = result;
      fields[1] = modeField;
      fields[2] = new Pair2("has_caller", hasCaller);
      DiagReporter.reportEvent("rf_dmr_caller_info", fields);
      return;
    }

    int counter = ((RadioController) this.owner).rxCounter;
    // A report is handled when the controller is not in RX, or when the rx counter or caller id
    // differs from the last handled report. For example, the same caller again during one RX with
    // an unchanged counter is skipped.
    if (((RadioController) this.owner).txState2 != AudioPath2.RX || counter != this.lastTalkgroup
        || callerId != this.lastCallerCount) {
      this.lastTalkgroup = counter;
      this.lastCallerCount = callerId;
      ContactType type;
      // callType 2 is a private call; every other value is treated as a group call.
      if (callType == 2) {
        type = privateType;
      } else {
        type = ContactType.GROUP;
      }

      RadioApp app = ((RadioController) this.owner).radioApp;
      RadioSettings settings;
      boolean canSync;
      // can_sync is true only when the app exists and its settings are present and ready.
      if (app != null && (settings = app.settings) != null && settings.isReady()) {
        canSync = true;
      } else {
        canSync = false;
      }

      Pair2 result = new Pair2("result", "received");
      Boolean hasCaller = callerId > 0;
      Pair2 hasCallerField = new Pair2("has_caller", hasCaller);
      Integer talkgroupValue = talkgroup;
      Integer loggedTalkgroup = type == privateType ? null : talkgroupValue;
      Pair2[] fields = new Pair2[8];
      fields[0] = result;
      fields[1] = hasCallerField;
      fields[2] = new Pair2("tg", loggedTalkgroup);
      fields[3] = new Pair2("timeslot", timeslot);
      Pair2 colorCodeField = new Pair2("color_code", colorCode);
      Pair2 callTypeField = new Pair2("call_type", callType);
      AudioPath2 state = ((RadioController) this.owner).txState2;
      Pair2 stateField = new Pair2("state", state);
      Pair2 canSyncField = new Pair2("can_sync", canSync);
      fields[4] = colorCodeField;
      fields[5] = callTypeField;
      fields[6] = stateField;
      fields[7] = canSyncField;
      DiagReporter.reportEvent("rf_dmr_caller_info", fields);

      CallerInfo callerInfo = new CallerInfo(callerId, talkgroup, 524222, null);
      CallInfo callInfo = new CallInfo(callerId, talkgroup, type, null, false, 24);
      // The start time is read once from clockB and passed to DmrRxStartTask, which runs on the
      // syncExecutor.
      long now = ((Number) ((RadioController) this.owner).clockB.call()).longValue();
      RadioController controller = (RadioController) this.owner;
      controller.syncExecutor.apply(
          new DmrRxStartTask(controller, callerId, now, callerInfo, talkgroup, callInfo));
      NetworkSync sync = ((RadioController) this.owner).syncSink;
      if (sync != null) {
        // The background task runs only while signed in (the API client). The enrichment lookup
        // runs whenever a sync sink is present.
        if (((CommunityStore) sync.third).call() != null && app != null) {
          app.bgWorker
              .execute(new ScheduledTask(app, callerId, this, (byte) 6));
        }

        String channelName = ((RadioController) this.owner).channelSettings.name;
        // dispatcher and taggedTask are handed to SyncCallEnricher along with a query built from
        // the call's colour code, timeslot, talkgroup and channel name. The enricher runs on
        // sync.second's executor, with the timeout read from CallerLookup.timeoutMs on each
        // report.
        TaskDispatcher2 dispatcher = new TaskDispatcher2(this, callerId, callInfo, (byte) 4);
        TaggedTask2 taggedTask = new TaggedTask2(this, callerId, callInfo, callerInfo, (byte) 4);
        AppInfo appInfo = NotificationUtils.infoFor((RadioApp) sync.first);
        CallerQuery query =
            new CallerQuery(callerId, colorCode, timeslot, talkgroup, channelName, appInfo);
        long timeout = ((Number) CallerLookup.timeoutMs.get()).longValue();
        ((Executor) sync.second).execute(new SyncCallEnricher(sync, true, callerInfo,
            dispatcher, taggedTask, query, timeout, "rf_dmr_caller_info"));
      }
    }
  }

  /**
   * ChannelBusy only queues ActionTask 25 and returns. Any other error is queued as a StatusTask
   * carrying its describe() text.
   */
  public void onStatusEvent(ProgrammingError error) {
    RadioController controller = (RadioController) this.owner;
    DispatchFunction2 executor = controller.syncExecutor;
    if (error.equals(ChannelBusy.INSTANCE)) {
      executor.apply(new ActionTask(controller, (byte) 25));
      return;
    }
    // A ResetFailed while a retry is pending ends the retry and marks it reported before the
    // status message is queued.
    if (error.equals(ResetFailed.INSTANCE) && controller.pendingRetry) {
      controller.pendingRetry = false;
      controller.retryReported = true;
      controller.scheduleUpdate();
    }
    String message = error.describe();
    executor.apply(new StatusTask(controller, message, (byte) 1));
  }

  /**
   * Logs the failure with "mode=" followed by the current mode label, then queues ActionTask 28.
   */
  public void reportFailure() {
    SyncErrorLogger.logError("UR-RF", "rf_module_failed",
        "mode=".concat(((RadioController) this.owner).mode.label));
    RadioController controller = (RadioController) this.owner;
    controller.syncExecutor.apply(new ActionTask(controller, (byte) 28));
  }

  /**
   * Clears the sync, receive and retry flags and finishes an active receive. It then sets the
   * transmit state to IDLE, drops the current call, and schedules a refresh and an update.
   */
  public void reset() {
    RadioController controller = (RadioController) this.owner;
    controller.syncFlag = false;
    controller.rxPending = false;
    controller.pendingRetry = false;
    if (controller.rxActive) {
      controller.finishRx();
    }

    ((RadioController) this.owner).setTransmitState(AudioPath2.IDLE);
    ((RadioController) this.owner).currentCall = null;
    ((RadioController) this.owner).scheduleRefresh();
    ((RadioController) this.owner).scheduleUpdate();
  }

  /**
   * Sets syncFlag, clears both retry flags, queues ActionTask 27, then notifies any status sink
   * with SatelliteEventI.
   */
  public void onTxStart() {
    RadioController controller = (RadioController) this.owner;
    controller.syncFlag = true;
    controller.pendingRetry = false;
    controller.retryReported = false;
    controller.syncExecutor.apply(new ActionTask(controller, (byte) 27));
    controller.scheduleUpdate();
    DelegateHolder statusSink = controller.statusSink;
    if (statusSink != null) {
      statusSink.notifyListeners(SatelliteEventI.INSTANCE);
    }
  }

  /**
   * level is mapped through the screen's resolveIndex, or becomes 0 without a screen. It is then
   * stored by mode: ordinal 0 in radioSettings.colorCode, ordinal 1 in
   * channelSettings.signalLevel, and ordinal 2 stores nothing.
   */
  public void updateLevel(int level, int signal) {
    RadioController controller = (RadioController) this.owner;
    RadioScreen screen = controller.voipController;
    int resolved;
    if (screen != null) {
      resolved = screen.resolveIndex(level);
    } else {
      resolved = 0;
    }
    int ordinal = controller.mode.ordinal();
    updateLevels: {
      if (ordinal != 0) {
        if (ordinal != 1) {
          if (ordinal == 2) {
            break updateLevels;
          }
          Errors.noWhenBranchMatched();
          return;
        }
        controller.channelSettings.signalLevel = resolved;
      } else {
        controller.radioSettings.colorCode = resolved;
      }
      // Track the peak level while receiving.
      if (controller.rxActive) {
        Integer pendingSlot = controller.pendingSlot;
        // pendingSlot keeps the largest resolved value of this receive and starts from the current
        // value when null; for example, null then 3, 5 and 2 leaves 5.
        controller.pendingSlot =
            Math.max(pendingSlot != null ? pendingSlot.intValue() : resolved, resolved);
      }
    }
    // In DMR the signal counts as valid only from 0 to 1023; for example, 1024 or -1 marks it
    // invalid.
    if (((RadioController) this.owner).mode == RadioMode2.DMR) {
      ((RadioController) this.owner).validSignal = signal >= 0 && signal < 1024;
    }
    ((RadioController) this.owner).scheduleUpdate();
  }

  public void onTxStop() {
    // Returns early unless the mode is FM or DMR and the controller is in TX; otherwise the state
    // goes back to IDLE.
    if (((RadioController) owner).mode != RadioMode2.FM
        && ((RadioController) owner).mode != RadioMode2.DMR
        || ((RadioController) owner).txState2 != AudioPath2.TX) {
      return;
    }

    ((RadioController) owner).setTransmitState(AudioPath2.IDLE);
    ((RadioController) owner).scheduleUpdate();
  }

  /**
   * The module came up, or was powered down for another mode: the controller leaves a pending
   * mode switch for idle when its screen is ready (ActionTask 0) and the status is refreshed.
   */
  public void onLinkReady() {
    RadioController controller = (RadioController) this.owner;
    controller.syncExecutor.apply(new ActionTask(controller, (byte) 0));
    controller.scheduleUpdate();
  }

  /** Bringing the module up or resetting it failed: call state is cleared and the failure told. */
  public void onLinkLost() {
    reset();
    reportFailure();
  }

  /** The PTT was let go and the module is back on its channel: the channel state is refreshed. */
  public void onChannelChanged() {
    RadioController controller = (RadioController) this.owner;
    controller.scheduleRefresh();
    controller.scheduleUpdate();
  }

  /**
   * The module was (re)started, so no signal reading is current: a running receive is finished and
   * the signal is marked invalid until the next level report.
   */
  public void onSignalLost() {
    RadioController controller = (RadioController) this.owner;
    if (controller.rxActive) {
      controller.finishRx();
    }
    controller.validSignal = false;
    controller.scheduleUpdate();
  }

  @Override
  public String toString() {
    switch (kind) {
      case 1:
        return "ScrollEvent [source=" + (MapView) owner + ", x=" + lastTalkgroup + ", y="
            + lastCallerCount + "]";
      default:
        return super.toString();
    }
  }

  /**
   * Controller constructor with kind 0. lastTalkgroup starts at -1, so the first report is handled
   * whenever the rx counter is not -1.
   */
  public RadioStateHandler(RadioController controller) {
    this.kind = 0;
    this.owner = controller;
    this.lastTalkgroup = -1;
  }
}
