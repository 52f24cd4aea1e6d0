/*
 * Wires an AutoCompleteTextView to an ArrayAdapter of suggestions and to an optional TextView that
 * shows a count. The constructor sets up the adapter, a text watcher and an item click handler.
 * updateCount receives a result count and hands a positive one to a task on the app's lookup
 * executor.
 */
package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

import java.util.concurrent.atomic.AtomicInteger;

public final class CallsignAutoComplete {
    public final boolean allowDuplicates;
    public final Activity activity;
    public final RadioApp app;
    public final ArrayAdapter adapter;
    public final AutoCompleteTextView input;
    public final TextView output;
    public final boolean showProgress;
    public final Task source;
    public Pair2 selectedItem = null;
    public final AtomicInteger requestCounter = new AtomicInteger(0);
    public final AtomicInteger completedCounter = new AtomicInteger(0);
    /** Once fresh suggestions are filtered, the dropdown opens on them while the box has focus. */
    public final Filter.FilterListener filterListener = this::onFiltered;

    private void onFiltered(int count) {
        // Opens only when there is at least one match, so an empty result never shows an empty
        // list.
        if (count > 0 && this.input.hasFocus()) {
            this.input.showDropDown();
        }
    }

    public CallsignAutoComplete(Activity activity, AutoCompleteTextView autoCompleteTextView, TextView textView, boolean z, boolean z2, Task task) {
        this.activity = activity;
        this.input = autoCompleteTextView;
        this.output = textView;
        this.allowDuplicates = z;
        this.showProgress = z2;
        this.source = task;
        this.app = AppLocator.getApp(activity);
        this.adapter = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line);
        // The count view is optional; when present, it takes the theme's primary text color.
        if (textView != null) {
            textView.setTextColor(AppConfig.resolveColor(activity, R.attr.themeTextPrimary));
        }
        // Filtering starts after two typed characters.
        autoCompleteTextView.setThreshold(2);
        autoCompleteTextView.setAdapter(this.adapter);
        autoCompleteTextView.addTextChangedListener(new SearchWatcher(this, (byte) 3));
        autoCompleteTextView.setOnItemClickListener(new ItemClickHandler(this));
    }

    public final void updateCount(Integer num, Task update) {
        // Every call takes the next sequence number, even when there is no count view, and that
        // number is passed to the task.
        int incrementAndGet = this.completedCounter.incrementAndGet();
        TextView textView = this.output;
        if (textView == null) {
            return;
        }
        // A null, zero or negative count sets the view's visibility to 8 instead of starting a
        // task.
        if (num != null && num.intValue() > 0) {
            this.app.lookupExecutor.execute(new CountUpdateTask(incrementAndGet, this, num, textView, update));
        } else {
            textView.setVisibility(8);
        }
    }
}
