package unnamed;

import android.media.AudioRecord;

/**
 * The transceiver's capture source (PlayoutController.audioSource2): the AudioRecord it reads from;
 * release stops and frees it.
 */
public final class AudioEngine {
    public final AudioRecord record;

    public AudioEngine(AudioRecord record) {
        this.record = record;
    }

    public final void release() {
        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
        record.release();
    }
}
