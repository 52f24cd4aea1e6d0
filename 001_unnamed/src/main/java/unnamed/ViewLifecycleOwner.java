package unnamed;

/**
 * The lifecycle of a fragment's view: it starts with onCreateView and ends with onDestroyView,
 * so it is never longer than the fragment's own.
 */
public final class ViewLifecycleOwner implements Session {
    public final Fragment2 fragment;
    public Lifecycle lifecycle;
    /** Saves and restores the view's state (the view's own saved-state registry). */
    public final TaggedHolder savedStateController;

    public ViewLifecycleOwner(Fragment2 fragment) {
        this.fragment = fragment;
        this.savedStateController = new TaggedHolder(new SavedStateController(this, new ActionTask2(this, (byte) 28)));
    }

    @Override
    public final TaggedHolder getSavedStateRegistry() {
        return (TaggedHolder) this.savedStateController.companion;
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
