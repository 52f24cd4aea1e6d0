package unnamed;

import android.view.View;

/**
 * The view a show/hide animation moves (AnimatorUpdateHandler's default kind): its parent is
 * invalidated on every animation frame so the moved view is redrawn.
 */
public final class ViewHolderInfo {
    public final View itemView;

    public ViewHolderInfo(View itemView) {
        this.itemView = itemView;
    }
}
