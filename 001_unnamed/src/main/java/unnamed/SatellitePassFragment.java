/*
 * Fills a satellite list on a background worker and filters it on the UI thread by visibility
 * flag, category, modulation and a name or NORAD-id prefix. loadPasses takes a new token from
 * requestCounter and hands the repository, fragment, observer and token to a RadioUiTask;
 * applyFilters then narrows the passes field into the adapter, count text and empty state. The
 * observer comes only from the "observer" argument and controls both the up-next chip and the
 * UpNextFragment child. buildPassItems derives per-satellite flags and an inclination score, and
 * computeNextPasses picks each satellite's next unfinished pass. View fields are null outside the
 * view lifecycle, so every UI method checks them first.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.enums.EnumEntries;
import kotlin.collections.EmptyList;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Satellite browser. Lists the repository's satellites with a text search, category filter
 * chips and, when an observer location is passed in the arguments, an up-next panel.
 */
public final class SatellitePassFragment extends Fragment2 {

    public static final EntryDiffCallback UP_NEXT_DIFF = new EntryDiffCallback((byte) 6);

    /**
     * Set in onAttach and cleared in onDetach; it stays null when the context offers no
     * SatelliteController.
     */
    public SatelliteController listener;
    /**
     * Starts as an empty list, so filtering and the card check work before any load has finished.
     */
    public List<UpNextItem> passes = EmptyList.INSTANCE;
    /**
     * Raised once per loadPasses call; its new value is the token given to that load's task.
     */
    public final Counter requestCounter = new Counter();

    public RecyclerView passList;
    public RowAdapter passAdapter;
    public EditText searchBox;
    public ChipGroup filterChips;
    public TextView countText;
    public TextView emptyText;
    public View passesCard;
    public TextView locationText;
    public View footerView;
    public View upNextPanel;
    public View noObserverView;
    public View noObserverHint;
    public View loadingView;
    public View emptyView;
    /**
     * Set by showNoSatellites; while true, applyFilters still toggles the empty view but does not
     * rebind its text, so the no-satellites message stays.
     */
    public boolean loadFailed;

    /**
     * A filter whose key or modulation is null places no limit on that aspect.
     */
    public PassFilter filter = PassFilter.ALL;
    /**
     * When false, only items with a linear beacon can pass applyFilters.
     */
    public boolean includeHidden;
    public boolean userSearched;

