package unnamed;

import android.os.Process;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pulls audio chunks from a PendingCall and writes them to the hardware device
 * in 108-byte batches, paced at one batch per 240ms via AmbeSessionController.
 *
 * When no data arrives, silence batches are written; partial batches are
 * zero-padded and flushed after a timeout or when draining. A playout report
 * is dispatched when the thread ends.
 */
public final class HardwareRxPlayout extends Thread {

    public static final byte[] magicBytes =
            {(byte) 0xB9, (byte) 0xE8, (byte) 0x81, 0x52, 0x61, 0x73, 0x00, 0x2A, 0x6B};

    public final PendingCall source;
    public final AmbeSessionController hwDevice;
    public final ResultDispatcher3 reporter;
    public volatile boolean running;
    public volatile boolean draining;
    /** Set while waiting in drain mode with an empty batch buffer. */
    public volatile boolean drainStarted;
    public volatile boolean allowEarlyCut;
    public volatile boolean framesReceived;
    public volatile int drainCutCount;
    /** Start time of the duration reported when reportTiming is set. */
    public volatile long drainStartMillis;
    /**
     * Tracks whether playback was started via AmbeSessionController.startPlayback().
     * Used by the finally block to call stopPlayback().
     */
    public volatile boolean playbackStarted;
    /** Notified when playout stops because of inactivity. */
    public volatile FlagSetter callback;
    public ScheduledFuture scheduledTask;
    /** Single-threaded scheduler for drain timeout timers. */
    public final ScheduledExecutorService drainExecutor;
    /** Lock guarding scheduledTask and drainExecutor shutdown. */
    public final Object lock;
    /** If true, the report includes the time elapsed since drainStartMillis. */
    public volatile boolean reportTiming;
    public final AtomicReference stopReason;

    /**
     * Create a playout job that writes the frames of the given source to the device.
     *
     * @param request        source that produces device-ready audio chunks
     * @param hardwareDevice AmbeSessionController for PLAYBACK start/stop/write
     */
    public HardwareRxPlayout(
            PendingCall request,
            AmbeSessionController hardwareDevice) {
        super("hardware-rx-playout");
        // Throws NullPointerException here for a null source, before any field is assigned.
        request.getClass();
        this.source = request;
        this.hwDevice = hardwareDevice;
        this.reporter = new ResultDispatcher3((byte) 21);
        this.running = true;
        this.stopReason = new AtomicReference(null);
        this.endState = new AtomicReference(null);
        this.drainExecutor = ExecutorFactory.newScheduledExecutor("hardware-rx-drain-timeout");
        this.lock = new Object();
    }

    /**
     * End state reported when the thread finishes. Only the first writer wins
     * (CAS on AtomicReference).
     */
    public final AtomicReference endState;

    /**
     * Only the first non-null state is kept. Later calls leave it unchanged, so an ERROR after
     * INACTIVITY does not replace it.
     */
    public final void setEndState(StopReason s) {
        while (!endState.compareAndSet(null, s)) {
            if (endState.get() != null) break;
        }
    }

    /**
     * A playout that never recorded an end state is reported as STREAM_END.
     */
    public final StopReason getEndState() {
        StopReason r = (StopReason) endState.get();
        return r != null ? r : StopReason.STREAM_END;
    }

    // ==================================================================
    // Lifecycle helpers
    // ==================================================================

    /**
     * Cancel the scheduled task and shut down the drain timer executor.
     */
    public final void cancelTasks() {
        // shutdownNow is permanent, so after this call the drain executor accepts no new timers.
        // The finally block in run calls this on every exit.
        synchronized (lock) {
            if (scheduledTask != null) scheduledTask.cancel(false);
            scheduledTask = null;
            drainExecutor.shutdownNow();
        }
    }

