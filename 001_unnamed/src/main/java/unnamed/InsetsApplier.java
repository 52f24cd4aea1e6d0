package unnamed;

import androidx.core.graphics.Insets;

public class InsetsApplier extends ErrorWrapper {
    public InsetsApplier() {
    }

    @Override // unnamed.ErrorWrapper
    public void putInsets(int i, Insets insets2) {
        // The type mask is converted to its platform type (system overlays included) first.
        ExitReasonSource.setInsets(this.builder, InsetsTypes.toPlatformType(i), insets2.toPlatformInsets());
    }

    public InsetsApplier(WindowInsetsCompat windowInsets) {
        super(windowInsets);
    }
}
