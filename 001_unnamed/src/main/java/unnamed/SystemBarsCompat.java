/*
 * Maps boolean toggles onto system bar appearance flags on the inherited controller. setEnabled
 * sets or clears flag 8, which isActive reads back, and setMuted sets or clears flag 16.
 */
package unnamed;

import android.view.Window;

public final class SystemBarsCompat extends InsetsControllerCompat {
    @Override
    public final boolean isActive() {
        return (controller.getSystemBarsAppearance() & 8) != 0;
    }

    @Override
    public final void setMuted(boolean z) {
        SystemBarsAppearance.setLightNavigationBars(controller, z ? 16 : 0);
    }

    public SystemBarsCompat(Window window) {
        super(window);
    }

    @Override
    public final void setEnabled(boolean z) {
        SystemBarsAppearance.setLightStatusBars(controller, z ? 8 : 0);
    }
}
