package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * What the memory editor's Delete action works on: the activity and channel controller of the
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
     * Stores the entry the editor saved (the save buttons), or removes the one it confirmed for
     * deletion (a deleted entry, ClickListener2 kind 5), in the memory table.
     */
    public final void apply(MemoryEntry entry) {
        RadioHelpers.removeMemoryRecord(controller, entry);
    }
}
