/*
 * Task whose call() runs one of fourteen actions picked by $switchType, with arg cast to the type
 * that action needs; an arg of another type fails with ClassCastException. The actions open the
 * theme picker and color-theme dialogs, open full-screen notification settings, run a deferred
 * task, read UI or app state, clear stored values, restart into pairing, reset a scan and send a
 * packet header. Types 4, 8 and 11 return a value; every other type returns RadioUtils2.UNIT.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.PairingActivity;
import com.tordavio.radio.RadioApp;

import java.util.concurrent.atomic.AtomicReference;

public final class MultiActionTask implements Task {
    public final byte $switchType;
    public final Object arg;

    public MultiActionTask(Object arg, byte $switchType) {
        this.$switchType = $switchType;
        this.arg = arg;
    }

    @Override // unnamed.Task
    public final Object call() {
        switch ($switchType) {
            case 0: {
                GeneralSection themeSettingsRow = (GeneralSection) this.arg;
                SavedStateHolder registry = themeSettingsRow.fragment.getParentManager();
                registry.getClass();
                // The picker is added only when no fragment tagged theme_picker exists and state
                // is not yet saved. A repeat call while one is shown, or after state is saved,
                // does nothing.
                if (registry.findFragmentByTag("theme_picker") == null && !registry.isStateSaved()) {
                    DialogCompanion companion = ThemePickerDialog.companion;
                    int themeIndex = themeSettingsRow.selectedIndex;
                    ThemePickerDialog dialog = new ThemePickerDialog();
                    Bundle bundle = new Bundle();
                    // The current theme index reaches the dialog through its arguments under
                    // theme_index.
                    bundle.putInt("theme_index", themeIndex);
                    dialog.setArguments(bundle);
                    dialog.dismissed = false;
                    dialog.shownByMe = true;
                    PanelTransaction transaction = new PanelTransaction(registry);
                    transaction.reorderingAllowed = true;
                    transaction.addOperation(0, dialog, "theme_picker", 1);
                    transaction.commit();
                }
                return RadioUtils2.UNIT;
            }
            case 1: {
                String[] strArr = new String[2];
                PreferenceItemHolder radioSettingsRow = (RadioSettingsRow) this.arg;
                RadioSettingsFragment fragment = radioSettingsRow.fragment;
                strArr[0] = fragment.getString(2131821973);
                strArr[1] = fragment.getString(2131821972);
                RadioApp app = AppLocator.getApp(fragment.requireContext());
                // A stored colorTheme of 1 checks the second item; any other value checks the
                // first.
                int checked = ((Number) RadioApp.readPreference(app, PrefKeys.colorTheme)).intValue() != 1 ? 0 : 1;
                AlertBuilder builder = new AlertBuilder(radioSettingsRow.rootView.getContext());
                builder.setTitle(2131820921);
                builder.setSingleChoiceItems((CharSequence[]) strArr, checked, new DialogChoiceListener(app, radioSettingsRow, (byte) 12));
                builder.setNegativeButton(2131820832, null);
                fragment.dialogRegistry.show(builder);
                return RadioUtils2.UNIT;
            }
            case 2: {
                PreferenceItemHolder holder = (NotificationPreferencesHolder) this.arg;
                // Below API 34 this does nothing. On 34 and up it opens the full-screen
                // notification settings screen for this package.
                if (Build.VERSION.SDK_INT >= 34) {
                    Context requireContext = holder.fragment.requireContext();
                    try {
                        SettingsIntentsCompanion companion = SettingsIntents.companion;
                        Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT")
                                .setData(Uri.fromParts("package", requireContext.getPackageName(), null));
                        intent.getClass();
                        requireContext.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        Object[] objArr = new Object[1];
                        String message = e2.getMessage();
                        // When the exception carries no message, its class's simple name is logged
                        // instead.
                        if (message == null) {
                            message = e2.getClass().getSimpleName();
                        }
                        objArr[0] = message;
                        Logger.log('W', "UR-UI", "Full-screen notification settings not found: %s", objArr);
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 3: {
                UpdateController updateController = (UpdateController) this.arg;
                // The pending task runs only when table reports false and the state is neither
                // TX_STARTING nor TX_ACTIVE.
                if (!((Boolean) ((ValueProvider2) updateController.table).call()).booleanValue()) {
                    ConnectionState3 state = (ConnectionState3) ((ChannelShutdownTask) updateController.state).call();
                    if (state != ConnectionState3.TX_STARTING && state != ConnectionState3.TX_ACTIVE) {
                        // getAndSet(null) takes the task and empties the slot in one step, so the
                        // task runs at most once even if calls race. store is called only after a
                        // task has actually run.
                        Task task = (Task) ((AtomicReference) updateController.pending).getAndSet(null);
                        if (task != null) {
                            task.call();
                            ((ChannelShutdownTask) updateController.store).call();
                        }
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 4:
                return Boolean.valueOf(((MaterialSwitch) ((RadioUiHelper) this.arg).secondary).isChecked());
            case 5: {
                RadioApp app = ((TelemetrySync2) this.arg).app;
                RadioApp instance = RadioApp.instance;
                app.updateTimeout(false);
                return RadioUtils2.UNIT;
            }
            case 6:
                // Records the id in a static field shared by every user of ChannelSelection.
                ChannelSelection.lastSelectedChannelId = (String) this.arg;
                return RadioUtils2.UNIT;
            case 7:
                ((AuthStore) this.arg).putValue("auth_block", null);
                return RadioUtils2.UNIT;
            case 8: {
                Context context = ((View) this.arg).getContext();
                context.getClass();
                // Looks up the app from the view's context and returns its container's
                // baseCounter.
                return AppLocator.getApp(context).getAppContainer().baseCounter;
            }
            case 9:
                ((UpNextFragment) this.arg).loadSatelliteData();
                return RadioUtils2.UNIT;
            case 10: {
                UpdateController updateController2 = (UpdateController) this.arg;
                Activity activity2 = (Activity) updateController2.host;
                // Starts PairingActivity with an intent flag set, then finishes the current
                // activity.
                Intent addFlags = new Intent(activity2, PairingActivity.class).addFlags(67108864);
                addFlags.getClass();
                activity2.startActivity(addFlags);
                activity2.finish();
                return RadioUtils2.UNIT;
            }
            case 11:
                return ((VoipStateMachine) this.arg).state;
            case 12: {
                ScanState scanState = (ScanState) this.arg;
                // Only a nonzero phase is reset. The session is read into a local and the field
                // cleared before open() is called on it, and ambeSession's pendingCall is dropped.
                // finishHook runs in every case, including when the phase was already 0.
                if (scanState.phase != 0) {
                    scanState.phase = 0;
                    SessionHandler sessionHandler = scanState.session;
                    scanState.session = null;
                    AmbeSessionController ambeSession = scanState.stage3.controller.ambeSession;
                    if (ambeSession != null) {
                        ambeSession.pendingCall = null;
                    }
                    if (sessionHandler != null) {
                        sessionHandler.open();
                    }
                }
                scanState.finishHook.call();
                return RadioUtils2.UNIT;
            }
            default: {
                PacketSender packetSender = (PacketSender) this.arg;
                // The header is sent and completion finished only while sent is false.
                if (!packetSender.sent) {
                    Transport transport = packetSender.transport;
                    byte[] bArr = RadioPacketBuilder.emptyPacket;
                    transport.send(RadioPacketBuilder.buildHeader("YSFP", packetSender.callsign));
                    packetSender.completion.finish();
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
