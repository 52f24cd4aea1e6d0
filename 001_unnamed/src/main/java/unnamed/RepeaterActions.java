package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * Actions on a repeater of the repeater list that act on the radio screen.
 */
public final class RepeaterActions {
    private RepeaterActions() {
    }

    /**
     * Leaves the repeater (ClickListener2 kind 7): when the current DMR channel was set from this
     * repeater (RadioUtils.applyRepeaterSelection tags it "Repeater" with the repeater's callsign),
     * the tag and callsign are cleared, the DMR preferences written and the module programmed
     * with the channel again. Another channel is left as it is. A guess from the name: the repeater is dropped
     * from the channel, not deleted from the list.
     */
    public static void dropRepeater(RadioActivity activity, RepeaterEntry repeater) {
        RadioController radio = activity.getViewModel();
        PttSession channel = radio.channelSettings;
        if (!"Repeater".equals(channel.pre) || !RadioHelpers.safeEquals(channel.callsign, repeater.callsign)) {
            return;
        }
        channel.pre = "";
        channel.callsign = "";
        radio.pushRadioSettings();
        activity.radioService.run();
    }
}