    public final LinkedHashSet selectedIds = new LinkedHashSet();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context itself is used when it implements SatelliteController. Otherwise a RadioActivity is
        // asked for one through findComponent. Any other context leaves the listener null.
        Object found = context instanceof SatelliteController ? (SatelliteController) context : null;
        if (found == null) {
            if (context instanceof RadioActivity) {
                found = context;
            } else {
                found = null;
            }
            if (found != null) {
                found = ((RadioActivity) found).findComponent(SatelliteController.class);
            }
        }
        this.listener = (SatelliteController) found;
    }

    @Override
    public final void onDetach() {
        this.listener = null;
        mCalled = true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The container supplies layout parameters only; the fragment machinery attaches the view.
        View view = layoutInflater.inflate(2131492923, viewGroup, false);
        view.findViewById(2131296434).setOnClickListener(new FragmentClickListener(this, (byte) 0));

        TextView locationText = view.findViewById(2131296381);
        this.locationText = locationText;
        if (locationText != null) {
            locationText.setOnClickListener(new FragmentClickListener(this, (byte) 1));
        }
        TextView locationLabel = this.locationText;
        if (locationLabel != null) {
            ThemeUtils.setHighlighted(locationLabel, false, requireContext());
        }

        upNextPanel = view.findViewById(2131296530);
        noObserverView = view.findViewById(2131296826);
        noObserverHint = view.findViewById(2131296827);
        Chip upNextChip = view.findViewById(2131296480);
        Chip passesChip = view.findViewById(2131296479);

        ObserverPosition location = getObserver();
        upNextChip.setEnabled(location != null);
        // Up-next is preferred only when an observer exists; on a first creation it defaults on,
        // and after a restore the saved flag decides. With an observer and a saved false, the
        // passes chip is checked instead.
        boolean prefersUpNext = location != null
                && (savedInstanceState == null || savedInstanceState.getBoolean("state_shows_up_next"));
        upNextChip.setChecked(prefersUpNext);
        passesChip.setChecked(!prefersUpNext);
        upNextChip.setOnCheckedChangeListener(new CheckedModeListener(this, (byte) 0));
        passesChip.setOnCheckedChangeListener(new CheckedModeListener(this, (byte) 1));

        passList = view.findViewById(2131296709);

        EditText searchBox = view.findViewById(2131296589);
        this.searchBox = searchBox;
        if (searchBox != null) {
            searchBox.setOnEditorActionListener(new EditorActionHandler((byte) 2));
        }

        filterChips = view.findViewById(2131296472);
        countText = view.findViewById(2131297183);

        TextView emptyText = view.findViewById(2131296365);
        this.emptyText = emptyText;
        passesCard = view.findViewById(2131296361);
        footerView = view.findViewById(2131296856);
        view.findViewById(2131296436).setOnClickListener(new FragmentClickListener(this, (byte) 2));
        this.loadingView = view.findViewById(2131296712);
        this.emptyView = view.findViewById(2131296593);

        // Clearing first keeps chips from doubling when the view is recreated; each PassFilter
        // entry gets one checkable chip with a generated id, and only ALL starts checked.
        ViewGroup chipGroup = this.filterChips;
        if (chipGroup != null) {
            chipGroup.removeAllViews();
            EnumEntries entries = PassFilter.ENTRIES;
            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                PassFilter candidate = (PassFilter) entryIterator.next();
                Chip chip = new Chip(requireContext());
                chip.setText(getString(candidate.labelRes));
                chip.setCheckable(true);
                chip.setChecked(candidate == PassFilter.ALL);
                chip.setId(View.generateViewId());
                chip.setOnClickListener(new DispatchClickListener(this, candidate, (byte) 16));
                chipGroup.addView(chip);
            }
        }

        TextView searchInput = this.searchBox;
        if (searchInput != null) {
            searchInput.addTextChangedListener(new QueryTextWatcher(this, (byte) 5));
        }

        // A new adapter is built for each view, since onDestroyView drops the old one.
        RowAdapter satelliteAdapter = new RowAdapter(this);
        this.passAdapter = satelliteAdapter;

        RecyclerView listView = this.passList;
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
        RecyclerView listView2 = this.passList;
        if (listView2 != null) {
            listView2.setAdapter(satelliteAdapter);
        }

        View emptyViewRef = this.emptyText;
        if (emptyViewRef != null) {
            emptyViewRef.setOnClickListener(new FragmentClickListener(this, (byte) 3));
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Dropping every view reference keeps the destroyed hierarchy from being held; the
        // selection and the searched flag reset with it.
        mCalled = true;
        this.passList = null;
        this.passAdapter = null;
        this.searchBox = null;
        this.filterChips = null;
        this.countText = null;
        this.emptyText = null;
        this.passesCard = null;
        this.locationText = null;
        this.footerView = null;
        this.upNextPanel = null;
        this.noObserverView = null;
        this.noObserverHint = null;
        this.loadingView = null;
        this.emptyView = null;
        this.selectedIds.clear();
        this.userSearched = false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The panel first follows the up-next chip's checked state; the header and the load come
        // after it.
        setUpNextVisible(((Chip) view.findViewById(2131296480)).isChecked());
        updateHeader();
        loadPasses();
    }

    @Override
    public final void onResume() {
        mCalled = true;
        updatePassesVisibility();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Visibility 0 is View.VISIBLE; nothing is saved when the view is gone, so a restore then
        // falls back to the default preference.
        View panel = this.upNextPanel;
        if (panel != null) {
            outState.putBoolean("state_shows_up_next", panel.getVisibility() == 0);
        }
    }

    public final void updateHeader() {
        View root = getView();
        if (root != null) {
            TextView titleView = (TextView) root.findViewById(2131297182);
            if (titleView != null) {
                RadioApp app = AppLocator.getApp(requireContext());
                SatelliteRepository satelliteRepository = app.tuningController.getSession();
                // Without a repository the title is bound with null.
                AppConfig.bindText(titleView, satelliteRepository != null ? satelliteRepository.attribution : null);
            }
        }
    }

    public final ObserverPosition getObserver() {
        double[] coords;
        Bundle args = getArguments();
        // The array is read as latitude, longitude and altitude at indices 0, 1 and 2, so it must
        // hold at least three values; a missing bundle or key gives null.
        return (args == null || (coords = args.getDoubleArray("observer")) == null)
                ? null : new ObserverPosition(coords[0], coords[1], coords[2]);
    }

    public final void setUpNextVisible(boolean visible) {
        ObserverPosition location = getObserver();
        // The panel is shown only when it is asked for and an observer exists, and the two
        // no-observer views take the opposite state.
        boolean show = visible && location != null;

        View panel = this.upNextPanel;
        if (panel != null) {
            panel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        View missingView = this.noObserverView;
        if (missingView != null) {
            missingView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        View hasFooter = this.noObserverHint;
        if (hasFooter != null) {
            hasFooter.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        // The "up_next" tag check adds the child once, even across repeated calls or a restored
        // child; the child gets the observer coordinates in the same order.
        if (show && getChildManager().findFragmentByTag("up_next") == null) {
            SavedStateHolder fm = getChildManager();
            PanelTransaction tx = new PanelTransaction(fm);

            Bundle args = new Bundle();
            args.putDoubleArray("observer", new double[]{location.latDeg, location.lngDeg, location.altM});

            Fragment2 child = new UpNextFragment();
            child.setArguments(args);
            tx.addOperation(2131296530, child, "up_next", 1);
            tx.commit();
        }
    }

    public final void loadPasses() {
        // Pre-increment, so the first load carries token 1.
        int requestToken = ++requestCounter.count;
        RadioApp app = AppLocator.getApp(requireContext());
        SatelliteRepository repo = app.tuningController.getSession();
        // Without a repository no background work starts and the no-satellites state is shown at
        // once.
        if (repo == null) {
            Logger.log('W', "UR-UI", "Satellite browser: no satellite repository");
            showNoSatellites();
            return;
        }
        ObserverPosition observer = getObserver();
        View spinner = this.loadingView;
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
        // The spinner is already visible by the time the work is queued on the app's background
        // worker.
        app.bgWorker.execute(new RadioUiTask(repo, this, observer, requestToken, (byte) 2));
    }

    /**
     * The query is trimmed and lowercased with Locale.ROOT, and a missing search box means an
     * empty query. An item is kept only when it passes the hidden check, the category key, the
     * modulation and the text prefix. Query "25" keeps NORAD id 25544 whatever the name, and " iss
     * " becomes "iss", which matches the name "ISS (ZARYA)".
     */
    public final void applyFilters(boolean reset) {
        Editable text;
        String query;
        EditText searchEditText = this.searchBox;
        query = "";
        if (searchEditText != null && (text = searchEditText.getText()) != null
                && (query = text.toString()) != null) {
            query = StringsKt.trim(query).toString();
            query = query.toLowerCase(Locale.ROOT);
        }
        PassFilter activeFilter = this.filter;
        String key = activeFilter.key;
        PassMode mod = activeFilter.modulation;
        ArrayList filtered = new ArrayList();
        for (Object obj : this.passes) {
            if (!(this.includeHidden || ((UpNextItem) obj).hasLinearBeacon)) {
                continue;
            }
            boolean keyMatch = key == null || ((UpNextItem) obj).satellite.categories.contains(key);
            boolean modMatch;
            if (mod == null) {
                modMatch = true;
            } else {
                switch (mod) {
                    case VOICE:
                        modMatch = ((UpNextItem) obj).hasActiveVoice;
                        break;
                    case SSTV:
                        modMatch = ((UpNextItem) obj).hasSstv;
                        break;
                    default:
                        Errors.noWhenBranchMatched();
                        return;
                }
            }
            boolean textMatch = true;
            // An empty query matches everything, and a non-empty one must prefix either the
            // lowercased name or the decimal NORAD id.
            if (query.length() != 0) {
                String name = ((UpNextItem) obj).satellite.name;
                name = name.toLowerCase(Locale.ROOT);
                if (!StringsKt.startsWith(name, query, false)
                        && !StringsKt.startsWith(String.valueOf(((UpNextItem) obj).satellite.noradId), query, false)) {
                    textMatch = false;
                }
            }
            if (keyMatch && modMatch && textMatch) {
                filtered.add(obj);
            }
        }
        TextView counter = this.countText;
        if (counter != null) {
            // The count shows items after filtering, not the total loaded.
            counter.setText(String.valueOf(filtered.size()));
        }
        RecyclerView list = this.passList;
        if (list != null) {
            // The searched flag is set only when the list view exists.
            if (reset) {
                this.userSearched = true;
            }
            RowAdapter adapter = this.passAdapter;
            if (adapter != null) {
                adapter.load(filtered, new DelayedRunnable(this, (byte) 8));
            }
            boolean empty = filtered.isEmpty();
            list.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (empty && !loadFailed) {
                // One message is chosen when satellites exist but none match, another when nothing
                // was loaded at all.
                int emptyMessage = !this.passes.isEmpty() ? 2131820990 : 2131821918;
                View emptyState = this.emptyView;
                if (emptyState != null) {
                    EmptyStateHelper.bind(emptyState, 2131820991, emptyMessage, null, null, 12);
                }
            }
            View emptyStateView = this.emptyView;
            if (emptyStateView != null) {
                emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Marks the load as failed, hides the spinner and list, and binds the no-satellites text to
     * the empty view before showing it.
     */
    public final void showNoSatellites() {
        this.loadFailed = true;
        View spinner = this.loadingView;
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = this.passList;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        View view = this.emptyView;
        if (view != null) {
            EmptyStateHelper.bind(view, 2131820989, 2131821920, null, null, 12);
        }
        View view2 = this.emptyView;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the action on the UI thread through a BackgroundTask; while no activity is attached it
     * is dropped.
     */
    public final void postToActivity(Task action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new BackgroundTask(this, action, (byte) 1));
        }
    }

    /**
     * The card stays and shows a feature hint when any item is a favorite, and is hidden
     * otherwise; three loaded items with no favorite, or an empty list, give GONE.
     */
    public final void updatePassesVisibility() {
        View view = this.passesCard;
        if (view == null) {
            return;
        }
        List<UpNextItem> passesList = this.passes;
        if (passesList == null || !passesList.isEmpty()) {
            for (UpNextItem passItem : passesList) {
                if (passItem.favorite) {
                    AppLocator.showFeatureHint(view, "satellite_passes_v2");
                    return;
                }
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Transmitters are fetched for every active satellite before any item is built, keyed by NORAD
     * id, so a repeated id shares the last list fetched. A null observer counts as latitude 0.
     */
    public static List<UpNextItem> buildPassItems(SatelliteRepository repository, LinkedHashSet excluded, ObserverPosition observer) throws IOException {
        List<Satellite> active = repository.getActiveSatellites();
        LinkedHashMap<Integer, List<Transmitter>> entriesBySatellite = new LinkedHashMap<>();
        for (Satellite sat : active) {
            entriesBySatellite.put(sat.noradId, repository.dbHelper.getTransmitters(sat.noradId));
        }

        double observerLatitude;
        if (observer != null) {
            observerLatitude = observer.latDeg;
        } else {
            observerLatitude = 0.0;
        }
        double absLatitude = Math.abs(observerLatitude);

        List<UpNextItem> result = new ArrayList<>(CollectionUtils3.sizeOrDefault(active));
        for (Satellite sat : active) {
            List<Transmitter> satEntries = entriesBySatellite.get(sat.noradId);
            if (satEntries == null) {
                satEntries = EmptyList.INSTANCE;
            }

            // Orbital inclination from the second TLE line; 0 if it cannot be parsed.
            double inclination;
            try {
                // Characters 8 to 15 are the TLE inclination field, trimmed before parsing.
                String inclinationText = sat.tleLine2.substring(8, 16);
                inclination = Double.parseDouble(StringsKt.trim(inclinationText).toString());
            } catch (Exception ignored) {
                inclination = 0.0;
            }

            // Satellites whose inclination falls short of the observer's latitude rank lower.
            double visibilityScore;
            // Inclination 51.6 at latitude 40 gives 11.6, while inclination 30 at latitude 40
            // gives (40 - 30) * 3 = 30.
            if (inclination >= absLatitude) {
                visibilityScore = inclination - absLatitude;
            } else {
                visibilityScore = (absLatitude - inclination) * 3.0;
            }

            boolean isExcluded = excluded.contains(sat.noradId);
            // Any transmitter at all counts as a downlink.
            boolean hasDownlink = !satEntries.isEmpty();

            boolean hasLinearBeacon = false;
            for (Transmitter entry : satEntries) {
                if (entry.isBeacon()) {
                    hasLinearBeacon = true;
                    break;
                }
            }

            boolean hasActiveVoice = false;
            for (Transmitter entry : satEntries) {
                if (entry.isVoice() && entry.isActive()) {
                    hasActiveVoice = true;
                    break;
                }
            }

            // Needs an imaging transmitter that is active and whose uppercased mode is in
            // IMAGING_MODES; a null mode never counts.
            boolean hasSstv = false;
            for (Transmitter entry : satEntries) {
                if (entry.isImaging()) {
                    String mode = entry.mode;
                    if (mode != null && Transmitter.IMAGING_MODES.contains(mode.toUpperCase(Locale.ROOT)) && entry.isActive()) {
                        hasSstv = true;
                        break;
                    }
                }
            }

            result.add(new UpNextItem(
                    sat,
                    satEntries,
                    null,
                    null,
                    isExcluded,
                    hasDownlink,
                    hasActiveVoice,
                    hasSstv,
                    hasLinearBeacon,
                    visibilityScore
            ));
        }

        ItemComparator sortKey = new ItemComparator((byte) 22);
        SortKeyComparator kj1 = new SortKeyComparator(sortKey, (byte) 7);
        SortKeyComparator kj2 = new SortKeyComparator(kj1, (byte) 6);
        // Items come back in the order of the chained comparator, not in repository order.
        return ListUtils.sortedWith(result, kj2);
    }

    /**
     * For each id, predictions are scanned in the order given and the first whose LOS is after now
     * is kept with its AOS time and peak elevation. With now=1000 and LOS times 900 and 1500, the
     * second is chosen even though its AOS of 800 has already passed. Ids without a future pass
     * are left out.
     */
    public static LinkedHashMap computeNextPasses(SatelliteRepository repository, LinkedHashSet ids, ObserverPosition observer) {
        LinkedHashMap nextPasses = new LinkedHashMap();
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            int satelliteId = ((Number) iterator.next()).intValue();
            try {
                // A null observer throws inside the try, so each satellite is logged and skipped
                // and the result is empty.
                Objects.requireNonNull(observer);
                Iterable predictions = repository.getPasses(satelliteId, observer);
                long now = ((Number) CurrentTimeFunction.INSTANCE.call()).longValue();
                // First predicted pass that has not ended yet.
                SatellitePass upcoming = null;
                for (Object prediction : predictions) {
                    if (((SatellitePass) prediction).losTimeMs > now) {
                        upcoming = (SatellitePass) prediction;
                        break;
                    }
                }
                if (upcoming != null) {
                    Integer key = satelliteId;
                    Long startTime = upcoming.aosTimeMs;
                    Double maxElevation = upcoming.maxElevation;
                    nextPasses.put(key, new Pair2(startTime, maxElevation));
                }
            } catch (Exception e) {
                Logger.log('W', "UR-UI", "Satellite next-pass computation failed for %d: %s",
                        new Object[]{satelliteId, e.getMessage()});
            }
        }
        return nextPasses;
    }
}
