package unnamed;

import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

/**
 * Runs one request of ZoneListFragment.runRadioRequest on the background worker: request gets the
 * request id and the local database. If the request is still tracked and its deadline (elapsed
 * time) has not passed, onSuccess gets the id and the fragment on the main thread; a failure
 * gives onFailure the id and the exception there instead. Expired requests are answered by
 * nobody.
 */
public final class RadioRequestTask implements Runnable {
    public final ResultCallback request;
    public final ChannelController channel;
    public final ZoneListFragment fragment;
    public final ResultCallback onSuccess;
    public final RadioApp app;
    public final int requestId;
    public final ResultCallback onFailure;
    public final long deadline;

    public RadioRequestTask(ResultCallback request, ChannelController channel, ZoneListFragment fragment,
                            ResultCallback onSuccess, RadioApp app, int requestId, ResultCallback onFailure,
                            long deadline) {
        this.request = request;
        this.channel = channel;
        this.fragment = fragment;
        this.onSuccess = onSuccess;
        this.app = app;
        this.requestId = requestId;
        this.onFailure = onFailure;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        RequestTracker tracker = app.requestTracker;
        try {
            request.onResult(requestId, channel);
        } catch (RuntimeException e) {
            Logger.log('W', "ZoneList", "radio request %d failed: %s", new Object[]{requestId, e});
            if (tracker.finish(requestId) && SystemClock.elapsedRealtime() <= deadline) {
                tracker.poster.handler.post(() -> onFailure.onResult(requestId, e));
            }
            return;
        }
        if (tracker.finish(requestId) && SystemClock.elapsedRealtime() <= deadline) {
            tracker.poster.handler.post(() -> onSuccess.onResult(requestId, fragment));
        }
    }
}
