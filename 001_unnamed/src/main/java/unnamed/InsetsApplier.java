package unnamed;

import androidx.core.graphics.Insets;

public class InsetsApplier extends ErrorWrapper {
    public InsetsApplier() {
    }

    @Override // unnamed.ErrorWrapper
    public void report(int i, Insets insets2) {
        // The int level goes through ErrorLevel.of and the insets are sent as a Bundle.
        ExitReasonSource.setInsets(this.platformBuilder, ErrorLevel.of(i), insets2.toPlatformInsets());
    }

    public InsetsApplier(WindowInsetsWrapper windowInsets) {
        super(windowInsets);
    }
}
