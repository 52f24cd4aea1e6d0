/*
 * Routes one three-argument call to one of several unrelated actions, picked by the byte id given
 * at construction; the untyped target is cast to the type that branch expects. Ids 0 and 5 open an
 * IP-mode dialog, id 1 starts DTMF tone playback, and id 4 checks and tunes a satellite channel
 * and reports a TuneResult. Ids 2, 3 and any other id format a plural resource string. The creator
 * must pair each id with a matching target and argument types, or the casts throw
 * ClassCastException.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import android.view.View;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.Arrays;
import java.util.Locale;

public final class DispatchFunction3 implements Combiner3 {
    /**
     * Fixed at construction; it selects both the branch in combine and how target is cast.
     */
    public final byte id;
    public final Object target;

    public DispatchFunction3(Object object, byte by) {
        this.id = by;
        this.target = object;
    }

    @Override
    public final Object combine(Object object, Object object2, Object object3) {
        // Each branch unboxes or casts its arguments first, so a wrong type, or a null where an
        // int or long is unboxed, throws before any work is done.
        switch (this.id) {
            // Kind 5 is the friends list's row action: the same join as a nearby row's (kind 0).
            case 5:
            case 0: {
                CommunityFragment communityFragment = (CommunityFragment) this.target;
                String string = (String) object;
                String string2 = (String) object2;
                int n = (Integer) object3;
                // Throws NullPointerException if the first string is null; the second string may
                // be null.
                string.getClass();
                CommunityHost listener = communityFragment.listener;
                // With no listener attached, no dialog is shown, but UNIT is still returned.
                if (listener != null) {
                    ((RadioAlertPresenter) listener).showIpModeDialog(string, string2, n, null, null);
                }
                return RadioUtils2.UNIT;
            }
            case 1: {
                KeypadController controller = (KeypadController) this.target;
                String string = (String) object;
                Transform transform = (Transform) object2;
                Task task = (Task) object3;
                string.getClass();
                transform.getClass();
                task.getClass();
                DtmfPlayer player = controller.connection;
                Transform level = controller.dtmfToneLevel;
                player.getClass();
                // The generation is bumped before filtering, so it advances even when nothing is
                // left to play; the new value goes to the UiTask with the player.
                int generation = player.generation.incrementAndGet();
                // Locale.ROOT keeps the upper-casing the same on every device locale.
                String upper = string.toUpperCase(Locale.ROOT);
                upper.getClass();
                // Keep only characters that are valid DTMF keys
                StringBuilder builder = new StringBuilder();
                int length = upper.length();
                for (int i = 0; i < length; ++i) {
                    char c = upper.charAt(i);
                    if (DtmfPlayer.keys.contains(c)) {
                        builder.append(c);
                    }
                }
                String filtered = builder.toString();
                // If no character survives, for example an empty input, the completion task runs
                // at once on the calling thread and nothing is queued.
                if (filtered.length() == 0) {
                    task.call();
                } else {
                    // Playback runs on the shared executor, not on the caller's thread.
                    DtmfPlayer.playbackExecutor.execute(new UiTask(player, generation, filtered, transform, task, level));
                }
                return RadioUtils2.UNIT;
            }
            case 2: {
                SatelliteStatusView statusView = (SatelliteStatusView) this.target;
                int n = (Integer) object;
                int n2 = (Integer) object2;
                Object[] args = (Object[]) object3;
                args.getClass();
                // A copy of the format arguments is passed; n picks the plural resource and n2 is
                // the count that picks the plural form.
                return statusView.root.getContext().getResources()
                        .getQuantityString(n, n2, Arrays.copyOf(args, args.length));
            }
            case 3: {
                RadioFaceFragment fragment = (RadioFaceFragment) this.target;
                int n = (Integer) object;
                int n2 = (Integer) object2;
                Object[] args = (Object[]) object3;
                args.getClass();
                return fragment.requireActivity().getResources()
                        .getQuantityString(n, n2, Arrays.copyOf(args, args.length));
            }
            case 4: {
                SatelliteTuneCallback callback = (SatelliteTuneCallback) this.target;
                long frequencyHz = (Long) object;
                Long secondaryHz = (Long) object2;
                Double value = (Double) object3;
                TuneController tuneController = callback.owner.tuneController;
                RadioActivity activity = tuneController.activity;
                NetworkSync sync = tuneController.channelSync;
                boolean bypassed = tuneController.bypassed;
                TuneResult result = TuneResult.OK;
                // When the controller is bypassed, no range, module or channel check is made and
                // OK is returned.
                if (!bypassed) {
                    RfModule module = CommonUtils.getModuleManager(activity).rfModule;
                    TuneResult noModule = TuneResult.NO_RF_MODULE;
                    TuneResult outOfRange = TuneResult.OUT_OF_RANGE;
                    TuneResult rejected;
                    if (module != null) {
                        // Both frequencies must lie in 136-174 MHz or 400-500 MHz
                        double mhz = frequencyHz / 1E06;
                        // Example: 145800000 Hz gives 145.8 MHz and passes; 300000000 Hz gives
                        // 300.0 and is OUT_OF_RANGE. The bounds are inclusive.
                        if (136.0 <= mhz && mhz <= 174.0 || 400.0 <= mhz && mhz <= 500.0) {
                            if (secondaryHz != null) {
                                double secondaryMhz = secondaryHz.longValue() / 1E06;
                                // The secondary frequency is optional, but when given it must also
                                // fall in one of the two bands.
                                if ((!(136.0 <= secondaryMhz) || !(secondaryMhz <= 174.0))
                                        && (!(400.0 <= secondaryMhz) || !(secondaryMhz <= 500.0))) {
                                    rejected = outOfRange;
                                } else {
                                    rejected = null;
                                }
                            } else {
                                rejected = null;
                            }
                        } else {
                            rejected = outOfRange;
                        }
                    } else {
                        rejected = noModule;
                    }
                    // Only a present module with frequencies in range reaches channel building;
                    // otherwise the rejection reason is returned.
                    if (rejected == null && module != null) {
                        AnalogChannelInfo channel;
                        try {
                            // The offset lookup passed here is read from the activity's
                            // satelliteAutoTune.
                            channel = ChannelFactory.createChannel(frequencyHz, secondaryHz, value,
                                    activity.getViewModel().radioSettings,
                                    new TaskDispatcher4(1, activity.satelliteAutoTune, TuneController.class, "getQrgOffsetHz",
                                            "getQrgOffsetHz(J)J", 0, (byte) 21));
                        } catch (IllegalArgumentException e) {
                            String message = e.getMessage();
                            Logger.log('W', "UR-UI", "Satellite auto-tune channel rejected: %s",
                                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
                            // A channel the factory refuses is reported as OUT_OF_RANGE, the same
                            // as a range failure.
                            return outOfRange;
                        }
                        // If the channel is not selected, result falls through to RECEIVE_ONLY.
                        boolean accepted = sync.select(channel);
                        TuneResult receiveOnly = TuneResult.RECEIVE_ONLY;
                        if (accepted) {
                            try {
                                TransmitAction radioState = tuneController.stateSource.current();
                                boolean poweredOn = module.isPoweredOn();
                                // Ordinal 0 goes on to the power check and activation, ordinal 1
                                // returns OK without activating, and ordinal 2 returns
                                // MODE_CHANGED.
                                int ordinal = radioState.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal != 2) {
                                            // Any other ordinal throws; the catch below turns this
                                            // into FAILED.
                                            throw new NoWhenBranchMatchedException();
                                        }
                                        return TuneResult.MODE_CHANGED;
                                    }
                                    return result;
                                }
                                if (!poweredOn) {
                                    return TuneResult.MODULE_OFF;
                                }
                                // An activation that returns false is reported as RECEIVE_ONLY,
                                // not as a failure.
                                if (sync.activate(channel)) {
                                    return result;
                                }
                            } catch (Exception e) {
                                String message = e.getMessage();
                                Logger.log('W', "UR-UI", "Satellite auto-tune failed: %s",
                                        new Object[]{message == null ? e.getClass().getSimpleName() : message});
                                return TuneResult.FAILED;
                            }
                        }
                        result = receiveOnly;
                    } else {
                        // Reached only when rejected is set, so the result is that rejection
                        // reason.
                        result = rejected == null ? noModule : rejected;
                    }
                }
                return result;
            }
            // Any id not listed, including ids above 5, formats a plural string through the view's
            // context.
            default: {
                View view = (View) this.target;
                int n = (Integer) object;
                int n2 = (Integer) object2;
                Object[] args = (Object[]) object3;
                args.getClass();
                return view.getContext().getResources()
                        .getQuantityString(n, n2, Arrays.copyOf(args, args.length));
            }
        }
    }
}
