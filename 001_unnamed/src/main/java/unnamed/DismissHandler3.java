/*
 * Dialog dismiss listener with two behaviours chosen by mode. Mode 0 clears the shared record of
 * the activity showing a notification prompt when that record is this activity, then runs the
 * follow-up task unless the result is already finished. Any other mode cancels pending
 * pass-prediction work: it increments the state's version, removes everything queued on the
 * handler and increments the generation counter of every search session in the map.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.tordavio.radio.RadioActivity;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class DismissHandler3 implements DialogInterface.OnDismissListener {
    public final byte mode;
    public final Object owner;
    public final Object handler;
    public final Object callback;

    public DismissHandler3(Object owner, Object handler, Object callback, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                RadioActivity activity = (RadioActivity) this.owner;

                ResultHolder result = (ResultHolder) this.handler;
                Task dispatcher = (Task) this.callback;

                Reference reference = NotificationPrompts.shownActivity;
                RadioActivity radioActivity = reference != null ? (RadioActivity) reference.get() : null;
                // The comparison is by identity, so a prompt recorded for a different activity is
                // left in place.
                if (radioActivity == activity) {
                    NotificationPrompts.shownActivity = null;
                }
                // The dispatcher is skipped when the result is already marked finished.
                if (!result.finished) {
                    dispatcher.call();
                }
                break;
            default:
                PassPredictionState state = (PassPredictionState) this.owner;
                Handler h = (Handler) this.handler;
                LinkedHashMap map = (LinkedHashMap) this.callback;

                state.version++;
                // Passing null removes every pending callback and message posted to this handler.
                h.removeCallbacksAndMessages(null);

                Collection collection = map.values();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    SearchSession session = (SearchSession) iterator.next();
                    // incrementAndGet increments each session's counter atomically, even if other
                    // threads use it at the same time.
                    session.generation.incrementAndGet();
                }
        }
    }
}
