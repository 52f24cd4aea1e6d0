package unnamed;

import com.tordavio.radio.RadioActivity;

/** One panel of the radio screen, found by its fragment tag (the memories panel is "memories"). */
public final class TaggedPanel {
    public final RadioActivity activity;
    public final String tag;

    public TaggedPanel(RadioActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    /** Whether the panel's fragment is added and not on its way out. */
    public final boolean isOpen() {
        Fragment2 fragment = this.activity.fragmentManager().findFragmentByTag(this.tag);
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }
}
