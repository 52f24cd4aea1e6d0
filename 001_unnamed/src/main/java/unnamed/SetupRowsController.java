/*
 * Drives rows of the setup screen. It highlights the card of a selected mode and saves settings
 * through the app, reporting tracked keys. It refreshes the APRS share switch and summary from the
 * stored SSID and account callsign. It shows or hides the Bluetooth PTT test row, with a note when
 * testing cannot work. The view and helper fields start null and must be set before the update
 * methods run, or those methods fail at the missing field.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.SetupActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SetupRowsController {
    public boolean aprsEnabled;
    public RadioUiHelper aprsShare;
    public TextView aprsSummary;
    public RadioUiHelper btPtt;
    public View rowBtPttTest;
    public TextView textBtPttTestNote;

    public final SetupActivity activity;
    public final DelegateHolder listener;
    public final PowerSpectrumEstimator debouncer;
    /**
     * Maps a mode number to its card; LinkedHashMap keeps insertion order, so highlightSelected
     * visits the cards in the order they were added.
     */
    public final LinkedHashMap cardsByMode;
    public final Dialogs sharedState;
    public final Transform settings;
    public static final Set restrictedCountryCodes = CollectionUtils.setOf(new String[]{"US", "LR", "MM"});

    public SetupRowsController(SetupActivity activity, Transform settings) {
        this.activity = activity;
        this.settings = settings;
        this.listener = new DelegateHolder(this);
        this.sharedState = new Dialogs((byte) 1);
        this.debouncer = new PowerSpectrumEstimator(new OnClickCallback(this, (byte) 1), new OnClickCallback(this, (byte) 2));
        this.cardsByMode = new LinkedHashMap();
    }

    /**
     * Every card is updated, so only the card whose key equals i ends up selected, and an unknown
     * i leaves all of them cleared.
     */
    public final void highlightSelected(int i) {
        for (Map.Entry entry : (Set<Map.Entry>)this.cardsByMode.entrySet()) {
            int intValue = ((Number)entry.getKey()).intValue();
            MaterialCardView card = (MaterialCardView) entry.getValue();
            NotificationUtils.setSelectedState(card, intValue == i, this.activity);
        }
    }

    /**
     * The value is always stored. Only tracked keys are marked changed and trigger a sync,
     * and the settings listener is notified last.
     */
    public final void saveSetting(PrefOption p, Object v) {
        SetupActivity activity = this.activity;
        AppLocator.getApp(activity).putSetting(p, v);
        AppLocator.getApp(activity);
        String name = p.key;
        if (RadioApp.trackedKeyNames.contains(name)) {
            AppLocator.getApp(activity).markSettingDirty(name);
            AppLocator.getApp(activity).flushTelemetry();
        }
        // The listener gets the key name, not the stored value.
        this.settings.apply(name);
    }

    public final void updateAprsSummary() {
        Context context = this.activity;
        int intValue = ((Number) RadioApp.readPreference(AppLocator.getApp(context), PrefKeys.aprsSsid)).intValue();

        boolean eligible = false;
        // Only SSIDs 0 to 15 count as eligible; any other stored value turns the share switch off
        // and shows the fallback summary.
        if (intValue >= 0 && intValue < 16) {
            eligible = true;
        }
        RadioUiHelper share = this.aprsShare;
        if (share == null) {
            Errors.throwUninitialized("aprsShare");
            throw null;
        }
        share.setSwitchChecked(eligible);
        AuthStore authStore = AppLocator.getApp(context).authStore;
        AccountData account;
        String str;
        // Any missing link leaves str null: no auth store, no account, no callsign, or a blank
        // callsign.
        if (authStore == null || (account = authStore.readAccount()) == null || (str = account.callsign) == null || TextUtils2.isBlank(str)) {
            str = null;
        }
        TextView summary = this.aprsSummary;
        if (summary == null) {
            Errors.throwUninitialized("aprsSummary");
            throw null;
        }
        // SSID 0 shows the bare callsign, and other SSIDs append a dash and the number; for
        // example, callsign CALL with SSID 9 gives CALL-9.
        String string = (eligible && str != null) ? context.getString(2131821484, intValue == 0 ? str : new StringBuilder(str).append("-").append(intValue).toString()) : context.getString(2131821938);
        summary.setText(string);
    }

    public final void updateBtPttTestVisibility() {
        View btPttTestModule = this.rowBtPttTest;
        if (btPttTestModule == null) {
            Errors.throwUninitialized("rowBtPttTest");
            throw null;
        }
        RadioUiHelper btPttSwitch = this.btPtt;
        if (btPttSwitch == null) {
            Errors.throwUninitialized("btPtt");
            throw null;
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so the test row shows only while the PTT switch
        // is on.
        btPttTestModule.setVisibility(((MaterialSwitch)btPttSwitch.secondary).isChecked() ? 0 : 8);
        BluetoothManager bluetooth = this.activity.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = bluetooth != null ? bluetooth.getAdapter() : null;
        boolean btEnabled = adapter != null && adapter.isEnabled();
        // Below API 31 the BLUETOOTH_CONNECT runtime permission does not exist, so it is treated
        // as granted.
        int hasBtPermission = Build.VERSION.SDK_INT < 31 || this.activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0 ? 1 : 0;
        Integer noteTextRes;
        // A disabled or absent adapter takes priority over a missing permission, so at most one
        // note is shown, and none when both checks pass.
        if (!btEnabled) {
            noteTextRes = 2131821485;
        } else if (hasBtPermission == 0) {
            noteTextRes = 2131821486;
        } else {
            noteTextRes = null;
        }
        TextView noteText = this.textBtPttTestNote;
        if (noteText != null) {
            noteText.setVisibility(noteTextRes != null ? 0 : 8);
            if (noteTextRes != null) {
                TextView noteText2 = this.textBtPttTestNote;
                if (noteText2 != null) {
                    noteText2.setText((int)noteTextRes);
                } else {
                    Errors.throwUninitialized("textBtPttTestNote");
                    throw null;
                }
            }
        } else {
            Errors.throwUninitialized("textBtPttTestNote");
            throw null;
        }
    }
}
