/*
 * Runs one of seven actions chosen by the kind byte, reusing target, position, payload and owner
 * with a different meaning for each kind. Kinds 0 to 5 each make one call into another component,
 * such as updating a zone list, removing a pass row or submitting an RF adjustment, and return
 * RadioUtils2.UNIT. Any other kind starts recording on an AmbeSessionController and returns
 * whether it started. The constructors differ only in argument order and in whether the kind is
 * fixed, so each kind must get the argument types its case casts to.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordavio.radio.RadioActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class TaggedTask2 implements Task {
    public final byte kind;
    public final Object target;
    public final int position;
    public final Object payload;
    public final Object owner;

    /**
     * Fixes kind 1, the zone list update.
     */
    public TaggedTask2(int position, ZoneListFragment target, ArrayList payload, Task owner) {
        this.kind = 1;
        this.position = position;
        this.target = target;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                ((RadioHost) this.target).startTxIfCurrent(this.position, new TaskHandler((AudioSettings) this.payload, (AnysecuLink) this.owner, (byte) 1), null);
                return RadioUtils2.UNIT;
            }
            case 1: {
                int i = this.position;
                ZoneListFragment fragment = (ZoneListFragment) this.target;
                ArrayList items = (ArrayList) this.payload;
                Task task = (Task) this.owner;
                // position works as a sequence number: only a value above fragment.counter updates
                // the list. With counter 4, a task carrying 5 applies and raises counter to 5,
                // while a later one carrying 4 or 5 is skipped.
                if (i > fragment.counter) {
                    fragment.counter = i;
                    ArrayList filtered = new ArrayList();
                    for (Object o : (Iterable) items) {
                        // Deleted entries are dropped, and the group keys of the remaining entries
                        // are removed from pendingZones.
                        if (!((MemoryEntry) o).deleted) filtered.add(o);
                    }
                    fragment.allZones = filtered;
                    AbstractCollection pending = fragment.pendingZones;
                    ArrayList keys = new ArrayList(CollectionUtils3.sizeOrDefault(filtered));
                    for (Object o : filtered) {
                        keys.add(GroupUtils.groupKey((MemoryEntry) o));
                    }
                    pending.removeAll(ListUtils.toHashSet(keys));
                    // Every applied update sets needsSpinnerUpdate, but the spinner is refreshed
                    // here only when the fragment is added and has one.
                    fragment.needsSpinnerUpdate = true;
                    if (fragment.isAdded() && fragment.zoneSpinner != null) {
                        fragment.updateSpinner();
                    }
                }
                // The follow-up task runs even when the update was skipped as stale.
                task.call();
                return RadioUtils2.UNIT;
            }
            case 2: {
                RadioActivity rObj = (RadioActivity) this.target;
                String str1 = (String) this.payload;
                String str2 = (String) this.owner;
                NotificationUtils.connectToRadio(rObj, str1, str2, this.position, false, "");
                return RadioUtils2.UNIT;
            }
            case 3: {
                PassPredictionState passObj = (PassPredictionState) this.target;
                ViewGroup layout = (LinearLayout) this.payload;
                LinearLayout childView = (LinearLayout) this.owner;
                int index = this.position;
                // Removes the pass entries matching a Marker for this index, then removes the
                // row's view from its layout.
                CollectionOps.removeMatching(passObj.passes, new Marker(index, (byte) 0), true);
                layout.removeView(childView);
                return RadioUtils2.UNIT;
            }
            case 4: {
                RadioStateHandler stateHandler = (RadioStateHandler) this.target;
                int cmd = this.position;
                CallInfo callInfo = (CallInfo) this.payload;
                CallerInfo callerInfo = (CallerInfo) this.owner;
                // Builds a copy of callerInfo by passing null for each replacement argument. It
                // then hands the copy, cmd and callInfo to the controller's syncExecutor in a
                // DispatchTask5 of kind 2.
                CallerInfo deepCopy = CallerInfo.copy(callerInfo, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143);
                RadioController radioController = (RadioController) stateHandler.owner;
                radioController.syncExecutor.apply(new DispatchTask5(radioController, cmd, callInfo, deepCopy, stateHandler, (byte) 2));
                return RadioUtils2.UNIT;
            }
            case 5: {
                RfDiagnosticsFragment fragment = (RfDiagnosticsFragment) this.target;
                RunboRfController rfController = (RunboRfController) this.payload;
                int id = this.position;
                DcCorrection correction = (DcCorrection) this.owner;
                // The adjustment uses the correction's errorHz and is submitted under the name
                // "adjust", with a ValueTask for the same id.
                fragment.submitTask("adjust", new ValueTask(fragment, id, (byte) 0), new AdjustTask(rfController, fragment, id, correction.errorHz));
                return RadioUtils2.UNIT;
            }
            default: {
                AmbeSessionController encoder = (AmbeSessionController) this.target;
                int seq = this.position;
                PttSource source = (PttSource) this.payload;
                DelegateHolder holder = (DelegateHolder) this.owner;
                // drainSeq is set before the lock is taken, even when recording is refused.
                encoder.drainSeq = seq;
                boolean success = false;
                Pair2[] sessionStats = null;
                synchronized (encoder.stateLock) {
                    SystemClock.elapsedRealtime();
                    // Playback in progress or a suspended controller leaves success false, so
                    // playbackState ends up null.
                    if (encoder.state == RecorderState.PLAYBACK) {
                        // playback in progress: recording is not started
                    } else if (encoder.suspended) {
                        Logger.log('W', "UR-RF", "Runbo AMBE startRecord refused: bridge destroyed");
                    } else {
                        boolean interrupted = false;
                        SyncState gate = encoder.drainGate;
                        synchronized (gate.lock) {
                            // The gate's version is bumped and its stopped flag is read and
                            // cleared in one step under gate.lock.
                            gate.version++;
                            interrupted = gate.stopped;
                            gate.stopped = false;
                        }
                        // When the gate had been stopped, the queued drainTask and pendingCall are
                        // discarded, and stats are gathered under the label "rekey".
                        if (interrupted) {
                            Handler handler = (Handler) encoder.handlerHolder.secondary;
                            DispatchRunnable drainTask = encoder.drainTask;
                            handler.removeCallbacks(drainTask);
                            encoder.pendingCall = null;
                        }
                        sessionStats = interrupted ? encoder.collectStats("rekey") : null;
                        // setMode is skipped when lastMode already holds 2.
                        if (encoder.lastMode != 2) {
                            encoder.radio.setMode(2);
                            encoder.lastMode = 2;
                        }
                        // Only sources other than HARDWARE send the ioctl through recorder.
                        if (source != PttSource.HARDWARE) {
                            RunboRadioControl recorder = encoder.recorder;
                            recorder.getClass();
                            recorder.sendIoctl(CodeTables.codeTwo, 1);
                        }
                        encoder.audioSource = source;
                        encoder.draining = false;
                        encoder.playing = false;
                        encoder.batchCounter.set(0);
                        encoder.dropCounter.set(0);
                        // resyncBase and tailBase snapshot the radio's resync and tail-restore
                        // counts at the start of this recording; the batch and drop counters
                        // restart at 0.
                        encoder.resyncBase = encoder.radio.resyncCount.get();
                        encoder.tailBase = encoder.radio.tailRestores.get();
                        encoder.state = RecorderState.RECORD;

                        encoder.pendingDrain.clear();
                        Handler drainHandler = (Handler) encoder.handlerHolder.secondary;
                        DispatchRunnable drain2 = encoder.drainTask;
                        // Removing before posting leaves exactly one drainTask queued on the
                        // handler, with no delay.
                        drainHandler.removeCallbacks(drain2);
                        encoder.lastEventMs = SystemClock.elapsedRealtime();
                        drainHandler.postDelayed(drain2, 0L);
                        source.name();
                        SystemClock.elapsedRealtime();
                        success = true;
                    }
                }
                // Stats are reported after stateLock is released.
                if (sessionStats != null) {
                    encoder.reporter.apply(sessionStats);
                }
                DelegateHolder finalHolder = null;
                if (success) finalHolder = holder;
                // playbackState takes holder only on success and is null otherwise; the Boolean
                // result mirrors success.
                encoder.playbackState = finalHolder;
                return success;
            }
        }
    }

    public TaggedTask2(Object obj1, int pos, Object obj3, Object obj4, byte tag) {
        this.kind = tag;
        this.target = obj1;
        this.position = pos;
        this.payload = obj3;
        this.owner = obj4;
    }

    public TaggedTask2(Object obj1, Object obj2, Object obj3, int pos, byte tag) {
        this.kind = tag;
        this.target = obj1;
        this.payload = obj2;
        this.owner = obj3;
        this.position = pos;
    }

    public TaggedTask2(RfDiagnosticsFragment diagnosticsFragment, RunboRfController rfController, int eventId, DcCorrection dcCorrection) {
        this.kind = 5;
        this.target = diagnosticsFragment;
        this.payload = rfController;
        this.position = eventId;
        this.owner = dcCorrection;
    }
}
