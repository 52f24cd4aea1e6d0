package unnamed;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the networks for the memory editor's IP panel (a list of NetworkOption, posted on the
 * UI thread): the network dropdown, which waited disabled with a loading placeholder, lists the
 * networks' names, is enabled when there is at least one and shows the form's network. A network
 * chosen goes to the form through the panel's channel picker (SpinnerSelectionListener3 kind 2),
 * which also hides or restores the panel's other views and fills the server field with that
 * network's servers.
 */
public final class ResultListener implements Transform {
    public final DropdownSpinner spinner;
    public final CallListPanel panel;
    public final EditText callsignField;
    public final TextView hintLabel;
    public final TextView tilesLabel;
    public final LinearLayout tileContainer;
    public final AutoCompleteTextView filterField;

    public ResultListener(DropdownSpinner spinner, CallListPanel panel, EditText callsignField, TextView hintLabel,
            TextView tilesLabel, LinearLayout tileContainer, AutoCompleteTextView filterField) {
        this.spinner = spinner;
        this.panel = panel;
        this.callsignField = callsignField;
        this.hintLabel = hintLabel;
        this.tilesLabel = tilesLabel;
        this.tileContainer = tileContainer;
        this.filterField = filterField;
    }

    @Override
    public Object apply(Object value) {
        final List<NetworkOption> networks = (List<NetworkOption>) value;
        final ChannelSettings settings = (ChannelSettings) panel.callsigns;
        List<String> names = new ArrayList<>(networks.size());
        ArrayList<String> keys = new ArrayList<>(networks.size());
        int selected = -1;
        for (int i = 0; i < networks.size(); i++) {
            NetworkOption option = networks.get(i);
            names.add(option.name);
            keys.add(option.key);
            if (option.key.equals(settings.network)) {
                selected = i;
            }
        }
        spinner.setAdapter(new ArrayAdapter(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setEnabled(!networks.isEmpty());
        if (selected >= 0) {
            spinner.setSelection(selected);
        }
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener3(panel, keys, callsignField, hintLabel, tilesLabel, tileContainer, filterField));
        return RadioUtils2.UNIT;
    }
}
