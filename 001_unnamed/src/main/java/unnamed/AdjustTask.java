package unnamed;

/**
 * The step after a frequency correction was applied and settled (RF diagnostics): reads the
 * module's firmware and calibration values back, so the panel shows the values now in force.
 * errorHz is the correction that was applied; it is logged.
 */
public final class AdjustTask implements Task {
    public final RunboRfController controller;
    public final RfDiagnosticsFragment fragment;
    public final int generation;
    public final int errorHz;

    public AdjustTask(RunboRfController controller, RfDiagnosticsFragment fragment, int generation, int errorHz) {
        this.controller = controller;
        this.fragment = fragment;
        this.generation = generation;
        this.errorHz = errorHz;
    }

    @Override
    public final Object call() {
        Logger.log('I', "UR-RF", "RF diagnostics correction of %d Hz settled, reading back", new Object[]{Integer.valueOf(this.errorHz)});
        return new DeviceInfoTask(this.controller, this.fragment, (byte) 0).call();
    }
}
