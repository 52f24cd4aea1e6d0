package unnamed;

import com.tordavio.radio.R;

/**
 * Shows on the fragment that the pass list could not be loaded: kind 1 when the satellite is not
 * in the catalog, kind 2 when loading failed.
 */
public final class PassListFailure implements Task {
    public final SatellitePassesFragment fragment;
    public final byte kind;

    public PassListFailure(SatellitePassesFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object call() {
        int message = this.kind == 1 ? R.string.pass_message_7 : R.string.passes_load_failed;
        this.fragment.showEmptyMessage(this.fragment.getString(message), R.string.passes_empty_title);
        return Result.UNIT;
    }
}
