package unnamed;

import androidx.transition.Transition;

/**
 * Empty defaults for every TransitionEventListener method, so subclasses override only the events they
 * need.
 */
public abstract class NoOpListener implements TransitionEventListener {
    @Override
    public void onUpdate(Transition event) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onError(Transition event) {
    }

    @Override
    public void onReady(Transition event) {
    }
}
