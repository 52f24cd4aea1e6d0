/*
 * Packs one of several deferred actions into a single Task: the tag picks the branch in call(),
 * and target, index and the three untyped slots are cast to whatever that branch expects. Tag 0
 * calls startTxIfCurrent on a host, 1 calls connectToRadio for an activity, 2 applies caller
 * details to a controller, 3 fills a diagnostics fragment with firmware and calibration text, and
 * 4 sends a command and posts the outcome to the UI. Any other tag switches the active scan
 * session. Every branch returns the shared UNIT value, so call() carries no real result.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.tordavio.radio.RadioActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DispatchTask5 implements Task {
  // Selects which action invoke() performs.
  public final byte tag;
  /**
   * Receiver of the action; its runtime type must match what the branch for the current tag casts
   * it to, or call() throws ClassCastException.
   */
  public final Object target;
  public final int index;
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * Always sets tag 4, so these parameter types line up with the casts in that branch.
   */
  public DispatchTask5(
      RunboRfController target,
      DcCorrection first,
      RfDiagnosticsFragment second,
      TuningParams third,
      int index) {
    this.tag = 4;
    this.target = target;
    this.first = first;
    this.second = second;
    this.third = third;
    this.index = index;
  }

  /**
   * Differs from the next constructor only in argument order; the caller supplies the tag.
   */
  public DispatchTask5(
      Object target, int index, Object first, Object second, Object third, byte tag) {
    this.tag = tag;
    this.target = target;
    this.index = index;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public DispatchTask5(
      Object target, Object first, Object second, int index, Object third, byte tag) {
    this.tag = tag;
    this.target = target;
    this.first = first;
    this.second = second;
    this.index = index;
    this.third = third;
  }

  @Override
  public final Object call() {
    // A tag with no case, including any negative value or one above 4, falls to the default
    // scan-session branch.
    switch (tag) {
      case 0:
        {
          ((RadioHost) target).startTxIfCurrent(index, new TaskHandler((AudioSettings) first, (AnysecuLink) second, (byte) 0), new TaskDispatcher((RadioHost) target, (AnysecuPorts) third, index, (byte) 0));
          return RadioUtils2.UNIT;
        }
      case 1:
        {
          NotificationUtils.connectToRadio((RadioActivity) target, (String) first, (String) second, index, true, (String) third);
          return RadioUtils2.UNIT;
        }
      case 2:
        {
          RadioController controller = (RadioController) target;
          int index = this.index;
          RadioUtils2 result = RadioUtils2.UNIT;
          Transmission txCall = controller.currentCall;
          // A call from a different source only applies the channel; the talkgroup, last-call and
          // scheduled update steps are skipped.
          if (txCall != null && txCall.callInfo.sourceId != index) {
            controller.applyChannel((CallInfo) first, (CallerInfo) second);
          } else {
            // In RX, any call still present here already has sourceId equal to index; otherwise
            // index must match the handler's lastCallerCount, e.g. index 3 with lastCallerCount 3
            // counts as current.
            boolean current = controller.txState2 == AudioPath2.RX ? (txCall != null) : (index == ((RadioStateHandler) third).lastCallerCount);
            if (current) {
              controller.setTalkgroup((CallerInfo) second);
            }
            if (txCall != null) {
              controller.updateLastCall((CallerInfo) second);
            } else {
              controller.applyChannel((CallInfo) first, (CallerInfo) second);
            }
            // Reached only on the matching-call or no-call path.
            controller.scheduleUpdate();
          }
          return result;
        }
      case 3:
        {
          RfDiagnosticsFragment fragment = (RfDiagnosticsFragment) target;
          FirmwareInfo firmwareInfo = (FirmwareInfo) first;
          RfHardwareInfo hwInfo = (RfHardwareInfo) second;
          int module = index;
          CalibrationValues configData = (CalibrationValues) third;
          // Placeholder for any firmware field that is null.
          String naLabel = fragment.getString(2131820830).toString();

          if (fragment.titleText != null) {
            StringBuilder fw = new StringBuilder();

            String firmware = firmwareInfo.firmwareVersion;
            if (firmware == null) firmware = naLabel;
            fw.append("Firmware:  ").append(firmware).append('\n');

            String dspVersion = firmwareInfo.dspVersion;
            if (dspVersion == null) dspVersion = naLabel;
            fw.append("DSP:       ").append(dspVersion).append('\n');

            Integer moduleType = firmwareInfo.moduleType;
            String moduleName;
            // Known module codes get a fixed name; an unknown code such as 520 is shown as its
            // number, and null gets the placeholder.
            if (moduleType != null && moduleType == 500) {
              moduleName = "SD01 (UHF-A/VHF-A)";
            } else if (moduleType != null && moduleType == 510) {
              moduleName = "SD02 (UHF-A)";
            } else if (moduleType != null && moduleType == 530) {
              moduleName = "SD328 (STM32)";
            } else if (moduleType != null && moduleType == 531) {
              moduleName = "SD328 (N32G457)";
            } else if (moduleType == null) {
              moduleName = fragment.getString(2131820830).toString();
            } else {
              moduleName = String.valueOf(moduleType);
            }
            fw.append("Module:    ").append(moduleName).append('\n');
            // Zero or negative IDs leave the Radio ID line out.
            if (firmwareInfo.radioId > 0) {
              fw.append("Radio ID:  ").append(firmwareInfo.radioId).append('\n');
            }
            // Appended last and without a newline; the whole line is dropped when the version is
            // null.
            if (hwInfo.hardwareVersion != null) {
              fw.append("Hardware:  v").append((int) hwInfo.hardwareVersion);
            }
            fragment.titleText.setText(fw.toString());
          }

          if (fragment.statusText != null) {
            fragment.statusText.setText(fragment.describeCode(module));
          }
          if (fragment.signalText != null) {
            fragment.signalText.setVisibility(View.VISIBLE);
          }
          if (fragment.tuneButton != null) {
            fragment.tuneButton.setVisibility(View.VISIBLE);
          }
          if (fragment.logLayout != null) {
            fragment.logLayout.setVisibility(View.VISIBLE);
          }

          String dashes = fragment.getString(2131820830).toString();
          StringBuilder config = new StringBuilder();
          // Each calibration value goes through formatCode with the placeholder; paired values are
          // joined with " / ".
          config.append("TX Power:      ").append(RfDiagnosticsFragment.formatCode(dashes, configData.apcPower)).append('\n');
          config.append("Deviation:     ").append(RfDiagnosticsFragment.formatCode(dashes, configData.analogDeviation1)).append(" / ").append(RfDiagnosticsFragment.formatCode(dashes, configData.analogDeviation2)).append('\n');
          config.append("CTCSS Gain:    ").append(RfDiagnosticsFragment.formatCode(dashes, configData.ctcssGain1)).append(" / ").append(RfDiagnosticsFragment.formatCode(dashes, configData.ctcssGain2)).append('\n');
          config.append("Mod Gain:      ").append(RfDiagnosticsFragment.formatCode(dashes, configData.digitalModGain));
          String msg = config.toString();

          if (fragment.hintText != null) {
            fragment.hintText.setVisibility(View.VISIBLE);
          }
          if (fragment.infoText != null) {
            fragment.infoText.setVisibility(View.VISIBLE);
          }
          // The config text is written even when titleText is null and the header block above was
          // skipped.
          if (fragment.infoText != null) {
            fragment.infoText.setText(msg);
          }
          return RadioUtils2.UNIT;
        }
      case 4:
        {
          RunboRfController controller = (RunboRfController) target;
          DcCorrection adjustment = (DcCorrection) first;
          RfDiagnosticsFragment fragment = (RfDiagnosticsFragment) second;
          TuningParams tuningParams = (TuningParams) third;
          int index = this.index;
          boolean direction = adjustment.increase;
          // Only the low 16 bits of magnitude are sent: 300 is 0x012C, giving bytes 0x01 and 0x2C
          // after the direction byte, which is 2 when increasing and 1 otherwise.
          int magnitude = adjustment.magnitude;
          boolean applied = false;
          RunboRadioDriver transport = controller.transport;
          // Without a transport nothing is sent and applied stays false, but the UI update is
          // still posted.
          if (transport != null) {
            // Command 0x44: direction flag, then the magnitude high byte first.
            applied = ((transport.sendCommand((byte) 0x44, new byte[] {
                    direction ? (byte) 2 : (byte) 1, (byte) ((magnitude >> 8) & 0xFF), (byte) (magnitude & 0xFF)
            }))) ? true : false;
          }
          // The outcome is posted to the fragment's main handler so the view work runs on that
          // handler's thread rather than the one running call().
          fragment.mainHandler.post(new UiUpdate(applied, tuningParams, fragment, index, controller, adjustment));
          return RadioUtils2.UNIT;
        }
      default:
        {
          Task delegate = (Task) target;
          ScanState scanState = (ScanState) this.first;
          SessionHandler newSession = (SessionHandler) second;
          int module = index;
          CallInfo callback = (CallInfo) third;

          // The wrapped task runs before any session change.
          if (delegate != null) delegate.call();

          // A non-zero activeIndex marks a session already in place, which is wound down before
          // the switch.
          if (scanState.activeIndex != 0) {
            AmbeSessionController controller = scanState.host.radio.ambeController;
            if (controller != null) {
              SyncState drain = controller.drainGate;
              if (drain.stopped) {
                int version = drain.version;
                // A zero version skips the drain cancel entirely.
                if (version != 0) {
                  int token = version;

                  CountDownLatch latch = new CountDownLatch(1);
                  ScheduledTask task =
                      new ScheduledTask(controller, token, latch, (byte) 7);
                  // Posted with zero delay to the secondary handler; the latch is handed to the
                  // task so this thread can wait on it.
                  boolean posted =
                      ((Handler) controller.handlerHolder.secondary).postDelayed(task, 0L);
                  // If the handler refuses the post, onRekey and flushStats are called directly on
                  // this thread instead.
                  if (!posted) {
                    controller.onRekey(token);
                    controller.flushStats();
                  } else {
                    try {
                      long timeout = 100L;
                      // Waits at most 100 ms; on timeout it only logs a warning and carries on.
                      if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                        Logger.log('W', "UR-RF", "Runbo AMBE drain cancel still pending after %d ms", timeout);
                      }
                    } catch (InterruptedException e) {
                      // Restores the interrupt flag so code further up the stack can still see it.
                      Thread.currentThread().interrupt();
                    }
                  }
                }
              }
              // Cleared whether or not a drain cancel was attempted.
              controller.playbackState = null;
            }
            SessionHandler oldCallback = scanState.session;
            // With no previous session, open() is called on the new one.
            if (oldCallback == null) oldCallback = newSession;
            oldCallback.open();
          }

          // The new session is stored and its callback set before updateCallback is invoked, so
          // listeners see the final state.
          scanState.activeIndex = module;
          scanState.session = newSession;
          newSession.setCallback(callback);
          scanState.updateCallback.invoke();
          return RadioUtils2.UNIT;
        }
    }
  }
}
