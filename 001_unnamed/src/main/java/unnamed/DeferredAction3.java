/*
 * A Runnable that holds one deferred action and runs it later, with the kind byte set at
 * construction choosing which action. The actions are: reapply a typeface to a TextView while
 * keeping its font variation settings; move a bottom sheet to a state; deliver an activity result
 * or an intent-sender failure to an ActivityResultRegistry; or poll whether an audio drain has
 * finished. The constructors put their arguments into the same three fields in different roles, so
 * kind must match the argument types or run throws ClassCastException. The polling branch re-posts
 * the same instance every 30 ms while the drain job says to continue, so one object acts as the
 * whole polling loop.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.collection.LruCache;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredAction3 implements Runnable {
    /**
     * Selects the branch in run: the BottomSheetBehavior constructor fixes it at 1, the others
     * take it from the caller, and every value from 4 up reaches the drain-polling default branch.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;
    public final int code;

    public DeferredAction3(BottomSheetBehavior bottomSheetBehavior, View view, int i) {
        kind = 1;
        this.target = bottomSheetBehavior;
        this.payload = view;
        this.code = i;
    }

    /**
     * Stores the first argument as payload and the second as target, the reverse of the other
     * constructors; for kind 0 that means the TextView first, then the Typeface.
     */
    public DeferredAction3(Object windowManager,
                    Object rootView,
                    int layoutParams, byte i) {
        kind = i;
        this.payload = windowManager;
        this.target = rootView;
        this.code = layoutParams;
    }

    /**
     * Serves kinds 2 and 3: target is the registry, code the request code, and payload either the
     * result holder or the SendIntentException.
     */
    public DeferredAction3(ActivityResultRegistry resultRegistry, int i, Object obj, byte b) {
        kind = b;
        this.target = resultRegistry;
        this.code = i;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object targetRef = target;
        Object payloadRef = payload;
        switch (kind) {
            case 0:
                TextView textView = (TextView) payloadRef;
                Typeface typeface = (Typeface) targetRef;
                int style = code;
                LruCache cache = FontVariations.cache;
                String fontVariationSettings = textView.getFontVariationSettings();
                // Variation settings are cleared before the typeface change and restored afterwards
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariations.applyFontVariation(textView, null);
                }
                textView.setTypeface(typeface, style);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariations.applyFontVariation(textView, fontVariationSettings);
                    return;
                }
                return;
            case 1:
                // setState settles the sheet's view to the state, as the posted settle did.
                ((BottomSheetBehavior) targetRef).setState(code);
                return;
            case 2:
                // The registry delivers the result to the callback registered for the request
                // code, or parks it until one is registered.
                ((ActivityResultRegistry) targetRef).dispatchResult(code, ((ResultHolder) payloadRef).value);
                return;
            case 3:
                ((ActivityResultRegistry) targetRef).dispatchResult(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payloadRef));
                return;
            default:
                long now = SystemClock.elapsedRealtime();
                boolean isPolling = ((AmbeSessionController) payloadRef).playing;
                DrainJob drainScheduler = (DrainJob) targetRef;
                AmbeDrainRing drainCounter = ((AmbeSessionController) payloadRef).pendingDrain;
                boolean drained;
                // The pending count is read under the ring's lock, and drained is true only if
                // nothing is pending at that moment.
                synchronized (drainCounter.lock) {
                    drained = drainCounter.count == 0;
                }
                SyncState drainGuard = drainScheduler.state;
                int expectedDrainGeneration = drainScheduler.generation;
                DrainAction action2;
                // Polling goes on only while the job's state is stopped and its version still
                // equals this job's generation; otherwise the outcome is ABANDONED.
                if (drainGuard.stopped && drainGuard.version == expectedDrainGeneration) {
                    if (drained) {
                        // While playing, an empty ring finishes at once with no quiet period.
                        if (isPolling) {
                            action2 = drainScheduler.finish(false);
                        } else {
                            // A firstEmptyMs of -1 means no empty poll has been seen yet, so this
                            // poll records now; for example, empty at 1000 and again at 1300 gives
                            // 300 and finishes with false.
                            long emptySince = drainScheduler.firstEmptyMs;
                            if (emptySince == -1) {
                                drainScheduler.firstEmptyMs = now;
                                emptySince = now;
                            }
                            if (now - emptySince >= 300) {
                                action2 = drainScheduler.finish(false);
                            } else {
                                // Before the 300 ms quiet period is reached, finish(true) is
                                // chosen once 2000 ms have passed since lastAttemptMs; for
                                // example, 5000 then 7100 gives 2100.
                                action2 = now - drainScheduler.lastAttemptMs >= 2000 ? drainScheduler.finish(true) : DrainAction.CONTINUE;
                            }
                        }
                    } else {
                        // A non-empty poll resets the empty timer, so the 300 ms quiet period must
                        // be seen without a break.
                        drainScheduler.firstEmptyMs = -1;
                        action2 = now - drainScheduler.lastAttemptMs >= 2000 ? drainScheduler.finish(true) : DrainAction.CONTINUE;
                    }
                } else {
                    action2 = DrainAction.ABANDONED;
                }
                // Ordinal 0 re-posts after 30 ms, 1 and 2 flush the stats (2 also logs code as the
                // batch count with the drop count), and 3 ends silently.
                switch (action2.ordinal()) {
                    case 0:
                        ((Handler) ((AmbeSessionController) payloadRef).handlerHolder.secondary).postDelayed(this, 30);
                        return;
                    case 1:
                        ((AmbeSessionController) payloadRef).batchCounter.get();
                        ((AmbeSessionController) payloadRef).dropCounter.get();
                        ((AmbeSessionController) payloadRef).flushStats();
                        return;
                    case 2:
                        int batches = code;
                        Logger.log('W', "UR-RF", "Runbo AMBE drain timed out: batches=%d, dropped=%d", batches, ((AmbeSessionController) payloadRef).dropCounter.get());
                        ((AmbeSessionController) payloadRef).flushStats();
                        return;
                    case 3:
                        return;
                    default:
                        Errors.noWhenBranchMatched();
                        return;
                }
        }
    }
}
