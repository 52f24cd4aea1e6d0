/*
 * Cleanup hook for a toggle configuration. Kind 0 clears the pending toggle, removes the
 * checkbox's long-click listener and passes null to updateClickableState. Any other kind does
 * nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconCleanupTask extends AlphaView {
    public final byte kind;

    public EndIconCleanupTask(ToggleConfig toggleConfig, byte kind) {
        super(toggleConfig);
        this.kind = kind;
    }

    @Override
    public void onCleanup() {
        byte mode = kind;
        switch (mode) {
            case 0: {
                ToggleConfig config = this.config;
                config.pendingToggle = null;
                CheckableImageButton checkableImageButton = config.checkbox;
                checkableImageButton.setOnLongClickListener(null);
                RadioHelpers.updateClickableState(checkableImageButton, null);
                return;
            }
            default:
                return;
        }
    }
}
