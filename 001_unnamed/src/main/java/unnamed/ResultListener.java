package unnamed;

import android.view.View;
import android.widget.AdapterView;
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
 * networks' names, is enabled when there is at least one, shows the form's network and writes the
 * chosen network's key back to the form. The panel's other views are kept for the panel; the
 * network choice does not change them (a guess: nothing in the tree ties them to it).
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
        int selected = -1;
        for (int i = 0; i < networks.size(); i++) {
            NetworkOption option = networks.get(i);
            names.add(option.name);
            if (option.key.equals(settings.network)) {
                selected = i;
            }
        }
        spinner.setAdapter(new ArrayAdapter(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setEnabled(!networks.isEmpty());
        if (selected >= 0) {
            spinner.setSelection(selected);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settings.network = networks.get(position).key;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No choice: the form keeps its network.
            }
        });
        return RadioUtils2.UNIT;
    }
}
