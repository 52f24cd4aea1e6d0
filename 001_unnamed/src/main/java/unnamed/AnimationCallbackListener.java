/*
 * Forwards animator start and end events from an AnimatorHost to its ViewDrawableHandler
 * callbacks, with the kind byte choosing which event a listener acts on. Kind 0 reacts to starts
 * by calling applyTintForState on each callback. Kind 1 reacts to ends by first calling
 * AnimatorHost.onAnimationFinished and then calling applyState on each callback. Any other kind
 * only runs the adapter's default behaviour.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

public final class AnimationCallbackListener extends AnimatorListenerAdapter {
    public final byte kind;

    public final AnimatorHost owner;

    public AnimationCallbackListener(AnimatorHost owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 1: {
                super.onAnimationEnd(animation);
                AnimatorHost owner = this.owner;
                // Runs before the callbacks, so any host state it changes is already in place when
                // applyState is called.
                AnimatorHost.onAnimationFinished(owner);
                ArrayList callbacks = owner.callbacks;
                if (callbacks != null && !owner.ignoreCallbacks) {
                    // The size is read once, so callbacks appended during the loop are not visited
                    // on this pass, and removing entries mid-loop makes get() throw.
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((ViewDrawableHandler) callbacks.get(i)).applyState(owner);
                    }
                }
                return;
            }
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0: {
                super.onAnimationStart(animation);
                AnimatorHost owner = this.owner;
                ArrayList callbacks = owner.callbacks;
                if (callbacks != null && !owner.ignoreCallbacks) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((ViewDrawableHandler) callbacks.get(i)).applyTintForState(owner);
                    }
                }
                return;
            }
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
