/*
 * Runs one radio audio session through the RecorderState values IDLE, PLAYBACK and RECORD, with
 * every state change made under stateLock. beginDrain leaves RECORD: it releases PTT unless the
 * source is HARDWARE, closes drainGate under a new version and posts a DeferredAction3 wrapping a
 * DrainJob bound to endDrain. A drain ends through endDrain, through onRekey when its version is
 * still current, or through reset. Each of these opens the gate, clears pendingDrain and
 * pendingCall, and builds stats. endDrain and onRekey park the stats in pendingStats until
 * flushStats, while reset reports them itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.atomic.AtomicInteger;

public final class AmbeSessionController {
    public final RunboRadioDriver radio;
    /**
     * Its releasePtt is called when a RECORD session ends, unless the PTT came from the HARDWARE
     * source.
     */
    public final RunboRadioControl recorder;
    /**
     * Its secondary value is used as the Handler that drain work is posted to and removed from.
     */
    public final TaggedHolder2 handlerHolder;
    public final HandlerExecutor uiDispatcher;
    public final ActionFunction reporter;
    public final Object stateLock = new Object();
    public volatile RecorderState state = RecorderState.IDLE;
    public volatile int drainSeq = 27;
    public volatile PttSource audioSource;
    public volatile DelegateHolder playbackState;
    /**
     * Records the last value given to radio.setMode: 4 when playback starts, 2 when it stops, 0
     * after reset.
     */
    public volatile int lastMode = -1;
    public final AtomicInteger batchCounter = new AtomicInteger(0);
    /**
     * Copy of batchCounter taken when a drain starts, reported as "batches".
     */
    public volatile int batchCount;
    public volatile long drainStartMs;
    public final AtomicInteger dropCounter = new AtomicInteger(0);
    /**
     * resyncBase and tailBase are subtracted from the radio's counters in collectStats; a
     * resyncCount of 12 with a base of 9 reports 3.
     */
    public volatile int resyncBase;
    public volatile int tailBase;
    public volatile boolean draining;
    public volatile boolean playing;
    public volatile boolean suspended;
    public volatile long lastEventMs;
    /**
     * stopped is true while a drain is open, and version goes up on each beginDrain and reset, so
     * a job or rekey holding an older version no longer matches.
     */
    public final SyncState drainGate = new SyncState();
    public final AmbeDrainRing pendingDrain = new AmbeDrainRing();
    public volatile OnceAction pendingCall;
    public volatile Pair2[] pendingStats;
    public final DispatchRunnable drainTask = new DispatchRunnable(this, (byte) 13);

    /**
     * Only radio and recorder come from the caller; the main-looper dispatcher and the reporter
     * are built here.
     */
    public AmbeSessionController(RunboRadioDriver runboRadioDriver, RunboRadioControl runboRadioControl) {
        TaggedHolder2 handlerHolder = new TaggedHolder2((byte) 23);
        Handler handler = new Handler(Looper.getMainLooper());
        HandlerExecutor uiDispatcher = new HandlerExecutor(handler, (byte) 1);
        ActionFunction c2BatchCallback = new ActionFunction((byte) 24);
        this.radio = runboRadioDriver;
        this.recorder = runboRadioControl;
        this.handlerHolder = handlerHolder;
        this.uiDispatcher = uiDispatcher;
        this.reporter = c2BatchCallback;
    }

    // Ends a pending drain when the given drain version is still current.
    public final void onRekey(int version) {
        SyncState drainGate = this.drainGate;
        synchronized (drainGate.lock) {
            // Acts only on an open drain of the same version: if beginDrain left version 5,
            // onRekey(5) ends it and onRekey(4) does nothing.
            if (drainGate.stopped && drainGate.version == version) {
                drainGate.stopped = false;
                TaggedHolder2 handlerHolder = this.handlerHolder;
                DispatchRunnable drainTask = this.drainTask;
                ((Handler) handlerHolder.secondary).removeCallbacks(drainTask);
                this.pendingDrain.clear();
                this.pendingCall = null;
                // Stats are kept for flushStats rather than reported while the gate lock is held.
                this.pendingStats = collectStats("rekey");
            }
        }
    }

    // Snapshot of the drain statistics for reporting.
    public final Pair2[] collectStats(String reason) {
        RadioApp app = RadioApp.instance;
        // With no RadioApp instance, net and tg are reported as null.
        String network = app != null ? app.currentNetworkId : null;
        Integer talkgroup = app != null ? (Integer) app.currentTalkgroup : null;
        Pair2[] stats = new Pair2[8];
        // Before any beginDrain, drainStartMs is 0, so this is the whole elapsed realtime.
        long drainMs = SystemClock.elapsedRealtime() - this.drainStartMs;
        int batches = this.batchCount;
        int queueDrops = this.dropCounter.get();
        int recordResyncs = this.radio.resyncCount.get() - this.resyncBase;
        int tailRestores = this.radio.tailRestores.get() - this.tailBase;
        // The order of the eight entries is fixed.
        stats[0] = new Pair2("net", network);
        stats[1] = new Pair2("tg", talkgroup);
        stats[2] = new Pair2("drain", reason);
        stats[3] = new Pair2("drain_ms", Long.valueOf(drainMs));
        stats[4] = new Pair2("batches", Integer.valueOf(batches));
        stats[5] = new Pair2("queue_drops", Integer.valueOf(queueDrops));
        stats[6] = new Pair2("record_resyncs", Integer.valueOf(recordResyncs));
        stats[7] = new Pair2("tail_restores", Integer.valueOf(tailRestores));
        return stats;
    }

    public final void reset() {
        Pair2[] stats;
        synchronized (this.stateLock) {
            if (this.state == RecorderState.RECORD && this.audioSource != PttSource.HARDWARE) {
                this.recorder.releasePtt();
            }
            this.audioSource = null;
            this.draining = false;
            this.state = RecorderState.IDLE;
            SyncState drainGate = this.drainGate;
            boolean wasDraining;
            synchronized (drainGate.lock) {
                // Bumping the version here stops any DrainJob already posted from matching.
                drainGate.version++;
                wasDraining = drainGate.stopped;
                drainGate.stopped = false;
            }
            if (wasDraining) {
                // "session_exit" stats are built only when a drain was still open.
                stats = collectStats("session_exit");
            } else {
                stats = null;
            }
            TaggedHolder2 handlerHolder = this.handlerHolder;
            DispatchRunnable drainTask = this.drainTask;
            ((Handler) handlerHolder.secondary).removeCallbacks(drainTask);
            this.pendingDrain.clear();
            this.pendingCall = null;
            this.radio.setMode(0);
            this.lastMode = 0;
        }
        // The report is made after stateLock is released.
        if (stats != null) {
            this.reporter.apply(stats);
        }
    }

    public final int playbackFrameCount() {
        return this.radio.playbackFrames.get();
    }

    public final int recordFrameCount() {
        return this.radio.recordFrames.get();
    }

    public final void flushStats() {
        // Takes the pending stats once, so a second call with nothing pending returns quietly.
        Pair2[] pendingStats = this.pendingStats;
        if (pendingStats == null) {
            return;
        }
        this.pendingStats = null;
        this.reporter.apply(pendingStats);
    }

    public final boolean startPlayback() {
        synchronized (this.stateLock) {
            // Playback is refused only while recording; from IDLE or PLAYBACK the radio is put
            // into mode 4.
            if (this.state != RecorderState.RECORD) {
                SystemClock.elapsedRealtime();
                this.radio.setMode(4);
                this.lastMode = 4;
                this.state = RecorderState.PLAYBACK;
                SystemClock.elapsedRealtime();
                return true;
            }
            Logger.log('W', "UR-RF", "Runbo AMBE startPlayback refused: recording");
        }
        return false;
    }

    public final void stopPlayback() {
        synchronized (this.stateLock) {
            // Has no effect unless the state is PLAYBACK.
            if (this.state == RecorderState.PLAYBACK) {
                SystemClock.elapsedRealtime();
                this.state = RecorderState.IDLE;
                this.radio.setMode(2);
                this.lastMode = 2;
                SystemClock.elapsedRealtime();
                return;
            }
        }
    }

    public final void beginDrain() {
        synchronized (this.stateLock) {
            // Only a RECORD session can start a drain; in any other state the call does nothing.
            if (this.state == RecorderState.RECORD) {
                if (this.audioSource != PttSource.HARDWARE) {
                    this.recorder.releasePtt();
                }
                this.audioSource = null;
                int batches = this.batchCount = this.batchCounter.get();
                this.drainStartMs = SystemClock.elapsedRealtime();
                SyncState syncState = this.drainGate;
                int version;
                synchronized (syncState.lock) {
                    syncState.stopped = true;
                    syncState.version++;
                    // The new version is read inside the gate lock, so the DrainJob gets the same
                    // value that onRekey and reset compare against.
                    version = syncState.version;
                }
                this.draining = true;
                this.playing = false;
                this.state = RecorderState.IDLE;
                TaggedHolder2 handlerHolder = this.handlerHolder;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                DrainJob drainJob = new DrainJob(this.drainGate, version, elapsedRealtime,
                        new AppActionHandler(1, this, AmbeSessionController.class,
                                "endDrain", "endDrain(Z)V", 0, (byte) 22));
                DeferredAction3 deferredAction3 = new DeferredAction3(this, drainJob, batches, (byte) 4);
                ((Handler) handlerHolder.secondary).postDelayed(deferredAction3, 0L);
                return;
            }
        }
    }

    /**
     * Ends the drain the DrainJob watched (its version was checked by the job): the gate opens,
     * the queue is cleared and the stats wait for flushStats, as onRekey does.
     */
    public final void endDrain(boolean timedOut) {
        SyncState drainGate = this.drainGate;
        synchronized (drainGate.lock) {
            // Unlike onRekey, this method does not compare versions.
            drainGate.stopped = false;
        }
        this.draining = false;
        this.pendingDrain.clear();
        this.pendingCall = null;
        this.pendingStats = collectStats(timedOut ? "timeout" : "drained");
    }

    public final boolean isActiveV1(Buffer version) {
        // True only when not suspended and the version is Buffer.V1.
        return !this.suspended && version == Buffer.V1;
    }
}
