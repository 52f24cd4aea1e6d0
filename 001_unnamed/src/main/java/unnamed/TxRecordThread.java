package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.os.Build;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.CountDownLatch;

/**
 * The TX record loop for one press: reads the microphone in 20 ms frames, filters and levels them, and hands them to
 * an {@link AudioTransmitter}. While {@link #directEncode} is off, frames wait in a fixed 15-frame ring buffer (the
 * oldest frame is dropped when it is full); once it is on, the ring is drained and every new frame is encoded
 * straight away. At the end of the over a statistics summary goes to {@link #eventSink}.
 */
public final class TxRecordThread extends Thread {

    private static final int SAMPLE_RATE = 8000;

    /** Shared store handed to every thread as {@link #reporter}. */
    public static final TaggedHolder2 sampleFilter = new TaggedHolder2((byte) 8);

    public final SessionHandler settings;
    public final Buffer codec;
    public final Transform encoderRegistry; // looks up the encoder for a codec
    public final Task enabledSource; // yields whether the voice-communication source is used
    public final int fallbackRate; // capture rate used when 8 kHz cannot be opened
    public final Transform eventSink; // receives the per-press statistics summary
    public final TaggedHolder2 reporter;
    public final float gainDb; // input gain for this press, in dB
    public final Transform zeroSink; // told once if the mic delivered only zeros
    public final long startNanos; // System.nanoTime() at press

    public AudioRecord recorder;
    public AudioTransmitter encoder;
    // Per-press statistics, summarized into eventSink at the end of the over.
    public int frameCount;      // complete frames read
    public int loudFrameCount;  // frames whose level reached LOUD_FRAME_MIN
    public long loudLevelSum;   // sum of the measured level over the loud frames
    public int loudLevelPeak;   // …and its maximum
    public long loudPeakSum;    // sum of the loudest |sample| after gain over the loud frames
    public int loudPeakMax;     // …and its maximum
    public long sampleCount;    // samples captured so far
    public volatile int statusCode;      // mirror of encoder.framesSent
    public volatile int statusDetail;    // mirror of encoder.encodeErrors
    public boolean silentWarned;   // one-shot guard for the silent-mic warning
    public boolean micSeen;        // set once the mic delivered any non-zero level
    public int silentFrameCount;   // all-zero frames seen before any mic data
    public int ringDropped;        // frames dropped because the ring was full
    public long firstFrameNanos;   // System.nanoTime() of the first complete frame; 0 until then
    public int sampleRate = SAMPLE_RATE; // rate actually granted by the mic
    public boolean useVoiceSource;
    public boolean micFailed;

    public volatile boolean running;
    public volatile Thread worker;    // previous over's thread to wait for; cleared once this thread ends
    public final CountDownLatch finished; // released when run() ends
    public volatile float gain;                // linear volume applied per sample
    public volatile boolean processingEnabled; // gates the gain limiter
    public final AdaptiveGainLimiter limiter;
    public volatile boolean directEncode;
    public final short[][] ringBuffer;
    public final boolean[] ringSpeech;
    public int ringHead;
    public int ringCount;

    public TaskDispatcher3 listener;

    public AudioResampler resampler; // null at 8 kHz
    private static final float LOWCUT_HZ = 250f;
    public final float gainScale;               // gainDb as a linear factor
    public final AppController loudnessMeter = new AppController((byte) 8);
    public final LowCutFilter filter;
    public AudioInputDevice sourceKind = AudioInputDevice.DEVICE;

    private static final int SILENT_FRAMES = 50; // all-zero frames before the silent-mic warning
    private static final int LOUD_FRAME_MIN = 500; // frames below this level count as pauses
    private static final long LEVEL_EVAL_LEADIN = 320L; // samples captured before frames feed the loudness meter
    private static final int RING_CAPACITY = 15;
    private static final long WORKER_JOIN_TIMEOUT_MS = 200L;

