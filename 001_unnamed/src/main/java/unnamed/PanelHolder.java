package unnamed;

/**
 * Holds the panel that a returned result redraws (RadioActivity.resultLauncher): after the next
 * tuning prompt is shown, panel.refresh() binds the face again.
 */
public final class PanelHolder {
    public final ScreenRefresher panel;

    public PanelHolder(ScreenRefresher panel) {
        this.panel = panel;
    }
}
