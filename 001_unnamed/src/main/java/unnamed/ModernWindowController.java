package unnamed;

import android.view.Window;

/**
 * From API 35 the light status bar (appearance bit 8) and light navigation bar (bit 16) are set
 * and read on the window's insets controller alone, not through the decor view's flags.
 */
public final class ModernWindowController extends InsetsControllerCompat {
    public ModernWindowController(Window window) {
        super(window);
    }

    @Override
    public boolean isActive() {
        return (this.controller.getSystemBarsAppearance() & 8) != 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.controller.setSystemBarsAppearance(enabled ? 8 : 0, 8);
    }

    @Override
    public void setMuted(boolean muted) {
        this.controller.setSystemBarsAppearance(muted ? 16 : 0, 16);
    }
}
