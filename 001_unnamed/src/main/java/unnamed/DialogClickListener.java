/*
 * Routes a dialog button or list click to one of several actions, chosen by kind and applied to
 * target. Each kind casts target to the type that branch needs, so a listener built with a
 * mismatched pair throws ClassCastException only when clicked. Kinds 3 and 4 dismiss the dialog
 * before acting, while the other kinds leave dismissal to the dialog itself. Any kind above 12 or
 * below 0 falls through to the default branch, which treats target as a MicGainCommand.
 */
package unnamed;

import com.tordavio.radio.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;
import com.tordavio.radio.service.RadioForegroundService;
import com.tordavio.radio.service.RadioTileService;

import java.util.Set;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog action this listener performs on its target
    public final byte kind;
    /**
     * Its runtime type must match what the branch for kind casts it to.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // The About dialog's Sync (a DrawerUpdater); the expired build's Update (an activity).
                if (target instanceof DrawerUpdater) {
                    ((DrawerUpdater) target).call();
                    break;
                }
                // When target is not a DrawerUpdater it must be an Activity, or the cast throws.
                RadioUtils.openDownloadPage((Activity) target);
                break;
            case 1:
                ((PowerSpectrumEstimator) target).showTooltip();
                break;
            case 2:
                Activity activity = (Activity) target;
                // startActivity throws when no app handles the view intent; the catch shows the
                // same address in a long toast (length 1) so the user can still see it.
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://account.vendor.example/user-profile.php#optional-integrations")));
                } catch (Exception unused) {
                    Toast.makeText(activity, "https://account.vendor.example/user-profile.php#optional-integrations", 1).show();
                }
                break;
            case 3:
                ActionRouter actionRouter = (ActionRouter) target;
                // The dialog is dismissed before the action runs, so it is gone even if apply
                // throws.
                NotificationUtils.dismissIfAttached(dialog);
                // which is passed through unchanged, so the router receives the list position or
                // button constant exactly as the dialog reported it.
                actionRouter.apply(which);
                break;
            case 4:
                DropdownPickerRow pickerRow = (DropdownPickerRow) target;
                NotificationUtils.dismissIfAttached(dialog);
                // identity maps the clicked position to a value, which must be a Number; the
                // change callback only runs for a non-negative value that differs from the current
                // index, so mapping to 3 while index is 3 does nothing.
                int intValue = ((Number) pickerRow.identity.apply(Integer.valueOf(which))).intValue();
                if (intValue >= 0 && intValue != pickerRow.index) {
                    pickerRow.onChange.combine(pickerRow, Integer.valueOf(intValue));
                    break;
                }
                break;
            case 5:
                // which selects the zone action: 0 creates a hidden zone, 1 renames the selected
                // zone, 2 deletes it; any other value, a detached fragment or no selected zone
                // does nothing.
                ZoneListFragment zoneListFragment = (ZoneListFragment) target;
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            Context context = zoneListFragment.getContext();
                            if (context != null) {
                                String zoneName = zoneListFragment.selectedZone;
                                if (zoneName != null) {
                                    int size = zoneListFragment.visibleZones.size();
                                    // With 3 visible zones the plural button text is formatted
                                    // with 3; with none the separate empty title is used, because
                                    // the plural format would get a count of zero.
                                    String pluralsZonesWithCount = size > 0 ? zoneListFragment.getResources().getQuantityString(R.plurals.delete_zones_confirm_button_format, size, Integer.valueOf(size)) : zoneListFragment.getString(R.string.delete_zones_title_empty);
                                    AlertBuilder builder = new AlertBuilder(context);
                                    builder.setTitle(R.string.delete_zones_title);
                                    // The message format receives the zone name first and the
                                    // count second.
                                    String quantityString = zoneListFragment.getResources().getQuantityString(R.plurals.delete_zones_confirm_message_format, size, zoneName, Integer.valueOf(size));
                                    AlertParams alertParams = (AlertParams) builder.target;
                                    alertParams.message = quantityString;
                                    // The zone name is passed as the String read now, so a later
                                    // change to selectedZone does not change which zone is
                                    // deleted.
                                    builder.setPositiveButton(pluralsZonesWithCount, new SatelliteCandidateListener(zoneListFragment, zoneName, context, (byte) 2));
                                    builder.setNegativeButton(R.string.action_cancel, null);
                                    builder.show();
                                    break;
                                }
                            }
                        }
                    } else {
                        Context context = zoneListFragment.getContext();
                        if (context != null) {
                            String zoneName = zoneListFragment.selectedZone;
                            if (zoneName != null) {
                                EditText editText = new EditText(context);
                                // The field starts with the current name, and ChoiceListener also
                                // gets that original name so the rename knows which zone to
                                // change.
                                editText.setText(zoneName);
                                // Zone names are capped at 50 characters in both the rename and
                                // create dialogs.
                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                                float density = editText.getResources().getDisplayMetrics().density;
                                int padding = (int) (16 * density);
                                // Padding is 16dp on the sides, 12dp on top and 4dp at the bottom,
                                // converted to pixels; at density 2.0 that is 32, 24 and 8 px.
                                editText.setPadding(padding, (int) (12 * density), padding, (int) (density * 4));
                                AlertBuilder builder = new AlertBuilder(context);
                                builder.setTitle(R.string.rename_zone_title);
                                builder.setView(editText);
                                builder.setPositiveButton(R.string.action_save, new ChoiceListener(editText, zoneName, zoneListFragment, context));
                                builder.setNegativeButton(R.string.action_cancel, null);
                                builder.show();
                                break;
                            }
                        }
                    }
                } else {
                    // Creating a zone needs only a context, not a selected zone.
                    Context context = zoneListFragment.getContext();
                    if (context != null) {
                        EditText editText = new EditText(context);
                        editText.setHint(zoneListFragment.getString(R.string.zone_name_hint));
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        float density = editText.getResources().getDisplayMetrics().density;
                        int padding = (int) (16 * density);
                        editText.setPadding(padding, (int) (12 * density), padding, (int) (density * 4));
                        AlertBuilder builder = new AlertBuilder(context);
                        builder.setTitle(R.string.create_hidden_zone_title);
                        builder.setView(editText);
                        builder.setPositiveButton(R.string.action_save, new SatelliteCandidateListener(editText, zoneListFragment, context, (byte) 1));
                        builder.setNegativeButton(R.string.action_cancel, null);
                        builder.show();
                        break;
                    }
                }
                break;
            case 6:
                RadioFaceFragment radioFaceFragment = (RadioFaceFragment) target;
                Context context = radioFaceFragment.getContext();
                if (context != null) {
                    ContextProvider contextProvider = radioFaceFragment.host;
                    // The host is cast to RadioActivity; when resuming the connection fails, a
                    // short toast reports it, and with no host nothing happens.
                    if (contextProvider != null && !((RadioActivity) contextProvider).resumeConnection()) {
                        Toast.makeText(context, R.string.error_cant_connect_session_over, 0).show();
                        break;
                    }
                }
                break;
            case 7:
                RadioTileService radioTileService = (RadioTileService) target;
                TaggedHolder companion = RadioTileService.companion;
                // Shutdown runs in a fixed order: cancel any pending action, reset the session
                // store, resume the screen if present, stop and release the PTT handler and clear
                // its session, clear keepRunning, stop the foreground service, then reset the
                // tile.
                RadioApp app = AppLocator.getApp(radioTileService);
                RadioAction2 radioAction2 = app.pendingRadioAction;
                if (radioAction2 != null) {
                    radioAction2.cancel();
                }
                app.getSessionStore().reset();
                RadioScreen adminAppView = app.radioScreen;
                if (adminAppView != null) {
                    adminAppView.onResume();
                }
                app.getBtPtt().stopAll();
                app.getBtPtt().release();
                app.getBtPtt().activeSession = null;
                app.keepRunning = false;
                app.stopService(new Intent(app, RadioForegroundService.class));
                radioTileService.applyTileState(null, false);
                break;
            case 8:
                RfDiagnosticsFragment rfDiagnosticsFragment = (RfDiagnosticsFragment) target;
                // Only acts while the fragment is attached and has a controller; the status text
                // shows the resetting message before the reset task is submitted, with
                // ErrorMessageSetter handling failures.
                if (rfDiagnosticsFragment.host != null) {
                    RunboRfController controller = rfDiagnosticsFragment.radioController;
                    if (controller != null) {
                        TextView textView = rfDiagnosticsFragment.statusText;
                        if (textView != null) {
                            textView.setText(rfDiagnosticsFragment.getString(R.string.rf_status_resetting));
                        }
                        rfDiagnosticsFragment.submitTask("reset", new ErrorMessageSetter(rfDiagnosticsFragment, (byte) 1), new DeviceInfoTask(controller, rfDiagnosticsFragment, (byte) 1));
                        break;
                    }
                }
                break;
            case 9:
                PassPrefs passPrefs = (PassPrefs) target;
                Set supportedModes = PassPrefs.FM_CARRIED_MODES;
                if (passPrefs.host != null) {
                    // which is used directly as an index into transmitters, so this listener must
                    // be on a list dialog whose items match that list.
                    passPrefs.selectedTransmitter = (Transmitter) passPrefs.transmitters.get(which);
                    passPrefs.updateTransmitter();
                    // The new selection and updateTransmitter always apply; an immediate poll
                    // happens only when tune params can be built and the scheduler is active,
                    // after replacing the last sample and clearing its timestamp.
                    TaggedHolder callback = passPrefs.buildTuneParams();
                    if (callback != null) {
                        PollingScheduler scheduler = passPrefs.getScheduler();
                        if (scheduler != null && scheduler.isActive) {
                            scheduler.lastSample = callback;
                            scheduler.lastTimestamp = null;
                            scheduler.poll();
                            break;
                        }
                    }
                }
                break;
            case 10:
                ((DeferredTask) target).call();
                break;
            case 11:
                SettingHolder settingHolder = (SettingHolder) target;
                // The settings are enabled even when the fragment has no host; only the change
                // notification with value 1 needs the host, which is cast to RadioActivity.
                settingHolder.settings.setEnabled(true);
                ActivityBase activityHost = settingHolder.owner.host;
                if (activityHost != null) {
                    ((RadioActivity) activityHost).onSettingChanged(PrefKeys.tuningKeys.key, 1);
                    break;
                }
                break;
            case 12:
                // The activity held by the permission request must be a RadioActivity.
                RadioUtils.openDownloadPage((RadioActivity) ((BluetoothPermissionRequest) target).activity);
                break;
            default:
                ((MicGainCommand) target).call();
                break;
        }
    }

    public DialogClickListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
