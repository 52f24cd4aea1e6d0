package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Animator listener whose behaviour is chosen by kind.
 */
public final class SnackbarAnimListener extends AnimatorListenerAdapter {
    public final TransientBar owner;
    public final int position;
    public final byte kind;

    public SnackbarAnimListener(TransientBar owner, int position, byte kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Both branches call owner.dispatchDismiss(position), so every kind does the same thing when the
        // animation ends.
        switch (kind) {
            case 0:
                owner.dispatchDismiss(position);
                break;
            default:
                owner.dispatchDismiss(position);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            // Kind 1 fades the message, and the action only when it is visible (0 is View.VISIBLE), to
            // alpha 0 over the owner's duration with no delay. Other kinds keep the default start
            // behaviour.
            case 1: {
                final TransientBar s = owner;
                final SnackbarContentLayout layout = s.contentLayout;
                int duration = s.fadeDuration;
                layout.getMessageView().setAlpha(1.0F);
                layout.getMessageView().animate().alpha(0.0F).setDuration((long)duration)
                        .setInterpolator(s.slideInterpolator).setStartDelay(0L).start();
                if (layout.getActionView().getVisibility() == 0) {
                    layout.getActionView().setAlpha(1.0F);
                    layout.getActionView().animate().alpha(0.0F).setDuration((long)duration)
                            .setInterpolator(s.slideInterpolator).setStartDelay(0L).start();
                }
                break;
            }
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
