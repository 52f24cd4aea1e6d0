package unnamed;

/**
 * Joins the animations of a ViewAnimationGroup for the group's listener: it hears the first start
 * once, and the end once every animation of the group has ended, after which the group can start
 * again.
 */
public final class GroupAnimationListener extends ViewAnimationListener {
    public final ViewAnimationGroup group;
    public boolean started;
    public int endCount;

    public GroupAnimationListener(ViewAnimationGroup group) {
        this.group = group;
    }

    @Override
    public void onStart() {
        if (started) {
            return;
        }
        started = true;
        if (group.listener != null) {
            group.listener.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (++endCount != group.animators.size()) {
            return;
        }
        if (group.listener != null) {
            group.listener.onFinish();
        }
        endCount = 0;
        started = false;
        group.started = false;
    }
}
