/*
 * Shows nearby repeaters as a list that can be filtered, sorted and searched, along with a few
 * static helpers that build form rows and tone pickers for dialogs. onCreateView binds the views
 * and restores the filter and sort choices from preferences. onViewCreated either starts a load or
 * redraws the state it already has. loadRepeaters sets `state` to a loading or error value and
 * hands a RepeatersLoader to the app's lookup executor. refreshResults draws whatever `state`
 * holds; for loaded data it calls filterRepeaters, which sorts, filters and fills the adapter or
 * shows an empty view. onDestroyView nulls every view field, and each drawing method null-checks
 * those fields, so a load that finishes after teardown only updates `state`.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public final class RadioFragment extends Fragment2 {
    /**
     * Created on the first non-empty filter result and reused after that; nulled with the views in
     * onDestroyView.
     */
    public RepeaterAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public View errorView;
    public TextView statusText;
    public TextView updatedText;
    public EditText searchBox;
    public TextView fmFilter;
    public TextView dmrFilter;
    public TextView vhfFilter;
    public TextView uhfFilter;
    public TextView sortButton;

    /**
     * The four filter flags start true, are overwritten from preferences in onCreateView, and are
     * written back only by saveFilterSettings.
     */
    public boolean showFm = true;
    public boolean showDmr = true;
    public boolean showVhf = true;
    public boolean showUhf = true;
    /**
     * Its ordinal picks the comparator in filterRepeaters; only ordinals 0 to 2 are handled there.
     */
    public Option sortOrder = Option.DISTANCE;
    /**
     * An empty query turns text matching off; any other value is matched case-insensitively in
     * filterRepeaters.
     */
    public String searchQuery = "";
    /**
     * Stays null unless the attaching context is a RadioActivity that can supply a
     * StationListener; cleared again in onDetach.
     */
    public StationListener activityHost;

    /**
     * Null until the first load; after that it is LoadingState.INSTANCE, an ErrorLoad or a
     * LoadedCache. It outlives the view, so a recreated view redraws it instead of loading again.
     */
    public CacheState state;

    /**
     * Dialogs registered through trackDialog, which onDestroyView dismisses and then forgets.
     */
    public final ArrayList dialogs = new ArrayList<>();

    /**
     * Padding is given in dp and converted with the screen density; for example, density 2.0 gives
     * 32 px on the sides, 16 px on top and none at the bottom.
     */
    public static LinearLayout createRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        float dp = layout.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * dp);
        layout.setPadding(padding, (int) (8 * dp), padding, 0);
        return layout;
    }

    public static void addLabeledField(LinearLayout layout, int labelResId, EditText field) {
        Context context = layout.getContext();
        // setLabelFor needs a real id, so an id is generated only when the field has none, and an
        // existing id is kept. The label is added before the field, so it sits above it.
        if (field.getId() == View.NO_ID) {
            field.setId(View.generateViewId());
        }
        TextView label = new TextView(context);
        label.setText(labelResId);
        label.setLabelFor(field.getId());
        // Unit 0 means raw pixels, which matches getDimension returning a pixel value.
        label.setTextSize(0, label.getResources().getDimension(R.dimen.text_size_body));
        label.setTextColor(AppConfig.resolveColor(context, R.attr.textSecondary));
        label.setPadding(0, label.getResources().getDimensionPixelSize(R.dimen.spacing_sm), 0, 0);
        layout.addView(label);
        layout.addView(field);
    }

    /**
     * Active buttons take the caller's colours and bold text; inactive ones fall back to theme
     * colours. In both cases the state text is set for accessibility, so a change is announced as
     * well as drawn.
     */
    public static void styleFilterButton(TextView button, boolean active, int activeBackground, int activeText) {
        if (active) {
            button.setBackgroundColor(activeBackground);
            button.setTextColor(activeText);
        } else {
            button.setBackgroundColor(AppConfig.resolveColor(button.getContext(), R.attr.colorSurfaceVariant));
            button.setTextColor(AppConfig.resolveColor(button.getContext(), R.attr.textSecondary));
        }
        button.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        String stateText = button.getContext().getString(active ? R.string.toggle_state_active : R.string.toggle_state_inactive);
        ViewHelper.setStateDescription(button, stateText);
    }

    /**
     * Builds a mode spinner and a value spinner under a label and returns the ToneIndexResolver
     * that their listeners update, so the caller reads the user's choice from it. A positive
     * frequency takes priority over DCS: initFreq 88.5 with initDcs 23 gives CTCSS, and a null
     * frequency with DCS 0 gives NONE.
     */
    public static ToneIndexResolver createToneSpinners(Context context, LinearLayout row, Double initFreq, Integer initDcs) {
        ToneIndexResolver state = new ToneIndexResolver();
        ToneMode initMode;
        if (initFreq != null && initFreq.doubleValue() > 0.0d) {
            initMode = ToneMode.CTCSS;
        } else if (initDcs != null && initDcs.intValue() > 0) {
            initMode = ToneMode.DCS;
        } else {
            initMode = ToneMode.NONE;
        }
        state.mode = initMode;
        state.frequency = initFreq;
        state.dcsCode = initDcs;
        // -1 stands for no selected value when no tone is set.
        state.index = initMode == ToneMode.NONE ? -1 : state.indexOf();
        float dp = context.getResources().getDisplayMetrics().density;
        TextView label = new TextView(context);
        label.setText(context.getString(R.string.repeater_tx_tone_subaudible));
        label.setPadding(0, (int) (5 * dp), 0, (int) (1 * dp));
        row.addView(label);

        Spinner modeSpinner = new Spinner(context);
        // Labels are added in ToneMode.entries order, so a spinner position equals the mode's
        // ordinal, which setSelection below relies on.
        ArrayList modeLabels = new ArrayList<>(CollectionUtils3.sizeOrDefault(ToneMode.entries));
        IndexedIterator iterator = new IndexedIterator(ToneMode.entries, (byte) 0);
        while (iterator.hasNext()) {
            modeLabels.add(((ToneMode) iterator.next()).label);
        }
        modeSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, modeLabels));
        Spinner valueSpinner = new Spinner(context);
        row.addView(modeSpinner);
        row.addView(valueSpinner);
        List<Double> ctcss = ToneTables.CTCSS_TONES;
        List<Integer> dcs = ToneTables.dcsCodes;
        // DCS codes are shown zero-padded to three digits with Locale.US, so 23 becomes "023"
        // whatever the device locale is. CTCSS values go into their adapter unformatted.
        ArrayList codeValues = new ArrayList<>(CollectionUtils3.sizeOrDefault(dcs));
        IndexedIterator iterator2 = new IndexedIterator(dcs, (byte) 0);
        while (iterator2.hasNext()) {
            int code = ((Number) iterator2.next()).intValue();
            Object[] copyOf = new Object[1];
            copyOf[0] = Integer.valueOf(code);
            codeValues.add(String.format(Locale.US, "%03d", Arrays.copyOf(copyOf, 1)));
        }
        // The initial selection and value list are set before the listeners are attached, so
        // setting them up goes through the direct call instead of a listener.
        modeSpinner.setSelection(state.mode.ordinal());
        updateToneSpinner(state, ctcss, codeValues, valueSpinner, context);
        modeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(state, ctcss, codeValues, valueSpinner, context));
        valueSpinner.setOnItemSelectedListener(new ItemSelectedListener(state, (byte) 2));
        return state;
    }

    /**
     * Ordinal 0 hides the value spinner. Ordinals 1 and 2 swap in a fresh adapter holding the
     * CTCSS or DCS list, select state.indexOf() and show the spinner. Any other ordinal goes to
     * Errors.unreachable.
     */
    public static final void updateToneSpinner(ToneIndexResolver state, List ctcssLabels, ArrayList dcsLabels, Spinner spinner, Context context) {
        switch (state.mode.ordinal()) {
            case 0:
                spinner.setVisibility(8);
                break;
            case 1:
                spinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, ctcssLabels));
                spinner.setSelection(state.indexOf());
                spinner.setVisibility(0);
                break;
            case 2:
                spinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, dcsLabels));
                spinner.setSelection(state.indexOf());
                spinner.setVisibility(0);
                break;
            default:
                Errors.unreachable();
                break;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        RadioActivity host = context instanceof RadioActivity ? (RadioActivity) context : null;
        Object obj = host != null ? host.findComponent(StationListener.class) : null;
        activityHost = (StationListener) obj;
    }

    @Override
    public final void onDetach() {
        activityHost = null;
        mCalled = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false; the container is passed only so the layout params can be
        // resolved.
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_repeaters);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is routed through ActionDispatcher kind 6.
        swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 6)::onEvent);
        swipeRefresh = swipeRefreshLayout;
        emptyView = view.findViewById(R.id.empty_state_view);
        errorView = view.findViewById(R.id.error_state_view);
        statusText = (TextView) view.findViewById(R.id.text_status);
        updatedText = (TextView) view.findViewById(R.id.text_updated);
        EditText searchInput = (EditText) view.findViewById(R.id.input_search);
        searchBox = searchInput;
        if (searchInput != null) {
            searchInput.setOnEditorActionListener(new SearchEditorActionListener((byte) 1));
        }
        fmFilter = (TextView) view.findViewById(R.id.filter_fm);
        dmrFilter = (TextView) view.findViewById(R.id.filter_dmr);
        vhfFilter = (TextView) view.findViewById(R.id.filter_vhf);
        uhfFilter = (TextView) view.findViewById(R.id.filter_uhf);
        TextView sortText = (TextView) view.findViewById(R.id.text_sort);
        sortText.setOnClickListener(new RepeaterListClickHandler(this, (byte) 0));
        sortButton = sortText;
        RadioApp app = AppLocator.getApp(requireContext());
        showFm = (Boolean) RadioApp.readPreference(app, PrefKeys.SHOW_FM);
        showDmr = (Boolean) RadioApp.readPreference(app, PrefKeys.SHOW_DMR);
        showVhf = (Boolean) RadioApp.readPreference(app, PrefKeys.SHOW_VHF);
        showUhf = (Boolean) RadioApp.readPreference(app, PrefKeys.SHOW_UHF);
        // Uses the first Option whose key equals the stored string; a missing or unknown key
        // leaves `found` null, and the order falls back to DISTANCE.
        String sortKey = (String) RadioApp.readPreference(app, PrefKeys.SORT_ORDER);
        Option found = null;
        Iterator iterator = Option.OPTIONS.iterator();
        while (iterator.hasNext()) {
            Option candidate = (Option) iterator.next();
            if (candidate.key.equals(sortKey)) {
                found = candidate;
                break;
            }
        }
        sortOrder = found == null ? Option.DISTANCE : found;
        TextView sortRow = (TextView) view.findViewById(R.id.sort_row);
        // The sort row is hidden when the list is placed inside pager_view and shown in any other
        // container.
        sortRow.setVisibility(container != null && container.getId() == R.id.pager_view ? 8 : 0);
        sortRow.setOnClickListener(new RepeaterListClickHandler(this, (byte) 1));
        TextView addRepeaterButton = (TextView) view.findViewById(R.id.button_add_repeater);
        // requireArguments throws when the fragment has no arguments. In read-only mode the add
        // button is hidden and the read-only notice is shown instead of wiring a click.
        if (requireArguments().getBoolean("read_only")) {
            addRepeaterButton.setVisibility(8);
            ((TextView) view.findViewById(R.id.text_read_only)).setVisibility(0);
        } else {
            addRepeaterButton.setOnClickListener(new RepeaterListClickHandler(this, (byte) 2));
        }
        EditText editText2 = searchBox;
        if (editText2 != null) {
            editText2.addTextChangedListener(new QueryTextWatcher(this, (byte) 4));
        }
        // Each button gets two tasks: the first is for its accessibility delegate and the second
        // toggles it on click. Kinds 0/1, 2/3, 4/5 and 6/7 belong to FM, DMR, VHF and UHF.
        bindFilterButton(fmFilter, R.string.cd_filter_fm, new FilterToggle(this, (byte) 0), new FilterToggle(this, (byte) 1));
        bindFilterButton(dmrFilter, R.string.cd_filter_dmr, new FilterToggle(this, (byte) 2), new FilterToggle(this, (byte) 3));
        bindFilterButton(vhfFilter, R.string.cd_filter_vhf, new FilterToggle(this, (byte) 4), new FilterToggle(this, (byte) 5));
        bindFilterButton(uhfFilter, R.string.cd_filter_uhf, new FilterToggle(this, (byte) 6), new FilterToggle(this, (byte) 7));
        // Runs after the preferences are read, so the buttons and sort label show the restored
        // choices.
        updateFilterLabels();
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // A null state means nothing was ever loaded. Otherwise the kept state is redrawn,
        // including one from a load still running.
        if (this.state == null) {
            loadRepeaters(false);
        } else {
            refreshResults();
        }
    }

    @Override
    public final void onDestroyView() {
        mCalled = true;
        // Iterates over a copy, so the list can change while dialogs are dismissed without
        // disturbing the loop.
        Iterator iterator = ListUtils.toList(this.dialogs).iterator();
        while (iterator.hasNext()) {
            NotificationUtils.dismissIfAttached((Dialog) iterator.next());
        }
        this.dialogs.clear();
        // Only view-bound fields are cleared; state, filters, sort order and query stay for the
        // next view.
        this.adapter = null;
        this.recyclerView = null;
        this.swipeRefresh = null;
        this.emptyView = null;
        this.errorView = null;
        this.statusText = null;
        this.updatedText = null;
        this.searchBox = null;
        this.fmFilter = null;
        this.dmrFilter = null;
        this.vhfFilter = null;
        this.uhfFilter = null;
        this.sortButton = null;
    }

    /**
     * A null view, for example a filter missing from the layout, is skipped.
     */
    public final void bindFilterButton(TextView view, int cdRes, Task task, Task onToggle) {
        if (view != null) {
            view.setContentDescription(getString(cdRes));
            ViewHelper.setAccessibilityDelegateCompat(view, new AccessibilityDelegateAdapter(task, (byte) 5));
            view.setOnClickListener(new DispatchClickListener(onToggle, this, (byte) 13));
        }
    }

    /**
     * Checks the location fix first and the API client second. Each failure turns the refresh
     * spinner off, stores an ErrorLoad and redraws. After that, a pull-to-refresh over a loaded
     * list keeps the rows and shows the spinner, while a first load switches to the loading state.
     * The work then runs on the app's lookup executor, with the main executor and this fragment
     * passed along for the result.
     */
    public final void loadRepeaters(boolean forceRefresh) {
        RadioApp app = AppLocator.getApp(requireContext());

        ObserverLocation loc = app.getLocationFix();
        if (loc == null) {
            SwipeRefreshLayout it = this.swipeRefresh;
            if (it != null) {
                it.setRefreshing(false);
            }
            this.state = new ErrorLoad(LoadError.NO_LOCATION);
            refreshResults();
            return;
        }

        double observerLatDeg = loc.latDeg;
        double observerLngDeg = loc.lngDeg;
        RadioApiClient apiClient = app.apiClient;
        if (apiClient == null) {
            Logger.log('W', "UR-UI", "Repeaters load skipped: no sync client");
            SwipeRefreshLayout it2 = this.swipeRefresh;
            if (it2 != null) {
                it2.setRefreshing(false);
            }
            this.state = new ErrorLoad(LoadError.LOAD_FAILED);
            refreshResults();
            return;
        }

        // Keep the current list visible and only show the spinner when refreshing loaded data.
        boolean showBusy = forceRefresh && this.state instanceof LoadedCache;
        if (showBusy) {
            SwipeRefreshLayout it3 = this.swipeRefresh;
            if (it3 != null) {
                it3.setRefreshing(true);
            }
        } else {
            SwipeRefreshLayout it4 = this.swipeRefresh;
            if (it4 != null) {
                it4.setRefreshing(false);
            }
            this.state = LoadingState.INSTANCE;
            refreshResults();
        }
        Executor mainExecutor = AsyncHelpers.executorOf(app);
        // The legacy per-area cache file in the app cache directory is wrapped and passed to the
        // loader along with the coordinates.
        File legacyFile = new File(app.getCacheDir(), "repeaters_by_area.json");
        CompatWrapper compat = new CompatWrapper(legacyFile, (byte) 0);
        app.lookupExecutor.execute(new RepeatersLoader(apiClient, observerLatDeg, observerLngDeg, showBusy, compat, mainExecutor, this));
    }

    public final void refreshResults() {
        // Returns without drawing when the fragment is detached or has no view; callers can still
        // change state beforehand.
        if (!isAdded() || view == null) {
            return;
        } else {
            CacheState cacheState = this.state;
            // Only a LoadedCache carries a cache time; in every other state the "updated" line is
            // hidden.
            Long lastUpdated = cacheState instanceof LoadedCache ? ((LoadedCache) cacheState).cachedAtMs : null;
            TextView textView = this.updatedText;
            if (textView != null) {
                textView.setVisibility(lastUpdated != null ? 0 : 8);
            }
            if (lastUpdated != null) {
                long ms = lastUpdated.longValue();
                Context context = requireContext();
                // Flag value 1 is used for a time from today; any other day uses the second flag
                // set.
                String stringValue = DateUtils.formatDateTime(context, ms, DateUtils.isToday(ms) ? 1 : 65553);
                TextView textView2 = this.updatedText;
                if (textView2 != null) {
                    textView2.setText(getString(R.string.repeater_updated, stringValue));
                }
            }
            CacheState cacheState2 = this.state;
            // A null state draws nothing beyond the hidden "updated" line.
            if (cacheState2 != null) {
                // While loading, the list and empty view are hidden, errorView is the one made
                // visible, and the status text is cleared.
                if (cacheState2.equals(LoadingState.INSTANCE)) {
                    View view = this.emptyView;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    RecyclerView recyclerView = this.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.setVisibility(8);
                    }
                    View view2 = this.errorView;
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                    showStatus("");
                } else if (cacheState2 instanceof ErrorLoad) {
                    View view3 = this.errorView;
                    if (view3 != null) {
                        view3.setVisibility(8);
                    }
                    RecyclerView recyclerView2 = this.recyclerView;
                    if (recyclerView2 != null) {
                        recyclerView2.setVisibility(8);
                    }
                    showEmptyState(((ErrorLoad) cacheState2).error);
                    showStatus("");
                } else if (cacheState2 instanceof LoadedCache) {
                    View view4 = this.errorView;
                    if (view4 != null) {
                        view4.setVisibility(8);
                    }
                    filterRepeaters();
                } else {
                    Errors.unreachable();
                }
            }
        }
    }

    /**
     * Sorts the whole cached list first and filters it after, so the kept rows stay in sort order.
     * Does nothing without a LoadedCache, entries or a view. The filter fields are copied into
     * locals once per call.
     */
    public final void filterRepeaters() {
        CacheState repeater = this.state;
        LoadedCache loadedCache = repeater instanceof LoadedCache ? (LoadedCache) repeater : null;
        if (loadedCache == null) {
            return;
        }
        List<RepeaterEntry> all = loadedCache.entries;
        if (all != null && this.view != null) {
            boolean showFm2 = this.showFm;
            boolean showDmr2 = this.showDmr;
            boolean showVhf2 = this.showVhf;
            boolean showUhf2 = this.showUhf;
            String query = this.searchQuery;
            Iterable source;
            switch (this.sortOrder.ordinal()) {
                case 0:
                    source = ListUtils.sortedWith(all, new ItemComparator((byte) 21));
                    break;
                case 1:
                    source = ListUtils.sortedWith(all, new ComparatorWrapper(new ItemComparator((byte) 19), (byte) 3));
                    break;
                case 2:
                    source = ListUtils.sortedWith(all, new ComparatorWrapper(new ItemComparator((byte) 20), (byte) 4));
                    break;
                default:
                    Errors.unreachable();
                    return;
            }
            // A row must pass the mode test, then the band test, then the text query when one is
            // set.
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = source.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                RepeaterEntry safeRepeater = (RepeaterEntry) element;
                double frequency = safeRepeater.frequency;
                String band = safeRepeater.band;
                String mode = safeRepeater.mode;
                // FM rows follow showFm and DMR rows follow showDmr; a row with any other mode is
                // never shown.
                boolean modeShown = showFm2;
                if (!mode.equals("FM")) {
                    modeShown = mode.equals("DMR") ? showDmr2 : false;
                }
                boolean shown = showVhf2;
                if (!modeShown) {
                    shown = false;
                } else {
                    // Entries without a VHF/UHF band get one derived from their frequency.
                    if (!band.equals("VHF") && !band.equals("UHF")) {
                        // Bounds are inclusive: 146.52 becomes VHF and 440.0 becomes UHF. A
                        // frequency outside both ranges, such as 222.0, gets "" and is shown
                        // whatever the band filters say.
                        String derivedBand = "";
                        if (136.0 <= frequency && frequency <= 174.0) {
                            derivedBand = "VHF";
                        } else if (400.0 <= frequency && frequency <= 500.0) {
                            derivedBand = "UHF";
                        }
                        band = derivedBand;
                    }
                    // Only VHF and UHF can be filtered out by band; a row with any other band
                    // passes once its mode is shown.
                    if (!band.equals("VHF")) {
                        shown = band.equals("UHF") ? showUhf2 : true;
                    }
                }
                if (shown) {
                    // Any single match keeps the row. The query and fields are lowercased with
                    // Locale.ROOT, and DMR talkgroups on either timeslot are searched.
                    if (query.length() != 0) {
                        Locale locale = Locale.ROOT;
                        String q = query.toLowerCase(locale);
                        boolean callsignMatch = TextUtils2.contains(safeRepeater.callsign.toLowerCase(locale), q, false);
                        boolean cityMatch = TextUtils2.contains(safeRepeater.city.toLowerCase(locale), q, false);
                        boolean stateMatch = TextUtils2.contains(safeRepeater.state.toLowerCase(locale), q, false);
                        String network = safeRepeater.dmrNetwork;
                        boolean networkMatch = false;
                        if (network != null) {
                            networkMatch = TextUtils2.contains(network.toLowerCase(locale), q, false);
                        }
                        boolean talkgroupMatch = TextUtils2.contains(Crypto.joinAll(safeRepeater.dmrTgTs1).toLowerCase(locale), q, false)
                                || TextUtils2.contains(Crypto.joinAll(safeRepeater.dmrTgTs2).toLowerCase(locale), q, false);
                        // The frequency is formatted to four decimals with Locale.US, and commas
                        // in the query become dots, so "145,6" matches 145.6 shown as "145.6000".
                        String frequencyText = String.format(Locale.US, "%.4f", Arrays.copyOf(new Object[]{Double.valueOf(frequency)}, 1));
                        boolean frequencyMatch = TextUtils2.contains(frequencyText, q.replace(',', '.'), false);
                        boolean notesMatch = TextUtils2.contains(safeRepeater.notes.toLowerCase(locale), q, false);
                        if (!callsignMatch && !cityMatch && !stateMatch && !networkMatch && !talkgroupMatch && !frequencyMatch && !notesMatch) {
                            continue;
                        }
                    }
                    filtered.add(element);
                }
            }
            // null means rows remain; NO_MATCH means the data had rows but all were filtered out;
            // NONE_NEARBY means the loaded list itself was empty. For example, 12 loaded and 0
            // kept gives NO_MATCH with the plural status built from 12.
            LoadError empty = filtered.size() > 0 ? null : all.size() > 0 ? LoadError.NO_MATCH : LoadError.NONE_NEARBY;
            if (empty == LoadError.NO_MATCH) {
                RecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setVisibility(8);
                }
                showEmptyState(LoadError.NO_MATCH);
                Resources resources = getResources();
                String noMatchText = resources.getQuantityString(R.plurals.repeaters_status_no_match, all.size(), Integer.valueOf(all.size()));
                showStatus(noMatchText);
            } else if (empty != null) {
                RecyclerView recyclerView2 = this.recyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.setVisibility(8);
                }
                showEmptyState(empty);
                showStatus("");
            } else {
                View emptyStateView = this.emptyView;
                if (emptyStateView != null) {
                    emptyStateView.setVisibility(8);
                }
                RecyclerView recyclerView3 = this.recyclerView;
                if (recyclerView3 != null) {
                    recyclerView3.setVisibility(0);
                }
                // Shows kept over loaded, for example 5 of 12.
                String status = getString(R.string.repeaters_status_showing, Integer.valueOf(filtered.size()), Integer.valueOf(all.size()));
                showStatus(status);
                RepeaterAdapter repeaterAdapter = this.adapter;
                if (repeaterAdapter == null) {
                    repeaterAdapter = new RepeaterAdapter(new ShowDetailsAction(this, (byte) 0), new ShowDetailsAction(this, (byte) 1), new ActionHandler3((byte) 3));
                    this.adapter = repeaterAdapter;
                }
                RepeaterAdapter adapter2 = repeaterAdapter;
                RecyclerView currentRecyclerView = this.recyclerView;
                // The adapter is attached only when the RecyclerView does not already hold it, so
                // each later filter just reloads the rows.
                if ((currentRecyclerView != null ? currentRecyclerView.getAdapter() : null) != adapter2) {
                    RecyclerView recyclerView4 = this.recyclerView;
                    if (recyclerView4 != null) {
                        recyclerView4.setAdapter(adapter2);
                    }
                }
                adapter2.load(filtered, null);
            }
        }
    }

    /** Whether a finished load has put repeaters on the list. */
    public final boolean hasResults() {
        // True for any LoadedCache, including one with no entries or one whose rows are all
        // filtered out.
        return this.state instanceof LoadedCache;
    }

    public final void showStatus(String text) {
        TextView textView = this.statusText;
        if (textView != null) {
            textView.setText(text);
            // Empty text hides the status line instead of leaving a blank row.
            textView.setVisibility(text.length() == 0 ? 8 : 0);
        }
    }

    public final void showEmptyState(LoadError error) {
        View v = this.emptyView;
        if (v != null) {
            // The action button runs a CallerSheetAction that carries both the error and this
            // fragment.
            AsyncHelpers.bindEmptyState(v, error.iconRes, error.titleRes, error.messageRes, new AlertBuilder(error.actionLabel, new CallerSheetAction(error, this, (byte) 29)));
            v.setVisibility(0);
        }
    }

    public final void saveFilterSettings() {
        // Only the four filter flags are saved here; the sort order and the query are not.
        RadioApp app = AppLocator.getApp(requireContext());
        app.putSetting(PrefKeys.SHOW_FM, showFm);
        app.putSetting(PrefKeys.SHOW_DMR, showDmr);
        app.putSetting(PrefKeys.SHOW_VHF, showVhf);
        app.putSetting(PrefKeys.SHOW_UHF, showUhf);
    }

    public final void importRepeaters(Context context, String url, String action, Transform msgTransform) {
        RadioApp app = AppLocator.getApp(context);
        RadioApiClient client = app.apiClient;
        // Without an API client a long toast is shown and nothing is downloaded. Otherwise the
        // download runs on the app's background worker and posts back through the main executor.
        if (client == null) {
            Toast.makeText(app, R.string.toast_no_network, 1).show();
        } else {
            Executor executor = AsyncHelpers.executorOf(app);

            app.bgWorker.execute(new DownloadTask(msgTransform, client, url, executor, app, action, this));
        }
    }

    public final void trackDialog(android.app.Dialog dialog) {
        this.dialogs.add(dialog);
        // Sets the dialog's single dismiss listener, so any listener set on it earlier is
        // replaced.
        dialog.setOnDismissListener(new DismissHandler(this, dialog, (byte) 4));
    }

    public final void showDialog(AlertBuilder builder, int positiveLabel, Task task) {
        // The positive button gets no builder listener; its click is wired afterwards, through
        // button -1 of the shown dialog, to run the task.
        builder.setPositiveButton(positiveLabel, null);
        builder.setNegativeButton(R.string.button_cancel, null);
        AppAlertDialog dialog = builder.show();
        trackDialog(dialog);
        dialog.getButton(-1).setOnClickListener(new DispatchClickListener(task, dialog));
    }

    public final void updateFilterLabels() {
        // Without a context (detached) nothing is restyled.
        Context context = getContext();
        if (context != null) {
            int fmColor = context.getColor(R.color.white);
            int disabledBg = AppConfig.resolveColor(context, R.attr.colorInputBorderDisabled);
            int vhfColor = AppConfig.resolveColor(context, R.attr.colorOnSurface);
            TextView textView = this.fmFilter;
            if (textView != null) {
                // FM and DMR use their own colours with white text when active; VHF and UHF share
                // a theme background and on-surface text.
                styleFilterButton(textView, showFm, context.getColor(R.color.color_fm), fmColor);
            }
            TextView textView1 = this.dmrFilter;
            if (textView1 != null) {
                styleFilterButton(textView1, showDmr, context.getColor(R.color.color_dmr), fmColor);
            }
            TextView textView2 = this.vhfFilter;
            if (textView2 != null) {
                styleFilterButton(textView2, showVhf, disabledBg, vhfColor);
            }
            TextView textView3 = this.uhfFilter;
            if (textView3 != null) {
                styleFilterButton(textView3, showUhf, disabledBg, vhfColor);
            }
            TextView textView4 = this.sortButton;
            if (textView4 != null) {
                // The label combines the sort prefix with the current option's label, so it has to
                // be redrawn after sortOrder changes.
                textView4.setText(getString(R.string.repeaters_sort_prefix, getString(sortOrder.labelRes)));
            }
        }
    }

    /**
     * Shows (true) or closes (false) the panel over the face that holds this list; the OFFLINE and
     * LOAD_FAILED empty views close it (their message says to pull down to retry instead). Beside
     * the face, on a tablet layout, the overlay does not hold this list and stays as it is.
     */
    public final void setExpanded(boolean expanded) {
        // Does nothing unless the host is a RadioActivity and this instance is the fragment in
        // content_overlay_container. When expanding, the overlay is shown only if contentOverlay
        // exists.
        RadioActivity activity = host instanceof RadioActivity ? (RadioActivity) host : null;
        if (activity == null || activity.fragmentManager().findFragmentById(R.id.content_overlay_container) != this) {
            return;
        }
        if (!expanded) {
            activity.hideOverlay();
        } else if (activity.contentOverlay != null) {
            activity.contentOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The NO_MATCH reset's "selection": the sort choice goes back to its default, DISTANCE (a guess;
     * the list keeps no other selection).
     */
    public final void clearSelection() {
        // The label and the list are not redrawn here; they change only on the next
        // updateFilterLabels or filterRepeaters.
        this.sortOrder = Option.DISTANCE;
    }
}
