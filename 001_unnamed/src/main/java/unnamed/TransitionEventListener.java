package unnamed;

import androidx.transition.Transition;

/**
 * Hears a transition run: onUpdate when it starts, onError when it ends, onReady when it is
 * cancelled, onStart when it is paused and onStop when it resumes. It is a TransitionListener, so
 * it can be added to any androidx transition.
 */
public interface TransitionEventListener extends Transition.TransitionListener {

    void onStart();

    void onStop();

    void onReady(final Transition state);

    void onError(final Transition state);

    void onUpdate(final Transition state);

    
    /**
     * Generic events go to onUpdate unless an implementer overrides this.
     */
    default void onEvent(final Transition state) {
        onUpdate(state);
    }

    @Override
    default void onTransitionStart(Transition transition) {
        onUpdate(transition);
    }

    @Override
    default void onTransitionEnd(Transition transition) {
        onError(transition);
    }

    @Override
    default void onTransitionCancel(Transition transition) {
        onReady(transition);
    }

    @Override
    default void onTransitionPause(Transition transition) {
        onStart();
    }

    @Override
    default void onTransitionResume(Transition transition) {
        onStop();
    }
}
