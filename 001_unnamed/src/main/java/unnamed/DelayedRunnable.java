/*
 * Runs one posted job chosen by kind. Each case casts the single target object to the type that
 * kind expects and runs a short step on it, such as hiding a label, polling, detaching a view or
 * writing a stored mark. One case instead reads a serial port in a loop until stopped. Kinds 0 to
 * 19 have their own case and any other value is treated as a playout drain task, so the kind and
 * target type given to the constructor must agree or the cast fails.
 */
package unnamed;

import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;
import com.tordavio.radio.service.RadioTileService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class DelayedRunnable implements Runnable {

    /**
     * Chooses the case in run, and so fixes which type target must have.
     */
    public final byte kind;

    public final Object target;

    public DelayedRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                if (!(Boolean) ((FullScreenCheck) this.target).get()) {
                    Logger.log('W', "UR-PTT", "PTT wake: full-screen notifications are off for the app; the screen stays off");
                    break;
                }
                break;
            case 1:
                ((ActionScheduler) this.target).updateState();
                break;
            case 2:
                RadioFaceViews radioFaceViews = ((RadioFaceFragment) this.target).viewHolder;
                if (radioFaceViews != null) {
                    View frequencyLabel = radioFaceViews.frequencyLabel;
                    if (frequencyLabel != null) {
                        frequencyLabel.setVisibility(8);
                    }
                }
                break;
            case 3:
                ((RadioTileService) this.target).showConfirmDialog();
                break;
            case 4:
                ((AppStartupTask) this.target).call();
                break;
            case 5:
                SerialPortHandle serialPortHandle = (SerialPortHandle) this.target;
                // Raises the reader thread's priority before the loop; on Android a lower value
                // means a higher priority.
                Process.setThreadPriority(-19);
                // One 256-byte buffer is reused for every read, so each chunk is copied to its
                // exact length before it reaches the listener.
                byte[] buffer = new byte[256];
                while (serialPortHandle.running) {
                    try {
                        int fd = serialPortHandle.fileDescriptor;
                        // A negative descriptor skips the read and falls through to the break
                        // below, which ends the loop.
                        if (fd >= 0) {
                            int count = serialPortHandle.serial.readSerial(fd, buffer, 256);
                            if (count > 0) {
                                byte[] chunk = Arrays.copyOf(buffer, count);
                                serialPortHandle.listener.apply(chunk);
                                continue;
                            }
                            // A zero count just polls again. A negative count is logged and clears
                            // running, so the loop ends.
                            if (count >= 0) {
                                continue;
                            }
                            Logger.log('E', "UR-RF", "Serial read error: count=%d", count);
                            serialPortHandle.running = false;
                        }
                    } catch (Exception e2) {
                        // An exception while still running is logged and the loop retries; once
                        // running has been cleared, an exception ends the loop.
                        if (serialPortHandle.running) {
                            String message = e2.getMessage();
                            if (message == null) {
                                message = "unknown";
                            }
                            Logger.log('W', "UR-RF", "Serial reader exception: %s", new Object[]{message});
                            continue;
                        }
                    }
                    break;
                }
                break;
            case 6:
                RxPlayoutThread rxPlayoutThread = (RxPlayoutThread) this.target;
                if (rxPlayoutThread.draining) {
                    Logger.log('W', "UR-AUDIO", "RX drain timeout \u2014 forcing stop");
                    rxPlayoutThread.draining = false;
                    rxPlayoutThread.interrupt();
                    break;
                }
                break;
            case 7:
                ((PollingScheduler) this.target).poll();
                break;
            case 8:
                SatellitePassFragment satellitePassFragment = (SatellitePassFragment) this.target;
                if (satellitePassFragment.userSearched) {
                    satellitePassFragment.userSearched = false;
                    RecyclerView passList = satellitePassFragment.passList;
                    if (passList != null) {
                        passList.scrollToPosition(0);
                    }
                }
                break;
            case 9:
                SatelliteRepository satelliteRepository = (SatelliteRepository) this.target;
                // The scheduled flag is cleared in the finally block, so a new sync can be
                // scheduled even when this one throws.
                AtomicBoolean atomicBoolean = satelliteRepository.syncScheduled;
                try {
                    ReentrantLock reentrantLock = satelliteRepository.syncLock;
                    reentrantLock.lock();
                    try {
                        // The due check and the sync both run while the lock is held, so
                        // concurrent jobs sync one at a time.
                        if (satelliteRepository.isSyncDue()) {
                            satelliteRepository.syncSatellites();
                        }
                    } finally {
                        reentrantLock.unlock();
                    }
                } finally {
                    atomicBoolean.set(false);
                }
                break;
            case 10:
                CallListPanel callListPanel = (CallListPanel) this.target;
                // Only state 0 clears the badge, which it does by passing null.
                if (callListPanel.state == 0) {
                    AppController callsignPanelController = (AppController) callListPanel.callsigns;
                    if (callsignPanelController != null) {
                        callsignPanelController.setBadgeCount(null);
                    }
                    break;
                }
                break;
            case 11:
                ViewGroup viewGroup = (ViewGroup) this.target;
                List list = RadioSettingsFragment.SETTING_KEYS;
                viewGroup.setBackground(null);
                break;
            case 12:
                SheetAnimator sheetAnimator = (SheetAnimator) this.target;
                // Clearing posted lets the animator post this job again.
                sheetAnimator.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetAnimator.sheetBehavior;
                androidx.customview.widget.ViewDragHelper animatorHandle = sheetAnimator.dragHelper;
                // While the drag helper is still settling, the pending offset is handed back to
                // setPendingState. Otherwise a behavior still in state 2 is moved to the pending
                // offset.
                if (animatorHandle != null && animatorHandle.continueSettling(true)) {
                    sheetAnimator.setPendingState(sheetAnimator.pendingOffset);
                    break;
                } else if (sideSheetBehavior.getState() == 2) {
                    sideSheetBehavior.setState(sheetAnimator.pendingOffset);
                    break;
                }
                break;
            case 13:
                HoldTimer holdTimer = (HoldTimer) this.target;
                // Under the timer lock, an active hold is marked locked and released with reason
                // "max_hold". An inactive timer is left alone.
                synchronized (holdTimer.lock) {
                    if (holdTimer.active) {
                        holdTimer.locked = true;
                        holdTimer.release("max_hold");
                    }
                }
                break;
            case 14:
                // The posted job starts the refresh indicator (a guess: the library member is private).
                ((SwipeRefreshLayout) this.target).setRefreshing(true);
                break;
            case 15:
                View view = ((DetachedView) this.target).view;
                ViewParent parent = view.getParent();
                // The view is removed only when its parent is a ViewGroup; an unattached view is
                // left as is.
                ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup2 != null) {
                    viewGroup2.removeView(view);
                    break;
                }
                break;
            case 16:
                AliasComposer aliasComposer = (AliasComposer) this.target;
                // Clearing composing first lets a new compose be requested while this one runs.
                aliasComposer.composing.set(false);
                long sequence;
                // Each run takes a fresh sequence number under the lock, and the record is built
                // and encoded outside it.
                synchronized (aliasComposer.lock) {
                    sequence = aliasComposer.sequence + 1L;
                    aliasComposer.sequence = sequence;
                }
                try {
                    Account aliasRecord = (Account) aliasComposer.source.call();
                    String encoded = (String) aliasComposer.codec.encode(aliasRecord);
                    synchronized (aliasComposer.lock) {
                        // A result is applied only if no newer run has applied yet. For example,
                        // if runs 5 and 6 overlap and 6 finishes first, appliedSequence becomes 6
                        // and run 5's later result is dropped.
                        if (sequence >= aliasComposer.appliedSequence) {
                            aliasComposer.appliedSequence = sequence;
                            aliasComposer.result = new TaggedHolder(aliasRecord, encoded);
                            aliasComposer.decoder.decode(encoded);
                        }
                    }
                } catch (Throwable th) {
                    String message2 = th.getMessage();
                    // A failure leaves the previous result in place and logs the message, or the
                    // exception's class name when there is no message.
                    Logger.log('W', "UR-DB", "Talker alias compose failed: %s", new Object[]{message2 == null ? th.getClass().getSimpleName() : message2});
                    break;
                }
                break;
            case 17:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                break;
            case 18:
                AuthStore authStore = (AuthStore) this.target;
                // The pending flag is cleared before the write, so a later change can request
                // another write.
                authStore.clockSyncPending.set(false);
                try {
                    synchronized (authStore.writeLock) {
                        long current = authStore.highWater.get();
                        String value = authStore.getValue("clock_high_water");
                        // A missing or unparseable stored value counts as 0. The write happens
                        // only when the in-memory mark is larger, so the stored mark only rises.
                        // With a current value of 1200 and a stored "1000" it is written; with a
                        // current value of 900 it is not.
                        Long longValue = value != null ? IntParser.toLongOrNull(value) : null;
                        if (current > (longValue != null ? longValue.longValue() : 0L)) {
                            authStore.inTransaction(new ClockHighWaterTask(authStore, current));
                        }
                    }
                    break;
                } catch (Exception e3) {
                    // A write failure is logged, and this job does not retry it.
                    Logger.log('W', "UR-AUTH", "Clock high-water mark write failed: %s", new Object[]{e3.getMessage()});
                    break;
                }
            case 19:
                ((Poller) this.target).update();
                break;
            // Every kind outside 0 to 19 lands here and expects a playout drain task; its failure
            // is logged as an error.
            default:
                PlayoutDrainTask threadJoinTask2 = (PlayoutDrainTask) this.target;
                try {
                    threadJoinTask2.call();
                    break;
                } catch (Throwable th2) {
                    Logger.log('E', "UR-AUDIO", "Playout drain failed: %s", new Object[]{th2});
                    break;
                }
        }
    }
}
