/*
 * Runs one of two deferred jobs picked by the mode byte, with the payload cast to the type that
 * job needs. Mode 0 reacts to the radio's current mode: for the first two modes it may retune the
 * radio screen and then commits analog or digital settings, and for the third it schedules a
 * delayed check on the UI thread. Any other mode byte forwards the flag to the owning controller's
 * sync executor as a UI update.
 */
package unnamed;

import kotlin.collections.EmptyList;
import com.tordavio.radio.RadioActivity;

public final class DispatchTask2 implements Runnable {
    public final byte mode;
    public final Object payload;
    public final boolean flag;

    public DispatchTask2(byte b, Object obj, boolean z) {
        this.mode = b;
        this.payload = obj;
        this.flag = z;
    }

    public final void run() {
        byte b = this.mode;
        Object obj = this.payload;
        switch (b) {
            case 0:
                UpdateController rqHistoryAdapter = (UpdateController) obj;
                boolean z = this.flag;
                // The mode is read once here, and the branches below use its ordinal.
                RadioMode2 mode = ((RadioActivity) rqHistoryAdapter.host).getViewModel().mode;
                int i = mode.ordinal();
                if (i == 0 || i == 1) {
                    RadioActivity activity = (RadioActivity) rqHistoryAdapter.host;
                    RadioScreen channelDialog = AppLocator.getApp(activity).radioScreen;
                    SatelliteAutoTune autoTune = activity.satelliteAutoTune;
                    // When the flag is set, the retune step is skipped and only the commit below
                    // runs.
                    if (!z) {
                        int i2 = mode.ordinal();
                        if (i2 == 0) {
                            // Either step may find nothing to do: a null target leaves the channel
                            // unchanged, and so does a missing radio screen.
                            AnalogChannelInfo channelInfo = autoTune.resolveTarget();
                            if (channelInfo != null) {
                                if (channelDialog != null) {
                                    channelDialog.setAnalogChannel(channelInfo);
                                }
                            }
                        } else if (i2 == 1) {
                            DigitalChannelInfo channel = autoTune.createDmrChannel();
                            if (channel != null) {
                                if (channelDialog != null) {
                                    channelDialog.loadItems(channel, EmptyList.INSTANCE);
                                }
                            }
                        } else if (i2 != 2) {
                            Errors.noWhenBranchMatched();
                            return;
                        }
                    }
                    // Only FM commits analog settings; the other mode reaching here commits
                    // digital ones.
                    RadioMode2 fm = RadioMode2.FM;
                    RadioActivity radioActivity = (RadioActivity) rqHistoryAdapter.host;
                    RadioController radioViewModel = radioActivity.getViewModel();
                    if (mode == fm) {
                        radioViewModel.commitAnalog();
                    } else {
                        radioViewModel.commitDigital();
                    }
                } else if (i == 2) {
                    // The third mode commits nothing here; it queues a DelayedModeCheck of kind 3
                    // on the UI thread, and does nothing when the app has no radio screen.
                    RadioScreen dialogController = AppLocator.getApp((RadioActivity) rqHistoryAdapter.host).radioScreen;
                    if (dialogController != null) {
                        dialogController.runOnUi(new DelayedModeCheck(rqHistoryAdapter, (byte) 3));
                    }
                } else {
                    Errors.noWhenBranchMatched();
                }
                break;
            default:
                // With no callback set nothing happens; otherwise the callback's owner is taken as
                // the RadioController that receives the update.
                RunboRfController rqAdapter = (RunboRfController) obj;
                boolean z2 = this.flag;
                RadioStateHandler handler = rqAdapter.callback;
                if (handler != null) {
                    RadioController controller = (RadioController) handler.owner;
                    // The flag travels inside a UiUpdateTask of kind 0 and runs through the
                    // controller's syncExecutor, not on this thread.
                    controller.syncExecutor.apply(new UiUpdateTask((byte) 0, controller, z2));
                }
                break;
        }
    }
}
