package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The background half of RadioUiHelper.dispatchAction: request sends the change (add, update or
 * remove of a friend) with the sync client. A refused or failed change is logged with its action
 * slug; a done one reloads, on the main thread, the list it was made from: the community friends
 * (coordinator type 17) or the map's stations.
 */
public final class ContactChangeTask implements Runnable {
    public final Transform request;
    public final RadioApiClient api;
    public final String slug;
    public final RadioUiHelper helper;
    public final ChangeType action;
    public final boolean isDel;
    public final String callsign;

    public ContactChangeTask(Transform request, RadioApiClient api, String slug, RadioUiHelper helper,
                             ChangeType action, boolean isDel, String callsign) {
        this.request = request;
        this.api = api;
        this.slug = slug;
        this.helper = helper;
        this.action = action;
        this.isDel = isDel;
        this.callsign = callsign;
    }

    @Override
    public void run() {
        ApiResponse resp;
        try {
            resp = (ApiResponse) this.request.apply(this.api);
        } catch (Throwable t) {
            String msg = t.getMessage();
            Logger.log('W', "UR-SYNC", "Friend %s %s failed: %s",
                    new Object[]{this.slug, this.callsign, msg != null ? msg : t.getClass().getSimpleName()});
            return;
        }
        if (!resp.success) {
            Logger.log('W', "UR-SYNC", "Friend %s %s failed: HTTP %d %s",
                    new Object[]{this.slug, this.callsign, resp.statusCode, resp.message != null ? resp.message : ""});
            return;
        }
        CompatWrapper coordinator = (CompatWrapper) this.helper.secondary;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (coordinator.type == 17) {
                ((CommunityFragment) coordinator.target).loadFriends();
            } else {
                ((MapFragment) coordinator.target).loadStations();
            }
        });
    }
}
