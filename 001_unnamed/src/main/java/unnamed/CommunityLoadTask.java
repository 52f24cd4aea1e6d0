/*
 * Runs a blocking API call for one community list and hands the outcome to the fragment as a task
 * object built here. Success yields a ListUpdateTask with the parsed list; otherwise a
 * PullRefreshTask carries a code telling which case occurred. Codes 0 and 1 mean the friends list
 * had a missing array or threw an error. Codes 2 and 3 mean the same for the nearby list.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;

/**
 * Loads one community list, friends for kind 0 and nearby users otherwise. Every outcome,
 * including failure, is reported through fragment.updateList.
 */
public final class CommunityLoadTask implements Runnable {
    public final byte kind;
    public final RadioApiClient api;
    public final Double latitude;
    public final Double longitude;
    public final CommunityFragment fragment;

    public CommunityLoadTask(RadioApiClient api, Double latitude, Double longitude, CommunityFragment fragment, byte type) {
        this.kind = type;
        this.api = api;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        byte type = this.kind;
        CommunityFragment fragment = this.fragment;
        Double longitude = this.longitude;
        Double latitude = this.latitude;
        RadioApiClient api = this.api;
        switch (type) {
            case 0:
                try {
                    ApiResponse response = api.getFriends(latitude, longitude);
                    JSONArray friends = null;
                    // An unsuccessful response, or one with no body, leaves friends null and takes
                    // the same refresh path as a body without the array. Only a successful
                    // response that lacks the array is logged.
                    if (response.success && response.body != null) {
                        friends = response.body.optJSONArray("friends");
                    }

                    if (friends == null) {
                        if (response.success) {
                            Logger.log('W', "UR-SYNC", "Community friends load: response has no friends array");
                        }
                        fragment.updateList(new PullRefreshTask(fragment, (byte)0));
                    } else {
                        List friendsArray = Crypto.parseDevices(friends);
                        fragment.updateList(new ListUpdateTask(fragment, friendsArray, (byte)0));
                    }
                } catch (Throwable dismissIndicator) {
                    // Catching Throwable routes parse and runtime errors to a PullRefreshTask with
                    // code 1 as well, so the fragment still gets a result.
                    Logger.log('W', "UR-SYNC", "Community friends load failed: %s", dismissIndicator.getMessage());
                    fragment.updateList(new PullRefreshTask(fragment, (byte)1));
                }

                return;
            default:
                try {
                    ApiResponse response = api.activeCommunity(latitude, longitude);
                    JSONArray nearby = null;
                    if (response.success && response.body != null) {
                        nearby = response.body.optJSONArray("users");
                    }

                    if (nearby == null) {
                        if (response.success) {
                            Logger.log('W', "UR-SYNC", "Community nearby load: response has no users array");
                        }

                        fragment.updateList(new PullRefreshTask(fragment, (byte)2));
                    } else {
                        // Nearby users are parsed with parseStations, while friends use
                        // Crypto.parseDevices; ListUpdateTask code 1 marks this as the nearby
                        // list.
                        List stations = RadioUtils2.parseStations(nearby);
                        fragment.updateList(new ListUpdateTask(fragment, stations, (byte)1));
                    }
                } catch (Throwable dismissIndicator) {
                    Logger.log('W', "UR-SYNC", "Community nearby load failed: %s", dismissIndicator.getMessage());
                    fragment.updateList(new PullRefreshTask(fragment, (byte)3));
                }

        }
    }
}
