/*
 * Shows upcoming passes of one satellite, picked by the norad_id argument, over an observer
 * position given as observer_lat, observer_lng and an optional observer_alt argument. Once the
 * view exists, passes are queried on the app's background worker through the session's satellite
 * repository. The result reaches onPassesLoaded, which hops to the UI thread, and renderPasses
 * turns the stored passes into adapter rows. Alert mode and lead time come from per-satellite
 * preferences and are shown by setHeaderVisible. Every view field is nulled in onDestroyView and
 * every use is null-checked, so callbacks arriving after the view is gone change nothing.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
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

import java.text.DateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SatellitePassesFragment extends Fragment2 {
    /**
     * Maps a stored alert-mode value to a label position: value 1 is position 0, value 2 is
     * position 1, and value 0 is position 2. getStatusLabels is indexed by these positions.
     */
    public static final List<Integer> indexOrder = CollectionUtils2.listOf(1, 2, 0);

    /**
     * Resolved in onAttach and cleared in onDetach. It is null when the host offers no
     * SatelliteController.
     */
    public SatelliteController listener;
    /**
     * Dismissed and dropped in onDestroyView.
     */
    public AppAlertDialog subscription;
    public RowAdapter adapter;
    /**
     * The last loaded passes. It starts as the empty list, so renderPasses can run before any load
     * finishes.
     */
    public List<SatellitePass> passes = EmptyList.INSTANCE;
    public Chip autoChip;
    public RecyclerView passList;
    public TextView headerText;
    public TextView detailText;
    public TextView statusText;
    public TextView countText;
    public TextView settingsText;
    public View progressView;
    public TextView modeText;
    public TextView thresholdText;
    public View resultsView;
    public View emptyView;
    /**
     * Bound to the main looper; onDestroyView clears everything posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable refreshRunnable = new DispatchRunnable(this, (byte) 16);

    /**
     * Uses the host itself as the listener when it implements SatelliteController, or else asks a
     * RadioActivity host for that component. Any other host leaves the listener null.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Object found = null;
        SatelliteController satelliteController = context instanceof SatelliteController ? (SatelliteController) context : null;
        if (satelliteController == null) {
            RadioActivity radioActivity;
            if (context instanceof RadioActivity) {
                radioActivity = (RadioActivity) context;
            } else {
                radioActivity = null;
            }
            if (radioActivity != null) {
                found = radioActivity.findComponent(SatelliteController.class);
            }
        } else {
            found = satelliteController;
        }
        this.listener = (SatelliteController) found;
    }

    /**
     * Each menu click listener gets its own selector byte, 0 to 4, to pick its action. The auto
     * chip's label takes 20 as its argument. Its checked state starts from the stored preference,
     * and because the change handler is attached only after setChecked, that initial value does
     * not trigger it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        inflater.getClass();
        View view = inflater.inflate(2131492926, viewGroup, false);
        view.findViewById(2131296419).setOnClickListener(new SatelliteMenuClickListener(this, (byte) 0));
        view.findViewById(2131296420).setOnClickListener(new SatelliteMenuClickListener(this, (byte) 1));
        this.passList = (RecyclerView) view.findViewById(2131296706);
        this.headerText = (TextView) view.findViewById(2131297149);
        this.detailText = (TextView) view.findViewById(2131297141);
        this.statusText = (TextView) view.findViewById(2131297150);
        this.countText = (TextView) view.findViewById(2131297146);
        this.settingsText = (TextView) view.findViewById(2131296365);
        this.autoChip = (Chip) view.findViewById(2131296476);
        Chip chip = this.autoChip;
        if (chip != null) {
            chip.setText(getString(2131820785, Integer.valueOf(20)));
        }
        Chip chip2 = this.autoChip;
        if (chip2 != null) {
            chip2.setChecked(((Boolean) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.autoChipPref)).booleanValue());
        }
        Chip chip3 = this.autoChip;
        if (chip3 != null) {
            chip3.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 2));
        }
        this.progressView = view.findViewById(2131296895);
        this.modeText = (TextView) view.findViewById(2131296418);
        this.thresholdText = (TextView) view.findViewById(2131296417);
        TextView textView = this.modeText;
        if (textView != null) {
            textView.setOnClickListener(new SatelliteMenuClickListener(this, (byte) 2));
        }
        TextView textView2 = this.thresholdText;
        if (textView2 != null) {
            textView2.setOnClickListener(new SatelliteMenuClickListener(this, (byte) 3));
        }
        this.resultsView = view.findViewById(2131296712);
        this.emptyView = view.findViewById(2131296593);
        TextView textView3 = this.settingsText;
        if (textView3 != null) {
            textView3.setOnClickListener(new SatelliteMenuClickListener(this, (byte) 4));
        }
        RecyclerView recyclerView = this.passList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
        // A fresh adapter is created for each view; onDestroyView drops it.
        RowAdapter rowAdapter = new RowAdapter(new ActionRouter(this, (byte) 28));
        this.adapter = rowAdapter;
        RecyclerView recyclerView2 = this.passList;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(rowAdapter);
        }
        return view;
    }

    /**
     * Sets the title first and then loads, since both rely on the view fields set in onCreateView.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        view.getClass();
        updateTitle();
        loadPasses();
    }

    /**
     * Removing all handler callbacks first keeps queued work from touching views that are about to
     * be nulled.
     */
    @Override
    public final void onDestroyView() {
        this.mCalled = true;
        this.handler.removeCallbacksAndMessages(null);
        AppAlertDialog appAlertDialog = this.subscription;
        if (appAlertDialog != null) {
            NotificationUtils.dismissIfAttached(appAlertDialog);
        }
        this.subscription = null;
        this.adapter = null;
        this.autoChip = null;
        this.passList = null;
        this.headerText = null;
        this.detailText = null;
        this.statusText = null;
        this.countText = null;
        this.settingsText = null;
        this.progressView = null;
        this.modeText = null;
        this.thresholdText = null;
        this.resultsView = null;
        this.emptyView = null;
    }

    @Override
    public final void onDetach() {
        this.listener = null;
        this.mCalled = true;
    }

    /**
     * Returns the three labels in the positions indexOrder assigns; the first takes 20 as its
     * format argument.
     */
    public final List<String> getStatusLabels() {
        String string = getString(2131821336, 20);
        string.getClass();
        String string2 = getString(2131821335);
        string2.getClass();
        String string3 = getString(2131821337);
        string3.getClass();
        return CollectionUtils2.listOf(string, string2, string3);
    }

    /**
     * Returns null unless both latitude and longitude were passed. A missing altitude reads as 0.0
     * through Bundle.getDouble.
     */
    public final ObserverPosition getObserverLocation() {
        BaseBundle baseBundle = this.arguments;
        if (baseBundle != null && baseBundle.containsKey("observer_lat") && baseBundle.containsKey("observer_lng")) {
            return new ObserverPosition(baseBundle.getDouble("observer_lat"), baseBundle.getDouble("observer_lng"), baseBundle.getDouble("observer_alt"));
        }
        return null;
    }

    /** The stored alert mode of this satellite (PrefKeys.orderKey), as saved by the order dialog. */
    public final int currentSelection() {
        return ((Number) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.orderKey(getNoradId()))).intValue();
    }

    /** The stored alert lead time of this satellite in minutes (PrefKeys.leadMinutes). */
    public final int currentRange() {
        return ((Number) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.leadMinutes(getNoradId()))).intValue();
    }

    /**
     * requireArguments throws when the fragment has no arguments, and a missing key reads as 0.
     */
    public final int getNoradId() {
        return requireArguments().getInt("norad_id");
    }

    /**
     * Without an observer position, the results, list and chip are hidden and an empty state with
     * a retry action is shown. Without a satellite repository, a message is shown instead.
     * Otherwise the results area is shown and the query runs on the app's background worker, with
     * its result coming back through onPassesLoaded.
     */
    public final void loadPasses() {
        ObserverPosition observerLocation = getObserverLocation();
        if (observerLocation == null) {
            View view = this.resultsView;
            if (view != null) {
                view.setVisibility(8);
            }
            RecyclerView recyclerView = this.passList;
            if (recyclerView != null) {
                recyclerView.setVisibility(8);
            }
            View view2 = this.autoChip;
            if (view2 != null) {
                view2.setVisibility(8);
            }
            View view3 = this.emptyView;
            if (view3 != null) {
                EmptyStateHelper.bind(view3, 2131820986, 2131821922, null, new AlertBuilder(2131820676, new RetryListener(this, (byte) 0)), 4);
            }
            View view4 = this.emptyView;
            if (view4 != null) {
                view4.setVisibility(0);
            }
            TextView textView = this.settingsText;
            if (textView != null) {
                textView.setVisibility(8);
            }
        } else {
            RadioApp app = AppLocator.getApp(requireContext());
            // The repository comes from the tuning controller's current session and may be null.
            SatelliteRepository satelliteRepository = app.tuningController.getSession();
            if (satelliteRepository == null) {
                Logger.log('W', "UR-UI", "Satellite pass list: no satellite repository");
                String string = getString(2131821920);
                string.getClass();
                showEmptyMessage(string, 2131820985);
                return;
            }
            int noradId = getNoradId();
            View view5 = this.resultsView;
            if (view5 != null) {
                view5.setVisibility(0);
            }
            app.bgWorker.execute(new RadioUiTask(satelliteRepository, noradId, this, observerLocation, (byte) 5));
        }
    }

    /**
     * Called off the UI thread. The result is handed to the UI thread only while an activity is
     * attached, so a result that arrives after detach is dropped.
     */
    public final void onPassesLoaded(Task task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new BackgroundTask(this, task, (byte) 7));
        }
    }

    /**
     * Toggles the progress view. When showing it, also refreshes the alert-mode and lead-time
     * labels from this satellite's preferences.
     */
    public final void setHeaderVisible(boolean visible) {
        int labelIndex;
        Integer num;
        View view = this.progressView;
        if (view != null) {
            view.setVisibility(visible ? 0 : 8);
        }
        if (visible) {
            RadioApp app = AppLocator.getApp(requireContext());
            IntCodec intCodec = PrefKeys.codec;
            Object processIsMain = RadioApp.readPreference(app, PrefKeys.orderKey(getNoradId()));
            List<Integer> list = indexOrder;
            // A stored value that is not in indexOrder falls back to the position of value 1,
            // which is 0, so an unknown mode still gets a label.
            int indexOf = list.indexOf(processIsMain);
            if (indexOf < 0) {
                num = null;
            } else {
                num = Integer.valueOf(indexOf);
            }
            if (num != null) {
                labelIndex = num.intValue();
            } else {
                labelIndex = list.indexOf(1);
            }
            String str = (String) getStatusLabels().get(labelIndex);
            TextView textView = this.modeText;
            if (textView != null) {
                textView.setText(str);
            }
            TextView textView1 = this.modeText;
            if (textView1 != null) {
                textView1.setContentDescription(getString(2131820756, str));
            }
            // The lead time in minutes feeds both the visible text and its content description.
            int intValue2 = ((Number) RadioApp.readPreference(app, PrefKeys.leadMinutes(getNoradId()))).intValue();
            String string = getString(2131821334, Integer.valueOf(intValue2));
            string.getClass();
            TextView textView2 = this.thresholdText;
            if (textView2 != null) {
                textView2.setText(string);
            }
            TextView textView3 = this.thresholdText;
            if (textView3 != null) {
                textView3.setContentDescription(getString(2131820755, string));
            }
        }
    }

    /**
     * Shows the repository's attribution, or passes null when the session has no repository.
     */
    public final void updateTitle() {
        View view = this.view;
        if (view != null) {
            TextView textView = (TextView) view.findViewById(2131297182);
            if (textView != null) {
                SatelliteRepository satelliteRepository = AppLocator.getApp(requireContext()).tuningController.getSession();
                AppConfig.bindText(textView, satelliteRepository != null ? satelliteRepository.attribution : null);
            }
        }
    }

    /**
     * Hides the results and the list, fills the empty view's title and message, hides one child of
     * the empty view, and then shows the empty view.
     */
    public final void showEmptyMessage(String message, int titleResId) {
        View view = this.resultsView;
        if (view != null) {
            view.setVisibility(8);
        }
        RecyclerView recyclerView = this.passList;
        if (recyclerView != null) {
            recyclerView.setVisibility(8);
        }
        View view2 = this.emptyView;
        if (view2 != null) {
            TextView textView = (TextView) view2.findViewById(2131297072);
            if (textView != null) {
                textView.setText(titleResId);
            }
            TextView textView2 = (TextView) view2.findViewById(2131297071);
            if (textView2 != null) {
                textView2.setText(message);
            }
            View findViewById = view2.findViewById(2131296391);
            if (findViewById != null) {
                findViewById.setVisibility(8);
            }
            view2.setVisibility(0);
        }
    }

    /**
     * Does nothing while the fragment has no context. Each pass becomes a row tagged with this
     * satellite's id. ChannelHelper.build then shapes the rows using the current time, the system
     * zone, the auto chip state, and locale-aware time and weekday-month-day formatters.
     */
    public final void renderPasses() {
        Context context = getContext();
        if (context != null) {
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            Locale default0 = Locale.getDefault();
            String bestDateTimePattern = android.text.format.DateFormat.getBestDateTimePattern(default0, "EEEMMMd");
            DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern(bestDateTimePattern, default0);
            List<SatellitePass> passes = this.passes;
            ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault((Iterable<?>) passes));
            for (SatellitePass passWindow : passes) {
                arrayList.add(new PassRow(Integer.valueOf(getNoradId()), null, passWindow));
            }
            long currentTimeMillis = System.currentTimeMillis();
            ZoneId systemDefault = ZoneId.systemDefault();
            systemDefault.getClass();
            boolean z = false;
            Chip chip = this.autoChip;
            if (chip != null && chip.isChecked()) {
                z = true;
            }
            ArrayList arrayList2 = ChannelHelper.build(arrayList, currentTimeMillis, systemDefault, z, null, new TimeFormatter(timeFormat, (byte) 0), new LocalDateFormatter(ofPattern, (byte) 0), new StringFormatter(context, (byte) 15));
            RowAdapter rowAdapter = this.adapter;
            if (rowAdapter != null) {
                // The adapter receives the built rows whatever their count.
                rowAdapter.dispatcher.load(arrayList2, null);
            }
            // Visibility changes only when passes exist. If the build returns no rows, a message
            // with 20 as its argument replaces the list; otherwise the list is shown and the empty
            // view hidden. With no passes at all, visibility stays as loadPasses left it.
            if (!this.passes.isEmpty()) {
                if (arrayList2.isEmpty()) {
                    String string = getString(2131821909, 20);
                    string.getClass();
                    showEmptyMessage(string, 2131820987);
                } else {
                    RecyclerView recyclerView = this.passList;
                    if (recyclerView != null) {
                        recyclerView.setVisibility(0);
                    }
                    View view = this.emptyView;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                }
            }
        }
    }
}
