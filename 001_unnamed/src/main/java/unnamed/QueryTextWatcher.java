package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A list screen's search box: each edit stores the text as the screen's query and filters the
 * list again. Kind 1 is the memories list (ZoneListFragment), kind 4 the repeater list
 * (RadioFragment), kind 5 the satellite list (SatellitePassFragment, which reads its box itself
 * and counts the edit as the user searching).
 */
public final class QueryTextWatcher implements TextWatcher {
    public final Fragment2 fragment;
    public final byte kind;

    public QueryTextWatcher(Fragment2 fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query = String.valueOf(editable);
        switch (this.kind) {
            case 1: {
                ZoneListFragment zones = (ZoneListFragment) this.fragment;
                zones.searchQuery = query;
                zones.applyFilter();
                break;
            }
            case 5: {
                ((SatellitePassFragment) this.fragment).applyFilters(true);
                break;
            }
            default: {
                RadioFragment repeaters = (RadioFragment) this.fragment;
                repeaters.searchQuery = query;
                repeaters.filterRepeaters();
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
