/*
 * Static helpers that read an Animator's total duration and set its current play time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

// Animator duration and play-time helpers.

public abstract class AnimatorHelper {
    public static long getTotalDuration(Animator animator) {
        return animator.getTotalDuration();
    }

    /**
     * Casts to AnimatorSet, so any other Animator throws ClassCastException.
     */
    public static void setCurrentPlayTime2(Animator animator, long playTime) {
        ((AnimatorSet) animator).setCurrentPlayTime(playTime);
    }
}
