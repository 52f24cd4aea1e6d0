/*
 * Listens to a fade between two TextViews of a ToggleController. At start the shown view becomes
 * visible at zero alpha. At end the owner gets visibility in pendingState and drops its animator
 * reference, the hidden view becomes INVISIBLE, and the shown view returns to full opacity and
 * zero translation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class ViewFadeListener extends AnimatorListenerAdapter {
    public final ToggleController owner;
    public final byte visibility;
    public final TextView hiddenView;
    public final byte clearText;
    public final TextView shownView;

    public ViewFadeListener(ToggleController owner, int visibility, TextView hiddenView, int clearText, TextView shownView) {
        this.owner = owner;
        this.visibility = (byte) visibility;
        this.hiddenView = hiddenView;
        this.clearText = (byte) clearText;
        this.shownView = shownView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.pendingState = visibility;
        owner.activeAnimator = null;
        View view = hiddenView;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            // The owner's text is cleared only together with hiding, so a null hiddenView leaves
            // it untouched.
            if (clearText == 1) {
                TextView textView = owner.clearableText;
                if (textView != null) {
                    textView.setText((CharSequence) null);
                }
            }
        }
        View shown = shownView;
        if (shown != null) {
            // Reset at end, which Android also reports after a cancel, so the view rests opaque
            // and in place.
            shown.setTranslationY(0.0f);
            shown.setAlpha(1.0f);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        View shown = shownView;
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
            shown.setAlpha(0.0f);
        }
    }
}
