/*
 * Keeps a satellite status view in step with its anchor's visibility after each layout pass. It
 * calls updateVisibility only when the anchor's visibility, or the derived show-text value,
 * differs from what the host last recorded.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class VisibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SatelliteStatusView host;

    public VisibilityLayoutListener(SatelliteStatusView host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        boolean visible = host.anchor.getVisibility() == View.VISIBLE;
        // The flag source is called only when the anchor is visible. For example, a visible anchor
        // with host.visible true, a flag of false and showText false returns here without
        // updating.
        if (visible == host.visible && (visible && (Boolean) host.flagSource.call()) == host.showText) {
            return;
        }
        host.updateVisibility();
    }
}
