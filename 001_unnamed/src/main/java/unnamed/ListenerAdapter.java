package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Passes the platform animator's callbacks for a view's property animation on to a
 * ViewAnimationListener.
 */
public final class ListenerAdapter extends AnimatorListenerAdapter {
    public final ViewAnimationListener listener;
    public final View view;

    public ListenerAdapter(ViewAnimationListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.listener.onCancel();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.listener.onFinish();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.listener.onStart();
    }
}