    /**
     * Writes one batch if the device is in PLAYBACK state.
     * Returns true if the device's queue overflow count changed during the write.
     */
    public final boolean writeFrame(byte[] frame) {
        // The overflow counter is sampled before the state lock is taken, so an overflow counted
        // by any writer between the two reads also yields true. Outside PLAYBACK the batch is
        // dropped and nothing is written.
        int v = hwDevice.dropCounter.get();
        synchronized (hwDevice.stateLock) {
            if (hwDevice.state == RecorderState.PLAYBACK) {
                hwDevice.radio.writeFrame(frame);
            }
        }
        return hwDevice.dropCounter.get() != v;
    }

    // ==================================================================
    // Main loop
    // ==================================================================
    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        int chunkDurationMs = 0;
        PlayoutTracker deviceFrameTimer = new PlayoutTracker();
        int expectedChunks = 0;
        int frames = 0;
        int batches = 0;
        int silenceBatches = 0;
        int partialBatches = 0;
        int playbackStartQueueOverflows = 0;
        int playbackStartResyncCount = 0;

        try {
            if (!running) return;

            // If playback cannot start, the thread exits without calling stopPlayback. Since no
            // frame was received, it also sends no report.
            if (!hwDevice.startPlayback()) {
                playbackStarted = false;
                return;
            }
            playbackStarted = true;
            // These baselines make the report carry only the overflows and resyncs that happened
            // during this playout.
            playbackStartQueueOverflows = hwDevice.dropCounter.get();
            playbackStartResyncCount = hwDevice.radio.resyncCount.get();

            byte[] frameBuf = new byte[108];
            byte[] silence = new byte[108];
            // Offset 0 makes the whole buffer silence. The same call pads partial batches from
            // their fill position.
            NotificationUtils.fillSilence(0, silence);
            expectedChunks = source.expectedChunkCount;
            deviceFrameTimer.chunksPerPacket = source.chunksPerPacket;

            // When set, the next full batch restarts the write deadline from the current time.
            boolean resyncDeadline = true;
            boolean frameGotData = false;
            boolean wasFull = false;
            long idleStartMs = 0;
            long drainStartMs = 0;
            long inactivityOnsetMs = 0;
            long batchStartMs = 0;
            long drainWaitMs = 0;
            long nextWriteTime = 0;
            int frameBufPos = 0;
            final long DRAIN_GRACE_MS = 100;
            final long PARTIAL_FRAME_TIMEOUT_MS = 320;

            while (running) {
                // Record timing of the batch written in the previous iteration.
                if (frameGotData) {
                    if (!draining) {
                        int pcmSamples = source.chunksPerPacket * chunkDurationMs;
                        deviceFrameTimer.recordBatch(
                                pcmSamples,
                                source.timeBase,
                                pcmSamples < 240L);
                    }
                    frameGotData = false;
                }

                byte[] rawFrame = source.pollFrame();
                if (rawFrame != null) {
                    frames++;
                    framesReceived = true;

                    // This is fixed by the first frame for the whole run: a 27-byte frame gives 27
                    // * 240 / 108 = 60ms.
                    if (chunkDurationMs == 0) {
                        // 108 bytes correspond to 240ms of audio.
                        chunkDurationMs = (int) (rawFrame.length * 240L / 108L);
                    }

                    // A frame during drain restarts the early-cut grace wait, because drainWaitMs
                    // is cleared when drainStarted is set again.
                    if (drainStarted) {
                        drainStarted = false;
                    }

                    if (frameBufPos == 0) {
                        batchStartMs = SystemClock.elapsedRealtime();
                    }

                    // At most what fits in the batch is copied. With 100 bytes buffered and a
                    // 27-byte frame, 8 bytes are copied and the other 19 are not kept.
                    int frameBufRemaining = Math.min(rawFrame.length, 108 - frameBufPos);

                    // frameBufPos is below 108 here, so this is reached only for an empty frame.
                    // It also clears any bytes already buffered.
                    if (frameBufRemaining <= 0) {
                        idleStartMs = 0;
                        drainStartMs = 0;
                        inactivityOnsetMs = 0;
                        frameBufPos = 0;
                        continue;
                    }

                    System.arraycopy(rawFrame, 0, frameBuf, frameBufPos, frameBufRemaining);
                    frameBufPos += frameBufRemaining;

                    // If frameBuf filled to 108, send it
                    if (frameBufPos >= 108) {
                        long nowMs = SystemClock.elapsedRealtime();
                        // A copy is written because frameBuf is refilled right away for the next
                        // batch.
                        wasFull = writeFrame(Arrays.copyOf(frameBuf, 108));
                        batches++;

                        // The deadline advances 240ms per batch but is clamped to [now, now +
                        // 240]. With a deadline of 1000 and now at 1180 the thread sleeps 60ms; if
                        // now is 1300 it does not sleep, and the lateness is never made up by
                        // shorter later gaps. After a resync the deadline starts from the time
                        // before the write, so the first sleep is 240ms minus the write time.
                        if (resyncDeadline) {
                            nextWriteTime = nowMs;
                        }
                        long currentTime = SystemClock.elapsedRealtime();
                        nextWriteTime = RadioUtils.coerceInLong(
                                nextWriteTime + 240L, currentTime, currentTime + 240L);
                        if (nextWriteTime > currentTime) {
                            Thread.sleep(nextWriteTime - currentTime);
                        }

                        // Batch consumed - reset state
                        frameGotData = true;
                        frameBufPos = 0;
                        resyncDeadline = false;
                        idleStartMs = 0;
                        drainStartMs = 0;
                        inactivityOnsetMs = 0;
                        batchStartMs = 0;
                        continue;
                    }
                    idleStartMs = 0;
                    drainStartMs = 0;
                    inactivityOnsetMs = 0;
                    continue;
                }

                if (draining) {
                    // drainStartMs is cleared whenever a frame arrives. The 500ms drain timeout
                    // therefore runs from entering drain or from the last frame, and it includes
                    // time spent flushing a padded batch.
                    if (drainStartMs == 0) {
                        drainStartMs = SystemClock.elapsedRealtime();
                    }

                    // Flush any partial batch as a zero-padded batch.
                    if (frameBufPos > 0) {
                        NotificationUtils.fillSilence(frameBufPos, frameBuf);
                        wasFull = writeFrame(Arrays.copyOf(frameBuf, 108));
                        partialBatches++;
                        // The padded batch gets a fixed 240ms wait instead of deadline pacing.
                        // resyncDeadline makes the next full batch start a fresh deadline.
                        Thread.sleep(240L);
                        resyncDeadline = true;
                        batchStartMs = 0;
                        frameBufPos = 0;
                        continue;
                    }

                    if (!drainStarted) {
                        drainStarted = true;
                        drainWaitMs = 0;
                    }
                    // Early cut when allowed and the last write did not overflow.
                    if (allowEarlyCut && !wasFull && drainWaitMs >= DRAIN_GRACE_MS) {
                        SystemClock.elapsedRealtime();
                        stopReason.compareAndSet(null, "superseded");
                        running = false;
                        break;
                    }
                    // Drain timeout: 500ms after entering drain
                    if (SystemClock.elapsedRealtime() - drainStartMs >= 500L) {
                        SystemClock.elapsedRealtime();
                        stopReason.compareAndSet(null, "drained");
                        running = false;
                        break;
                    }
                    // drainWaitMs grows only here, so the 100ms early-cut grace needs five empty
                    // 20ms polls.
                    Thread.sleep(20L);
                    drainWaitMs += 20L;
                    resyncDeadline = true;
                    continue;
                }

                long wallTimestamp = SystemClock.elapsedRealtime();
                if (idleStartMs == 0) {
                    idleStartMs = wallTimestamp;
                }

                // Inactivity needs at least one received frame and an empty batch buffer. Silence
                // batches do not reset the onset: after 280ms idle, a silence batch and its 240ms
                // sleep bring the wait to about 520ms, and the next poll stops playout.
                if (framesReceived && frameBufPos == 0) {
                    if (inactivityOnsetMs == 0) {
                        inactivityOnsetMs = wallTimestamp;
                    }
                    if ((wallTimestamp - inactivityOnsetMs) >= 500L) {
                        stopReason.compareAndSet(null, "inactivity");
                        setEndState(StopReason.INACTIVITY);
                        running = false;
                        // The callback is read once, so a concurrent change cannot swap it between
                        // the null check and the call.
                        FlagSetter cb = callback;
                        if (cb != null) cb.call();
                        break;
                    }
                }

                // Flush a partial batch that has waited too long for more data.
                if (frameBufPos > 0 && batchStartMs > 0
                        && wallTimestamp - batchStartMs >= PARTIAL_FRAME_TIMEOUT_MS) {
                    // Padding runs from frameBufPos to the end. The 320ms timeout counts from the
                    // first byte of the batch.
                    NotificationUtils.fillSilence(frameBufPos, frameBuf);
                    wasFull = writeFrame(Arrays.copyOf(frameBuf, 108));
                    partialBatches++;
                    Thread.sleep(240L);
                    frameGotData = true;
                    idleStartMs = 0;
                    batchStartMs = 0;
                    frameBufPos = 0;
                    resyncDeadline = true;
                    continue;
                }
                // The loop polls every 10ms while a partial batch waits, or until 280ms pass
                // without data. Silence batches then repeat about every 520ms (280ms idle plus the
                // 240ms sleep), since idleStartMs restarts after each one.
                if (frameBufPos != 0 || (wallTimestamp - idleStartMs) < 280L) {
                    Thread.sleep(10L);
                    resyncDeadline = true;
                    continue;
                }
                // No data for a while: write a silence batch.
                wasFull = writeFrame(Arrays.copyOf(silence, 108));
                silenceBatches++;
                Thread.sleep(240L);
                // Silence batches count in the timing record only once real audio has arrived.
                frameGotData = framesReceived;
                idleStartMs = 0;
                resyncDeadline = true;
            }

        } catch (InterruptedException e) {
            // Interrupted while sleeping: finish quietly.

        } catch (Exception e) {
            Logger.log('W', "UR-AUDIO", "HW RX playout error: %s", new Object[]{e.getMessage()});
            stopReason.compareAndSet(null, "error");
            setEndState(StopReason.ERROR);
        } finally {
            cancelTasks();

            // Failures from stopPlayback are swallowed so the report below is still sent.
            if (playbackStarted) {
                try {
                    hwDevice.stopPlayback();
                } catch (Exception e) {
                }
            }

            // A report is sent only if at least one frame arrived.
            if (framesReceived) {
                String reason = (String) stopReason.get();
                // An interrupt sets no reason, so an interrupted playout is reported as "error".
                // Unless another caller set an end state, it defaults to STREAM_END.
                if (reason == null) reason = "error";
                deviceFrameTimer.finish(source.timeBase);
                // The expected duration is expectedChunks times the chunk duration; for example,
                // 50 chunks of 60ms give 3000ms.
                PlayoutQuality quality = deviceFrameTimer.summarize(
                        chunkDurationMs, expectedChunks * chunkDurationMs,
                        source.receivedCount(), source.missedCount());
                RadioApp app = RadioApp.instance;
                reporter.apply(NotificationUtils.buildPlayoutReport(
                        app != null ? app.activeNetworkName : null,
                        app != null ? app.currentTalkgroup : null,
                        frames, batches, silenceBatches, partialBatches, reason,
                        reportTiming ? Long.valueOf(SystemClock.elapsedRealtime() - drainStartMillis) : null,
                        RadioHelpers.safeEquals(reason, "drain_cut") ? Integer.valueOf(drainCutCount) : null,
                        source.sourceTag,
                        hwDevice.dropCounter.get() - playbackStartQueueOverflows,
                        hwDevice.radio.resyncCount.get() - playbackStartResyncCount,
                        getEndState(), quality));
            }
        }
    }
}
