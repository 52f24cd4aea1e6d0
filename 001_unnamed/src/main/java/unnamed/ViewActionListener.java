/*
 * Click listener that runs one of fourteen actions, cases 0 to 12 plus the default, picked by the
 * action code on a stored target. Each branch casts target to the type it needs, so the pairing
 * must be right when the listener is built. Some branches act on the UI: they reset GPS aiding
 * data with a result toast, show a single-choice dialog, clear or unmask a text field, hide views,
 * toggle a section, or dismiss a dialog. Others run a task, stop transmitting, hide an overlay,
 * leave setup for the radio screen, or flip a switch and forward its new state.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.SetupActivity;

import java.time.format.DateTimeFormatter;
import java.util.List;

/** Click listener that runs one of several actions, chosen by the action code. */
public final class ViewActionListener implements View.OnClickListener {
    public final byte action;
    /**
     * A target that does not match the action's expected type fails with ClassCastException at
     * click time, not at construction.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Context context = (RadioActivity) target;
                try {
                    // 0 is PERMISSION_GRANTED. Without the permission a short toast is shown and
                    // no GPS command is sent.
                    if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                        Toast.makeText(context, 2131822127, 0).show();
                    } else {
                        Object systemService = context.getSystemService(LocationManager.class);
                        if (systemService == null) {
                            throw new IllegalStateException("LocationManager unavailable");
                        }
                        LocationManager locationManager = (LocationManager) systemService;
                        GpsCommandSender sender = new GpsCommandSender(locationManager, (byte) 0);
                        int messageId;
                        // The injection commands are only sent when deleting the aiding data failed
                        if (!(Boolean) sender.send("delete_aiding_data")) {
                            boolean xtraInjected = (Boolean) sender.send("force_xtra_injection");
                            boolean timeInjected = (Boolean) sender.send("force_time_injection");
                            if (!xtraInjected && !timeInjected) {
                                messageId = 2131822121;
                            } else {
                                messageId = 2131822122;
                            }
                        } else {
                            messageId = 2131822122;
                        }
                        Toast.makeText(context, messageId, 1).show();
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    Toast.makeText(context, context.getString(2131822120, message == null ? "" : message), 1).show();
                }
                return;
            }
            case 1: {
                DropdownPickerRow spinner = (DropdownPickerRow) target;
                AlertBuilder d = new AlertBuilder(spinner.view.getContext());
                String title = spinner.name;
                ((AlertParams) d.target).title = title;
                d.setNegativeButton(2131820832, null);
                DialogClickListener clickListener = new DialogClickListener(spinner, (byte) 4);
                // The current index is pre-checked. Picking an item is handled by the click
                // listener, and the dialog is shown through the spinner's dialogs helper.
                d.setSingleChoiceItems((CharSequence[]) spinner.values, spinner.index, clickListener);
                spinner.dialogs.show(d);
                return;
            }
            case 2: {
                EndIconDropdownHelper helper = (EndIconDropdownHelper) target;
                EditText editText2 = helper.editText;
                if (editText2 == null) {
                    return;
                }
                Editable text = editText2.getText();
                // Hand focus over to the field when the icon held it
                if (view.hasFocus()) {
                    helper.editText.requestFocus();
                }
                // The existing Editable is cleared in place. refreshIconState still runs when the text
                // is null.
                if (text != null) {
                    text.clear();
                }
                helper.refreshIconState();
                return;
            }
            case 3:
                ((RadioUiHelper) target).hideViews();
                return;
            case 4:
                ((ExpandableSection) target).toggle();
                return;
            case 5:
                ((Task) ((AlertBuilder) target).target).call();
                return;
            case 6:
                ((ValueSpec) target).first.call();
                return;
            case 7:
                ((CommandTask) target).call();
                return;
            case 8: {
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) target;
                TextView field = delegate.editText;
                if (field == null) {
                    return;
                }
                // The cursor position is read before switching masking and restored afterward. A
                // value of -1, meaning no selection, is not restored.
                int selectionEnd = field.getSelectionEnd();
                TextView current = delegate.editText;
                boolean masked = current != null
                        && current.getTransformationMethod() instanceof PasswordTransformationMethod;
                // A field showing password dots is unmasked. Any other transformation, or none, is
                // replaced with the password mask.
                if (masked) {
                    delegate.editText.setTransformationMethod(null);
                } else {
                    delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (selectionEnd >= 0) {
                    delegate.editText.setSelection(selectionEnd);
                }
                delegate.refreshIconState();
                return;
            }
            case 9: {
                Dialog dialog = (Dialog) target;
                DateTimeFormatter formatter = PropagationFragment.DATE_TIME_FORMATTER;
                NotificationUtils.dismissIfAttached(dialog);
                return;
            }
            case 10: {
                // A null provider means nothing to stop. A non-null one is treated as the
                // RadioActivity.
                ContextProvider it = (ContextProvider) ((PttStatusController) target).pttSource.call();
                if (it == null) {
                    return;
                }
                RadioActivity radioActivity = (RadioActivity) it;
                radioActivity.stopTransmit();
                return;
            }
            case 11: {
                SettingsListener hostListener = ((RadioSettingsFragment) target).listener;
                if (hostListener == null) {
                    return;
                }
                RadioActivity radioActivity3 = (RadioActivity) hostListener;
                radioActivity3.hideOverlay();
                return;
            }
            case 12: {
                SetupActivity setupActivity = (SetupActivity) target;
                int requestCode = SetupActivity.REQUEST_CODE;
                // Both paths apply permission changes and finish. Only a first run also opens
                // RadioActivity, with the launch extras forwarded.
                if (setupActivity.isRunAgain()) {
                    setupActivity.applyPermissionChanges();
                    setupActivity.finish();
                    return;
                }
                setupActivity.applyPermissionChanges();
                List extraKeys = IntentExtrasCleaner.FRIEND_EXTRA_KEYS;
                Intent launchIntent = setupActivity.getIntent();
                Intent intent = new Intent(setupActivity, RadioActivity.class);
                RadioHelpers.forwardLaunchExtras(launchIntent, intent);
                setupActivity.startActivity(intent);
                setupActivity.finish();
                return;
            }
            default: {
                RadioUiHelper helper = (RadioUiHelper) target;
                MaterialSwitch materialSwitch = (MaterialSwitch) helper.secondary;
                // The switch is flipped before the announcement and the transform, so both see the
                // new checked state.
                materialSwitch.setChecked(!materialSwitch.isChecked());
                helper.announceSwitchState();
                ((Transform) helper.tertiary).apply(materialSwitch.isChecked());
                return;
            }
        }
    }

    public ViewActionListener(Object target, byte action) {
        this.action = action;
        this.target = target;
    }
}
