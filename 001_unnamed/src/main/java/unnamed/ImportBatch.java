package unnamed;

import com.tordavio.radio.RadioActivity;

/** The gate of the main screen's message queue: open while the screen is in front (resumed). */
public final class ImportBatch {
    public final RadioActivity activity;

    public ImportBatch(RadioActivity activity) {
        this.activity = activity;
    }

    public final Boolean isReady() {
        return Boolean.valueOf(this.activity.lifecycle.state.compareTo(LifecycleState.RESUMED) >= 0);
    }
}
