package unnamed;

import android.view.View;

/**
 * Looks up views in the fragment's current view. Callers should check hasView first, since a
 * missing view is reported through Errors.fail.
 */
public final class FragmentViewFinder extends NotificationUtils {

    public final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View findViewById(int id) {
        Fragment fragment = this.fragment;
        View fragmentView = fragment.mView;
        if (fragmentView != null) {
            return fragmentView.findViewById(id);
        }
        Errors.fail(MixUtils.concatWithObject("Fragment ", fragment, " does not have a view"));
        return null;
    }

    @Override
    public final boolean hasView() {
        return this.fragment.mView != null;
    }
}
