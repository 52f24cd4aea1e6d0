/*
 * Applies a freshly loaded user list to a CommunityFragment when called, choosing the path by
 * kind: kind 0 stores the friends list and any other kind stores the nearby list. Each path clears
 * its own load-failed flag and redraws only if its list is the one showing. The friends path also
 * stops the refresh spinner, may switch tabs on the first load, and handles a highlight_callsign
 * argument while pendingRefresh is false. In that case it finds the matching friend, redraws so
 * the list points at it, and merges it with a recent cached alert to open a dialog or show a
 * toast.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.Iterator;
import java.util.List;

public final class ListUpdateTask implements Task {
    /**
     * Kind 0 selects the friends path; every other value falls through to the nearby path.
     */
    public final byte kind;

    public final CommunityFragment fragment;

    public final List items;

    public ListUpdateTask(CommunityFragment communityFragment, List list, final byte b) {
        this.kind = b;
        this.fragment = communityFragment;
        this.items = list;
    }

    @Override
    public final Object call() {
        byte b = this.kind;
        List list = this.items;
        CommunityFragment communityFragment = this.fragment;
        switch (b) {
            case 0:
                communityFragment.friendUsers = list;
                communityFragment.friendsLoadFailed = false;
                SwipeRefreshLayout swipeRefreshLayout = communityFragment.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The list is redrawn only when the nearby tab is not showing, since otherwise the
                // visible list is not the friends list.
                if (!communityFragment.showingNearby) {
                    communityFragment.refreshList();
                }
                final boolean ff = communityFragment.firstRun;
                boolean ff2 = communityFragment.forceRefresh;
                // switchTab(false, false) is called only on the first load, without a forced
                // refresh, and with at least one friend. firstRun is cleared right after, so this
                // happens at most once.
                if (ff && !ff2 && !list.isEmpty()) {
                    communityFragment.switchTab(false, false);
                }
                communityFragment.firstRun = false;
                BaseBundle bundle = communityFragment.getArguments();
                if (bundle != null) {
                    final String callsignHighlight = bundle.getString("highlight_callsign");
                    // pendingRefresh is set before any work, so a later load with the same
                    // argument skips the highlight while the flag stays true.
                    if (callsignHighlight != null && !communityFragment.pendingRefresh) {
                        communityFragment.pendingRefresh = true;
                        FriendRecord friendRecordFindRecord = null;
                        // A linear search for the first friend whose callsign matches, ignoring
                        // case. The result stays null when none matches or the list is empty.
                        Iterator it = list.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Object next = it.next();
                                FriendRecord f = (FriendRecord) next;
                                if (f.callsign.equalsIgnoreCase(callsignHighlight)) {
                                    friendRecordFindRecord = (FriendRecord) next;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        FriendRecord frHighlight = friendRecordFindRecord;
                        if (frHighlight != null) {
                            // forceRefresh and pendingKey are set before the redraw or tab switch
                            // so that it uses this callsign.
                            communityFragment.forceRefresh = true;
                            communityFragment.pendingKey = frHighlight.callsign;
                            // When nearby is showing, the switch to friends triggers the redraw;
                            // otherwise refreshList redraws directly, and both use the pendingKey
                            // set above.
                            if (communityFragment.showingNearby) {
                                communityFragment.switchTab(false, false);
                            } else {
                                communityFragment.refreshList();
                            }
                        }
                        long jc = SystemClock.elapsedRealtime();
                        Pair2 frAlertCached = FriendAlertAction.cachedMapper;
                        FriendAlertAction pendingHighlight;
                        // The cache holds an alert together with the elapsed-realtime timestamp
                        // from when it was stored. It is consulted only if its callsign matches
                        // the highlight.
                        if (frAlertCached != null) {
                            FriendAlertAction partial = (FriendAlertAction) frAlertCached.first;
                            long t = ((Number) frAlertCached.second).longValue();
                            if (partial.callsign.equalsIgnoreCase(callsignHighlight)) {
                                // A matching alert clears the cache whatever its age. For example,
                                // cached at 1000 ms with now at 121000 ms gives exactly 120000,
                                // which is still accepted; one millisecond later it is dropped.
                                FriendAlertAction.cachedMapper = null;
                                // a cached alert older than two minutes is ignored
                                pendingHighlight = jc - t <= 120000 ? partial : null;
                            } else {
                                pendingHighlight = null;
                            }
                        } else {
                            pendingHighlight = null;
                        }
                        if (pendingHighlight != null) {
                            // Network and server take the friend's value when a friend matched and
                            // the value is non-null, and otherwise fall back to the alert's, which
                            // may also be null.
                            String callNetwork = frHighlight != null && frHighlight.network != null ? frHighlight.network : pendingHighlight.network;
                            String idServer = frHighlight != null && frHighlight.server != null ? frHighlight.server : pendingHighlight.server;
                            // Only ordinals 0 and 1 are handled. Any other ordinal returns null
                            // instead of Result.UNIT.
                            switch (pendingHighlight.kind.ordinal()) {
                                case 0:
                                    // The talkgroup uses the same fallback. The dialog opens only
                                    // with a network and talkgroup, an attached host, and the IP
                                    // Mode feature gate allowing it; any missing piece silently
                                    // skips it.
                                    Integer talkgroupId = frHighlight != null && frHighlight.talkgroup != null ? frHighlight.talkgroup : pendingHighlight.talkgroup;
                                    if (callNetwork != null && talkgroupId != null) {
                                        CommunityHost communityHost = communityFragment.listener;
                                        if (communityHost != null) {
                                            int tg = talkgroupId;
                                            RadioAlertPresenter radioAlertPresenter = (RadioAlertPresenter) communityHost;
                                            RadioActivity radioActivity = radioAlertPresenter.activity;
                                            ResultDispatcher3 d3 = new ResultDispatcher3((byte) 12);
                                            if (radioActivity.featureGate.isAllowed("IP Mode", d3)) {
                                                radioAlertPresenter.showErrorDialog(callNetwork, idServer, tg, null, null);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    // The radio id is the friend's if positive, else the alert's
                                    // if non-null and positive, else 0. For example, friend 0 and
                                    // alert 3101 give 3101.
                                    int radioId = (frHighlight == null || frHighlight.radioId <= 0) ? (pendingHighlight.radioId == null || pendingHighlight.radioId <= 0) ? 0 : pendingHighlight.radioId : frHighlight.radioId;
                                    if (radioId > 0) {
                                        CommunityHost communityHost2 = communityFragment.listener;
                                        if (communityHost2 != null) {
                                            ((RadioAlertPresenter) communityHost2).showReceivedDialog(frHighlight != null ? frHighlight.callsign : callsignHighlight, radioId, callNetwork, idServer);
                                            break;
                                        }
                                    } else {
                                        // With no positive radio id, a short toast naming the
                                        // callsign is shown instead of a dialog.
                                        Toast.makeText(communityFragment.getContext(), communityFragment.getString(R.string.friend_info_closed, callsignHighlight), 0).show();
                                        break;
                                    }
                                    break;
                                default:
                                    Errors.noWhenBranchMatched();
                                    return null;
                            }
                        }
                    }
                }
                // Reached on every friends path except an unmatched alert kind, including when
                // there are no arguments or no highlight callsign.
                return Result.UNIT;
            default:
                // Nearby path: it stores the list, clears the nearby failure flag, calls
                // hideLoading, and redraws only while nearby is showing.
                communityFragment.nearbyUsers = list;
                communityFragment.nearbyLoadFailed = false;
                communityFragment.hideLoading();
                if (communityFragment.showingNearby) {
                    communityFragment.refreshList();
                }
                return Result.UNIT;
        }
    }
}
