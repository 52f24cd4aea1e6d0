/*
 * Rebinds the form's views through DialogViews.bindNetworks, carrying every view and data object
 * it needs in final fields. When run, it does nothing if the activity is finishing or destroyed,
 * so no views of a dead activity are touched. Otherwise it passes all captured values to
 * bindNetworks. The dropdown's adapter is replaced with a single placeholder entry from a string
 * resource only when that call returns true and state.items is empty afterwards.
 */
package unnamed;

import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Repopulates the form views while the activity is still alive and falls back to a single placeholder entry
 * in the dropdown when nothing was loaded.
 */
public final class ListRefreshTask implements Runnable {

    public final RadioActivity activity;
    public final JSONArray jsonItems;
    public final PassPredictionState state;
    public final DropdownSpinner listView;
    public final ValueHolder logSink;
    public final RadioApp app;
    public final LinearLayout container;
    public final TextView emptyText;
    public final LinearLayout loadingView;
    public final EditText filterInput;
    public final AutoCompleteTextView rxField;
    public final AutoCompleteTextView txField;
    public final BoolHolder rxSource;
    public final Spinner modeSpinner;
    public final EditText notesInput;
    public final AutoCompleteTextView searchInput;
    public final BoolHolder txSource;
    public final ValueHolder fallbackLog;
    /**
     * Passed through unchanged as the last argument to bindNetworks.
     */
    public final boolean forceRefresh;
    public final TextView statusText;
    public final TextView countText;
    public final LinearLayout headerView;
    public final LinearLayout footerView;
    public final CallsignAutoComplete callsignView;
    public final TextView titleText;
    public final LinearLayout contentView;
    public final TextView hintText;
    public final AutoCompleteTextView callsignInput;
    /**
     * Passed through to bindNetworks; this task neither reads nor writes it.
     */
    public final LinkedHashMap cache;
    public final Handler handler;

    /**
     * The constructor parameters follow a different order from the fields and must be passed in
     * the order written here. Several neighbouring parameters share a type: the two BoolHolders,
     * the two ValueHolders, four AutoCompleteTextViews, five LinearLayouts and five TextViews. A
     * swapped pair therefore still compiles and binds the wrong view.
     */
    public ListRefreshTask(DropdownSpinner listView, PassPredictionState state, CallsignAutoComplete callsignView,
            BoolHolder rxSource, BoolHolder txSource, ValueHolder logSink,
            ValueHolder fallbackLog, Handler handler, AutoCompleteTextView rxField,
            AutoCompleteTextView txField,
            AutoCompleteTextView searchInput, AutoCompleteTextView callsignInput,
            EditText filterInput, EditText notesInput,
            LinearLayout container, LinearLayout loadingView, LinearLayout headerView, LinearLayout footerView,
            LinearLayout contentView, Spinner modeSpinner, TextView emptyText, TextView statusText, TextView countText,
            TextView titleText,
            TextView hintText, RadioActivity activity, RadioApp app, LinkedHashMap cache,
            JSONArray jsonItems, boolean forceRefresh) {
        this.activity = activity;
        this.jsonItems = jsonItems;
        this.state = state;
        this.listView = listView;
        this.logSink = logSink;
        this.app = app;
        this.container = container;
        this.emptyText = emptyText;
        this.loadingView = loadingView;
        this.filterInput = filterInput;
        this.rxField = rxField;
        this.txField = txField;
        this.rxSource = rxSource;
        this.modeSpinner = modeSpinner;
        this.notesInput = notesInput;
        this.searchInput = searchInput;
        this.txSource = txSource;
        this.fallbackLog = fallbackLog;
        this.forceRefresh = forceRefresh;
        this.statusText = statusText;
        this.countText = countText;
        this.headerView = headerView;
        this.footerView = footerView;
        this.callsignView = callsignView;
        this.titleText = titleText;
        this.contentView = contentView;
        this.hintText = hintText;
        this.callsignInput = callsignInput;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The && chain short-circuits from left to right. bindNetworks runs only for a live
        // activity, and items is checked only after bindNetworks has returned true, so the check
        // sees the list as that call left it.
        if (!activity.isFinishing() && !activity.isDestroyed()
                && !DialogViews.bindNetworks(listView, state, callsignView, rxSource, txSource, logSink, fallbackLog, handler, rxField,
                txField, searchInput, callsignInput, filterInput, notesInput, container, loadingView, headerView, footerView,
                contentView, modeSpinner,
                emptyText, statusText, countText, titleText, hintText, activity, app, cache, jsonItems, forceRefresh)
                && state.items.isEmpty()) {
            // The placeholder adapter holds exactly one string, so the dropdown shows one entry
            // instead of being blank; each row uses the platform's simple_spinner_dropdown_item
            // layout.
            listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,
                    StringUtils2.singletonList(activity.getString(2131821329))));
        }
    }
}
