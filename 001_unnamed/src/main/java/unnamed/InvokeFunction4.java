package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * The setup screen's night mode picker: the row shows the choice, which is stored (index 1 is
 * night) and applied at once.
 */
public final class InvokeFunction4 implements BinaryFunction {
    public final SetupRowsController controller;
    public final byte kind;

    public InvokeFunction4(SetupRowsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object row, Object position) {
        int index = ((Integer) position).intValue();
        ((DropdownPickerRow) row).showValue(index);
        controller.saveSetting(PrefKeys.nightModeKey, Boolean.valueOf(index == 1));
        RadioApp app = AppLocator.getApp(controller.activity);
        app.listenerSync.refreshNightMode();
        return RadioUtils2.UNIT;
    }
}
