/*
 * Plays short feedback sounds two ways: four clips preloaded into a one-stream SoundPool, and tone
 * blips written into a fresh static AudioTrack on each call. A clip plays only after its load
 * callback reported success and while soundEnabled is set, so a play call made before loading
 * finishes is dropped. Each blip track releases itself when playback reaches its last sample, with
 * that callback delivered through the main-thread handler.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.LinkedHashSet;

public final class RadioSoundPlayer {

    /**
     * Left and right volume for every SoundPool clip, on the 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.6f;

    public final SoundPool soundPool;

    public final int shortBeepId;
    public final int longBeepId;
    public final int errorBeepId;
    public final int clickId;

    public final short[] highBlipSamples;
    public final short[] lowBlipSamples;

    public final LinkedHashSet enabledSounds = new LinkedHashSet<>();

    public final Handler handler = new Handler(Looper.getMainLooper());

    // When false, SoundPool beeps stay silent.
    public boolean soundEnabled;

    public volatile boolean playing;

    public RadioSoundPlayer(RadioActivity host) {
        // With setMaxStreams(1), at most one clip plays at a time.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(
                (pool, sampleId, status) -> {
                    // Status 0 means the sample loaded; failed loads never enter enabledSounds, so
                    // playSound ignores them. The listener is set before the load calls so no
                    // completion is missed.
                    if (status == 0) enabledSounds.add(sampleId);
                });

        shortBeepId = soundPool.load(host, R.raw.music, 1);
        longBeepId = soundPool.load(host, R.raw.grant, 1);
        errorBeepId = soundPool.load(host, R.raw.deny, 1);
        clickId = soundPool.load(host, R.raw.click, 1);

        // Both blip sample arrays are generated once here and reused for every playBlip call.
        highBlipSamples = AudioUtils.generateTone(1200);
        lowBlipSamples = AudioUtils.generateTone(800);

        soundEnabled = true; // default on
    }

    public final void playSound(int soundId) {
        if (soundEnabled && enabledSounds.contains(soundId)) {
            soundPool.play(soundId, BEEP_VOLUME, BEEP_VOLUME, 1, 0, 1.0f);
        }
    }

    // Plays one RX detection blip from 16-bit mono PCM samples.
    public final void playBlip(short[] samples) {
        final AudioTrack track;
        try {
            // Each 16-bit sample takes two bytes, so the static buffer holds exactly one blip; for
            // example, 2205 samples need 4410 bytes.
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(22050)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build())
                    .setBufferSizeInBytes(samples.length * 2)
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .build();
        } catch (Exception e) {
            Logger.log('W', "UR-AUDIO", "RX blip track build failed: %s", new Object[]{e.getMessage()});
            return;
        }
        try {
            track.write(samples, 0, samples.length);
            // The marker at the final sample fires onMarkerReached once every sample has played,
            // and that callback releases the track.
            track.setNotificationMarkerPosition(samples.length);
            track.setPlaybackPositionUpdateListener(
                    new AudioTrack.OnPlaybackPositionUpdateListener() {
                        @Override
                        public void onMarkerReached(AudioTrack t) {
                            t.release();
                        }

                        @Override
                        public void onPeriodicNotification(AudioTrack t) {}
                    },
                    handler);
            track.play();
        } catch (Exception e) {
            Logger.log('W', "UR-AUDIO", "RX blip playback failed: %s", new Object[]{e.getMessage()});
            try {
                // If setup or play fails, the marker may never fire, so the track is released here
                // instead.
                track.release();
            } catch (Exception ignored) {}
        }
    }

}
