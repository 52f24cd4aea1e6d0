package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A callsign picked from a CallsignAutoComplete's drop-down becomes its selection (with no radio
 * id), then the owner's callback runs.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final CallsignAutoComplete owner;

    public ItemClickHandler(CallsignAutoComplete owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String callsign = String.valueOf(parent.getItemAtPosition(position));
        this.owner.selectedItem = new Pair2(null, callsign);
        this.owner.source.call();
    }
}
