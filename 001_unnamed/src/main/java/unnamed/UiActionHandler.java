/*
 * Transform whose apply runs one of nineteen small actions, cases 0 to 17 plus the default, picked
 * by the action code. Each branch casts its argument to the type it expects, so a mismatched
 * argument throws ClassCastException. The actions report rx or tx levels, shift or format values,
 * and migrate or remove preferences. Others post a task or a deferred controller update to the
 * main thread, log an audio fallback, or test view and dialog state. Side-effect branches return
 * UNIT.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.SetupActivity;
import com.tordavio.radio.radioface.ui.WholeRowsLayout;

import java.util.Arrays;
import java.util.Locale;

/** Function that runs one of several small actions, chosen by the action code. */
public final class UiActionHandler implements Transform {
    /**
     * Any code outside 0 to 17 falls through to the default view-visibility check.
     */
    public final byte action;

    @Override
    public final Object apply(Object obj) {
        switch (action) {
            case 0: {
                Pair2[] levels = (Pair2[]) obj;
                // The reporter gets a shallow copy, not the caller's array.
                Pair2[] copyArray = Arrays.copyOf(levels, levels.length);
                DiagReporter reporter = DiagReporter.INSTANCE;
                DiagReporter.reportEvent("rx_level", copyArray);
                return RadioUtils2.UNIT;
            }
            case 1:
                // Adds 600000 to the given value, so 1000 becomes 601000.
                return (Long) obj + 600000L;
            case 2:
                return TextUtils2.trim((String) obj).toString();
            case 3: {
                Preferences sp = ((BoundSource) obj).source;
                StringPref removedKey = PrefKeys.REMOVED_KEY;
                // The key is removed only when present. An absent key is a no-op.
                if (RadioHelpers.containsKey(sp, removedKey)) {
                    RadioHelpers.removeValue(sp, removedKey);
                }
                return RadioUtils2.UNIT;
            }
            case 4: {
                Preferences sp = ((BoundSource) obj).source;
                AppSetting migrated = PrefKeys.TOGGLES_MIGRATED;
                // Don't execute preference migration once set to true as it implies already migrated
                if (!(Boolean) RadioHelpers.getOrDefault(sp, migrated)) {
                    AppSetting firstToggle = PrefKeys.FIRST_TOGGLE;
                    boolean firstValue = (Boolean) RadioHelpers.getOrDefault(sp, firstToggle);
                    AppSetting secondToggle = PrefKeys.SECOND_TOGGLE;
                    if (firstValue != ((Boolean) RadioHelpers.getOrDefault(sp, secondToggle)).booleanValue()) {
                        Boolean enabled = Boolean.TRUE;
                        RadioHelpers.putValue(sp, firstToggle, enabled);
                        RadioHelpers.putValue(sp, secondToggle, enabled);
                    }
                    // The flag is set whether or not the toggles changed, so the migration runs at
                    // most once.
                    RadioHelpers.putValue(sp, migrated, Boolean.TRUE);
                }
                return RadioUtils2.UNIT;
            }
            case 5: {
                Preferences sp = ((BoundSource) obj).source;
                StringPref legacyKey = PrefKeys.LEGACY_VALUE;
                String value = (String) RadioHelpers.lookupValue(sp, legacyKey);
                // Move the legacy value over unless the new key is already set
                if (value != null) {
                    StringPref migratedKey = PrefKeys.MIGRATED_VALUE;
                    if (RadioHelpers.lookupValue(sp, migratedKey) == null) {
                        RadioHelpers.putValue(sp, migratedKey, value);
                    }
                    // The legacy key is removed in both cases, so its value is dropped when the
                    // new key already held one.
                    RadioHelpers.removeValue(sp, legacyKey);
                }
                return RadioUtils2.UNIT;
            }
            case 6: {
                String value = (String) obj;
                return RadioUtils2.UNIT;
            }
            case 7:
                // Masking to 0 to 255 keeps negative bytes to two hex digits: -1 becomes 255,
                // which formats as "ff". This branch uses the default locale.
                return String.format("%02x",
                        Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 0xff)}, 1));
            case 8:
                return obj.toString();
            case 9:
                return ((BandEntry) obj).value;
            case 10: {
                Task task = (Task) obj;
                (new Handler(Looper.getMainLooper())).post(new TaskCallRunnable(task, (byte) 5));
                return RadioUtils2.UNIT;
            }
            case 11: {
                Buffer featureKey = (Buffer) obj;
                // Returns null for any stream kind not listed in Buffer.ENTRIES.
                return Buffer.ENTRIES.contains(featureKey) ? new ChannelCodec(featureKey) : null;
            }
            case 12: {
                Pair2[] levels = (Pair2[]) obj;
                Pair2[] copyArray = Arrays.copyOf(levels, levels.length);
                DiagReporter reporter = DiagReporter.INSTANCE;
                DiagReporter.reportEvent("tx_level", copyArray);
                return RadioUtils2.UNIT;
            }
            case 13: {
                Boolean enabled = (Boolean) obj;
                RadioApp app = RadioApp.instance;
                RadioApp currentApp = RadioApp.instance;
                // Acts only with an app instance, a service binding, a session, and a controller
                // in IP mode. Otherwise it does nothing.
                if (currentApp != null && currentApp.serviceBinding != null) {
                    ControllerSession session = currentApp.getServices().controllerSession;
                    if (session != null && session.controller.mode == RadioMode2.IP) {
                        // pendingUpdate is set before the deferred action is posted, so it is
                        // already true when that action runs.
                        session.controller.pendingUpdate = true;
                        RadioController radioController = session.controller;
                        radioController.mainHandler.post(new DeferredAction(radioController, enabled, (byte) 28));
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 14: {
                Object[] args = new Object[1];
                Byte b = (Byte) obj;
                args[0] = b;
                // Formatter turns a negative Byte into an unsigned value, so -1 gives "ff", the
                // same as code 7 but with a US locale.
                return String.format(Locale.US, "%02x", Arrays.copyOf(args, 1));
            }
            case 15: {
                DialogInterface dialogInterface = (DialogInterface) obj;
                // True only for a Dialog that is not showing. Any other DialogInterface gives
                // false.
                return dialogInterface instanceof Dialog && !((Dialog) dialogInterface).isShowing();
            }
            case 16:
                return String.valueOf(((TalkgroupConfig) obj).tgId);
            case 17:
                // Only a false result, meaning SCO failed, logs the warning. True does nothing.
                if (!(Boolean) obj) {
                    Logger.log('W', "UR-AUDIO", "BT audio requested but SCO negotiation failed; using phone audio");
                }
                return RadioUtils2.UNIT;
            default: {
                View view = (View) obj;
                int rowSpacing = WholeRowsLayout.ROW_SPACING;
                // 8 is View.GONE, so both VISIBLE and INVISIBLE views count as true.
                return view.getVisibility() != 8;
            }
        }
    }

    public UiActionHandler(byte action) {
        this.action = action;
    }
}
