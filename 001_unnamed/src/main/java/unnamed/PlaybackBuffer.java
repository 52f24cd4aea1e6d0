/*
 * Builds one AudioTrack when constructed and exposes it as a field; nothing here plays, writes to
 * or releases it.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * A streaming track for local DTMF playback: 16-bit mono PCM at 8000 Hz, written in chunks and
 * released by its user.
 */
public final class PlaybackBuffer {
    public final AudioTrack track;

    public PlaybackBuffer() {
        // If the platform rejects the format it returns a negative error code, and the Math.max
        // below then falls back to 3200 bytes. At 2 bytes per sample and 8000 samples per second,
        // 3200 bytes hold 1600 samples, or 200 ms of audio.
        int minBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Stream mode lets the track play data as it is written, instead of needing the whole clip
        // loaded first.
        this.track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(8000)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(Math.max(minBytes, 3200))
                .build();
    }
}
