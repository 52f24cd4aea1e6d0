package unnamed;

/**
 * The lifecycle of a fragment's view: it starts with onCreateView and ends with onDestroyView,
 * so it is never longer than the fragment's own.
 */
public final class ViewLifecycleOwner implements Dispatcher {
    public final Fragment2 fragment;
    public Lifecycle lifecycle;

    public ViewLifecycleOwner(Fragment2 fragment) {
        this.fragment = fragment;
    }

    /** Makes the lifecycle on first use. */
    public final void initialize() {
        if (this.lifecycle == null) {
            this.lifecycle = new Lifecycle(this);
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        initialize();
        return this.lifecycle;
    }

    public final void handleLifecycleEvent(Event2 event) {
        initialize();
        this.lifecycle.handleLifecycleEvent(event);
    }
}
