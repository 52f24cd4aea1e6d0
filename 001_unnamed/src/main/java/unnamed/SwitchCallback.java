/*
 * Turns a switch's Boolean into settings writes on its SetupRowsController, choosing the branch by
 * the action code, and always returns Result.UNIT. Codes 0 and 2 each save one boolean key. Code 1
 * saves the value to two PTT keys, then either tears down Bluetooth PTT or starts it, and
 * refreshes the test row. Any other code switches the channel preference between -1 and a
 * remembered channel, then refreshes the APRS summary.
 */
package unnamed;

import android.os.Build;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.SetupActivity;

import java.util.ArrayList;

/**
 * The setup wizard's switches; the action code picks the switch: 0 is auto-connect, 1 is Bluetooth
 * PTT, 2 is APRS sharing, and any other value is the APRS SSID switch.
 */
public final class SwitchCallback implements Transform {
    public final byte action;
    public final SetupRowsController owner;

    public SwitchCallback(SetupRowsController setupRowsController, byte b) {
        this.action = b;
        this.owner = setupRowsController;
    }

    @Override
    public final Object apply(Object obj) {
        Boolean bool;
        byte b = this.action;
        SetupRowsController setupRowsController = this.owner;
        switch (b) {
            case 0:
                // The argument must be a Boolean; in every branch a null fails on unboxing with a
                // NullPointerException.
                bool = (Boolean) obj;
                boolean booleanValue = bool.booleanValue();
                setupRowsController.saveSetting(PrefKeys.bluetoothEnabled, booleanValue);
                return Result.UNIT;
            case 1:
                bool = (Boolean) obj;
                boolean booleanValue2 = bool.booleanValue();
                setupRowsController.saveSetting(PrefKeys.pttEnabled, booleanValue2);
                // The same value is written to both pttEnabled and pttMode.
                setupRowsController.saveSetting(PrefKeys.pttMode, booleanValue2);
                DelegateHolder holder = setupRowsController.listener;
                // Below API 31 there is no runtime BLUETOOTH_CONNECT permission, so the check
                // passes; from 31 on, the permission must be granted (0).
                boolean checkBtPerm = (Build.VERSION.SDK_INT < 31) || (setupRowsController.activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0);

                // The activity for the PTT work comes from the listener's delegate controller, not
                // from this controller's own activity field.
                SetupRowsController controller = (SetupRowsController) holder.delegate;
                SetupActivity activity = controller.activity;
                // Switching off clears the latch's pending and active flags, stops it if it had
                // started, removes its pending task from the main handler so it cannot run later,
                // and releases the media session; then the SPP connection is stopped and any held
                // headset is released.
                if (!booleanValue2) {
                    BluetoothPttController pttCtrl = AppLocator.getApp(activity).getBtPtt();
                    BluetoothPttLatch ps = pttCtrl.playbackState;
                    ps.pending = false;
                    ps.active = false;
                    if (ps.started) {
                        ps.stop(false);
                    }
                    HandlerProvider handlerProvider = ps.handler;
                    TaggedRunnable taggedRunnable = ps.pendingTask;
                    ((MainHandler) handlerProvider).handler.removeCallbacks(taggedRunnable);
                    pttCtrl.getMediaSession().release();

                    BluetoothPttController btPtt = AppLocator.getApp(activity).getBtPtt();
                    SppPttConnection sppPtt = (SppPttConnection) btPtt.sppLazy.getValue();
                    sppPtt.stop();
                    HeadsetPttTracker hfp = (HeadsetPttTracker) btPtt.hfpLazy.getValue();
                    hfp.releaseHeld();
                } else if (AppLocator.getApp(activity).getBtPtt().running && checkBtPerm) {
                    AppLocator.getApp(activity).getBtPtt().start();
                }

                // Runs after both the off and the on path.
                setupRowsController.updateBtPttTestVisibility();
                return Result.UNIT;
            case 2:
                bool = (Boolean) obj;
                boolean booleanValue3 = bool.booleanValue();
                setupRowsController.saveSetting(PrefKeys.squelchEnabled, booleanValue3);
                return Result.UNIT;
            default:
                bool = (Boolean) obj;
                boolean booleanValue4 = bool.booleanValue();

                SetupActivity setupActivity = setupRowsController.activity;
                RadioApp radioApp = AppLocator.getApp(setupActivity);
                IntCodec intCodec = PrefKeys.channelCodec;
                // Read before either write, so the off path saves the channel that was set when
                // the switch changed.
                int intValue = ((Number) RadioApp.readPreference(radioApp, intCodec)).intValue();

                // -1 marks the channel as off. Turning off saves the current channel, unless it is
                // already -1, and then writes -1. Turning on writes the saved channel back. For
                // example, channel 3 goes to channelValue when switched off, and 3 is
                // written when switched on.
                if (booleanValue4) {
                    Integer num = (Integer) AppLocator.getApp(setupActivity).getPref(PrefKeys.channelValue);
                    ArrayList arrayList = RadioSettingsRow.channelOptions;
                    setupRowsController.saveSetting(intCodec, num);
                } else {
                    if (intValue != -1) {
                        AppLocator.getApp(setupActivity).putSetting(PrefKeys.channelValue, intValue);
                    }
                    setupRowsController.saveSetting(intCodec, -1);
                }
                // Refreshed after both the on and the off writes.
                setupRowsController.updateAprsSummary();
                return Result.UNIT;
        }
    }
}
