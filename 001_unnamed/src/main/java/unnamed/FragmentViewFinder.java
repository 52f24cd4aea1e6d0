package unnamed;

import android.view.View;

/**
 * Looks up views in the fragment's current view. Callers should check isActiveSession first, since a
 * missing view is reported through Errors.fail.
 */
public final class FragmentViewFinder extends NotificationUtils {

    public final Fragment2 fragment;

    public FragmentViewFinder(Fragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View findChildView(int id) {
        Fragment2 fragment = this.fragment;
        View fragmentView = fragment.view;
        if (fragmentView != null) {
            return fragmentView.findViewById(id);
        }
        Errors.fail(MixUtils.concatWithObject("Fragment ", fragment, " does not have a view"));
        return null;
    }

    @Override
    public final boolean isActiveSession() {
        return this.fragment.view != null;
    }
}
