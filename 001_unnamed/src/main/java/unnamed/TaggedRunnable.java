/*
 * A single Runnable whose run method switches on a byte kind and casts the stored target to the
 * type that case expects, so each kind/target pair stands for one deferred task. The cases cover
 * recreating an activity, stepping spring animations each frame, reading and framing bytes from a
 * serial control port, timer-driven push-to-talk releases, loading an emoji font, and bringing the
 * main activity forward from the background. Kinds 0 to 28 each have their own case, and any other
 * value runs the default branch. Nothing checks that kind and target agree, so a mismatched pair
 * throws ClassCastException inside run.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.emoji2.text.MetadataRepo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.tordavio.radio.PairingActivity;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.rf.HalBridge;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public final class TaggedRunnable implements Runnable {
    /**
     * Selects the case in run; values outside 0 to 28 fall to the default branch, which expects a
     * RadioServices target.
     */
    public final byte kind;
    /**
     * The object the chosen case casts and acts on; only case 3 tolerates null, and the other
     * cases dereference it.
     */
    public final Object target;

    /**
     * The host argument is not stored; this constructor always builds kind 9, which scrolls the
     * given RecyclerView to its first position.
     */
    public TaggedRunnable(TransmitterListFragment host, RecyclerView recyclerView) {
        this.kind = 9;
        this.target = recyclerView;
    }

    public TaggedRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) target;
                // A finishing activity is left alone and nothing is recreated.
                if (activity.isFinishing()) {
                    break;
                }
                Handler handler = RecreateHelper.mainHandler;
                Method method = RecreateHelper.recreateMethod;
                int sdk = Build.VERSION.SDK_INT;
                // From API 28 the platform recreate is used directly, and the reflective relaunch
                // below is skipped.
                if (sdk >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    break;
                }
                // Relaunch through the activity thread where possible; any failure falls back to a plain recreate.
                if ((sdk != Build.VERSION_CODES.O_MR1 || method != null)
                        && (RecreateHelper.stopActivityWithReason != null || RecreateHelper.stopActivity != null)) {
                    try {
                        // Token and record are looked up per activity; if either is missing,
                        // control falls through to the plain recreate at the end of the case.
                        Object token = RecreateHelper.tokens.get(activity);
                        if (token != null) {
                            Object record = RecreateHelper.records.get(activity);
                            if (record != null) {
                                Application application = activity.getApplication();
                                RecreateCallbacks callback = new RecreateCallbacks(activity);
                                // The callbacks are registered before the relaunch. A kind-1
                                // TaskRunner holding them and the token is posted first, and the
                                // finally block posts a kind-2 TaskRunner with the application, so
                                // that second post happens even if the relaunch throws.
                                application.registerActivityLifecycleCallbacks(callback);
                                handler.post(new TaskRunner((byte) 1, callback, token, false));
                                boolean pre28Path = sdk == Build.VERSION_CODES.O_MR1;
                                try {
                                    if (pre28Path) {
                                        // On API 27 the stored reflective method runs on the
                                        // record with the token and fixed null, zero and false
                                        // arguments; other pre-28 levels call recreate. The break
                                        // runs after the finally block and skips the fallback
                                        // recreate.
                                        method.invoke(record, token, null, null, 0, false, null, null, false, false);
                                    } else {
                                        activity.recreate();
                                    }
                                    break;
                                } finally {
                                    handler.post(new TaskRunner((byte) 2, application, callback, false));
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // handled by the plain recreate below
                    }
                }
                // Reached when the reflective prerequisites are absent, the token or record is
                // missing, or a Throwable was caught.
                activity.recreate();
                break;
            }
            case 1:
                ((ActivityDialogHelper) target).activity.getViewModel().scheduleRefresh();
                break;
            case 2: {
                // The scheduler stepped here is the owner of the target's dispatcher; finished
                // items are later cleared from the FrameScheduler singleton.
                FrameScheduler scheduler = (FrameScheduler) ((FrameScheduler) target).dispatcher.owner;
                long now = android.os.SystemClock.uptimeMillis();
                ArrayList frames = scheduler.items;
                long capturedTime = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i < frames.size(); i++) {
                    SpringItem item = (SpringItem) frames.get(i);
                    if (item == null) {
                        continue;
                    }
                    SimpleArrayMap timestamps = scheduler.timestamps;
                    Long itemTime = (Long) timestamps.get(item);
                    // An item with a timestamp not yet earlier than this frame's captured time is
                    // skipped, so it waits for a later frame. Once that time has passed, the entry
                    // is removed and the item is stepped.
                    if (itemTime != null) {
                        if (itemTime < capturedTime) {
                            timestamps.remove(item);
                        } else {
                            continue;
                        }
                    }
                    long lastValue = item.lastFrameTime;
                    // A lastFrameTime of 0 marks an item not yet stepped. Its first frame only
                    // records the time and publishes the current value, with no physics step.
                    if (lastValue == 0L) {
                        item.lastFrameTime = now;
                        item.setValue(item.value);
                        continue;
                    }
                    item.lastFrameTime = now;
                    float timeScale = FrameScheduler.getInstance().durationScale;
                    // Elapsed time is divided by the duration scale: 16 ms at scale 0.5 simulates
                    // 32 ms. A scale of 0 substitutes Integer.MAX_VALUE, so the spring advances as
                    // far as it can in one step.
                    long scaledElapsed = timeScale == 0.0f ? Integer.MAX_VALUE : (long) ((now - lastValue) / timeScale);
                    boolean snapPending = item.snapPending;
                    float pendingTarget = item.pendingTarget;
                    boolean finished;
                    // A pending snap applies any queued target, jumps the value to the final
                    // position with zero velocity, and counts as finished.
                    if (snapPending) {
                        if (pendingTarget != Float.MAX_VALUE) {
                            item.spring.finalPosition = pendingTarget;
                            item.pendingTarget = Float.MAX_VALUE;
                        }
                        item.value = (float) item.spring.finalPosition;
                        item.velocity = 0.0f;
                        item.snapPending = false;
                        finished = true;
                    } else {
                        SpringModel spring = item.spring;
                        float itemValue = item.value;
                        float itemVelocity = item.velocity;
                        float value;
                        // A queued target change splits the step. Half the elapsed time runs
                        // toward the old final position, the target is switched, and the other
                        // half runs from that intermediate state; 32 ms becomes two 16 ms steps.
                        if (pendingTarget != Float.MAX_VALUE) {
                            long halfTime = scaledElapsed / 2;
                            SpringState firstStep = spring.step(itemValue, itemVelocity, halfTime);
                            SpringModel targetSpring = item.spring;
                            targetSpring.finalPosition = item.pendingTarget;
                            item.pendingTarget = Float.MAX_VALUE;
                            SpringState secondStep = targetSpring.step(firstStep.value, firstStep.velocity, halfTime);
                            value = secondStep.value;
                            item.value = value;
                            item.velocity = secondStep.velocity;
                        } else {
                            SpringState step = spring.step(itemValue, itemVelocity, scaledElapsed);
                            value = step.value;
                            item.value = value;
                            item.velocity = step.velocity;
                        }
                        // The stepped value is clamped to [minValue, maxValue] before the settle
                        // test.
                        item.value = Math.min(item.value = Math.max(value, item.minValue), item.maxValue);
                        float currentVelocity = item.velocity;
                        SpringModel currentSpring = item.spring;
                        currentSpring.getClass();
                        // The item settles only when both velocity and distance to the final
                        // position are under their thresholds; it is then placed exactly on the
                        // final position.
                        if (Math.abs(currentVelocity) < currentSpring.velocityThreshold
                            && Math.abs(item.value - (float) currentSpring.finalPosition) < currentSpring.positionThreshold) {
                            item.value = (float) item.spring.finalPosition;
                            item.velocity = 0.0f;
                            finished = true;
                        } else {
                            finished = false;
                        }
                    }
                    // Clamping again covers the snap path, which skipped the clamp above, before
                    // setValue publishes the value.
                    item.value = Math.min(item.value, item.maxValue);
                    item.setValue(item.value = Math.max(item.value, item.minValue));
                    if (!finished) {
                        continue;
                    }
                    // A finished item's slot in the singleton's list is set to null rather than
                    // removed, so the index loop over the frames list stays valid; the dirty flag
                    // requests compaction after the loop.
                    ArrayList listeners = item.listeners;
                    item.animating = false;
                    FrameScheduler queue = FrameScheduler.getInstance();
                    queue.timestamps.remove(item);
                    ArrayList nodes = queue.items;
                    int index = nodes.indexOf(item);
                    if (index >= 0) {
                        nodes.set(index, null);
                        queue.dirty = true;
                    }
                    // Resetting these lets a later restart begin with a fresh first frame.
                    item.lastFrameTime = 0L;
                    item.started = false;
                    // Only listeners whose progress drawable sits at level 10000 react; others are
                    // skipped.
                    for (int k = 0; k < listeners.size(); k++) {
                        if (listeners.get(k) == null) {
                            continue;
                        }
                        ProgressHolder listener = (ProgressHolder) listeners.get(k);
                        float finalValue = item.value;
                        ProgressView listenerView = listener.view;
                        if (listenerView.getProgressDrawable() == null
                            || listenerView.getProgressDrawable().getLevel() != 10000) {
                            continue;
                        }
                        ProgressVisibilityTask hideTask = listenerView.hideTask;
                        // A view that is not visible just cancels its pending show. A visible view
                        // hides at once if it has been shown for at least minHideDelay, otherwise
                        // after the remainder: shown 300 ms ago with a 500 ms minimum posts the
                        // hide after 200 ms.
                        if (listenerView.getVisibility() != 0) {
                            listenerView.removeCallbacks(listenerView.showTask);
                        } else {
                            listenerView.removeCallbacks(hideTask);
                            long sinceShown = SystemClock.uptimeMillis() - listenerView.lastShowStartTime;
                            long delay = listenerView.minHideDelay;
                            if (sinceShown >= delay) {
                                hideTask.run();
                            } else {
                                listenerView.postDelayed(hideTask, delay - sinceShown);
                            }
                        }
                    }
                    // Null listener slots are removed back to front so the remaining indices do
                    // not shift under the loop.
                    for (int k = listeners.size() - 1; k >= 0; k--) {
                        if (listeners.get(k) == null) {
                            listeners.remove(k);
                        }
                    }
                }
                // Compaction runs back to front for the same reason, and only when some item
                // finished.
                if (scheduler.dirty) {
                    for (int i = frames.size() - 1; i >= 0; i--) {
                        if (frames.get(i) == null) {
                            frames.remove(i);
                        }
                    }
                    // With no items left on API 33 and later, the duration-scale listener is
                    // unregistered and its holder cleared.
                    if (frames.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        TaggedHolder2 holder = scheduler.animatorScaleHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((AnimatorScaleListener) holder.primary);
                        holder.primary = null;
                    }
                    scheduler.dirty = false;
                }
                // While any item remains, another frame callback wrapping the scheduler's callback
                // is posted, which keeps the loop running until every item finishes.
                if (frames.size() > 0) {
                    TaggedHolder2 holder = scheduler.choreographerHolder;
                    TaggedRunnable callback = scheduler.callback;
                    ((Choreographer) holder.primary).postFrameCallback(new FrameCallbackAdapter(callback));
                }
                break;
            }
            case 3:
                Runnable task = (Runnable) target;
                if (task != null) {
                    task.run();
                }
                break;
            case 4: {
                AnysecuLink link = (AnysecuLink) target;
                // Reads of up to 256 bytes accumulate in a 1024-byte frame buffer, and frameLen
                // counts its valid bytes.
                byte[] readBuf = new byte[256];
                // Each complete frame goes through combine with its category, command and payload.
                SerialMessageHandler dispatcher = new SerialMessageHandler(3, link, AnysecuLink.class, "dispatchFrame", "dispatchFrame$app(BB[B)V", 0);
                byte[] frameBuf = new byte[1024];
                int frameLen = 0;
                // The descriptor is captured once. The loop ends when the link stops running, the
                // descriptor is negative, or the config's control descriptor no longer matches it.
                int fd = link.config.controlFd;
                while (link.running && fd >= 0 && link.config.controlFd == fd) {
                    // Reads wait at most 200 ms, so the loop conditions are re-checked at least
                    // that often.
                    int read = HalBridge.INSTANCE.readSerialTimeout(fd, readBuf, readBuf.length, 200);
                    // A negative result ends the reader. The warning and error are logged only if
                    // the link still runs on this descriptor, so a stop or port change ends
                    // quietly.
                    if (read < 0) {
                        if (link.running && link.config.controlFd == fd) {
                            Logger.log('W', "UR-RF", "Anysecu control port read failed; reader stopping");
                            SyncErrorLogger.logError("UR-RF", "rf_control_read_failed", "vendor=anysecu");
                        }
                        return;
                    }
                    // Zero bytes means the timeout passed with no data; the loop reads again.
                    if (read <= 0) {
                        continue;
                    }
                    int offset = 0;
                    while (offset < read) {
                        int copy = Math.min(read - offset, frameBuf.length - frameLen);
                        System.arraycopy(readBuf, offset, frameBuf, frameLen, copy);
                        frameLen += copy;
                        offset += copy;
                        // Frame: 0x68 start byte, length in bytes 6-7, payload, then a 0x10 end byte.
                        int pos = 0;
                        // Nine bytes is the smallest frame: start, category, command, three more
                        // header bytes, two length bytes, and the end byte with an empty payload.
                        while (frameLen - pos >= 9) {
                            // Bytes before the next 0x68 start byte are skipped.
                            while (pos < frameLen && frameBuf[pos] != 104) {
                                pos++;
                            }
                            // With no start byte found, pos reaches frameLen and every buffered
                            // byte is dropped by the shift below.
                            if (pos == frameLen) {
                                pos = frameLen;
                                break;
                            }
                            if (frameLen - pos >= 9) {
                                // The length is big-endian: bytes 0x00 0x05 give 5, so the payload
                                // starts at pos+8, the end byte sits at pos+13, and the frame
                                // spans 14 bytes.
                                int payloadLen = (frameBuf[pos + 6] & 0xFF) << 8 | (frameBuf[pos + 7] & 0xFF);
                                int payloadStart = pos + 8;
                                int checksumIndex = payloadStart + payloadLen;
                                // A length that could never fit the buffer, a payload over 1015
                                // bytes, is taken as a false start byte, and scanning resumes one
                                // byte later.
                                if (payloadLen + 9 > frameBuf.length) {
                                    pos++;
                                    continue;
                                }
                                // An incomplete frame stops parsing; its bytes from pos are kept
                                // to wait for more data.
                                if (frameLen <= checksumIndex) {
                                    break;
                                }
                                // A wrong end byte also resynchronises one byte past this start
                                // byte.
                                if (frameBuf[checksumIndex] != 0x10) {
                                    pos++;
                                    continue;
                                }
                                byte category = frameBuf[pos + 1];
                                int cmdAt = pos + 2;
                                byte command = frameBuf[cmdAt];
                                // An empty payload reuses the shared EMPTY_BYTES array; otherwise
                                // the bytes from payloadStart up to the end byte are copied.
                                byte[] payload = payloadLen <= 0 ? AnysecuLink.EMPTY_BYTES : Bytes.copyRange(payloadStart, frameBuf, checksumIndex);
                                int nextPos = checksumIndex + 1;
                                dispatcher.combine(category, command, payload);
                                pos = nextPos;
                            }
                        }
                        // The parsed prefix is dropped by moving the remaining bytes to the front
                        // and shortening frameLen by pos.
                        if (pos > 0) {
                            Bytes.copyRange(0, pos, frameLen, frameBuf, frameBuf);
                            frameLen -= pos;
                        }
                    }
                }
                break;
            }
            case 5: {
                ToggleTask toggleTask = (ToggleTask) target;
                // The scheduled flag is cleared before the toggle. The flipped state is static and
                // shared by every ToggleTask.
                toggleTask.scheduled = false;
                ToggleState toggleState = ToggleTask.state;
                toggleState.enabled ^= true;
                toggleTask.callback.onToggled();
                break;
            }
            case 6:
                ((RadioActivity) ((TaggedHolder2) target).primary).getViewModel().scheduleRefresh();
                break;
            case 7:
                HeadsetPttTracker pttController = (HeadsetPttTracker) target;
                // Fires a release with reason "max_hold" through the tracker's own callback.
                pttController.sendReleaseEvent("max_hold", pttController.callback);
                break;
            case 8: {
                BluetoothPttLatch playbackState = (BluetoothPttLatch) target;
                // Only an active latch is handled. The timeout flag is consumed, and the latch is
                // set when the flag was set or the key is still held.
                if (playbackState.active) {
                    boolean expired = playbackState.timedOut;
                    boolean needsReset = expired || playbackState.keyHeld;
                    playbackState.timedOut = false;
                    playbackState.setLatched(needsReset);
                    // A timeout reports a diagnostic event; when neither timeout nor held key
                    // applies, a stuck-key error is logged instead.
                    if (expired) {
                        Pair2[] timeoutFields = {new Pair2("action", "timeout")};
                        DiagReporter.reportEvent("bt_ptt_latch", timeoutFields);
                    } else if (!needsReset) {
                        SyncErrorLogger.logError("UR-PTT", "bt_ptt_key_stuck", "no ACTION_UP or key repeat within 30s; forced release");
                    }
                }
                break;
            }
            case 9: {
                RecyclerView recyclerView = (RecyclerView) target;
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                // A linear layout manager scrolls itself; any other manager, or none, goes through
                // the RecyclerView.
                LinearLayoutManager linearManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearManager != null) {
                    linearManager.scrollToPosition(0);
                } else {
                    recyclerView.scrollToPosition(0);
                }
                break;
            }
            case 10:
                ((CarouselLayoutManager) target).setCarouselAlignment(((CarouselLayoutManager) target).getCarouselAlignment());
                break;
            case 11:
                ((EndIconDropdownHelper) target).animateEndIcon(true);
                break;
            case 12:
                ((ActivityBase) target).invalidateOptionsMenu();
                break;
            case 13:
                DrawSyncExecutor drawSync = (DrawSyncExecutor) target;
                Runnable pending = drawSync.pendingAction;
                // The action runs once and is cleared only afterwards, so one that throws stays
                // set.
                if (pending != null) {
                    pending.run();
                    drawSync.pendingAction = null;
                }
                break;
            case 14:
                ComponentDialog.invokeSuperOnBackPressed((ComponentDialog) target);
                break;
            case 15: {
                ActionIntent action = (ActionIntent) target;
                try {
                    action.call();
                } catch (Throwable thrown) {
                    // Failures are ignored.
                }
                break;
            }
            case 16: {
                AlphaHolder holder = (AlphaHolder) target;
                // The popup state is applied first, then stored as the last seen state.
                boolean showing = holder.dropdown.isPopupShowing();
                holder.applyPopupState(showing);
                holder.lastPopupShowing = showing;
                break;
            }
            case 17: {
                EmojiLoader loader = (EmojiLoader) target;
                synchronized (loader.lock) {
                    // With no listener registered, nothing is loaded.
                    if (loader.listener == null) {
                        break;
                    }
                }
                Throwable failure = null;
                try {
                    FontInfo fontInfo = loader.fetchFontInfo();
                    int resultCode = fontInfo.getResultCode();
                    // Result code 2 only synchronises on the lock; like every nonzero code, it
                    // then becomes the exception below and reaches onFailed.
                    if (resultCode == 2) {
                        // Only takes and releases the lock.
                        synchronized (loader.lock) {
                        }
                    }
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadataRepo;
                    try {
                        // Each trace section closes in a finally block, so the nested sections
                        // stay balanced even when the build throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceCompat.createFromFontInfo(context, null, new FontInfo[]{fontInfo}, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FontResourceUtils.mapUriToBuffer(loader.context, fontInfo.getUri());
                        // Both the typeface and the mapped font file are required; missing either
                        // fails the load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = MetadataRepo.create(typeface, buffer);
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The listener is read again under the lock. Since onLoaded and finish sit
                    // inside the try, an exception from either also reaches onFailed, and finish
                    // then runs a second time.
                    synchronized (loader.lock) {
                        ChannelHelper listener = loader.listener;
                        if (listener != null) {
                            listener.onLoaded(metadataRepo);
                        }
                    }
                    loader.finish();
                    break;
                } catch (Throwable error) {
                    failure = error;
                }
                // The failure path hands the caught Throwable to the current listener, if any,
                // then finishes.
                synchronized (loader.lock) {
                    ChannelHelper listener = loader.listener;
                    if (listener != null) {
                        listener.onFailed(failure);
                    }
                }
                loader.finish();
                break;
            }
            case 18:
                Iterator errorIterator = ((SavedStateHolder) target).pending.iterator();
                // A non-empty pending collection makes Errors.fail run; an empty one does nothing.
                if (errorIterator.hasNext()) {
                    errorIterator.next();
                    Errors.fail();
                }
                break;
            case 19: {
                HardwareRxPlayout playout = (HardwareRxPlayout) target;
                // Only a running playout is stopped, and elapsed is measured from the drain start.
                if (playout.running) {
                    long elapsed = SystemClock.elapsedRealtime() - playout.drainStartMillis;
                    if (playout.drainStarted) {
                        // The compare-and-set loop records "drain_capped" only if no stop reason
                        // is set yet; a reason already present is kept.
                        while (!playout.stopReason.compareAndSet(null, "drain_capped") && playout.stopReason.get() == null) {
                        }
                    } else {
                        // Without a started drain, the timeout is logged, the cut count is set to
                        // the source's limit, and "drain_cut" becomes the stop reason if none is
                        // set.
                        Logger.log('W', "UR-AUDIO", "HW RX drain timeout after %dms", elapsed);
                        playout.drainCutCount = playout.source.drainCutLimit;
                        while (!playout.stopReason.compareAndSet(null, "drain_cut") && playout.stopReason.get() == null) {
                        }
                    }
                    // Running is cleared before the playout thread is interrupted.
                    playout.running = false;
                    playout.interrupt();
                }
                break;
            }
            case 20:
                ((CommandTask) ((RadioUiHelper) target).secondary).call();
                break;
            case 21: {
                LastHeardStore store = (LastHeardStore) target;
                try {
                    store.load();
                } catch (Throwable thrown) {
                    String reason = thrown.getMessage();
                    // A load failure is logged with its message, or with the exception's class
                    // name when the message is null, and nothing is rethrown.
                    Logger.log('W', "UR-UI", "Kept Last Heard not loaded: %s",
                            new Object[]{reason != null ? reason : thrown.getClass().getSimpleName()});
                }
                break;
            }
            case 22:
                OneShotLocationListener locationListener = (OneShotLocationListener) target;
                // The timeout reference is cleared, then a null location is delivered to the
                // listener.
                locationListener.timeoutTask = null;
                locationListener.onLocationChanged((Location) null);
                break;
            case 23:
                MaterialButton materialButton = (MaterialButton) target;
                int[] materialButtonStyleableRes = com.google.android.material.R.styleable.MaterialButton;
                materialButton.refreshDrawableState();
                break;
            case 24:
                ((NetworkSync) target).refreshNightMode();
                break;
            case 25:
                ((SatelliteStatusView) target).updateVisibility();
                break;
            case 26: {
                PairingActivity pairingActivity = (PairingActivity) target;
                int subtype = PairingActivity.DEFAULT_VALUE;
                // Routing happens only while the activity is neither finishing nor destroyed.
                if (!pairingActivity.isFinishing() && !pairingActivity.isDestroyed()) {
                    pairingActivity.routeToNextScreen();
                }
                break;
            }
            case 27: {
                ForegroundObserver observer = (ForegroundObserver) target;
                Lifecycle lifecycle = observer.lifecycleRegistry;
                // A start count of zero marks firstResume and dispatches ON_PAUSE. With both
                // counts at zero, ON_PAUSE and then ON_STOP are both dispatched, and stopped is
                // set.
                if (observer.startCount == 0) {
                    observer.firstResume = true;
                    lifecycle.handleLifecycleEvent(Event2.ON_PAUSE);
                }
                if (observer.stopCount == 0 && observer.firstResume) {
                    Event2 event = Event2.ON_STOP;
                    lifecycle.handleLifecycleEvent(event);
                    observer.stopped = true;
                }
                break;
            }
            case 28:
                ((PttStatusController) target).updateStatus();
                break;
            default: {
                LaunchAction action = LaunchAction.FULL_SCREEN_NOTIFICATION;
                RadioServices services = (RadioServices) target;
                // Nothing happens unless the app is backgrounded.
                if (!services.app.backgrounded) {
                    break;
                }
                Context context = services.app;
                Intent activityIntent = new Intent(context, RadioActivity.class);
                activityIntent.addFlags(268566528);
                // API 29 and later go through a full-screen notification; earlier levels start the
                // activity directly.
                LaunchAction requestedAction = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                        ? action
                        : LaunchAction.START_ACTIVITY;
                if (requestedAction == action) {
                    try {
                        NotificationManager manager = (NotificationManager) context.getSystemService(NotificationManager.class);
                        if (manager != null) {
                            PendingIntent fullScreenIntent = PendingIntent.getActivity(
                                    context, 4712, activityIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // The notification uses the "ptt_wake" channel, cancels on tap and
                            // expires after one second.
                            Notification notification = new Notification.Builder(context, "ptt_wake")
                                    .setSmallIcon(2131230917)
                                    .setContentTitle(context.getString(2131821852))
                                    .setContentText(context.getString(2131821837))
                                    .setCategory("call")
                                    .setFullScreenIntent(fullScreenIntent, true)
                                    .setAutoCancel(true)
                                    .setTimeoutAfter(1000L)
                                    .build();
                            manager.notify(4711, notification);
                            MediaButtonDispatcher viewAction = new MediaButtonDispatcher(context, (byte) 1);
                            DelegateHolder viewHolder = RadioServices.factory;
                            viewHolder.getClass();
                            Executor background = services.app.bgWorker;
                            background.getClass();
                            // The shared flag lets only the caller that flips it from false to
                            // true queue the delayed dispatcher on the background executor; later
                            // calls skip it while the flag stays true.
                            if (((AtomicBoolean)viewHolder.delegate).compareAndSet(false, true)) {
                                background.execute(new DelayedRunnable(viewAction, (byte) 0));
                            }
                        }
                    } catch (Exception exception) {
                        // Failures are logged with the message, or with the class name when the
                        // message is null.
                        String reason = exception.getMessage();
                        Logger.log('W', "UR-PTT", "PTT wake notification failed: %s",
                                new Object[]{reason != null ? reason : exception.getClass().getSimpleName()});
                    }
                } else {
                    try {
                        context.startActivity(activityIntent);
                    } catch (Exception exception) {
                        String reason = exception.getMessage();
                        Logger.log('W', "UR-PTT", "PTT foreground launch failed: %s",
                                new Object[]{reason != null ? reason : exception.getClass().getSimpleName()});
                    }
                }
                break;
            }
        }
    }
}
