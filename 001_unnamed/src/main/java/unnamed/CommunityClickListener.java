/*
 * Turns each click on the community screen into a change on its CommunityFragment, chosen by the
 * kind fixed at construction, so one listener class serves every control. Most cases first flip or
 * set a field on the fragment, then call its label, list or load methods.
 */
package unnamed;

import android.view.View;

/**
 * The community screen's clicks, chosen by kind: 0 the online filter, 1 and 2 the nearby and
 * friends tabs, 3 the "online only" label, 4 the add-friend search, 5 the community map, 6 a
 * forced reload of both lists.
 */
public final class CommunityClickListener implements View.OnClickListener {
    public final CommunityFragment fragment;
    public final byte kind;

    public CommunityClickListener(CommunityFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment f = this.fragment;
        switch (kind) {
            case 0:
                f.filterActive = !f.filterActive;
                f.updateFilterLabel();
                f.refreshList();
                break;
            case 1:
                f.switchTab(true, true);
                break;
            case 2:
                f.switchTab(false, true);
                break;
            case 3:
                f.onlineOnly = !f.onlineOnly;
                // The new value is stored in the app settings before both lists reload, and a
                // second click flips it back.
                AppLocator.getApp(f.requireContext()).putSetting(PrefKeys.COMMUNITY_ONLINE_ONLY, f.onlineOnly);
                f.updateOnlineOnlyLabel();
                f.loadNearby(true);
                f.loadFriends();
                break;
            case 4:
                f.binder.showSearchDialog();
                break;
            case 5:
                CommunityHost host = f.listener;
                // listener can be null, and then the click does nothing. A non-null host must be a
                // RadioAlertPresenter, or the cast throws ClassCastException.
                if (host != null) {
                    ((RadioAlertPresenter) host).openCommunity(null);
                }
                break;
            // Any kind other than 0 to 5 lands here, not only 6, so an unexpected byte reloads
            // both lists instead of failing.
            default:
                // The flag is set before the two loads start, so both calls run with it already
                // true.
                f.forceRefresh = true;
                f.loadNearby(true);
                f.loadFriends();
                break;
        }
    }
}
