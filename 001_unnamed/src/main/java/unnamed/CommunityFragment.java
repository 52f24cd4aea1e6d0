/*
 * Shows two switchable community lists, nearby users and friends, in one RecyclerView, each with
 * its own MultiTypeAdapter and its own saved scroll state. onCreate picks the starting tab from
 * saved state or a stored preference. onCreateView wires the tabs, the filter labels and a status
 * legend. onViewCreated and onHiddenChanged start background loads by submitting CommunityLoadTask
 * to the app's lookup executor. refreshList rebuilds the visible list from the raw nearbyUsers or
 * friendUsers, applies the online filter and sorting, and picks an empty-state message.
 * onDestroyView drops every view reference and both adapters; the next onCreateView recreates
 * them.
 */
package unnamed;

import kotlin.collections.EmptySet;
import kotlin.collections.EmptyList;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CommunityFragment extends Fragment2 {
    /**
     * Static, so it is shared by every instance in the process. The first onCreate sets it, which
     * means only the first fragment created without saved state can get firstRun.
     */
    public static boolean appLaunched;

    public CommunityHost listener;
    public boolean firstRun;
    /**
     * Chooses which list and adapter refreshList shows. It is saved under "showing_nearby" and
     * restored in onCreate.
     */
    public boolean showingNearby = true;
    public boolean onlineOnly;
    /**
     * When true, buildNearbyItems and buildFriendItems keep only entries whose presence is ONLINE.
     * This is separate from onlineOnly, which in the shown code only drives the label.
     */
    public boolean filterActive;
    public boolean hasLoaded;
    public boolean forceRefresh;
    public boolean pendingRefresh;
    public String pendingKey;
    /**
     * Read by refreshList, where a failure counts only if the matching raw list is also empty.
     */
    public boolean nearbyLoadFailed;
    public boolean friendsLoadFailed;

    /**
     * Per-tab LayoutManager state, captured when leaving a tab in switchTab and when the view is
     * destroyed.
     */
    public Parcelable nearbyScrollState;
    public Parcelable friendsScrollState;
    public MultiTypeAdapter nearbyAdapter;
    public MultiTypeAdapter friendsAdapter;
    /**
     * Raw, unfiltered results, starting as Kotlin's shared empty list. The build methods never
     * change them; they return new sorted lists.
     */
    public List nearbyUsers = EmptyList.INSTANCE;
    public List friendUsers = EmptyList.INSTANCE;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView nearbyTab;
    public TextView friendsTab;
    public TextView onlineOnlyLabel;
    public View actionButton;
    public TextView filterLabel;
    public ProgressBar progressBar;
    public View alertsView;
    /**
     * Its tertiary member is released in onDestroyView, before the views are dropped.
     */
    public final RadioUiHelper binder = new RadioUiHelper(this, new CompatWrapper(this, (byte) 17));

    /**
     * Null-safe. The active tab gets primaryColor, bold text and the selected state; the inactive
     * tab gets textSecondary and normal weight.
     */
    public static void styleTab(TextView view, boolean active) {
        if (view == null) return;
        Context context = view.getContext();
        int color = AppConfig.resolveColor(context, (active ? R.attr.primaryColor : R.attr.textSecondary));
        view.setTextColor(color);
        int style = (active ? Typeface.BOLD : Typeface.NORMAL);
        view.setTypeface(null, style);
        view.setSelected(active);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Host lookup order: the context itself if it implements CommunityHost, otherwise the
        // RadioActivity component lookup. listener stays null if neither applies.
        CommunityHost host = context instanceof CommunityHost ? (CommunityHost) context : null;
        Object found = null;
        if (host == null) {
            // Fall back to the activity's own lookup of the host
            RadioActivity activity = context instanceof RadioActivity ? (RadioActivity) context : null;
            if (activity != null) {
                found = activity.findComponent(CommunityHost.class);
            }
        } else {
            found = host;
        }
        listener = (CommunityHost) found;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The stored tab string is read every time, but it only decides the tab when there is no
        // saved state.
        String stored = (String) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.COMMUNITY_TAB);
        if (savedState != null) {
            showingNearby = savedState.getBoolean("showing_nearby");
        } else {
            // Any stored value other than "friends", including an empty one, starts on the nearby
            // tab.
            showingNearby = !stored.equals("friends");
        }
        // Example: a fresh create (savedState null) with an empty stored tab and appLaunched false
        // gives true. A second fragment created later in the same process gets false because
        // appLaunched is already set.
        firstRun = savedState == null && stored.length() == 0 && !appLaunched;
        appLaunched = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(2131492915, container, false);
        view.findViewById(2131296387).setOnClickListener(new CommunityClickListener(this, (byte) 4));
        view.findViewById(2131296399).setOnClickListener(new CommunityClickListener(this, (byte) 6));
        RecyclerView recycler = (RecyclerView) view.findViewById(2131296711);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        ScrollTracker scrollTracker = new ScrollTracker(this, (byte) 1);
        recycler.addOnScrollListener(scrollTracker);
        recyclerView = recycler;
        // A single colorStore instance is shared by both adapters.
        DiaColors colorStore = new DiaColors(this, (byte) 0);
        nearbyAdapter = new MultiTypeAdapter(new DispatchFunction3(this, (byte) 0), colorStore);
        friendsAdapter = new MultiTypeAdapter(new DispatchFunction3(this, (byte) 5), colorStore, (byte) 0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(2131296997);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 0)::onEvent);
        }
        nearbyTab = (TextView) view.findViewById(2131297021);
        friendsTab = (TextView) view.findViewById(2131297020);
        onlineOnlyLabel = (TextView) view.findViewById(2131296388);
        actionButton = (View) view.findViewById(2131296438);
        filterLabel = (TextView) view.findViewById(2131296395);
        if (filterLabel != null) {
            filterLabel.setOnClickListener(new CommunityClickListener(this, (byte) 0));
        }
        progressBar = (ProgressBar) view.findViewById(2131296854);
        alertsView = (View) view.findViewById(2131296361);

        if (nearbyTab != null) {
            nearbyTab.setOnClickListener(new CommunityClickListener(this, (byte) 1));
        }
        if (friendsTab != null) {
            friendsTab.setOnClickListener(new CommunityClickListener(this, (byte) 2));
        }
        // Styles both tabs so that exactly one of them looks active, matching showingNearby.
        styleTab(nearbyTab, showingNearby);
        styleTab(friendsTab, !showingNearby);

        if (onlineOnlyLabel != null) {
            onlineOnlyLabel.setOnClickListener(new CommunityClickListener(this, (byte) 3));
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new CommunityClickListener(this, (byte) 5));
        }

        // Status legend with presence icons
        TextView statusView = (TextView) view.findViewById(2131297103);
        if (statusView != null) {
            final Context ctx = requireContext();
            final int iconSize = ctx.getResources().getDimensionPixelSize(2131165268);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The legend has two entries, ONLINE then RECENT, each pairing a presence status with
            // a label resource.
            Pair2[] items = new Pair2[2];
            items[0] = new Pair2(OnlineStatus.ONLINE, 2131821332);
            items[1] = new Pair2(OnlineStatus.RECENT, 2131821428);
            for (Pair2 item : (List<Pair2>) Bytes.toList(items)) {
                OnlineStatus status = (OnlineStatus) item.first;
                int labelRes = ((Number) item.second).intValue();
                // A separator string goes between entries but not before the first one.
                if (sb.length() > 0) {
                    sb.append(ctx.getString(2131821182));
                }
                int start = sb.length();
                // The single space is the character the ImageSpan replaces. The span covers
                // exactly that one character, from start to the new length.
                sb.append(" ");
                Drawable icon = RadioUtils.createMarkerDrawable(ctx, status);
                // The drawable needs bounds before ImageSpan can measure and draw it; here it is
                // an iconSize square.
                icon.setBounds(0, 0, iconSize, iconSize);
                sb.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, sb.length(), 0);
                sb.append(" ").append(ctx.getString(labelRes));
            }
            statusView.setText((CharSequence) sb);
            // The legend is display-only, so it takes no clicks or focus.
            statusView.setClickable(false);
            statusView.setFocusable(false);
        }

        // Read again on every view creation, so the label reflects the current preference.
        onlineOnly = (Boolean) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.COMMUNITY_ONLINE_ONLY);
        updateOnlineOnlyLabel();
        updateFilterLabel();
        return view;
    }

    @Override
    public final void onDetach() {
        // Cleared so the fragment holds no host reference once it has left its context.
        listener = null;
        super.onDetach();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        // Only the first view starts network loads. Views recreated later rebuild from the cached
        // lists, because hasLoaded is a field that onDestroyView does not reset.
        if (hasLoaded) {
            refreshList();
        } else {
            hasLoaded = true;
            loadNearby(true);
            loadFriends();
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Reload both lists when the fragment becomes visible again
        Set scopesToLoad;
        // Reloads happen only when the fragment becomes visible after the first load. Both lists
        // reload, and nearby does so without the progress bar. Hiding the fragment does nothing.
        if (!hidden && hasLoaded) {
            scopesToLoad = CollectionUtils.setOf(new ScanScope[]{ScanScope.NEARBY, ScanScope.FRIENDS});
        } else {
            scopesToLoad = EmptySet.INSTANCE;
        }
        if (scopesToLoad.contains(ScanScope.NEARBY)) {
            loadNearby(false);
        }
        if (scopesToLoad.contains(ScanScope.FRIENDS)) {
            loadFriends();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (alertsView != null) {
            AppLocator.showFeatureHint(alertsView, "community_alerts");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        out.putBoolean("showing_nearby", showingNearby);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ((Releasable) binder.tertiary).release();
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Saves the scroll state into the field of whichever tab is showing, so each tab keeps
            // its own position.
            Parcelable state = (layoutManager != null) ? layoutManager.onSaveInstanceState() : null;
            if (state != null) {
                if (showingNearby) {
                    nearbyScrollState = state;
                } else {
                    friendsScrollState = state;
                }
            }
        }
        if (recyclerView != null) {
            // Detaches the adapter from the RecyclerView before the adapter references are
            // dropped.
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        nearbyAdapter = null;
        friendsAdapter = null;
        refreshLayout = null;
        nearbyTab = null;
        friendsTab = null;
        onlineOnlyLabel = null;
        actionButton = null;
        filterLabel = null;
        progressBar = null;
        alertsView = null;
    }

    /**
     * isAdded is checked first because requireContext throws when the fragment is not attached.
     * Loading also needs non-null settings that report isReady.
     */
    public final boolean canLoad() {
        if (!isAdded()) return false;
        RadioSettings settings = AppLocator.getApp(requireContext()).settings;
        return settings != null && settings.isReady();
    }

    /** Reloads the friends list; the location is passed along when known. */
    public final void loadFriends() {
        Context context = getContext();
        RadioApiClient api = (context != null) ? AppLocator.getApp(context).apiClient : null;
        // On failure, only the swipe indicator is stopped; the progress bar is not touched here,
        // unlike loadNearby, which calls hideLoading.
        if (!canLoad() || api == null) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            return;
        }
        Bundle arguments = getArguments();
        // Coordinates come from the fragment arguments and may be null; the friends load passes
        // them along either way.
        Double lat = (arguments != null) ? AppLocator.doubleOrNull(arguments, "lat") : null;
        Double lng = (arguments != null) ? AppLocator.doubleOrNull(arguments, "lng") : null;
        AppLocator.getApp(requireContext()).lookupExecutor.execute(new CommunityLoadTask(api, lat, lng, this, (byte) 0));
    }

    /** Reloads the nearby list for the current location. */
    public final void loadNearby(boolean showProgress) {
        Context context = getContext();
        RadioApiClient api = (context != null) ? AppLocator.getApp(context).apiClient : null;
        if (!canLoad() || api == null) {
            hideLoading();
            return;
        }
        Bundle arguments = getArguments();
        Double lat = (arguments != null) ? AppLocator.doubleOrNull(arguments, "lat") : null;
        Double lng = (arguments != null) ? AppLocator.doubleOrNull(arguments, "lng") : null;
        // Nearby needs both coordinates; without them no request is made.
        if (lat == null || lng == null) {
            // No location yet: the empty state shows the no-location message
            if (showingNearby) refreshList();
            return;
        }
        // onViewCreated and a forced switchTab pass true; onHiddenChanged passes false and
        // refreshes without the spinner.
        if (showProgress && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        AppLocator.getApp(requireContext()).lookupExecutor.execute(new CommunityLoadTask(api, lat, lng, this, (byte) 1));
    }

    public final void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    public final void updateList(Task action) {
        Activity activity = getActivity();
        // The task runs on the UI thread only while an activity is attached; otherwise it is
        // dropped.
        if (activity != null) activity.runOnUiThread(new TaggedTask(this, action, (byte) 6));
    }

    /**
     * Active: filled background in colorFilterLabel with colorPrimary text. Inactive: background
     * removed, with the text taking colorFilterLabel instead.
     */
    public final void styleFilter(TextView view, boolean active) {
        Context context = requireContext();
        if (active) {
            view.setBackgroundColor(AppConfig.resolveColor(context, R.attr.colorFilterLabel));
            view.setTextColor(AppConfig.resolveColor(context, R.attr.colorPrimary));
        } else {
            view.setBackground((Drawable) null);
            view.setTextColor(AppConfig.resolveColor(context, R.attr.colorFilterLabel));
        }
    }

    public final void switchTab(boolean nearby, boolean forceRefresh) {
        // The member flag is only ever set here, never cleared.
        if (forceRefresh) this.forceRefresh = true;
        // Switching to the tab already shown skips saving scroll state and restyling the tabs.
        if (showingNearby == nearby) {
            // Already on this tab; a forced switch reloads both lists.
            if (forceRefresh) {
                hasLoaded = true;
                loadNearby(true);
                loadFriends();
            }
            return;
        }
        // Save current tab's scroll position before switching
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            Parcelable state = (layoutManager != null) ? layoutManager.onSaveInstanceState() : null;
            if (state != null) {
                if (showingNearby) {
                    nearbyScrollState = state;
                } else {
                    friendsScrollState = state;
                }
            }
        }
        showingNearby = nearby;
        if (forceRefresh) {
            // Only a forced switch stores the tab, as "nearby" or "friends", which are the values
            // onCreate compares against.
            AppLocator.getApp(requireContext()).putSetting(PrefKeys.COMMUNITY_TAB, nearby ? "nearby" : "friends");
        }
        if (nearbyTab != null) styleTab(nearbyTab, nearby);
        if (friendsTab != null) styleTab(friendsTab, !nearby);
        refreshList();
    }

    public final void refreshList() {
        RecyclerView recycler = recyclerView;
        if (recycler == null) return;
        if (showingNearby) {
            MultiTypeAdapter adapter = nearbyAdapter;
            if (adapter == null) return;
            // The adapter is swapped only on an actual tab change, so a same-tab refresh keeps the
            // RecyclerView's adapter. The flag is passed to the restorer.
            boolean switchingAdapter = recycler.getAdapter() != adapter;
            if (switchingAdapter) recycler.setAdapter(adapter);
            adapter.load(buildNearbyItems(), new NearbyScrollRestorer(switchingAdapter, this, recycler));
        } else {
            MultiTypeAdapter adapter = friendsAdapter;
            if (adapter == null) return;
            boolean switchingAdapter = recycler.getAdapter() != adapter;
            if (switchingAdapter) recycler.setAdapter(adapter);
            // The friend list is built once and the same list is given to both load and the
            // restorer.
            List items = buildFriendItems();
            adapter.load(items, new ScrollStateRestorer(switchingAdapter, this, recycler, items));
        }
        View root = getView();
        if (root != null) {
            View emptyEl = root.findViewById(2131296593);
            if (emptyEl != null) {
                // Tests the filtered, sorted list. Example: filterActive with three friends who
                // are all offline gives an empty list, so the empty view is shown.
                final boolean showCount = showingNearby ? !buildNearbyItems().isEmpty() : !buildFriendItems().isEmpty();
                emptyEl.setVisibility(showCount ? View.GONE : View.VISIBLE);
                if (!showCount) {
                    final boolean loadFailed;
                    if (showingNearby) {
                        // A failed load only counts when there are no cached users to show.
                        loadFailed = (nearbyLoadFailed && nearbyUsers.isEmpty());
                    } else {
                        loadFailed = (friendsLoadFailed && friendUsers.isEmpty());
                    }
                    final boolean hasUnfiltered;
                    if (showingNearby) {
                        hasUnfiltered = !nearbyUsers.isEmpty();
                    } else {
                        hasUnfiltered = !friendUsers.isEmpty();
                    }
                    final boolean nearby = showingNearby;
                    Bundle arguments = getArguments();
                    final boolean hasLocation;
                    Double lat = (arguments != null) ? AppLocator.doubleOrNull(arguments, "lat") : null;
                    if (lat != null) {
                        Double lng = (arguments != null) ? AppLocator.doubleOrNull(arguments, "lng") : null;
                        hasLocation = (lng != null);
                    } else {
                        hasLocation = false;
                    }
                    // The filter is on and the raw list has users, which means the filter removed
                    // every one of them.
                    final boolean noneOnline = filterActive && hasUnfiltered;
                    final StatusDisplayKind status;
                    // Checks run in priority order. Example: friends tab, filterActive, two
                    // offline friends, friendsLoadFailed false. That skips NO_LOCATION (nearby
                    // only) and LOAD_FAILED, and gives NONE_ONLINE.
                    if (nearby && !hasLocation) {
                        status = StatusDisplayKind.NO_LOCATION;
                    } else if (loadFailed) {
                        status = StatusDisplayKind.LOAD_FAILED;
                    } else if (noneOnline) {
                        status = StatusDisplayKind.NONE_ONLINE;
                    } else if (nearby) {
                        status = StatusDisplayKind.NOBODY_NEARBY;
                    } else {
                        status = StatusDisplayKind.NO_FRIENDS;
                    }
                    // The status supplies title, description, icon and button label, and the
                    // button action is bound to that same status.
                    EmptyStateHelper.bind(emptyEl, status.titleRes, status.descriptionRes,
                            status.iconRes, new AlertBuilder(status.labelRes, new CallerSheetAction(status, this, (byte) 4)), 0);
                }
            }
        }
    }

    public final List buildFriendItems() {
        Iterable source = friendUsers;
        if (filterActive) {
            // Filter: only online items
            ArrayList filtered = new ArrayList<>();
            for (Object user : source) {
                // Only ONLINE passes the filter; RECENT and every other presence value are
                // dropped.
                if (((FriendRecord) user).presence == OnlineStatus.ONLINE) {
                    filtered.add(user);
                }
            }
            source = filtered;
        }
        // sortedWith returns a new list, so friendUsers keeps its order and contents.
        return ListUtils.sortedWith(source, new SortKeyComparator(new ItemComparator((byte) 3), (byte) 0));
    }

    public final List buildNearbyItems() {
        Iterable source = nearbyUsers;
        if (filterActive) {
            // Filter: only online items
            ArrayList filtered = new ArrayList<>();
            for (Object user : source) {
                if (((ActiveUser) user).presence == OnlineStatus.ONLINE) {
                    filtered.add(user);
                }
            }
            source = filtered;
        }
        // The nearby list is sorted with a comparator wrapped twice, unlike the single wrapper
        // used for friends.
        return ListUtils.sortedWith(source, new SortKeyComparator(new SortKeyComparator(new ItemComparator((byte) 4), (byte) 1), (byte) 2));
    }

    /** Updates the filter label text and highlighting to the current filter state. */
    public final void updateOnlineOnlyLabel() {
        if (onlineOnlyLabel == null) return;
        // Both the visible text and the accessibility state description follow onlineOnly.
        // setSelected and styleFilter mirror the same flag.
        onlineOnlyLabel.setText(getString(onlineOnly ? 2131820620 : 2131820619));
        ViewCompat.setStateDescription(onlineOnlyLabel, getString(onlineOnly ? 2131821474 : 2131821473));
        onlineOnlyLabel.setSelected(onlineOnly);
        styleFilter(onlineOnlyLabel, onlineOnly);
    }

    public final void updateFilterLabel() {
        if (filterLabel == null) return;
        filterLabel.setText(getString(filterActive ? 2131821043 : 2131820603));
        // The state description reuses the text just set, so screen readers hear the same wording
        // that is shown.
        ViewCompat.setStateDescription(filterLabel, filterLabel.getText());
        styleFilter(filterLabel, filterActive);
    }
}
