/*
 * Reacts to radio call events on behalf of a RadioController: the end of a transmission, the start
 * of an incoming call, auth responses and transmission updates. Each handler changes the
 * controller's shared state (transmit state, currentCall, lastCall, statusSnapshot), queues
 * ActionTask or other actions on syncExecutor and mostly finishes with scheduleUpdate. The
 * transmit and receive handlers act only when the controller is in IP mode.
 */
package unnamed;

import android.content.Context;

import com.tordavio.radio.RadioApp;

public final class RadioEventHandler {

  public final RadioController radio;

  public RadioEventHandler(RadioController radio) {
    super();

    this.radio = radio;
  }

  public void stopTransmit() {
    AudioPath2 state = AudioPath2.IDLE;

    if(this.radio.mode != RadioMode2.IP) {
      return;
    }

    RadioController radio = this.radio;

    // When our own transmission ends, the handler only idles the path and pauses the VoIP screen.
    // The selection reset, action 0x10 and caller alert below run only when the state was
    // something other than TX.
    if(radio.txState2 == AudioPath2.TX) {
      radio.setTransmitState(state);

      RadioScreen api = radio.voipController;

      if(api != null) api.pause();

      radio.scheduleUpdate();
      return;
    }

    radio.setTransmitState(state);

    RadioScreen api = radio.voipController;

    if(api != null) api.pause();

    radio.statusSnapshot.selectedIndex = 0;
    radio.syncExecutor.apply(new ActionTask(radio, (byte)0x10));

    Transmission call = radio.currentCall;

    // For a private call, pass on the caller's id and callsign
    if(call != null && call.callInfo.callType == ContactType.PRIVATE) {
      CallerInfo caller = call.caller;

      if(caller.radioId > 0) {
        String callsign = caller.callsign;

        if(callsign.length() == 0) {
          Context context = radio.radioApp;

          // An empty callsign falls back to a formatted string resource that holds the radio id,
          // or to an empty string when there is no app context.
          callsign = context != null ? context.getString(2131821187, Integer.valueOf(call.caller.radioId)) : null;

          if(callsign == null) callsign = "";
        }

        int radioId = call.caller.radioId;
        // The alert is stamped with the time from clockB.
        long now = ((Number)radio.clockB.call()).longValue();

        radio.syncExecutor.apply(new SendAlert(radio, radioId, callsign, now));
      }
    }

    radio.scheduleUpdate();
  }

