/*
 * Defers a fragment lookup until call runs. Kind 0 returns the fragment's required context. Any
 * other kind initializes the view lifecycle owner and returns its lifecycle.
 */
package unnamed;

public final class LazyFragmentValue implements Task {
    public final byte kind;
    public final Fragment2 fragment;

    public LazyFragmentValue(Fragment2 fragment2, byte b) {
        this.kind = b;
        this.fragment = fragment2;
    }

    @Override // unnamed.Task
    public final Object call() {
        switch (this.kind) {
            case 0:
                return this.fragment.requireContext();
            default:
                Fragment2 fragment = this.fragment;
                ViewLifecycleOwner viewLifecycleOwner = fragment.viewLifecycleOwner;
                if (viewLifecycleOwner != null) {
                    viewLifecycleOwner.initialize();
                    return viewLifecycleOwner.lifecycle;
                }
                // With no view owner, a state error is raised, and null is returned if that call
                // comes back.
                Errors.stateError(MixUtils.concatWithObject("Can't access the Fragment View's LifecycleOwner for ", fragment, " when getView() is null i.e., before onCreateView() or after onDestroyView()"));
                return null;
        }
    }
}