    public TxRecordThread(
            Buffer codec,
            SessionHandler settingsView,
            int fallbackRate,
            float peakLimit,
            ValueProvider2 enabledSource,
            Thread handoff,
            float gainDb,
            boolean directEncode,
            long startNanos
    ) {
        super("tx-record");
        this.codec = codec;
        this.settings = settingsView;
        this.fallbackRate = fallbackRate;
        this.enabledSource = enabledSource;
        this.encoderRegistry = new UiActionHandler((byte) 11);
        this.eventSink = new UiActionHandler((byte) 12);
        this.reporter = sampleFilter;
        this.gainDb = gainDb;
        this.startNanos = startNanos;
        this.zeroSink = new UiActionHandler((byte) 13);
        this.running = true;
        this.worker = handoff;
        this.finished = new CountDownLatch(1);
        this.gain = 1f;
        this.processingEnabled = true;
        // Decibels to a linear factor: 6 dB gives about 1.995, -6 dB about 0.501, 0 dB exactly 1.
        this.gainScale = (float) Math.pow(10.0, gainDb / 20.0);
        // The limiter's ceiling is peakLimit times the input gain, so the limit scales with the
        // gain chosen for this press.
        this.limiter = new AdaptiveGainLimiter(3.0f, peakLimit * gainScale);
        this.filter = new LowCutFilter(LOWCUT_HZ);
        this.directEncode = directEncode;
        // The ring is only needed while frames are deferred.
        short[][] ring;
        // Whether the ring exists is fixed here. If the thread starts in direct mode, queueFrame
        // and drainFrames find no ring and do nothing for the whole press.
        if (directEncode) {
            ring = null;
        } else {
            ring = new short[RING_CAPACITY][];
            for (int slot = 0; slot < RING_CAPACITY; slot++) {
                ring[slot] = new short[160];
            }
        }
        this.ringBuffer = ring;
        this.ringSpeech = new boolean[directEncode ? 0 : RING_CAPACITY];
    }

