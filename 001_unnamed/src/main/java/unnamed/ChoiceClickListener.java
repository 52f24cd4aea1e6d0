/*
 * Click handler with two behaviours chosen by $switchType. Type 0 stores a channel setting for a
 * SetupRowsController. Any other type records the clicked index in a ThemePickerDialog and
 * refreshes its preview. settingsCode carries the clicked value in both cases.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tordavio.radio.RadioApp;

public final class ChoiceClickListener implements View.OnClickListener {
    public final byte $switchType;
    public final Object target;
    public final int settingsCode;

    public ChoiceClickListener(Object target, int i, byte $switchType) {
        this.$switchType = $switchType;
        this.target = target;
        this.settingsCode = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch ($switchType) {
            case 0:
                Object obj = this.target;
                int i = this.settingsCode;
                SetupRowsController setupRowsController = (SetupRowsController) obj;
                RadioApp fromContext = AppLocator.getApp(setupRowsController.activity);
                IntCodec intCodec = PrefKeys.channelSetting;
                // Clicking the value already stored does nothing: no save, no highlight and no
                // timeout update.
                if (i != ((Number) RadioApp.readPreference(fromContext, intCodec)).intValue()) {
                    setupRowsController.saveSetting(intCodec, i);
                    setupRowsController.highlightSelected(i);
                    // The new value is saved and highlighted before updateTimeout runs. A true
                    // result marks the app as needing a restart. A false result shows a toast
                    // whose message is formatted with 30.
                    boolean enabled = AppLocator.getApp(setupRowsController.activity).updateTimeout(true);
                    Context activity = setupRowsController.activity;
                    if (enabled) {
                        AppLocator.getApp(activity).restartRequired = true;
                    } else {
                        String string = activity.getString(2131822188, Integer.valueOf(30));
                        string.getClass();
                        Toast.makeText(setupRowsController.activity, string, 1).show();
                    }
                }
                return;
            default:
                ThemePickerDialog themePickerDialog = (ThemePickerDialog) this.target;
                themePickerDialog.pickedIndex = this.settingsCode;
                themePickerDialog.updatePreview();
                return;
        }
    }
}
