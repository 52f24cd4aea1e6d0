/*
 * Main-thread message callback that shows and hides transient bars. Message 0 attaches the bar's
 * view to its container if it has no parent, sets up swipe behaviour and the anchor offset, and
 * animates the bar in once it has been laid out. Message 1 hides the bar, using arg1 as the
 * dismiss event. It dismisses at once when accessibility services are on or the view is not
 * visible; otherwise it fades or slides the bar out, depending on the animation mode. Any other
 * what value returns false, leaving the message unhandled.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;


import java.util.List;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarHandler implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        int bottomOffset = 0;
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            TransientBar snackbar = (TransientBar) message.obj;
            int event = message.arg1;
            SnackbarView view = snackbar.view;
            AccessibilityManager accessibilityManager = snackbar.accessibilityManager;
            // With accessibility services enabled the bar is dismissed without animation
            if (accessibilityManager != null) {
                List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(1);
                // Passing 1 asks for spoken-feedback services; a null list or any enabled service
                // skips the animation.
                if (enabledServices == null || !enabledServices.isEmpty()) {
                    snackbar.dispatchDismiss(event);
                    return true;
                }
            }
            // VISIBLE is 0; a bar that is not visible has nothing to animate and is dismissed
            // directly.
            if (view.getVisibility() == 0) {
                // Animation mode 1 fades alpha from 1 to 0; any other mode slides the bar down.
                if (view.getAnimationMode() == 1) {
                    ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
                    anim.setInterpolator(snackbar.fadeInterpolator);
                    anim.addUpdateListener(new FadeUpdateListener(snackbar, (byte) 0));
                    anim.setDuration(snackbar.fadeDuration);
                    anim.addListener(new SnackbarAnimListener(snackbar, event, (byte) 0));
                    anim.start();
                    return true;
                }
                ValueAnimator animator = new ValueAnimator();
                int height = view.getHeight();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    // The slide distance includes the bottom margin, so the bar clears its resting
                    // spot; for example, height 48 and margin 16 give 64.
                    height = ((ViewGroup.MarginLayoutParams) params).bottomMargin + height;
                }
                animator.setIntValues(0, height);
                animator.setInterpolator(snackbar.slideInterpolator);
                animator.setDuration(snackbar.slideDuration);
                animator.addListener(new SnackbarAnimListener(snackbar, event, (byte) 1));
                animator.addUpdateListener(new FadeUpdateListener(snackbar, (byte) 3));
                animator.start();
                return true;
            }
            snackbar.dispatchDismiss(event);
            return true;
        }
        TransientBar snackbar2 = (TransientBar) message.obj;
        SnackbarView view2 = snackbar2.view;
        ViewGroup layout = snackbar2.container;
        if (view2.getParent() == null) {
            ViewGroup.LayoutParams existingParams = view2.getLayoutParams();
            if (existingParams instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams snackbarParams = (CoordinatorLayout.LayoutParams) existingParams;
                // The swipe behaviour dismisses the bar; its listener hides the view once swiped away.
                BaseTransientBottomBar.Behavior behavior = new BaseTransientBottomBar.Behavior();
                behavior.setListener(new BackgroundInsetUpdater(snackbar2));
                snackbarParams.setBehavior(behavior);
                if (snackbar2.getAnchorView() == null) {
                    // 80 is Gravity.BOTTOM, which lets other coordinator children be inset by the
                    // bar; the step is skipped when the bar is anchored.
                    snackbarParams.insetEdge = 80;
                }
            }
            // addingView is true only for the length of this addView call.
            view2.addingView = true;
            layout.addView(view2);
            view2.addingView = false;
            if (snackbar2.getAnchorView() != null) {
                int[] anchorLocation = new int[2];
                snackbar2.getAnchorView().getLocationOnScreen(anchorLocation);
                int anchorTop = anchorLocation[1];
                int[] layoutLocation = new int[2];
                layout.getLocationOnScreen(layoutLocation);
                int layoutTop = layoutLocation[1];
                // The distance from the anchor's top to the container's bottom, in screen
                // coordinates. For example, container top 100, height 800 and anchor top 850 give
                // 50.
                bottomOffset = layout.getHeight() + layoutTop - anchorTop;
            }
            snackbar2.bottomOffset = bottomOffset;
            snackbar2.updateMargins();
            // 4 is INVISIBLE: the view keeps its layout but stays hidden until it animates in.
            view2.setVisibility(4);
        }
        // Until the first layout, pendingLayout records that the entry animation has been put off.
        if (!view2.isLaidOut()) {
            snackbar2.pendingLayout = true;
            return true;
        }
        snackbar2.animateViewIn();
        return true;
    }
}
