/*
 * Shows radio memory entries grouped by zone key, with a spinner to pick one zone and a search box
 * that searches all entries instead. refreshZones and deleteZone hand database work to the app's
 * background worker. updateSpinner derives the zone names from allZones plus pendingZones,
 * restores a selection and calls applyFilter. applyFilter fills visibleZones and passes them to
 * updateList, which builds the rows and the empty state. View references live only between
 * onCreateView and onDestroyView, and the methods that touch them return early when they are null.
 * Pending zones survive recreation through the saved-state bundle, and read-only arguments hide
 * the editing controls.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class ZoneListFragment extends Fragment2 {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached or
     * no implementation was found.
     */
    public ZoneListListener listener;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public Spinner zoneSpinner;
    public View hintView;
    /**
     * Group key of the zone shown in the spinner. It may be null until updateSpinner picks a
     * position; applyFilter does nothing in zone mode while it is null.
     */
    public String selectedZone;
    /**
     * Localid of the remembered memory, read from preferences in onCreateView. An empty stored
     * value becomes null. Rows whose localId matches it are marked selected.
     */
    public String memoryZoneId;
    public String selectedMemoryId;
    /**
     * Guards the one-time initial selection in updateSpinner. It is set only when entries exist,
     * so an empty first load leaves it open for a later call.
     */
    public boolean spinnerInitialized;
    /**
     * Set by createHiddenZone so that onViewCreated rebuilds the spinner when the zone was added
     * before the view existed.
     */
    public boolean needsSpinnerUpdate;
    public int counter;
    /**
     * A non-empty value switches applyFilter from zone filtering to searching every entry, and
     * makes updateList pass group keys into the rows.
     */
    public String searchQuery = "";
    /**
     * Cancelled with argument 3 and dropped in onDestroyView.
     */
    public AppUpdateState updateTask;
    /**
     * These three lists hold MemoryEntry objects (allZones, visibleZones) and zone-name strings
     * (zoneNames).
     */
    public List allZones;
    public List visibleZones;
    public List zoneNames;
    /**
     * Zone names that have no entries yet. Insertion order is kept, and the set is persisted under
     * "pending_zones".
     */
    public final LinkedHashSet pendingZones;
    public final Handler mainHandler;

    /**
     * All lists start as the shared EmptyList, so the code can iterate them before any data has
     * loaded without null checks.
     */
    public ZoneListFragment() {
        EmptyList emptyList = EmptyList.INSTANCE;
        this.allZones = emptyList;
        this.visibleZones = emptyList;
        this.zoneNames = emptyList;
        this.pendingZones = new LinkedHashSet();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onDetach() {
        // Sets the base class's mCalled flag directly rather than calling super.
        this.listener = null;
        this.mCalled = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ArrayList stringArrayList;
        super.onCreate(bundle);
        // Restores pending zones only when a saved bundle actually carries the list.
        if (bundle != null && (stringArrayList = bundle.getStringArrayList("pending_zones")) != null) {
            this.pendingZones.addAll(stringArrayList);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The set is copied into an ArrayList because putStringArrayList takes an ArrayList.
        bundle.putStringArrayList("pending_zones", new ArrayList(this.pendingZones));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View fragmentView = layoutInflater.inflate(2131492917, viewGroup, false);

        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(2131296704);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        this.recyclerView = recyclerView;
        // The second click handler (kind 1) is given only when the fragment is editable; read-only
        // mode passes null.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(new RadioMenuClickHandler(this, (byte) 0), isReadOnly() ? null : new RadioMenuClickHandler(this, (byte) 1));
        recyclerView.setAdapter(multiTypeAdapter);
        this.adapter = multiTypeAdapter;
        Spinner spinner = (Spinner) fragmentView.findViewById(2131296967);
        this.zoneSpinner = spinner;
        this.hintView = fragmentView.findViewById(2131296531);
        CharSequence savedMemoryId = (CharSequence) RadioApp.readPreference(AppLocator.getApp(requireActivity()), PrefKeys.SELECTED_MEMORY_ID);
        // An empty stored id is treated as "no remembered memory".
        this.memoryZoneId = (String) (savedMemoryId.length() != 0 ? savedMemoryId : null);
        EditText editText = (EditText) fragmentView.findViewById(2131296584);
        editText.setText(this.searchQuery);
        editText.addTextChangedListener(new QueryTextWatcher(this, (byte) 1));
        editText.setOnEditorActionListener(new SearchEditorActionListener((byte) 0));
        TextView addChannelButton = (TextView) fragmentView.findViewById(2131296406);
        // The add-channel button is GONE (8) when the parent container has that specific id, and
        // VISIBLE (0) otherwise.
        int visibility = viewGroup != null && viewGroup.getId() == 2131296944 ? 8 : 0;
        addChannelButton.setVisibility(visibility);
        addChannelButton.setOnClickListener(new ZoneClickListener(this, (byte) 0));
        FloatingActionButton floatingActionButton = (FloatingActionButton) fragmentView.findViewById(2131296378);
        // In read-only mode the floating button is hidden and a notice text is shown instead of
        // wiring a click handler.
        if (isReadOnly()) {
            floatingActionButton.setVisibility(8);
            ((TextView) fragmentView.findViewById(2131296363)).setVisibility(0);
        } else {
            floatingActionButton.setOnClickListener(new ZoneClickListener(this, (byte) 1));
        }
        spinner.setOnItemSelectedListener(new ItemSelectedListener(this, (byte) 1));
        View addZoneButton = fragmentView.findViewById(2131296398);
        // The add-zone button and the spinner long-press (which opens editing options) exist only
        // in editable mode.
        if (isReadOnly()) {
            addZoneButton.setVisibility(8);
        } else {
            addZoneButton.setOnClickListener(new ZoneClickListener(this, (byte) 2));
            spinner.setOnLongClickListener(new FragmentLongClickListener(this, (byte) 0));
        }
        return fragmentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Dereferences the view so that a null view fails at once.
        view.getClass();
        // Catches up on a spinner rebuild requested by createHiddenZone while no view existed.
        if (this.needsSpinnerUpdate) {
            updateSpinner();
        }
        refreshZones();
    }

    @Override
    public final void onDestroyView() {
        // Cancels the pending update, detaches the adapter and nulls every view field. Later
        // callbacks such as updateList, updateSpinner and updateHintVisibility then see null and
        // return without touching a destroyed view.
        this.mCalled = true;
        AppUpdateState task = this.updateTask;
        if (task != null) {
            task.cancel(3);
        }
        this.updateTask = null;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        this.recyclerView = null;
        this.zoneSpinner = null;
        this.hintView = null;
        this.adapter = null;
    }

    @Override
    public final void onAttach(Context context) {
        ZoneListListener listenerImpl = null;
        super.onAttach(context);
        // Uses the context itself when it implements the listener. Otherwise, for a RadioActivity,
        // it asks findComponent for one; for any other context the listener stays null.
        ZoneListListener direct = context instanceof ZoneListListener ? (ZoneListListener) context : null;
        if (direct != null) {
            listenerImpl = direct;
        } else if (context instanceof RadioActivity) {
            RadioActivity activity = (RadioActivity) context;
            listenerImpl = (ZoneListListener) activity.findComponent(ZoneListListener.class);
        }
        this.listener = listenerImpl;
    }

    /**
     * False when there are no arguments or the "read_only" flag is absent.
     */
    public final boolean isReadOnly() {
        Bundle args = this.arguments;
        return args != null && args.getBoolean("read_only");
    }

    /**
     * Shows a three-item dialog titled with the current zone name, or a fallback string when no
     * zone is selected. The choice is handled by DialogClickListener kind 5. It does nothing when
     * the fragment has no context.
     */
    public final void showOptionsDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String[] options = {getString(2131820902), getString(2131820936), getString(2131820905)};
        AlertBuilder builder = new AlertBuilder(context);
        String zoneName = this.selectedZone;
        if (zoneName == null) {
            zoneName = getString(2131822213);
            zoneName.getClass();
        }
        String title = getString(2131820943, zoneName);
        ((AlertParams) builder.target).title = title;
        builder.setItems((CharSequence[]) options, new DialogClickListener(this, (byte) 5));
        builder.show();
    }

    /**
     * Reloads entries on the background worker through BackgroundTask3 with no DbTask, unlike
     * deleteZone, which passes one. It is skipped when detached or when the app has no localDb.
     */
    public final void refreshZones() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        RadioApp radioApp = AppLocator.getApp(context);
        BackgroundInitializer backgroundInitializer = new BackgroundInitializer((byte) 21);
        ChannelController protocolTestSuite = radioApp.localDb;
        if (protocolTestSuite != null) {
            radioApp.bgWorker.execute(new BackgroundTask3(null, protocolTestSuite, this, radioApp, backgroundInitializer));
        }
    }

    /**
     * Registers a tracked request and runs it on the background worker. It does nothing when
     * detached or without localDb.
     */
    public final void runRadioRequest(ResultCallback request, ResultCallback onSuccess, ResultCallback onFailure) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        RadioApp radioApp = AppLocator.getApp(context);
        ChannelController channel = radioApp.localDb;
        if (channel != null) {
            // The deadline is 120000 ms (two minutes) of elapsed time ahead. For example,
            // elapsedRealtime 5000 gives a deadline of 125000.
            long deadline = SystemClock.elapsedRealtime() + 120000L;
            RequestTracker tracker = radioApp.requestTracker;
            int requestId;
            // Taking the id and recording its deadline under one lock keeps concurrent callers
            // from getting the same id or a half-registered request. The tracker's deadline uses
            // its own clock, not elapsedRealtime.
            synchronized (tracker.lock) {
                requestId = tracker.nextRequestId;
                tracker.nextRequestId = requestId + 1;
                tracker.deadlines.put(requestId, ((Number) tracker.clock.call()).longValue() + 120000L);
            }
            // expire the request once its time is up
            MainHandler poster = tracker.poster;
            TrackerTask timeoutTask = new TrackerTask(tracker, (byte) 1);
            poster.handler.postDelayed(timeoutTask, 120000L);
            radioApp.bgWorker.execute(new RadioRequestTask(request, channel, this, onSuccess, radioApp, requestId, onFailure, deadline));
        }
    }

    /**
     * Search mode matches across every entry and ignores the selected zone. Zone mode keeps only
     * entries whose group matches selectedZone.
     */
    public final void applyFilter() {
        List list;
        if (this.searchQuery.length() > 0) {
            String value = this.searchQuery;
            List receiver = allZones;
            GroupUtils.idCounter.getClass();
            List iterable = receiver;
            value.getClass();
            // The query is trimmed and lowercased with Locale.ROOT, and each field is lowercased
            // the same way, so matching ignores case without depending on the device locale. A
            // whitespace-only query trims to empty and shows all entries.
            String lowerCase = TextUtils2.trim(value).toString();
            Locale ROOT = Locale.ROOT;
            ROOT.getClass();
            CharSequence lowerQuery = lowerCase.toLowerCase(ROOT);
            lowerQuery.getClass();
            CharSequence query = lowerQuery;
            if (lowerQuery.length() == 0) {
                list = iterable;
            } else {
                ArrayList arrayList = new ArrayList();
                Iterator iterator = iterable.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    MemoryEntry od = (MemoryEntry) item;
                    String name = od.memoryName;
                    String network = od.network;
                    Double rxFreq = od.rxFreq;
                    String rxFreqStr = rxFreq != null ? FrequencyFormat.formatMhz(rxFreq.doubleValue()) : null;
                    Double txFreq = od.txFreq;
                    String txFreqStr = txFreq != null ? FrequencyFormat.formatMhz(txFreq.doubleValue()) : null;
                    Integer contact = od.contact;
                    // Each entry's candidate fields are its name, network, receive and transmit
                    // frequencies formatted as MHz, and contact number. For example, the query
                    // "net" matches an entry whose network is "Network A".
                    String contactStr = contact != null ? contact.toString() : null;

                    // Missing fields are dropped, so an entry with every field null never matches.
                    ArrayList candidates = Bytes.filterNotNull(new String[]{name, network, rxFreqStr, txFreqStr, contactStr});
                    if (!candidates.isEmpty()) {
                        int i = 0;
                        int size = candidates.size();

                        while (i < size) {
                            Object value2 = candidates.get(i);
                            i++;
                            String lower = (String) value2;
                            Locale locale = Locale.ROOT;
                            locale.getClass();
                            String lowerCase3 = lower.toLowerCase(locale);
                            lowerCase3.getClass();
                            String query3 = (String) query;
                            if (TextUtils2.contains(lowerCase3, query3, false)) {
                                arrayList.add(item);
                                // Stops at the first matching field, so an entry is added at most
                                // once.
                                break;
                            }
                        }
                    }
                }

                list = arrayList;
            }
        } else {
            String groupKey = this.selectedZone;
            if (groupKey == null) {
                // With no selected zone, visibleZones and the displayed list are left as they
                // were.
                return;
            }
            list = GroupUtils.filterByGroup(allZones, groupKey);
        }
        this.visibleZones = list;
        updateList();
    }

    /**
     * Rebuilds the adapter rows from visibleZones and updates the empty-state view. It returns
     * early once the views are destroyed.
     */
    public final void updateList() {
        boolean hasFilter;
        RecyclerView targetRecycler = this.recyclerView;
        if (targetRecycler == null) {
            return;
        }
        MultiTypeAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        int searchLength = this.searchQuery.length();

        if (searchLength > 0) {
            hasFilter = true;
        } else {
            hasFilter = false;
        }

        Iterable zones = this.visibleZones;
        ArrayList rows = new ArrayList(CollectionUtils3.sizeOrDefault(zones));
        Iterator iterator = zones.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            MemoryEntry entry = (MemoryEntry) item;
            String groupKey = null;
            // The group key is computed only in search mode; zone-mode rows get null.
            if (hasFilter) {
                groupKey = GroupUtils.groupKey(entry);
            }
            // Marks the row whose localId equals the remembered memory id.
            boolean isSelected = RadioHelpers.safeEquals(entry.localId, this.memoryZoneId);
            rows.add(new MemoryRow(entry, isSelected, groupKey));
        }

        adapter.load(rows, new BackgroundTask4(this, targetRecycler, rows, (byte) 10));

        View rootView = this.view;
        if (rootView == null) {
            return;
        }
        View emptyState = rootView.findViewById(2131296593);
        if (emptyState == null) {
            return;
        }
        // The empty-state view is VISIBLE (0) only when nothing is visible, and GONE (8)
        // otherwise.
        emptyState.setVisibility(this.visibleZones.isEmpty() ? 0 : 8);

        if (this.visibleZones.isEmpty()) {
            boolean zonesEmpty = this.allZones.isEmpty();
            boolean readOnly = isReadOnly();
            GroupUtils.idCounter.getClass();

            EmptyStateReason reason;
            // A search over a non-empty list gives NO_MATCH. No entries at all, or read-only mode,
            // gives NO_MEMORIES. Otherwise the selected zone is just empty, giving EMPTY_ZONE. For
            // example, query "x" with entries present but none matching gives NO_MATCH, while the
            // same query with no entries gives NO_MEMORIES.
            if (hasFilter && !zonesEmpty) {
                reason = EmptyStateReason.NO_MATCH;
            } else if (zonesEmpty || readOnly) {
                reason = EmptyStateReason.NO_MEMORIES;
            } else {
                reason = EmptyStateReason.EMPTY_ZONE;
            }

            BaseCallAction.showEmptyState(emptyState, reason.titleRes, reason.messageRes, 2131230909, new AlertBuilder(reason.actionLabel, new TaskDispatcher5(reason, this, (byte) 9)));
        }
    }

    public final void updateHintVisibility() {
        View context = this.hintView;
        if (context == null) {
            return;
        }
        boolean hasZones = !zoneNames.isEmpty();
        // Despite its name, this flag is true when the search query is empty, so the hint shows
        // only with zones and no active search.
        boolean hasFilter = searchQuery.length() == 0;

        context.setVisibility((hasZones && hasFilter) ? 0 : 8);
    }

    /**
     * Rebuilds the zone names, their counts and the spinner, restores a selection, then refilters.
     * It returns early without a context or spinner.
     */
    public final void updateSpinner() {
        Context context = this.getContext();
        if (context == null) return;
        Spinner sp = this.zoneSpinner;
        if (sp == null) {
            return;
        }

        List zones = this.allZones;
        AtomicInteger idCounter = GroupUtils.idCounter;
        zones.getClass();

        LinkedHashSet pending = this.pendingZones;
        pending.getClass();
        ArrayList zoneNames = new ArrayList(CollectionUtils3.sizeOrDefault(zones));

        var it = zones.iterator();
        while (it.hasNext()) {
            zoneNames.add(GroupUtils.groupKey((MemoryEntry) it.next()));
        }
        // The LinkedHashSet drops repeated group keys. Pending zones that already have entries are
        // then skipped: entries in A, B, A with pending C and A give the names A, B and C.
        Set uniqueNames = new LinkedHashSet(zoneNames);
        List sortedNames = ListUtils.toList(uniqueNames);

        ArrayList pendingFiltered = new ArrayList();
        for (Object item : pending) {
            Object name = item;
            if (!sortedNames.contains((String) name)) {
                pendingFiltered.add(item);
            }
        }
        List finalNames = ListUtils.plus(sortedNames, pendingFiltered);
        this.zoneNames = finalNames;

        // With no zones at all, the spinner is hidden and the list cleared. updateList then shows
        // the empty state, and no selection is attempted.
        if (finalNames.isEmpty()) {
            sp.setVisibility(View.GONE);
            this.updateHintVisibility();
            this.visibleZones = EmptyList.INSTANCE;
            this.updateList();
            return;
        }

        // One-time step: the first entry whose localId matches the remembered memory decides the
        // starting zone, unless a zone was already chosen, for example by createHiddenZone.
        if (!this.spinnerInitialized && !this.allZones.isEmpty()) {
            this.spinnerInitialized = true;
            Iterable allZones = this.allZones;
            Iterator iterator = allZones.iterator();
            MemoryEntry targetEntry = null;

            while (iterator.hasNext()) {
                Object next = iterator.next();
                MemoryEntry entry = (MemoryEntry) next;
                if (RadioHelpers.safeEquals(entry.localId, this.memoryZoneId)) {
                    targetEntry = entry;
                    break;
                }
            }

            MemoryEntry od = targetEntry;
            if (od != null) {
                if (this.selectedZone == null) {
                    this.selectedZone = GroupUtils.groupKey(od);
                }
                this.selectedMemoryId = od.localId;
            }
        }

        sp.setVisibility(View.VISIBLE);
        this.updateHintVisibility();

        List names = this.zoneNames;
        List zoneSource = this.allZones;
        names.getClass();
        zoneSource.getClass();
        LinkedHashMap groupCounts = new LinkedHashMap();

        Iterator iter3 = zoneSource.iterator();
        while (iter3.hasNext()) {
            Object item = iter3.next();
            String groupKey = GroupUtils.groupKey((MemoryEntry) item);
            IntHolder holder = (IntHolder) groupCounts.get(groupKey);

            // A holder is created the first time a group key is seen, and each entry adds one. For
            // example, A, B, A gives A=2 and B=1.
            if (holder == null && !groupCounts.containsKey(groupKey)) {
                holder = new IntHolder();
            }

            holder.value++;
            groupCounts.put(groupKey, holder);
        }

        Iterator entryIt = groupCounts.entrySet().iterator();
        while (entryIt.hasNext()) {
            Object next = entryIt.next();
            Map.Entry mapEntry = (Map.Entry) next;
            if (mapEntry instanceof SequenceMarker && !(mapEntry instanceof MutableEntryMarker)) {
                AppLocator.throwCastException(mapEntry, "kotlin.collections.MutableMap.MutableEntry");
                throw null;
            }
            Object holder = mapEntry.getValue();
            int data = ((IntHolder) holder).value;
            // Each holder is replaced by its plain int so the lookup below can read the values as
            // Integer.
            mapEntry.setValue(data);
        }

        if (groupCounts instanceof SequenceMarker) {
            AppLocator.throwCastException(groupCounts, "kotlin.collections.MutableMap");
            throw null;
        }

        ArrayList formattedItems = new ArrayList(CollectionUtils3.sizeOrDefault(names));
        Iterator nameIter = names.iterator();
        while (nameIter.hasNext()) {
            Object mapKey = nameIter.next();

            int offset = 0;
            String name = (String) mapKey;
            Map src = groupCounts;

            // Pending zones have no entries and so no count; they are shown with 0.
            Integer count = (Integer) src.get(name);
            if (count != null) {
                offset = count.intValue();
            }

            Object[] resArgs = new Object[]{name, offset};
            name.getClass();

            // Each spinner label is the string resource formatted with the zone name and its entry
            // count.
            String formatted = getString(2131821298, resArgs);
            formatted.getClass();
            formattedItems.add(formatted);
        }

        ArrayAdapter spinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, formattedItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(spinnerAdapter);

        List positions = this.zoneNames;
        String selectedZone = this.selectedZone;
        RadioApp app = AppLocator.getApp(context);
        String savedZone = app.preferences.getString("last_memory_zone");

        // The current selection is preferred, then the zone saved under "last_memory_zone". The
        // first one still present in zoneNames wins, or position 0 when neither is. For example,
        // if the selected zone was deleted and the saved "B" sits at index 1, position 1 is
        // selected.
        String[] candidates = new String[]{selectedZone, savedZone};
        positions.getClass();
        List names2 = Bytes.filterNotNull(candidates);
        ArrayList positionsList = new ArrayList(CollectionUtils3.sizeOrDefault(names2));

        Iterator posIter = names2.iterator();
        while (posIter.hasNext()) {
            Object item = posIter.next();
            positionsList.add(positions.indexOf(item));
        }

        Object firstValid = null;
        Iterator validIter = positionsList.iterator();
        while (validIter.hasNext()) {
            Object item = validIter.next();
            int pos = ((Number)item).intValue();
            if (pos >= 0) {
                firstValid = item;
                break;
            }
        }

        Integer target = (Integer)firstValid;
        int selectedPos = 0;
        if (target != null) {
            selectedPos = target.intValue();
        }

        sp.setSelection(selectedPos);

        // The list cannot be empty here because the empty case returned earlier. Reading the name
        // back makes selectedZone always one of the listed zones.
        String finalName = (String)this.zoneNames.get(selectedPos);
        this.selectedZone = finalName;

        this.applyFilter();
    }

    /**
     * A zone with no memories yet: kept as pending (saved across recreation) and selected, so the
     * next memory can be added to it.
     */
    public final void createHiddenZone(String zoneName) {
        this.pendingZones.add(zoneName);
        this.selectedZone = zoneName;
        // Lets onViewCreated do the rebuild when the view is not ready yet.
        this.needsSpinnerUpdate = true;
        if (isAdded() && this.zoneSpinner != null) {
            updateSpinner();
        }
    }

    /**
     * Soft-deletes the zone's memories (DbTask kind 2) on the background worker, then reloads the
     * list; the zone is no longer pending nor selected.
     */
    public final void deleteZone(String zoneName) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Dropping the name from pending keeps the deleted zone from reappearing in the spinner
        // after the reload.
        this.pendingZones.remove(zoneName);
        // Clearing the selection lets the next updateSpinner fall back to the saved zone or
        // position 0.
        if (zoneName.equals(this.selectedZone)) {
            this.selectedZone = null;
        }
        RadioApp radioApp = AppLocator.getApp(context);
        ChannelController db = radioApp.localDb;
        if (db != null) {
            radioApp.bgWorker.execute(new BackgroundTask3(new DbTask(zoneName, (byte) 2), db, this, radioApp, new BackgroundInitializer((byte) 21)));
        }
    }

    /**
     * A radio request (runRadioRequest) whose failure shows failureText's text as a toast
     * (Choice kind 2); request and onSuccess are as runRadioRequest takes them.
     */
    public final void fetchMemories(ResultCallback request, ResultCallback onSuccess, Transform failureText) {
        runRadioRequest(request, onSuccess, new Choice(this, failureText));
    }
}
