/*
 * Handles spinner selections by storing the chosen position as the channel index in the host's
 * shared ChannelSettings. When the index changes, it writes the text from nextChannelFreq into the
 * given EditText.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public final class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerBinder host;
    public final EditText textField;

    public ChannelSpinnerListener(SpinnerBinder host, EditText textField) {
        this.host = host;
        this.textField = textField;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String text = null;

        ChannelSettings settings = this.host.model;
        // Reselecting the current position changes nothing, so text the user typed into the field
        // is kept.
        if (position != settings.channelIndex) {
            settings.channelIndex = position;
            text = settings.nextChannelFreq();
        }

        // A null result from nextChannelFreq leaves the field's current text as it is.
        if (text != null) {
            this.textField.setText(text);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
