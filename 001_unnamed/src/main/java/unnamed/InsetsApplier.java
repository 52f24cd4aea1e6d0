package unnamed;

public class InsetsApplier extends ErrorWrapper {
    public InsetsApplier() {
    }

    @Override // unnamed.ErrorWrapper
    public void report(int i, Insets2 insets2) {
        // The int level goes through ErrorLevel.of and the insets are sent as a Bundle.
        ExitReasonSource.setInsets(this.platformBuilder, ErrorLevel.of(i), insets2.toBundle());
    }

    public InsetsApplier(WindowInsetsWrapper windowInsets) {
        super(windowInsets);
    }
}
