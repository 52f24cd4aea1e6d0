/*
 * Debounces edits in a talkgroup search box. Every edit cancels the search still waiting and bumps
 * the session's generation. A non-blank trimmed query that is not suppressed then schedules a new
 * TalkgroupSearchTask 200 ms later.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchSession state;
    public final BoolHolder suppressor;
    public final Handler handler;
    public final RadioApp app;
    public final String tag;
    public final RadioActivity activity;
    public final AutoCompleteTextView searchView;

    public SearchTextWatcher(SearchSession state, BoolHolder suppressor, Handler handler, RadioApp app, String tag, RadioActivity activity, AutoCompleteTextView searchView) {
        this.state = state;
        this.suppressor = suppressor;
        this.handler = handler;
        this.app = app;
        this.tag = tag;
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SearchSession session = state;
        TalkgroupSearchTask pending = session.pending;
        Handler handler = this.handler;
        // Only the most recent query may run, so the previous pending task is removed and its
        // field cleared.
        if (pending != null) {
            handler.removeCallbacks(pending);
        }

        session.pending = null;
        // The generation goes up on every edit, even one that posts nothing, so a task holding an
        // older value no longer matches the session.
        int generation = session.generation.incrementAndGet();
        String text;
        String query;
        // A null editable or null text is treated as an empty query.
        if (editable == null || (text = editable.toString()) == null || (query = TextUtils2.trim(text).toString()) == null) {
            query = "";
        }

        // A blank query, or one typed while the suppressor is set, cancels the search without
        // starting a new one.
        if (query.length() == 0 || suppressor.value) {
            return;
        }

        handler.postDelayed(session.pending = new TalkgroupSearchTask(app, generation, session, query, tag, activity, searchView), 200L);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
