package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * Tunes the RF module to a satellite pass's frequencies (DispatchFunction3 kind 4): the activity,
 * the channel sync that takes the channel, whether the checks are bypassed, and where the next
 * step of the switch to FM is read. The QRG offset per band comes from the activity's SatelliteAutoTune.
 */
public final class TuneController {
    public final RadioActivity activity;
    public final NetworkSync channelSync;
    public final boolean bypassed;
    public final StateSource stateSource;

    public TuneController(RadioActivity activity, NetworkSync channelSync, boolean bypassed, StateSource stateSource) {
        this.activity = activity;
        this.channelSync = channelSync;
        this.bypassed = bypassed;
        this.stateSource = stateSource;
    }

    /** The user's QRG offset in Hz for the band of frequencyHz (0 outside VHF and UHF). */
    public final long getQrgOffsetHz(long frequencyHz) {
        return activity.satelliteAutoTune.getFrequencyOffset(frequencyHz);
    }

    /**
     * The auto-tune's next step for each sample: SEND tunes, KEEP waits (the switch to FM is still
     * under way), END stops (SatelliteAutoTune's TuningController.advanceState).
     */
    public interface StateSource {
        TransmitAction current();
    }
}
