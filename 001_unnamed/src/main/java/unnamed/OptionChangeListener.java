/*
 * Reacts to toggle-group checks on the map screen. It sets the fragment's offline flag from which
 * button was checked and then refreshes the overlays.
 */
package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class OptionChangeListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final MapFragment host;

    public OptionChangeListener(MapFragment host) {
        this.host = host;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int i, boolean z) {
        // Uncheck events are ignored. Checking any button other than the one with that fixed id
        // turns offline mode off.
        if (!z) {
            return;
        }
        boolean offline = i == 2131296404;
        MapFragment fragment = this.host;
        fragment.offlineMode = offline;
        fragment.refreshOverlays();
    }
}
