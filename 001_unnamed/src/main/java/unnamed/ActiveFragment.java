package unnamed;

/** One fragment kept active in a fragment store (AppController's store kind), keyed by its who. */
public final class ActiveFragment {
    public final Fragment2 fragment;

    public ActiveFragment(Fragment2 fragment) {
        this.fragment = fragment;
    }

    /** Moves the fragment to the state its manager holds it in: the manager's own while added, else destroyed. */
    public final void update() {
        SavedStateHolder manager = this.fragment.parentManager;
        if (manager != null) {
            manager.moveFragment(this.fragment, this.fragment.added ? manager.state : LifecycleState.DESTROYED);
        }
    }
}
