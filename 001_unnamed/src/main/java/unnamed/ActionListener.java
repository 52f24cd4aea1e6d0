package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * What the memory editor's save and delete actions work on: the activity and channel controller of the
 * editing dialog, whether it is read-only, and the entry being edited (null for a new one).
 */
public final class ActionListener {
    public final RadioActivity activity;
    public final ChannelController controller;
    public final boolean readOnly;
    public final MemoryEntry entry;

    public ActionListener(RadioActivity activity, ChannelController controller, boolean readOnly, MemoryEntry entry) {
        this.activity = activity;
        this.controller = controller;
        this.readOnly = readOnly;
        this.entry = entry;
    }

    /**
     * Stores the entry the editor saved (the save buttons) on the background worker, after the
     * memory limits and the zone's names are checked (BackgroundTask3 kind 4), or removes the one
     * it confirmed for deletion (a deleted entry, ClickListener2 kind 5); either way the memory
     * list shows the change at once (TaggedTask kind 24).
     */
    public final void apply(MemoryEntry entry) {
        RadioApp app = AppLocator.getApp(this.activity);
        if (!entry.deleted) {
            app.bgWorker.execute(new BackgroundTask3(this.controller, this.entry, entry, this.activity, app, (byte) 4));
            return;
        }
        RadioHelpers.removeMemoryRecord(controller, entry);
        new TaggedTask(app, this.activity, (byte) 24).run();
    }
}
