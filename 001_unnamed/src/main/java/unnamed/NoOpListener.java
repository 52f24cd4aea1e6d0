package unnamed;

import androidx.transition.Transition;

/**
 * Empty defaults for every StateListener2 method, so subclasses override only the events they
 * need.
 */
public abstract class NoOpListener implements StateListener2 {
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
