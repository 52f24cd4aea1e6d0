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
    public final ra owner;
    public final int position;
    public final byte kind;

    public SnackbarAnimListener(ra owner, int position, byte kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Both branches call owner.c(position), so every kind does the same thing when the
        // animation ends.
        switch (kind) {
            case 0:
                owner.c(position);
                break;
            default:
                owner.c(position);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            // Kind 1 fades layout.a, and layout.b only when it is visible (0 is View.VISIBLE), to
            // alpha 0 over the owner's duration with no delay. Other kinds keep the default start
            // behaviour.
            case 1: {
                final ra s = owner;
                final SnackbarContentLayout layout = s.layout;
                int duration = s.duration;
                layout.a.setAlpha(1.0F);
                layout.a.animate().alpha(0.0F).setDuration((long)duration)
                        .setInterpolator(layout.d).setStartDelay(0L).start();
                if (layout.b.getVisibility() == 0) {
                    layout.b.setAlpha(1.0F);
                    layout.b.animate().alpha(0.0F).setDuration((long)duration)
                            .setInterpolator(layout.d).setStartDelay(0L).start();
                }
                break;
            }
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