  public void onReceiveStart(CallInfo callInfo) {
    AudioPath2 next = AudioPath2.RX;
    RadioMode2 mode = this.radio.mode;

    if(mode == RadioMode2.IP) {
      Controller client = this.radio.activeNetwork;
      // With no active network the state is null, so the incoming-call path below is taken.
      ConnectionState3 state = client != null ? client.machine.state : null;

      // While our own transmission is starting or active, switch to TX instead
      if(!(state == ConnectionState3.TX_STARTING || state == ConnectionState3.TX_ACTIVE)) {
        Controller client2 = this.radio.activeNetwork;
        CallerInfo previous = client2 != null ? client2.callRegistry.caller : null;
        RadioController radio = this.radio;

        if(callInfo.isAnnouncement) {
          ConnectionStatusFormatter info = radio.statusSnapshot;
          // Picks the first non-empty value of name, notes and prefix; for example, an empty name
          // with notes "North" picks "North".
          String displayName =
            info.name.length() != 0 ? info.name
              : info.notes.length() != 0 ? info.notes
              : info.prefix;

          radio.pendingChannelName = displayName;
          radio.statusSnapshot.selectedIndex = 0;
          radio.currentCall = null;
          radio.syncExecutor.apply(new ActionTask(radio, (byte)0x11));
          radio.setTransmitState(next);

          RadioScreen api = radio.voipController;

          if(api != null) api.restart();

          if(radio.mode == RadioMode2.IP) {
            radio.syncExecutor.apply(new ActionTask(radio, (byte)0x12));
          }

          radio.scheduleUpdate();
        } else {
          radio.pendingChannelName = null;
          radio.setTalkgroup(previous);
          radio.statusSnapshot.selectedIndex = callInfo.targetId;
          radio.syncExecutor.apply(new ActionTask(radio, (byte)0x0C));

          Transmission active = null;
          String callSign = callInfo.sourceCallsign;

          // A blank source callsign is treated as absent, so the previous caller's non-empty
          // callsign can stand in.
          if(callSign != null && TextUtils2.isBlank(callSign))
            callSign = null;

          String nameFromAssociation = previous == null || previous.callsign == null || previous.callsign.length() <= 0
            ? null
            : previous.callsign;

          if(callSign == null) {
            callSign = nameFromAssociation;
          }

          int sourceRadioId = callInfo.sourceId;

          // Example: sourceId 0 with a previous caller of radio id 42 uses 42.
          if(sourceRadioId <= 0 && previous != null) {
            sourceRadioId = previous.radioId;
          }

          // A Transmission is built only when an id or a callsign is known; otherwise currentCall
          // is cleared and lastCall is left as it was.
          if(sourceRadioId > 0 || callSign != null) {
            // Without a previous caller, a CallerInfo is made from the id if it is positive,
            // otherwise from the callsign.
            if(previous == null) {
              if(sourceRadioId > 0) {
                previous = new CallerInfo(sourceRadioId, 0, 0x7FFFE, null);
              } else {
                previous = new CallerInfo(0, 0, 0x7FFFC, callSign != null ? callSign : "");
              }
            }

            RadioApp app = radio.radioApp;
            RadioApp app1 = radio.radioApp;

            active = new Transmission(
              callInfo,
              previous,
              ((Number)radio.clockB.call()).longValue(),
              0L,
              radio.statusSnapshot.sourceCallsign,
              app != null ? app.activeNetworkName : null,
              radio.statusSnapshot.notes,
              app1 != null ? app1.activeNetworkMode : null,
              radio.statusSnapshot.prefix,
              null,
              null,
              null,
              null,
              null,
              null,
              32256
            );
          }

          radio.currentCall = active;

          if(active != null) {
            radio.lastCall = null;
          }
          // This comparison runs before setTransmitState, so action 0x0D is queued only when the
          // path was already RX.
          if(radio.txState2 == next) {
            radio.syncExecutor.apply(new ActionTask(radio, (byte)0x0D));
          }
          radio.setTransmitState(next);

          RadioScreen api = radio.voipController;

          if(api != null) api.restart();

          if(radio.mode == RadioMode2.IP) {
            radio.syncExecutor.apply(new ActionTask(radio, (byte)0x0E));
          }

          radio.scheduleUpdate();
        }
      } else {
        // Our own transmission is starting or active, so the path switches to TX and the VoIP
        // screen is reset instead of restarted.
        RadioController radio = this.radio;
        radio.setTransmitState(AudioPath2.TX);
        radio.statusSnapshot.selectedIndex = 0;

        RadioScreen api = radio.voipController;

        if(api != null) {
          api.reset();
        }

        radio.scheduleUpdate();

        RadioController radio1 = this.radio;
        radio1.syncExecutor.apply(new ActionTask(radio1, (byte)0x18));
      }
    }
  }

  public void onEvent(AuthResponse authResponse) {
    RadioController radio = this.radio;
    // Forwards the response to syncExecutor as a CallerSheetAction.
    radio.syncExecutor.apply(new CallerSheetAction(authResponse, radio, (byte)0x1B));
  }

  public void onTransmissionUpdate(Transmission transmission) {
    RadioController radio = this.radio;

    // Updates are ignored while no network is active.
    if(radio.activeNetwork == null) return;

    Transmission currentCall = radio.currentCall;

    if(currentCall != null) {
      // The current call is dropped unless we are receiving and it began after the updated
      // transmission. For example, while RX, a currentCall at 1000 and an update at 1500 move the
      // call to lastCall, while an update at 900 keeps it.
      if(this.radio.txState2 != AudioPath2.RX || currentCall.startedAt <= transmission.startedAt) {
        radio.currentCall = null;
        if (this.radio.txState2 == AudioPath2.RX) {
            radio.lastCall = currentCall;
        }
      }
    }

    RadioController radio2 = this.radio;

    // The contact list is rebuilt from call history on every accepted update.
    radio2.setContacts(radio2.buildCallHistory());
    radio2.syncExecutor.apply(new ActionTask(radio2, (byte)0x0A));

    radio2.scheduleUpdate();
  }

}
