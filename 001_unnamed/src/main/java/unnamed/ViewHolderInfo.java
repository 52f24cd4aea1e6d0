package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * The view a show/hide animation moves (AnimatorUpdateHandler's default kind): its parent is
 * invalidated on every animation frame so the moved view is redrawn. The other fields are the
 * bar's state its TransitionEndTask settles when a hide or show animation ends: the bar container
 * (the moved view), the content moved along with it when content animations are on, the running
 * animation, an action mode whose finish waits for the animation, and the overlay layout that
 * re-applies insets.
 */
public final class ViewHolderInfo {
    public final View itemView;
    public ActionBarContainer container;
    public boolean contentAnimations;
    public View contentView;
    public ViewAnimationGroup currentAnimation;
    public TaggedHolder2 deferredCallback;
    public ActionModeBase deferredMode;
    public View overlayLayout;

    public ViewHolderInfo(View itemView) {
        this.itemView = itemView;
    }
}
