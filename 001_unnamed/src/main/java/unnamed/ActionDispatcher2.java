/*
 * Implements a two-argument callback whose behaviour is picked by kind, using two captured objects
 * and the two call arguments. Kind 0 sends a transmission through the controller, and kind 1
 * dispatches an ADD change entry. Kind 2 reads one field from a protobuf-style reader, and kind 3
 * queues a task on the app's background executor. Kinds 4, 5 and the default update a dropdown
 * row's shown value, then store or report the choice. Every branch returns RadioUtils2.UNIT, so
 * callers receive no result.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;

public final class ActionDispatcher2 implements BinaryFunction {
    /**
     * Decides which branch runs in combine and how first, second, a and b are cast. A kind that
     * does not match the stored objects throws ClassCastException.
     */
    public final byte kind;
    public final Object first;
    public final Object second;

    public ActionDispatcher2(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object combine(Object a, Object b) {
        boolean z;
        byte kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                ActivityComponents activityComponents = (ActivityComponents) first;
                String str = (String) second;
                z = ((Boolean) b).booleanValue();
                // The captured string goes first and the string argument a second. The Boolean b
                // is unboxed as the flag, so a null b throws NullPointerException.
                activityComponents.controller.sendTransmission(str, (String) a, z, new BackgroundInitializer((byte) 9));
                break;
            case 1:
                RadioUiHelper radioUiHelper = (RadioUiHelper) first;
                String name = (String) second;
                z = ((Boolean) b).booleanValue();
                ChangeEntry changeEntry = new ChangeEntry(name, (String) a, z);
                radioUiHelper.dispatchAction(ChangeType.ADD, name, z, changeEntry);
                break;
            case 2:
                ValueHolder logSink = (ValueHolder) first;
                ValueHolder logSink2 = (ValueHolder) second;
                int intValue = ((Integer) a).intValue();
                // Here a is a field number and b is the reader, positioned at that field. Field 1
                // is read as a 64-bit integer into logSink. Field 2 is read as a nested message
                // whose fields are collected into a new list, which is stored in logSink2.
                ProtoReader protoReader = (ProtoReader) b;
                protoReader.getClass();
                if (intValue != 1) {
                    if (intValue != 2) {
                        // Any other field number is skipped, so the reader moves past that field's
                        // contents.
                        protoReader.skipField();
                    } else {
                        ProtoReader protoReader2 = protoReader.readSubReader();
                        ArrayList arrayList = new ArrayList();
                        DispatchFunction4 dispatchfunction4 = new DispatchFunction4(arrayList, (byte) 6);
                        protoReader2.readFields(dispatchfunction4);
                        logSink2.value = arrayList;
                        break;
                    }
                } else {
                    logSink.value = protoReader.readInt64();
                }
                break;
            case 3:
                RadioApp radioApp = (RadioApp) first;
                RadioActivity radioActivity = (RadioActivity) second;
                String str2 = (String) a;
                Transform transform = (Transform) b;
                // These getClass calls act as null checks, throwing NullPointerException before
                // any task is queued.
                str2.getClass();
                transform.getClass();
                // The work runs on bgWorker rather than the calling thread. The task receives the
                // app, the string, the activity and the transform.
                radioApp.bgWorker.execute(new DispatchTask(radioApp, str2, radioActivity, transform, (byte) 5));
                break;
            case 4:
                AppContext settingsAdapter = (AppContext) first;
                IntCodec intCodec = (IntCodec) second;
                DropdownPickerRow dropdownPickerRow = (DropdownPickerRow) a;
                int intValue2 = ((Integer) b).intValue();
                dropdownPickerRow.getClass();
                // The row shows the picked index first. The same index is then stored through
                // settingsAdapter under intCodec.
                dropdownPickerRow.showValue(intValue2);
                settingsAdapter.setValue(intCodec, intValue2);
                break;
            case 5:
                RadioSettingsRow radioSettingsRow = (RadioSettingsRow) first;
                Fragment2 fragment2 = (RadioSettingsFragment) second;
                DropdownPickerRow dropdownPickerRow2 = (DropdownPickerRow) a;
                int intValue3 = ((Integer) b).intValue();
                dropdownPickerRow2.getClass();
                dropdownPickerRow2.showValue(intValue3);
                // b is a position in channelOptions, not a channel value. For example, position 2
                // selects the third number in that list, and that number is what selectChannel
                // receives.
                int intValue4 = ((Number) RadioSettingsRow.channelOptions.get(intValue3)).intValue();
                radioSettingsRow.selectChannel(intValue4);
                // Stores radioSettingsRow.selectedValue, read after selectChannel has run, rather
                // than the raw position.
                AppLocator.getApp(fragment2.requireContext()).putSetting(PrefKeys.SELECTED_CHANNEL, radioSettingsRow.selectedValue);
                break;
            default:
                PreferenceItemHolder preferenceItemHolder = (PreferenceItemHolder) first;
                PrefOption prefOption = (PrefOption) second;
                DropdownPickerRow dropdownPickerRow3 = (DropdownPickerRow) a;
                int intValue5 = ((Integer) b).intValue();
                dropdownPickerRow3.getClass();
                dropdownPickerRow3.showValue(intValue5);
                SettingsListener listener = preferenceItemHolder.fragment.listener;
                // With no listener, the row still shows the new value, but no setting-change
                // callback is made.
                if (listener != null) {
                    // The cast requires the registered listener to be a RadioActivity.
                    RadioActivity radioActivity3 = (RadioActivity) listener;
                    String str3 = prefOption.key;
                    radioActivity3.onSettingChanged(str3, intValue5);
                    break;
                }
                break;
        }
        return RadioUtils2.UNIT;
    }
}
