/*
 * Runs when a view animation finishes, with kind choosing the cleanup. Kind 0 ends a hide
 * transition: it resets translations, hides the container, clears the running animation, finishes
 * any deferred action mode and asks the overlay for fresh insets. Other kinds only clear the
 * animation and request a new layout.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class TransitionEndTask extends ViewAnimationListener {
    public final byte kind;
    public final ViewHolderInfo host;

    public TransitionEndTask(ViewHolderInfo viewHolderInfo, byte kind) {
        super();
        this.kind = kind;
        this.host = viewHolderInfo;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                ViewHolderInfo viewHolderInfo = this.host;
                // Translations are reset only when content animations are on and a content view
                // exists.
                if (viewHolderInfo.contentAnimations) {
                    View view = viewHolderInfo.contentView;
                    if (view != null) {
                        view.setTranslationY(0.0f);
                        viewHolderInfo.container.setTranslationY(0.0f);
                    }
                }
                // 8 is View.GONE.
                viewHolderInfo.container.setVisibility(8);
                viewHolderInfo.container.setTransitioning(false);
                viewHolderInfo.currentAnimation = null;
                TaggedHolder2 taggedHolder2 = viewHolderInfo.deferredCallback;
                if (taggedHolder2 != null) {
                    // The deferred mode is passed on before both deferred fields are cleared, so
                    // it is finished once.
                    taggedHolder2.finishActionMode(viewHolderInfo.deferredMode);
                    viewHolderInfo.deferredMode = null;
                    viewHolderInfo.deferredCallback = null;
                }
                View view2 = viewHolderInfo.overlayLayout;
                if (view2 != null) {
                    WeakHashMap weakHashMap = ViewHelper.viewHelpers;
                    view2.requestApplyInsets();
                }
                break;
            default:
                this.host.currentAnimation = null;
                this.host.container.requestLayout();
                break;
        }
    }
}
