package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Software RX playout of one received call (PlayoutController.softwareRx, started by
 * RxSessionTask): takes the call's queued frames, decodes them with the codec's decoder (the same
 * decoder holder and calls the codec warm-up uses, BackgroundInitializer), applies the RX gain
 * for the codec and network (GainTable, in dB) and, when agcEnabled, the gain limiter, and plays
 * 8 kHz mono PCM on an AudioTrack of bufferSize bytes.
 *
 * Without autoStart the thread waits until the call has queued its baseline depth. An empty poll
 * conceals one frame while the call is live. Once cutScheduled is set (PlayoutController.startRx)
 * the queue is drained and the thread ends; DelayedRunnable kind 6 interrupts a drain still
 * running after 1500 ms. onStart runs when playback starts and onStop when playout fails (the
 * received audio can't be decoded), not at a call's normal end.
 * lastFlushResult is the result of the last AudioTrack write (bytes, or a negative error code).
 */
public final class RxPlayoutThread extends Thread {
    public final PendingCall source;
    public final Buffer config;
    public final int bufferSize;
    public final GainKey station;
    public final float gainDb;
    public final String callSign;
    public final boolean autoStart;
    public final ScheduledExecutorService cutExecutor = Executors.newSingleThreadScheduledExecutor();
    public final AtomicReference endReason = new AtomicReference(null);

    public volatile float pitch = 1.0f;
    public volatile boolean agcEnabled;
    public volatile Task onStart;
    public volatile Task onStop;
    public volatile boolean running = true;
    public volatile boolean draining;
    public boolean cutScheduled;
    public Future cutFuture;
    public volatile int lastFlushResult;

    public RxPlayoutThread(PendingCall source, Buffer config, int bufferSize, GainKey station, float gainDb,
                           String callSign, boolean autoStart) {
        super("rx-playout");
        this.source = source;
        this.config = config;
        this.bufferSize = bufferSize;
        this.station = station;
        this.gainDb = gainDb;
        this.callSign = callSign;
        this.autoStart = autoStart;
    }

    /** Only the first reason is kept, as HardwareRxPlayout.setEndState does. */
    public final void setEndReason(StopReason reason) {
        endReason.compareAndSet(null, reason);
    }

    public final void shutdown() {
        running = false;
        draining = false;
        synchronized (this) {
            if (cutFuture != null) cutFuture.cancel(false);
            cutFuture = null;
        }
        cutExecutor.shutdownNow();
        interrupt();
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        CodecProfile profile = config.profile;
        int frameSamples = profile.frameSamples;
        int frameBytes = profile.codecId;
        long frameMs = config.frameDuration();
        TaggedHolder decoder = FontResourceUtils.createLoadStrategy(profile);
        Counters counters = new Counters();
        short[] pcm = new short[frameSamples];
        float linearGain = (float) Math.pow(10.0, gainDb / 20.0);
        AdaptiveGainLimiter limiter = new AdaptiveGainLimiter(3.0f, 16384.0f);
        AudioTrack track = null;
        boolean started = false;
        boolean failed = false;
        try {
            int minBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(8000)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(Math.max(minBytes, bufferSize))
                    .build();
            if (pitch != 1.0f) {
                track.setPlaybackParams(new PlaybackParams().setPitch(pitch));
            }
            // Without autoStart, playback waits for the call's baseline depth (or its end).
            while (running && !autoStart && !cutScheduled && !source.cancelled && !source.released
                    && source.current < source.baseline) {
                try {
                    Thread.sleep(frameMs);
                } catch (InterruptedException e) {
                    break;
                }
            }
            track.play();
            started = true;
            Task startHook = onStart;
            if (startHook != null) startHook.call();
            while (running) {
                if (cutScheduled && !draining) draining = true;
                byte[] frame = source.pollFrame();
                if (frame == null) {
                    if (draining || source.cancelled || source.released) break;
                    // Nothing arrived in time: the decoder conceals one frame.
                    decoder.feedPcm(pcm, counters);
                    play(track, pcm, linearGain, limiter);
                    continue;
                }
                // A chunk may carry several codec frames back to back.
                for (int offset = 0; offset + frameBytes <= frame.length; offset += frameBytes) {
                    byte[] packed = new byte[frameBytes];
                    System.arraycopy(frame, offset, packed, 0, frameBytes);
                    decoder.encodeFrame(packed, pcm, counters);
                    play(track, pcm, linearGain, limiter);
                }
            }
            draining = false;
        } catch (RuntimeException e) {
            Logger.log('W', "UR-AUDIO", "RX playout failed: %s", new Object[]{e});
            setEndReason(StopReason.ERROR);
            failed = true;
        } finally {
            if (track != null) {
                try {
                    if (started) track.stop();
                } catch (IllegalStateException ignored) {
                }
                track.release();
            }
            running = false;
            cutExecutor.shutdownNow();
            Task stopHook = onStop;
            if (stopHook != null && failed) stopHook.call();
        }
    }

    private void play(AudioTrack track, short[] pcm, float linearGain, AdaptiveGainLimiter limiter) {
        if (linearGain != 1.0f) {
            for (int i = 0; i < pcm.length; i++) {
                int scaled = Math.round(pcm[i] * linearGain);
                pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
            }
        }
        if (agcEnabled) {
            limiter.process(pcm);
        }
        lastFlushResult = track.write(pcm, 0, pcm.length);
    }
}
