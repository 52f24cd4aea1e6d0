package unnamed;

/** One fragment kept active in a fragment store (AppController's store kind), keyed by its who. */
public final class ActiveFragment {
    public final Fragment2 fragment;

    public ActiveFragment(Fragment2 fragment) {
        this.fragment = fragment;
    }
}
