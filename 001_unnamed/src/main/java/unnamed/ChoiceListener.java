package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.tordavio.radio.RadioActivity;

/**
 * The OK button of a repeater's talkgroup dialog (RadioUtils.showTalkgroupDialog): the chosen
 * time slot (spinner position 0 is slot 1) and the talkgroup typed in the custom field (none when
 * the field is empty or not a number) go to RadioUtils.applyRepeaterSelection, the typed text as
 * the label.
 */
public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final Spinner slotSpinner;
    public final EditText customField;
    public final RadioActivity activity;
    public final RepeaterEntry repeater;

    public ChoiceListener(Spinner slotSpinner, EditText customField, RadioActivity activity, RepeaterEntry repeater) {
        this.slotSpinner = slotSpinner;
        this.customField = customField;
        this.activity = activity;
        this.repeater = repeater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = customField.getText().toString().trim();
        Integer talkgroup = IntParser.toIntOrNull(text);
        int timeslot = slotSpinner.getSelectedItemPosition() + 1;
        RadioUtils.applyRepeaterSelection(activity, repeater, talkgroup, timeslot, text.isEmpty() ? null : text);
    }
}
