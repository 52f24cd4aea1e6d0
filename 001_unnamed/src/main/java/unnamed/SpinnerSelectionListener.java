/*
 * Reacts to a tone-mode choice in the spinner by switching the shared resolver state to the new
 * mode, clearing its tone values and rebuilding the tone spinner for that mode.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ToneIndexResolver state;
    public final List options;
    public final ArrayList entries;
    public final Spinner spinner;
    public final Context context;

    public SpinnerSelectionListener(
            ToneIndexResolver checkState,
            List options,
            ArrayList entries,
            Spinner toneSpinner,
            Context context
    ) {
        this.state = checkState;
        this.options = options;
        this.entries = entries;
        this.spinner = toneSpinner;
        this.context = context;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // A null result from getOrNull is ignored.
        ToneMode spinnerItem = (ToneMode) ListUtils.getOrNull(position, ToneMode.entries);
        // Choosing the mode that is already set does nothing, so a repeated selection event keeps
        // the current frequency, code and index.
        if (spinnerItem != null && spinnerItem != this.state.mode) {

            this.state.mode = spinnerItem;

            // Values from the previous mode are cleared and index is reset to -1 before
            // updateToneSpinner rebuilds the options from this state.
            this.state.frequency = null;

            this.state.dcsCode = null;

            this.state.index = -1;

            RadioFragment.updateToneSpinner(this.state, this.options, this.entries, this.spinner, this.context);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
