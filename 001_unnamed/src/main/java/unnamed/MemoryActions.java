package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/** What the memory list does with a memory it is given. */
public final class MemoryActions {
    private MemoryActions() {
    }

    /**
     * Tunes the radio to entry: its values go into the view model's FM or DMR settings (the same
     * fields the FM settings form and pushRadioSettings use), the radio is put in the memory's
     * mode, the module is refreshed and the settings are stored; the memory is remembered as the
     * selected one. A memory of a mode the radio can't switch to now (or an IP one) changes
     * nothing.
     */
    public static void applyMemory(RadioActivity activity, MemoryEntry entry) {
        RadioMode2 target = entry.radioMode;
        Double rxFreq = entry.rxFreq;
        if ((target != RadioMode2.FM && target != RadioMode2.DMR) || rxFreq == null || !activity.canSwitchMode(target)) {
            return;
        }
        RadioController model = activity.getViewModel();
        double rx = rxFreq.doubleValue();
        // A memory without its own TX frequency is simplex.
        double tx = entry.txFreq != null ? entry.txFreq.doubleValue() : rx;
        int power = entry.power == PowerLevel.HIGH ? 1 : 0;
        if (target == RadioMode2.FM) {
            FrequencySummary settings = model.radioSettings;
            // As in the FM settings form: mode is the power, direction the bandwidth, and a new
            // frequency pair drops the repeater callsign and location shown with the old one.
            if (rx != settings.startValue || tx != settings.endValue) {
                settings.hideCallsign = true;
                settings.callsign = "";
                settings.location = "";
            }
            settings.startValue = rx;
            settings.endValue = tx;
            settings.mode = power;
            settings.direction = entry.bandwidth == Bandwidth.WIDE ? 1 : 0;
            Decoded rxTone = ProfileFactory.parseChannelCode(entry.rxSquelch);
            Decoded txTone = ProfileFactory.parseChannelCode(entry.txSquelch);
            settings.prefixCode = rxTone.type;
            settings.suffixCode = rxTone.code;
            settings.startCode = txTone.type;
            settings.endCode = txTone.code;
        } else {
            PttSession settings = model.channelSettings;
            settings.lowFreq = rx;
            settings.highFreq = tx;
            settings.mode = power;
            if (entry.color != null) {
                settings.first = entry.color.intValue();
            }
            if (entry.timeslot != null) {
                settings.second = entry.timeslot.intValue();
            }
            if (entry.contact != null) {
                settings.id = entry.contact.intValue();
            }
            settings.name = entry.memoryName;
            settings.pre = entry.zoneName;
        }
        if (!activity.setMode(target)) {
            return;
        }
        activity.radioService.run();
        if (target == RadioMode2.FM) {
            model.pushChannelSettings();
        } else {
            model.pushRadioSettings();
        }
        RadioApp app = AppLocator.getApp(activity);
        app.putSetting(PrefKeys.SELECTED_MEMORY_ID, entry.localId);
    }
}
