package unnamed;

/**
 * The setup screen's switches, one per kind: each stores its setting through the rows controller.
 */
public final class SwitchListener implements Transform {
    public final SetupRowsController controller;
    public final byte kind;

    public SwitchListener(SetupRowsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object checked) {
        Boolean on = (Boolean) checked;
        SetupRowsController controller = this.controller;
        switch (kind) {
            case 0:
                controller.saveSetting(PrefKeys.aprsEnabledKey, on);
                break;
            case 1:
                // The test row follows the Bluetooth PTT switch.
                controller.saveSetting(PrefKeys.btPttEnabled, on);
                controller.updateBtPttTestVisibility();
                break;
            case 2:
                controller.saveSetting(PrefKeys.aprsShareKey, on);
                break;
            default:
                controller.saveSetting(PrefKeys.aprsExtrasKey, on);
                break;
        }
        return RadioUtils2.UNIT;
    }
}
