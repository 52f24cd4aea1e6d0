package unnamed;

import android.animation.Animator;
import android.widget.TextView;

/**
 * The state a ViewFadeListener leaves when its swap animation ends: the visibility the swap
 * settled on, the animator still running (null once done) and the text view cleared on request.
 */
public final class ToggleController {
    public int pendingState;
    public Animator activeAnimator;
    public TextView clearableText;
}
