package unnamed;

/**
 * Hears a view's property animation (ViewAnimatorWrapper.setListener): its start, its end and its
 * cancellation. A listener overrides the steps it acts on; the others do nothing.
 */
public abstract class ViewAnimationListener {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }
}
