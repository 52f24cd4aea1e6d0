package unnamed;

import com.tordavio.radio.R;

/**
 * Shows a loaded pass list on the fragment (run on the main thread through onPassesLoaded): the
 * satellite's name in the header, the order and alert settings, then the rows; an empty list
 * shows why it is empty instead.
 */
public final class PassListUpdate implements Task {
    public final SatellitePassesFragment fragment;
    public final PassListState state;
    public final int windowDays;
    public final boolean favorite;

    public PassListUpdate(SatellitePassesFragment fragment, PassListState state, int windowDays, boolean favorite) {
        this.fragment = fragment;
        this.state = state;
        this.windowDays = windowDays;
        this.favorite = favorite;
    }

    @Override
    public Object call() {
        SatellitePassesFragment fragment = this.fragment;
        PassListState state = this.state;
        fragment.passes = state.passes;
        if (fragment.headerText != null) {
            fragment.headerText.setText(state.satellite.name);
        }
        fragment.setHeaderVisible(true);
        fragment.updateTitle();
        if (state.passes.isEmpty()) {
            // The reason most useful to the user first: data the model cannot use or that is
            // out of date, then an orbit that rarely comes over, then simply no pass.
            int message;
            if (state.tleInvalid || state.tleOld) {
                message = R.string.pass_message_5;
            } else if (state.longPeriod) {
                message = R.string.pass_message_3;
            } else {
                message = R.string.passes_empty_none;
            }
            fragment.showEmptyMessage(fragment.getString(message), R.string.passes_empty_title);
        } else {
            fragment.renderPasses();
        }
        return Result.UNIT;
    }
}
