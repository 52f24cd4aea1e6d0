/*
 * Dialog click handler whose kind byte picks one of four actions; each action casts the stored
 * target and payload to the types it expects. Kind 0 sets a DMR code and kind 1 hands a call
 * record to NotificationUtils.handlePrivateCall. Kind 2 applies an RX mode choice. Any other kind,
 * including the 3 set by the list constructor, stores a chosen device name.
 */
package unnamed;

import com.tordavio.radio.R;
import android.content.DialogInterface;

import com.tordavio.radio.RadioActivity;

import java.util.List;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final byte kind;
    public final int selection;
    public final Object target;
    public final Object payload;

    /**
     * The casts in onClick assume target and payload match kind; a mismatch throws
     * ClassCastException when the button is pressed.
     */
    public DialogClickHandler(final Object target, final int selection, final Object payload, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.selection = selection;
        this.payload = payload;
    }

    
    public DialogClickHandler(final int selection, final List optionLabels, final RadioSettingsRowHolder holder) {
        kind = 3;
        this.selection = selection;
        target = optionLabels;
        payload = holder;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: {
                ActivityComponents owner = (ActivityComponents) target;
                int selection = this.selection;
                String targetId = (String) payload;
                
                // Acts only while the view model's mode is DMR; in any other mode the click does
                // nothing.
                if (owner.activity.getViewModel().mode == RadioMode2.DMR) {
                    PttSession pttSession = owner.activity.getViewModel().channelSettings;
                    pttSession.setCode(targetId, selection);
                    
                    // Clears both callsigns and resets the activity's chunkBuffer before
                    // pushRadioSettings runs.
                    pttSession.callerCallsign = "";
                    pttSession.callsign = "";
                    
                    
                    owner.activity.chunkBuffer.reset();
                    
                    
                    owner.activity.getViewModel().pushRadioSettings();
                }
                break;
            }
            case 1: {
                RadioActivity act = (RadioActivity) target;
                int currentMode = this.selection;
                CallRecord recordToPlay = (CallRecord) payload;
                
                
                // Uses the selection stored at construction, not the clicked index which.
                NotificationUtils.handlePrivateCall(act, currentMode, 
                    recordToPlay.callsign, recordToPlay.mode);
                break;
            }
            case 2: {
                DropdownPickerRow owner = (DropdownPickerRow) target;
                int which2 = this.selection;
                PreferenceItemHolder holder = (PreferenceItemHolder) payload;
                // Updates the row's shown value first. The listener, when present, must be the
                // RadioActivity, and it receives the RX_MODE key with the index.
                owner.showValue(which2);

                RadioSettingsFragment row = holder.fragment;

                SettingsListener listener = row.listener;

                if (listener != null) {
                    String key = PrefKeys.RX_MODE.key;
                    ((RadioActivity) listener).onSettingChanged(key, which2);
                }

                break;
            }
            default: {
                int currentIndex = this.selection;
                List names = (List) target;
                RadioSettingsRowHolder holder = (RadioSettingsRowHolder) payload;
                RadioSettingsFragment fragment = holder.fragment;
                // Throws NullPointerException if the dialog is null.
                dialog.getClass();
                NotificationUtils.dismissIfAttached(dialog);
                // Picking the already selected index only dismisses the dialog. Index 0 is the
                // none entry, so names is read at which − 1; for example, which 2 takes names[1].
                if (which != currentIndex) {
                    String name = which == 0 ? "" : (String) names.get(which - 1);
                    // An empty name is shown as the device_ath_none string.
                    holder.valueView.setText(name.length() == 0 ? fragment.getString(R.string.device_ath_none) : name);
                    SettingsListener row = fragment.listener;
                    if (row != null) {
                        StringPref option = PrefKeys.deviceNamePref;
                        String key = option.key;

                        RadioActivity act = (RadioActivity) row;

                        ActivityDialogHelper holder2 = act.dialogHelper;

                        holder2.getClass();
                        RadioActivity owner = holder2.activity;

                        Preferences s = AppLocator.getApp(owner).preferences;

                        String value = name;
                        s.put(key, value);
                        
                        // Only the SPP device-name preference also updates a running controller.
                        // The controller is given the value read back from the preference just
                        // written.
                        if (key.equals("bt_ptt_spp_device_name")) {
                            BluetoothPttController controller = AppLocator.getApp(owner).getBtPtt();
                            if (controller.running) {
                                SppPttConnection spp = (SppPttConnection) controller.sppLazy.getValue();
                                String deviceName = (String) controller.readPreference(option);
                                spp.setOverrideName(deviceName);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
