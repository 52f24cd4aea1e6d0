package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Callsign search of a CallsignAutoComplete: every edit takes a new request number and searches the
 * local radio id table in the background; RadioUiTask kind 1 puts the callsigns found into the
 * drop-down if no newer request was made meanwhile.
 */
public final class SearchWatcher implements TextWatcher {
    /** Most suggestions one search returns. */
    public static final int SEARCH_LIMIT = 25;
    public final CallsignAutoComplete owner;
    public final byte kind;

    public SearchWatcher(CallsignAutoComplete owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CallsignAutoComplete owner = this.owner;
        String query = s != null ? s.toString().trim() : "";
        int request = owner.requestCounter.incrementAndGet();
        owner.app.lookupExecutor.execute(() -> {
            ArrayList callsigns = new ArrayList();
            try {
                Iterator it = owner.app.localDb.searchCallsigns(query, SEARCH_LIMIT).iterator();
                while (it.hasNext()) {
                    callsigns.add(((RadioIdMatch) it.next()).callsign);
                }
            } catch (IOException e) {
                Logger.log('W', "UR-DB", "Callsign search failed: %s", new Object[]{e.getMessage()});
            }
            owner.activity.runOnUiThread(new RadioUiTask(request, owner, callsigns, query));
        });
    }
}
