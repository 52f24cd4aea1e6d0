/*
 * Handles clicks on the satellite passes screen, switched on action. The navigation and refresh
 * cases forward to the fragment's listener, cast to SatelliteControllerImpl, and do nothing when
 * it is absent. The two dialog cases build single-choice AlertBuilder dialogs whose preference key
 * comes from getNoradId, preselect the stored value, and keep the shown dialog in subscription
 * after closing any earlier one. The sync case queues a BackgroundTask on the app's bgWorker and
 * writes a loading or error message into settingsText when that view exists.
 */
package unnamed;

import com.tordavio.radio.R;
import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One click listener serves several menu actions. Task 0 shows the satellites layout, 1
 * refreshes, 2 opens the order dialog, 3 opens the alert-offset dialog, and any other value starts
 * a sync.
 */
public final class SatelliteMenuClickListener implements View.OnClickListener {
    public final byte action;
    public final SatellitePassesFragment fragment;

    public SatelliteMenuClickListener(SatellitePassesFragment satellitePassesFragment, byte b) {
        this.action = b;
        this.fragment = satellitePassesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        SatellitePassesFragment satellitePassesFragment = this.fragment;
        switch (b) {
            case 0:
                SatelliteController satelliteController = satellitePassesFragment.listener;
                if (satelliteController != null) {
                    SatelliteControllerImpl satelliteControllerImpl = (SatelliteControllerImpl) satelliteController;
                    LayoutState layoutState = satelliteControllerImpl.router;
                    // While isStateSaved reports true the click is dropped, not queued.
                    if (!layoutState.isStateSaved()) {
                        layoutState.navigate("satellites", new ActionFunction((byte) 11));
                    }
                    return;
                }
                return;
            case 1:
                SatelliteController satelliteController2 = satellitePassesFragment.listener;
                if (satelliteController2 != null) {
                    SatelliteControllerImpl satelliteControllerImpl2 = (SatelliteControllerImpl) satelliteController2;
                    satelliteControllerImpl2.presenter.refresh();
                    return;
                }
                return;
            case 2:
                List list = SatellitePassesFragment.indexOrder;
                IntCodec indexOrder = PrefKeys.defaultKey;
                IntCodec orderKey = PrefKeys.orderKey(satellitePassesFragment.getNoradId());
                // The checked row is the stored value's position in indexOrder; a value not in the
                // list gives -1, which is passed on as the checked index.
                int indexOf = SatellitePassesFragment.indexOrder.indexOf(RadioApp.readPreference(AppLocator.getApp(satellitePassesFragment.getContext()), orderKey));
                AppAlertDialog dialogHolder = satellitePassesFragment.subscription;
                // Any dialog still held in subscription is dismissed first, and the newly shown
                // one replaces it, so repeated clicks do not stack dialogs.
                if (dialogHolder != null) {
                    NotificationUtils.dismissIfAttached(dialogHolder);
                }
                AlertBuilder alertBuilder = new AlertBuilder(satellitePassesFragment.getContext());
                alertBuilder.setTitle(R.string.satellite_passes_order_dialog_title);
                alertBuilder.setSingleChoiceItems((CharSequence[]) satellitePassesFragment.getStatusLabels().toArray(new String[0]), indexOf, new ClickListener2(satellitePassesFragment, orderKey, (byte) 10));
                alertBuilder.setNegativeButton(R.string.cancel, null);
                satellitePassesFragment.subscription = alertBuilder.show();
                return;
            case 3:
                List list2 = SatellitePassesFragment.indexOrder;
                IntCodec indexOrder2 = PrefKeys.defaultKey;
                IntCodec keyFor = PrefKeys.leadMinutes(satellitePassesFragment.getNoradId());
                List alertOffsets = SatellitePassAlarms.ALERT_OFFSETS_MINUTES;
                // One label per entry of ALERT_OFFSETS_MINUTES, built in list order, so label i
                // matches offset i and the stored offset's index picks the checked row.
                ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(alertOffsets));
                Iterator it = alertOffsets.iterator();
                while (it.hasNext()) {
                    arrayList.add(satellitePassesFragment.getString(R.string.satellite_alert_offset_minutes, Integer.valueOf(((Number) it.next()).intValue())));
                }
                String[] strArr = (String[]) arrayList.toArray(new String[0]);
                AppAlertDialog dialogHolder2 = satellitePassesFragment.subscription;
                if (dialogHolder2 != null) {
                    NotificationUtils.dismissIfAttached(dialogHolder2);
                }
                AlertBuilder alertBuilder2 = new AlertBuilder(satellitePassesFragment.getContext());
                alertBuilder2.setTitle(R.string.satellite_passes_alert_dialog_title);
                // indexOf compares by equals, so a row is found only when the stored preference
                // and the list entry are the same boxed type and value; otherwise -1 is passed.
                alertBuilder2.setSingleChoiceItems((CharSequence[]) strArr, alertOffsets.indexOf(RadioApp.readPreference(AppLocator.getApp(satellitePassesFragment.getContext()), keyFor)), new SatelliteCandidateListener(satellitePassesFragment, keyFor, alertOffsets, (byte) 5));
                alertBuilder2.setNegativeButton(R.string.cancel, null);
                satellitePassesFragment.subscription = alertBuilder2.show();
                return;
            default:
                List list3 = SatellitePassesFragment.indexOrder;
                RadioApp app = AppLocator.getApp(satellitePassesFragment.getContext());
                // With no session no background work starts; a warning is logged and an error
                // summary replaces the sync text.
                SatelliteRepository satelliteRepository = app.tuningController.getSession();
                if (satelliteRepository != null) {
                    TextView textView = satellitePassesFragment.settingsText;
                    if (textView != null) {
                        textView.setText(R.string.satellite_sync_loading);
                    }
                    app.bgWorker.execute(new BackgroundTask(satelliteRepository, satellitePassesFragment, (byte) 6));
                    return;
                }
                Logger.log('W', "UR-UI", "Satellite pass list sync: no satellite repository");
                TextView textView2 = satellitePassesFragment.settingsText;
                if (textView2 != null) {
                    textView2.setText(R.string.error_summary);
                    return;
                }
                return;
        }
    }
}
