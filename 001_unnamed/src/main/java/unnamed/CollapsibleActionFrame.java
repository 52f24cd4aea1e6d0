/*
 * Wraps a view in a FrameLayout and keeps it typed as a CollapsibleActionView; the constructor's
 * cast throws ClassCastException for any other kind of view.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionFrame extends FrameLayout implements CollapsibleContainer {
    public final CollapsibleActionView collapsibleView;

    public CollapsibleActionFrame(View view) {
        super(view.getContext());
        this.collapsibleView = (CollapsibleActionView) view;
        addView(view);
    }

}
