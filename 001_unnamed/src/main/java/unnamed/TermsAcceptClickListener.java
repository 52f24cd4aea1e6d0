/*
 * Handles clicks for three unrelated buttons; the kind byte given at construction picks the
 * branch, and the three objects are cast to that branch's types. Kind 0 writes the grid locator of
 * a latitude/longitude pair into an input field. Kind 1 closes a bottom sheet and applies a
 * transform to a contact action. Any other kind records acceptance of a terms version and leaves
 * the terms screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.SetupActivity;
import com.tordavio.radio.TermsConsentActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class TermsAcceptClickListener implements View.OnClickListener {
    public final byte switchingField;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind fixes the branch for the listener's lifetime; first, second and third must have the
     * types that branch casts them to, or the click throws ClassCastException.
     */
    public TermsAcceptClickListener(Object first, Object second, Object third, byte kind) {
        this.switchingField = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.switchingField) {
            case 0:
                EditText locationInput = (EditText) this.first;
                Double latitude = (Double) this.second;
                Double longitude = (Double) this.third;
                ArrayList arrayList = RadioSettingsRow.channelOptions;
                locationInput.setText(BaseCallAction.formatGrid(MaidenheadGrid.encode(latitude.doubleValue(), longitude.doubleValue())));
                // Moves the cursor to the end of the new text, so typing continues after the
                // inserted locator.
                locationInput.setSelection(locationInput.getText().length());
                return;
            case 1:
                BottomSheetDialog sheetDialog = (BottomSheetDialog) this.first;
                Transform transform = (Transform) this.second;
                ContactAction contactAction = (ContactAction) this.third;
                // The sheet is dismissed before the transform runs, so the action is handled with
                // the sheet already closing.
                NotificationUtils.dismissIfAttached(sheetDialog);
                transform.apply(contactAction);
                return;
            default:
                RadioApp radioApp = (RadioApp) this.first;
                String version = (String) this.second;
                TermsConsentActivity termsConsentActivity = (TermsConsentActivity) this.third;
                int i = TermsConsentActivity.defaultValue;
                // The accepted version is stored locally first; syncing it is only handed to
                // interactiveExecutor, so leaving the screen does not wait for it.
                radioApp.putSetting(PrefKeys.ACCEPTED_TERMS_VERSION, version);
                // The helper receives the app's getSetting, putSetting and deleteSetting as
                // callbacks rather than the app itself.
                RadioUiHelper authRepository = new RadioUiHelper(new TaskDispatcher4(1, radioApp, RadioApp.class, "getSetting", "getSetting(Ljava/lang/String;)Ljava/lang/String;", 0, (byte) 29), new SettingSetter(2, radioApp, RadioApp.class, "putSetting", "putSetting(Ljava/lang/String;Ljava/lang/String;)V", 0, (byte) 4), new AppActionHandler(1, radioApp, RadioApp.class, "deleteSetting", "deleteSetting(Ljava/lang/String;)V", 0, (byte) 0));
                Executor executor = radioApp.interactiveExecutor;
                RadioApp instance = RadioApp.instance;
                executor.execute(new CommandWrapper(new TaskRunnable(authRepository, radioApp, version, (byte) 11), "UR-SYNC", "sync_terms_accept_failed", (byte) 0));
                // While the first-run wizard is pending, setup opens next. Otherwise the main
                // activity is brought up with CLEAR_TOP and SINGLE_TOP (603979776), reusing an
                // existing instance.
                if (((Boolean) RadioApp.readPreference(radioApp, PrefKeys.FIRST_RUN_WIZARD_PENDING)).booleanValue()) {
                    termsConsentActivity.startActivity(new Intent(termsConsentActivity, SetupActivity.class));
                } else {
                    termsConsentActivity.startActivity(new Intent(termsConsentActivity, RadioActivity.class).addFlags(603979776));
                }
                // Finishing removes the terms screen from the back stack, so Back does not return
                // to it.
                termsConsentActivity.finish();
                return;
        }
    }
}
