package unnamed;

import android.widget.FrameLayout;

/**
 * Builds the satellite tracker's PTT status bar in its panel (kind 2). register hands the bar the
 * refresh callback and returns the holder whose delegate is the bar's PttStatusController.
 */
public final class PanelBinder {
    public final FrameLayout panel;
    public final Task stateSource;
    public final BinaryFunction resources;
    public final Task autoKeyEnabled;
    public final byte kind;

    public PanelBinder(FrameLayout panel, Task stateSource, BinaryFunction resources, Task autoKeyEnabled, byte kind) {
        this.panel = panel;
        this.stateSource = stateSource;
        this.resources = resources;
        this.autoKeyEnabled = autoKeyEnabled;
        this.kind = kind;
    }

    public Object register(Task refresh) {
        if (kind != 2) {
            Errors.fail("PanelBinder kind " + kind);
            return null;
        }
        return new DelegateHolder(new PttStatusController(panel, stateSource, resources, refresh, autoKeyEnabled));
    }
}
