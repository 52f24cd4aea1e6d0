package unnamed;

import kotlin.Unit;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PullRefreshTask implements Task {
    public final byte mode;
    public final CommunityFragment owner;

    public PullRefreshTask(CommunityFragment owner, byte mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Modes 0 and 1 set {@code friendsLoadFailed}, stop the refresh wheel and refresh the
     * list unless the nearby view is shown. Other modes set {@code nearbyLoadFailed}, hide
     * loading and refresh the list only if the nearby view is shown.
     */
    @Override
    public final Object call() {
        switch (mode) {
            case 0:
            case 1:
                owner.friendsLoadFailed = true;
                // refreshLayout may be null; the wheel is stopped only when it exists.
                SwipeRefreshLayout r1 = owner.refreshLayout;
                if (r1 != null) r1.setRefreshing(false);
                // In both branches the failure flag is set before refreshList runs.
                if (!owner.showingNearby) owner.refreshList();
                break;
            default:
                owner.nearbyLoadFailed = true;
                owner.hideLoading();
                if (owner.showingNearby) owner.refreshList();
                break;
        }
        // Every mode returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
