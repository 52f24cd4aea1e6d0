package unnamed;

import android.view.View;

/** A section whose body a tap on its header folds away or opens again. */
public final class ExpandableSection {
    public final View body;

    public ExpandableSection(View body) {
        this.body = body;
    }

    /** Opens the body when it is folded away, folds it away when it is open. */
    public final void toggle() {
        body.setVisibility(body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