    /**
     * Returns whether the recording is silenced by the system (Android 10+ only), or {@code null} below API 29,
     * without a recorder, without an active configuration or when the query throws.
     */
    public static Boolean isRecordingSilenced(AudioRecord rec) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || rec == null) return null;
        try {
            AudioRecordingConfiguration cfg = rec.getActiveRecordingConfiguration();
            if (cfg == null) return null;
            return cfg.isClientSilenced();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the routed device type of the recording, or {@code null} if it cannot be resolved.
     */
    public static Integer getRoutedDeviceType(AudioRecord rec) {
        if (rec == null) return null;
        try {
            AudioDeviceInfo info = rec.getRoutedDevice();
            return info != null ? info.getType() : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    public final void stopOnEncodeFailure() {
        Logger.log('W', "UR-AUDIO", "TX auto-stop: %d consecutive encode failures", 5L);
        notifyListener(AudioPath.ENCODER);
    }

    /** Waits briefly for the previous over's thread to finish releasing its recorder. */
    public final void joinPreviousWorker() {
        Thread prev = worker;
        if (prev == null) {
            return;
        }
        try {
            // The wait is bounded. If the old thread is still alive after 200 ms, this over goes
            // on and only logs.
            prev.join(WORKER_JOIN_TIMEOUT_MS);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that join() cleared.
            interrupt();
        } finally {
            // This is cleared on every path, so a second call returns at once.
            worker = null;
        }
        if (prev.isAlive()) {
            Logger.log('W', "UR-AUDIO", "TX record: the last over's recorder is still being released");
        }
    }

    /** Opens the mic at 8 kHz, or at {@link #fallbackRate} with a resampler if that fails. */
    public final AudioRecord createRecorder(boolean voiceSource) {
        // 16 and 2 are the mono input mask and 16-bit PCM. A non-positive result means 8 kHz is
        // unavailable, so the code goes straight to the fallback rate.
        int inBufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, 16, 2);
        if (inBufSize > 0) {
            try {
                // 7 = VOICE_COMMUNICATION, 6 = VOICE_RECOGNITION
                AudioRecord rec = new AudioRecord(
                        voiceSource ? 7 : 6,
                        SAMPLE_RATE,
                        16,
                        2,
                        inBufSize < 1280 ? 1280 : inBufSize);
                if (rec.getState() == 1) {
                    sampleRate = SAMPLE_RATE;
                    resampler = null;
                    return rec;
                }
                rec.release();
            } catch (SecurityException e2) {
                Logger.log('W', "UR-AUDIO", "TX 8 kHz AudioRecord denied: %s",
                        new Object[]{e2.getMessage() != null ? e2.getMessage() : "SecurityException"});
            } catch (Exception e3) {
                Logger.log('W', "UR-AUDIO", "TX 8 kHz AudioRecord failed: %s",
                        new Object[]{e3.getMessage() != null ? e3.getMessage() : e3.getClass().getSimpleName()});
            }
        }

        int rate = this.fallbackRate;
        Logger.log('W', "UR-AUDIO", "8kHz MIC not supported, falling back to %dHz", rate);

        int fallbackMin = AudioRecord.getMinBufferSize(rate, 16, 2);
        AudioRecord fallback;
        try {
            // Four frames of 16-bit samples at the fallback rate. For 48000 Hz that is 960 samples
            // × 8 = 7680 bytes. It also covers a negative fallbackMin.
            int minSize = this.fallbackRate / 50 * 8;
            fallback = new AudioRecord(
                    voiceSource ? 7 : 6,
                    this.fallbackRate,
                    16,
                    2,
                    fallbackMin < minSize ? minSize : fallbackMin);
        } catch (SecurityException e) {
            Logger.log('E', "UR-AUDIO", "RECORD_AUDIO permission not granted");
            // The exception propagates to run(), which sets micFailed. The fallback recorder's
            // state is not checked here; run() checks it.
            throw e;
        }
        sampleRate = rate;
        // Frames are resampled back to 8 kHz before the filter. The ring copies exactly 160
        // samples per frame.
        resampler = new AudioResampler(rate);
        return fallback;
    }

    /** End-of-over teardown: drain the ring if frames are being encoded, then let the encoder finish the over. */
    public final void endOver() {
        AudioTransmitter enc = encoder;
        if (enc == null) {
            return;
        }
        try {
            // Queued frames go out only in direct mode. Otherwise they are discarded when the
            // count is reset below.
            if (ringCount > 0 && directEncode) {
                drainFrames(enc);
            }
            ringCount = 0;
            enc.encodeFrames();
        } catch (Exception e) {
            Logger.log('W', "UR-AUDIO", "TX end of over failed: %s",
                    new Object[]{e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()});
        }
        // The counters are mirrored even when finishing the over throws.
        statusCode = enc.framesSent;
        statusDetail = enc.encodeErrors;
    }

    /** Adds a frame to the ring, dropping the oldest one when it is full. */
    public final void queueFrame(short[] frame, boolean speech) {
        short[][] ring = ringBuffer;
        if (ring == null) {
            return;
        }
        if (ringCount == RING_CAPACITY) {
            // When the ring is full, the oldest frame is dropped by advancing the head.
            ringHead = (ringHead + 1) % RING_CAPACITY;
            ringCount--;
            ringDropped++;
        }
        // This is the next free slot after the newest frame. For example, head 14 and count 3
        // gives slot 2.
        int slot = (ringHead + ringCount) % RING_CAPACITY;
        System.arraycopy(frame, 0, ring[slot], 0, 160);
        ringSpeech[slot] = speech;
        ringCount++;
    }

    /** Called once per press when the mic delivered only zeros for its first {@link #SILENT_FRAMES} frames. */
    public final void onSilentMic(AudioRecord rec) {
        silentWarned = true;
        Boolean silenced = isRecordingSilenced(rec);
        Logger.log('W', "UR-AUDIO", "TX mic gave only zeros for its first %d frames, silenced=%s",
                new Object[]{SILENT_FRAMES, silenced});
        zeroSink.apply(silenced);
    }

    /** Encodes the queued frames oldest first; stops and empties the ring on {@link SendState#AUTO_STOP}. */
    public final SendState drainFrames(AudioTransmitter pf) {
        short[][] ring = ringBuffer;
        if (ring == null) return SendState.SENT;
        SendState result = SendState.SENT;
        while (ringCount > 0) {
            int slot = ringHead;
            ringHead = (ringHead + 1) % RING_CAPACITY;
            ringCount--;
            result = pf.encode(ring[slot], ringSpeech[slot]);
            statusCode = pf.framesSent;
            statusDetail = pf.encodeErrors;
            if (result == SendState.AUTO_STOP) {
                // On AUTO_STOP the frames still queued are discarded.
                ringCount = 0;
                return result;
            }
        }
        return result;
    }

    public final void notifyListener(AudioPath mode) {
        // Once running is false, listeners hear nothing more.
        if (!running) return;
        TaskDispatcher3 l = listener;
        if (l == null) return;
        l.apply(mode);
    }

    @Override
    public final void run() {
        // The latch is released even for a press stopped before it started, so waiters never block
        // on it.
        if (!running) {
            this.worker = null;
            if (settings != null) settings.open();
            finished.countDown();
            return;
        }
        statusCode = 0;
        statusDetail = 0;
        limiter.reset();
        filter.reset();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            ChannelCodec codecEncoder = (ChannelCodec) encoderRegistry.apply(codec);
            if (codecEncoder == null) {
                Logger.log('W', "UR-AUDIO", "TX not started: no encoder for codec=%s", new Object[]{codec});
                SyncErrorLogger.logError("UR-AUDIO", "audio_tx_no_encoder", "codec=".concat(codec.name()));
                notifyListener(AudioPath.ENCODER);
                return;
            }
            AudioTransmitter pf = new AudioTransmitter(codecEncoder, settings);
            pf.reset();
            encoder = pf;
            // The wait comes before the mic is opened, so the previous over can release its
            // recorder first.
            joinPreviousWorker();
            // Re-checked after each blocking step, since the press may have ended meanwhile.
            if (!running) {
                return;
            }
            useVoiceSource = (Boolean) enabledSource.call();
            AudioRecord rec = createRecorder(useVoiceSource);
            recorder = rec;

            if (rec.getState() != 1) {
                Logger.log('W', "UR-AUDIO", "AudioRecord failed to initialize");
                RadioApp app = RadioApp.instance;
                // micFailed is set only when the app instance exists and reports no mic
                // permission.
                micFailed = !(app != null ? app.hasMicPermission() : true);
                notifyListener(AudioPath.MIC);
                return;
            }
            if (!running) {
                return;
            }
            // This is one 20 ms frame: 160 samples at 8 kHz, 960 at 48 kHz.
            int frameSamples = sampleRate / 50;
            rec.startRecording();
            sourceKind = AudioInputUtils.mapInputDevice(getRoutedDeviceType(rec), useVoiceSource);
            // The stored per-device gain is kept without this press's input gain, so it is scaled
            // back up here.
            limiter.resetGain(AudioInputUtils.gainFor(processingEnabled, reporter, sourceKind) * gainScale);
            short[] in = new short[frameSamples];

            int consecutiveZeroReads = 0;
            while (running) {
                // directEncode may switch on between reads, so the backlog is sent before blocking
                // on the next read.
                if (ringCount > 0 && directEncode && drainFrames(pf) == SendState.AUTO_STOP) {
                    stopOnEncodeFailure();
                    break;
                }
                int density = rec.read(in, 0, frameSamples);
                // Short reads are dropped and never encoded. Only zero-length reads count toward
                // the timeout. 25 in a row abort the over, and any positive read resets the count.
                if (density < frameSamples) {
                    if (density < 0) {
                        Logger.log('W', "UR-AUDIO", "TX AudioRecord read error %d", density);
                        SyncErrorLogger.logError("UR-AUDIO", "audio_tx_mic_read_failed", "code=" + density + " rate=" + sampleRate);
                        notifyListener(AudioPath.MIC);
                        break;
                    }
                    if (density == 0) {
                        consecutiveZeroReads++;
                        if (consecutiveZeroReads >= 25) {
                            SyncErrorLogger.logError("UR-AUDIO", "audio_tx_mic_read_timeout", "consecutive_zero_reads=" + consecutiveZeroReads + " rate=" + sampleRate);
                            notifyListener(AudioPath.MIC);
                            break;
                        }
                    } else {
                        consecutiveZeroReads = 0;
                    }
                    Logger.log('D', "UR-AUDIO", "TX partial read: got %d of %d samples", density, frameSamples);
                } else {
                    // Zero means no frame yet. This is set on the first complete frame only.
                    if (firstFrameNanos == 0L) {
                        firstFrameNanos = System.nanoTime();
                    }
                    AudioResampler res = resampler;
                    short[] frame = res != null ? res.resample(in) : in;
                    filter.process(frame);
                    // Frame level: from the limiter when processing is on, else the loudest |sample|.
                    int keptPeak = 0;
                    if (processingEnabled) {
                        keptPeak = limiter.process(frame);
                    } else {
                        int keptPeakScan = 0;
                        // Widening to int keeps |-32768| from overflowing.
                        for (int s : frame) { int av = s < 0 ? -s : s; if (av > keptPeakScan) keptPeakScan = av; }
                        keptPeak = keptPeakScan;
                    }
                    // The silence check runs only until the first non-zero level. The warning
                    // fires once, on the 50th frame, which is one second of 20 ms frames.
                    if (!micSeen && !silentWarned) {
                        if (keptPeak != 0) {
                            micSeen = true;
                        } else if (++silentFrameCount == SILENT_FRAMES) {
                            onSilentMic(rec);
                        }
                    }
                    if (gain != 1f) {
                        // Results are clamped to ±32760 so scaled samples cannot wrap around the
                        // short range.
                        for (int s = 0, n = frame.length; s < n; ++s) { frame[s] = (short) RadioUtils.coerceInInt((int) (frame[s] * gain), -32760, 32760); }
                    }
                    frameCount++;
                    if (keptPeak >= LOUD_FRAME_MIN) {
                        loudFrameCount++;
                        loudLevelSum += keptPeak;
                        if (keptPeak > loudLevelPeak) loudLevelPeak = keptPeak;
                        int framePeak = 0;
                        for (int s : frame) { int a = s < 0 ? -s : s; if (a > framePeak) { framePeak = a; } }
                        loudPeakSum += framePeak;
                        if (framePeak > loudPeakMax) { loudPeakMax = framePeak; }
                    }

                    // The first 320 samples, two frames at 8 kHz, are kept out of the loudness
                    // meter. s * s is an int, and its largest value, 32768², still fits.
                    if (sampleCount >= LEVEL_EVAL_LEADIN) {
                        double frameSqSum = 0.0;
                        for (short s : frame) { frameSqSum += s * s; }
                        loudnessMeter.addSample(frameSqSum, frame.length, frameSqSum, frame.length);
                    }
                    sampleCount += frame.length;
                    // Speech uses the same threshold as the loud-frame statistics.
                    boolean votedSpeech = keptPeak >= LOUD_FRAME_MIN;
                    if (!directEncode) {
                        queueFrame(frame, votedSpeech);
                    } else {
                        // Queued frames go out before the live one.
                        if (ringCount > 0 && drainFrames(pf) == SendState.AUTO_STOP) {
                            stopOnEncodeFailure();
                            break;
                        }
                        SendState poll = pf.encode(frame, votedSpeech);
                        statusCode = pf.framesSent;
                        statusDetail = pf.encodeErrors;
                        if (poll == SendState.AUTO_STOP) {
                            stopOnEncodeFailure();
                            break;
                        }
                    }
                    consecutiveZeroReads = 0;
                }
            }
        } catch (Exception e) {
            if (!(e instanceof InterruptedException)) {
                String msg = e.getMessage();
                Logger.log('W', "UR-AUDIO", "TX recording error: %s",
                        new Object[]{msg != null ? msg : e.getClass().getSimpleName()});
                RadioApp app = RadioApp.instance;
                boolean activeOk = true;
                if (app != null) { activeOk = app.hasMicPermission(); }
                micFailed = (e instanceof SecurityException) || !activeOk;
                notifyListener(AudioPath.MIC);
            }
        } finally {
            // The latch opens before the recorder is stopped and released. A following over
            // therefore also joins this thread rather than relying on the latch alone.
            worker = null;
            endOver();
            // The over is done: the session ends the transmission setCallback opened (its
            // terminator), so it takes received voice again.
            if (settings != null) settings.open();
            finished.countDown();
            int dropped = ringDropped;
            if (dropped > 0) Logger.log('W', "UR-AUDIO", "TX record: %d frames from the press dropped before the header", dropped);

            // The device type and the silenced state are read before release, while the recorder
            // can still answer.
            Integer deviceType = getRoutedDeviceType(recorder);
            Boolean silenced = isRecordingSilenced(recorder);

            AudioRecord rec = this.recorder;
            if (rec != null) {
                if (rec.getState() == AudioRecord.STATE_INITIALIZED) {
                    try {
                        rec.stop();
                    } catch (IllegalStateException ignored) {
                        // already stopped
                    }
                }
                rec.release();
            }
            this.recorder = null;
            // Clearing the listener means no notification follows the teardown.
            listener = null;
            AudioResampler res = resampler;
            if (res != null) {
                res.reset();
            }
            // The gain is stored without this press's input gain. For example, a limiter gain of 4
            // with gainDb 6 stores about 2.0.
            if (AudioInputUtils.isGainActive(loudFrameCount, processingEnabled)) {
                reporter.put2(AudioInputUtils.resolveInputDevice(deviceType, useVoiceSource, sourceKind), limiter.gain / gainScale);
            }
            RadioApp app = RadioApp.instance;
            Transform sink = this.eventSink;
            AudioTransmitter enc = this.encoder;
            SensorReading levels = loudnessMeter.computeLevels();
            long firstFrame = this.firstFrameNanos;
            // The delay to the first frame is in milliseconds, for example 45,000,000 ns gives 45.
            // It is null when no complete frame was read.
            sink.apply(AudioInputUtils.buildTxSummary(
                    codec.name(),
                    app != null ? app.statsLabel : null,
                    app != null ? app.statsCode : null,
                    this.frameCount,
                    this.loudFrameCount,
                    this.statusCode,
                    this.statusDetail,
                    enc != null ? enc.guardTrips : 0,
                    this.loudLevelSum,
                    this.loudLevelPeak,
                    this.loudPeakSum,
                    this.loudPeakMax,
                    this.processingEnabled ? Float.valueOf(this.limiter.gain) : null,
                    this.gain,
                    this.sampleRate,
                    this.useVoiceSource,
                    deviceType,
                    silenced,
                    this.micFailed,
                    this.processingEnabled ? gainDb : 0f,
                    levels != null ? Double.valueOf(levels.value) : null,
                    firstFrame == 0L ? null : Integer.valueOf((int) ((firstFrame - this.startNanos) / 1_000_000L)),
                    this.silentWarned));
        }
    }
}
