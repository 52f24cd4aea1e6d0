/*
 * Lists upcoming items for an observer position passed in the fragment arguments. When the view is
 * created it builds the list and adapter, then starts a background computation that reads the
 * app's current repository. The result reaches showItems: null shows an error state with a retry
 * action, while a list is stored in items, filtered into rows by refreshDisplay, and re-shown
 * every 30 seconds through the main-thread handler. View references are dropped in onDestroyView,
 * and the handler's pending callbacks are cleared there, so later calls skip their null views.
 */
package unnamed;

import kotlin.collections.EmptyList;
import com.tordavio.radio.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

/**
 * Fragment listing upcoming items for the observer position given in its arguments.
 */
public final class UpNextFragment extends Fragment2 {

    private static final String ARG_OBSERVER = "observer";
    /**
     * 30 seconds between automatic refreshes of the displayed rows.
     */
    private static final long REFRESH_INTERVAL_MS = 30_000L;
    /**
     * Also sets the look-ahead window in hours in refreshDisplay and the count quoted in the empty
     * message.
     */
    private static final int MAX_ITEMS = 12;

    /**
     * Holds the last computed list; refreshDisplay filters it again on each refresh without
     * reloading.
     */
    public List items = EmptyList.INSTANCE;
    /**
     * Incremented on each load; the new value goes to the background task as that request's id.
     */
    public final Counter requestCounter = new Counter();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RecyclerView recyclerView;
    public View emptyView;
    public View loadingView;
    public Chip filterChip;
    public RowAdapter adapter;
    public SatelliteController listener;
    public final DispatchRunnable refreshRunnable = new DispatchRunnable(this, (byte) 22);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host is the context itself if it implements SatelliteController; otherwise it is looked up
        // through RadioActivity. It stays null if neither applies.
        SatelliteController typed = context instanceof SatelliteController ? (SatelliteController) context : null;
        if (typed == null) {
            RadioActivity activity = context instanceof RadioActivity ? (RadioActivity) context : null;
            typed = activity != null ? (SatelliteController) activity.findComponent(SatelliteController.class) : null;
        }
        listener = typed;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_next, container, false);
        recyclerView = view.findViewById(R.id.pass_list);
        emptyView = view.findViewById(R.id.empty_view);
        loadingView = view.findViewById(R.id.loading);
        filterChip = view.findViewById(R.id.filter_chip);
        // The format argument 20 is fixed, not taken from any field.
        if (filterChip != null) filterChip.setText(getString(R.string.agency_filter, 20));
        // The stored preference must be a Boolean, because a null value would fail when unboxed
        // for setChecked.
        if (filterChip != null)
            filterChip.setChecked(
                    ((Boolean)
                            RadioApp.readPreference(
                                    AppLocator.getApp(requireContext()),
                                    PrefKeys.OPTION_ENABLED)));
        if (filterChip != null)
            filterChip.setOnCheckedChangeListener(
                    new CheckedChangeHandler(this, (byte) 4));
        adapter = new RowAdapter(new PermissionCallback(this, (byte) 6));
        if (recyclerView != null) recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        if (recyclerView != null) recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        loadSatelliteData();
    }

    /**
     * Starts computing the upcoming items on the app's executor for the observer
     * position passed in the arguments.
     */
    public final void loadSatelliteData() {
        // The argument array must hold at least three doubles. Without arguments or the key,
        // nothing loads and the loading view stays as inflated.
        double[] o = arguments != null ? arguments.getDoubleArray(ARG_OBSERVER) : null;
        ObserverPosition observer = o != null ? new ObserverPosition(o[0], o[1], o[2]) : null;
        if (observer == null) return;
        final int requestId = ++requestCounter.count;
        RadioApp app = AppLocator.getApp(requireContext());
        final SatelliteRepository selectedRepository = app.tuningController.getSession();
        // A missing repository is shown as the error state straight away instead of starting the
        // task.
        if (selectedRepository == null) {
            Logger.log('W', "UR-UI", "Up Next: no satellite repository");
            showItems(null);
            return;
        }
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        // The task runs on the app's background executor and receives this fragment and the
        // request id.
        app.bgWorker.execute(new RadioUiTask(selectedRepository, observer, this, requestId, (byte) 6));
    }

    public final void showItems(List computed) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        // Removing a pending refresh first keeps only one scheduled, even when results arrive more
        // than once.
        handler.removeCallbacks(refreshRunnable);
        items = computed != null ? computed : EmptyList.INSTANCE;
        if (computed == null) {
            // Clears the adapter rows so that a failed load does not leave stale rows behind.
            if (adapter != null) adapter.dispatcher.load(items, null);
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
            if (emptyView != null) {
                EmptyStateHelper.bind(
                        emptyView,
                        R.string.up_next_error,
                        R.string.up_next_retry,
                        null,
                        new AlertBuilder(
                                R.string.empty,
                                new MultiActionTask(this, (byte) 9)),
                        4);
            }
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            return;
        }
        refreshDisplay();
        // Only a successful result schedules the next refresh; the error path leaves none pending.
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
    }

    public final void refreshDisplay() {
        Context context = getContext();
        // It may be called after detach, and without a context nothing is formatted or shown.
        if (context == null) return;
        long now = System.currentTimeMillis();
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, so rows are limited to the next 12 hours.
        long windowEnd = now + (long) MAX_ITEMS * 60 * 60 * 1000L;
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        java.time.format.DateTimeFormatter dateFormat = java.time.format.DateTimeFormatter.ofPattern(
                android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEMMMd"), Locale.getDefault());
        // The chip's checked state is passed as the filter flag, and a missing chip counts as
        // unchecked.
        List filtered = ChannelHelper.buildRows(items,
                now,
                ZoneId.systemDefault(),
                filterChip != null && filterChip.isChecked(),
                windowEnd,
                new TimeFormatter(timeFormat, (byte) 1),
                new LocalDateFormatter(dateFormat, (byte) 1),
                new StringFormatter(
                        context,
                        (byte) 18));
        if (adapter != null) adapter.dispatcher.load(filtered, null);
        boolean empty = filtered.isEmpty();
        if (recyclerView != null) recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            if (emptyView != null) {
                TextView title = emptyView.findViewById(R.id.empty_title);
                if (title != null) title.setText(R.string.up_next_empty_title);
            }
            if (emptyView != null) {
                TextView body = emptyView.findViewById(R.id.empty_body);
                // 12 both selects the plural form and fills the count.
                if (body != null) body.setText(getResources().getQuantityString(R.plurals.up_next_empty, 12, 12));
            }
            if (emptyView != null) {
                View icon = emptyView.findViewById(R.id.empty_icon);
                if (icon != null) icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        mCalled = true;
        // Passing null removes every pending callback and message, including the scheduled
        // refresh.
        handler.removeCallbacksAndMessages(null);
        recyclerView = null;
        filterChip = null;
        emptyView = null;
        loadingView = null;
        adapter = null;
    }

    @Override
    public final void onDetach() {
        listener = null;
        mCalled = true;
    }
}
