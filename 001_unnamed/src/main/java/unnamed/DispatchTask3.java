package unnamed;

/**
 * A PTT event the arbiter deferred inside the 50 ms window after a Bluetooth event (kind 1): when
 * it runs it is no longer pending and is applied with its stored state and source. Kind 3 hands
 * a repeater load's outcome to the repeater list on the main thread.
 */
public final class DispatchTask3 implements Runnable {
    public final byte kind;
    public final PttArbiter arbiter;
    public final InputSource source;
    public final boolean down;
    public final RadioFragment fragment;
    public final CacheState result;
    public final android.content.Context context;
    public final com.tordavio.radio.RadioActivity activity;

    public DispatchTask3(byte kind, PttArbiter arbiter, InputSource source, boolean down) {
        this.kind = kind;
        this.arbiter = arbiter;
        this.source = source;
        this.down = down;
        this.fragment = null;
        this.result = null;
        this.context = null;
        this.activity = null;
    }

    public DispatchTask3(byte kind, RadioFragment fragment, CacheState result, boolean spinnerShown) {
        this.kind = kind;
        this.arbiter = null;
        this.source = null;
        this.down = spinnerShown;
        this.fragment = fragment;
        this.result = result;
        this.context = null;
        this.activity = null;
    }

    /** Kind 2: the outcome of an unpair (BackgroundTask4 kind 11), handed to the activity. */
    public DispatchTask3(boolean unpaired, android.content.Context context, com.tordavio.radio.RadioActivity activity, byte kind) {
        this.kind = kind;
        this.arbiter = null;
        this.source = null;
        this.down = unpaired;
        this.fragment = null;
        this.result = null;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            // An unpaired device goes back to pairing (FLAG_ACTIVITY_CLEAR_TOP, the host finished
            // so Back does not return to it); a failed unpair only says so.
            if (down) {
                activity.startActivity(new android.content.Intent(activity, com.tordavio.radio.PairingActivity.class).addFlags(67108864));
                activity.finish();
            } else {
                android.widget.Toast.makeText(context, com.tordavio.radio.R.string.unpair_failed, android.widget.Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (kind == 3) {
            // The refresh spinner, when loadRepeaters showed it, stops with the answer.
            if (down && fragment.swipeRefresh != null) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            fragment.state = result;
            fragment.refreshResults();
            return;
        }
        PttArbiter arbiter = this.arbiter;
        arbiter.pendingRelease = null;
        arbiter.lastSource = null;
        arbiter.applyPtt(down, source);
    }
}
