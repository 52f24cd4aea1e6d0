package unnamed;

/**
 * Empty defaults for every StateListener2 method, so subclasses override only the events they
 * need.
 */
public abstract class NoOpListener implements StateListener2 {
    @Override
    public void onUpdate(StateEvent event) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onError(StateEvent event) {
    }

    @Override
    public void onReady(StateEvent event) {
    }
}
