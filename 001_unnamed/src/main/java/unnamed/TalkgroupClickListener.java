/*
 * Routes one button press on a repeater's details sheet by the action it was built with. The
 * sheet's holder supplies the repeater list fragment, and that fragment's context gates all that
 * follows. Delete builds a confirmation alert and restore runs its listener directly. Add
 * talkgroup, report and edit build a form of labelled fields and pass it to the fragment's
 * showDialog with a callback. The callback returns TRUE once it has sent a request through
 * importRepeaters, along with a request name and a success message, and FALSE to keep the form
 * open.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tordavio.radio.R;

/**
 * The action buttons of a repeater's details sheet (kind 2). The sheet is closed first; then
 * delete asks for confirmation, restore runs at once, and edit, add talkgroup and report each
 * open a small form whose positive button sends the request through the repeater list's
 * importRepeaters. Nothing happens once the list has no context.
 */
public final class TalkgroupClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final TaggedHolder host;
    public final RepeaterEntry repeater;
    public final TalkgroupAction action;
    public final byte kind;

    public TalkgroupClickListener(BottomSheetDialog sheet, TaggedHolder host, RepeaterEntry repeater, TalkgroupAction action, byte kind) {
        this.sheet = sheet;
        this.host = host;
        this.repeater = repeater;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed before the context check, so it closes even when the click then
        // returns without acting.
        NotificationUtils.dismissIfAttached(this.sheet);
        // The holder's payload is the repeater list (ShowDetailsAction builds it so).
        RadioFragment fragment = (RadioFragment) this.host.payload;
        Context context = fragment.getContext();
        // A fragment no longer attached yields no context; the click then does nothing beyond
        // closing the sheet.
        if (context == null) {
            return;
        }
        RepeaterEntry repeater = this.repeater;
        switch (this.action) {
            case DELETE: {
                AlertBuilder builder = new AlertBuilder(context);
                builder.setMessage(context.getString(R.string.repeater_delete_message, repeater.callsign));
                // The listener of kind 0 is attached only to the positive button, so the deletion
                // waits for confirmation; the negative button has no listener.
                builder.setPositiveButton(R.string.action_delete, new DeleteConfirmListener(fragment, context, repeater, (byte) 0));
                builder.setNegativeButton(R.string.button_cancel, null);
                builder.show();
                return;
            }
            case RESTORE:
                // Restore needs no confirmation, so the same listener class, with kind 1, is
                // called at once, with no dialog and button index 0.
                new DeleteConfirmListener(fragment, context, repeater, (byte) 1).onClick(null, 0);
                return;
            case ADD_TALKGROUP: {
                LinearLayout form = RadioFragment.createRowLayout(context);
                EditText talkgroup = new EditText(context);
                // Number-only input keeps the talkgroup field to digits; the value is read and
                // converted later by TalkgroupAddCallable.
                talkgroup.setInputType(InputType.TYPE_CLASS_NUMBER);
                RadioFragment.addLabeledField(form, R.string.label_talkgroup, talkgroup);
                // Position 0 is timeslot 1; TalkgroupAddCallable adds the 1.
                Spinner slot = new Spinner(context);
                slot.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, new String[]{"1", "2"}));
                form.addView(slot);
                EditText description = new EditText(context);
                RadioFragment.addLabeledField(form, R.string.hint_notes, description);
                AlertBuilder builder = new AlertBuilder(context);
                builder.setTitle(R.string.channel_manage_talkgroups);
                builder.setView(form);
                // The callable gets the field and spinner views themselves, not their current
                // values, so it reads whatever is entered when the add button is pressed.
                fragment.showDialog(builder, R.string.editor_add, new TalkgroupAddCallable(talkgroup, fragment, context, slot, description, repeater));
                return;
            }
            case REPORT: {
                LinearLayout form = RadioFragment.createRowLayout(context);
                EditText reason = new EditText(context);
                RadioFragment.addLabeledField(form, R.string.hint_report_reason, reason);
                AlertBuilder builder = new AlertBuilder(context);
                builder.setTitle(context.getString(R.string.report_repeater_title, repeater.callsign));
                builder.setView(form);
                fragment.showDialog(builder, R.string.editor_save, () -> {
                    // An empty reason is sent as none (TaskDispatcher3 kind 12 leaves the key out).
                    String text = TextUtils2.trim(reason.getText().toString()).toString();
                    fragment.importRepeaters(context, "report", context.getString(R.string.toast_report_sent, repeater.callsign),
                            new TaskDispatcher3(repeater, text.length() == 0 ? null : text, (byte) 12));
                    // Report returns TRUE in every case, so its dialog closes whatever was typed.
                    return Boolean.TRUE;
                });
                return;
            }
            default: {
                // EDIT: callsign, both frequencies, the TX tone and the notes, prefilled.
                LinearLayout form = RadioFragment.createRowLayout(context);
                EditText callsign = new EditText(context);
                callsign.setText(repeater.callsign);
                RadioFragment.addLabeledField(form, R.string.label_repeater_callsign, callsign);
                EditText rx = new EditText(context);
                rx.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The current frequency is prefilled as plain text, so 145.5 shows as "145.5" and
                // can be saved back unchanged.
                rx.setText(String.valueOf(repeater.frequency));
                RadioFragment.addLabeledField(form, R.string.label_rx_frequency, rx);
                EditText tx = new EditText(context);
                tx.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tx.setText(String.valueOf(repeater.tx));
                RadioFragment.addLabeledField(form, R.string.label_tx_frequency, tx);
                // The returned resolver tracks the tone spinners, prefilled from the repeater's PL
                // tone and DCS code; its mode and values are read only when Save is pressed.
                ToneIndexResolver tone = RadioFragment.createToneSpinners(context, form, repeater.plTone, repeater.dcsCode);
                EditText notes = new EditText(context);
                notes.setText(repeater.notes);
                RadioFragment.addLabeledField(form, R.string.label_repeater_notes, notes);
                AlertBuilder builder = new AlertBuilder(context);
                builder.setTitle(R.string.menu_edit);
                builder.setView(form);
                fragment.showDialog(builder, R.string.editor_save, () -> {
                    // Trimming and then replacing a comma with a point accepts both separators: "
                    // 438,5 " becomes "438.5" and parses to 438.5, while text that cannot be
                    // parsed gives null.
                    Double rxMhz = NumberParser.parseDoubleOrNull(StringUtils.replaceChar(TextUtils2.trim(rx.getText().toString()).toString(), ',', '.'));
                    Double txMhz = NumberParser.parseDoubleOrNull(StringUtils.replaceChar(TextUtils2.trim(tx.getText().toString()).toString(), ',', '.'));
                    // An unreadable frequency keeps the form open with an error on its field.
                    if (rxMhz == null) {
                        rx.setError(context.getString(R.string.hint_rx_frequency));
                        return Boolean.FALSE;
                    }
                    if (txMhz == null) {
                        tx.setError(context.getString(R.string.error_invalid_tx));
                        return Boolean.FALSE;
                    }
                    // Only the value matching the selected mode is sent: CTCSS sends the frequency
                    // with a null DCS code, DCS sends the code with a null tone, and any other
                    // mode sends neither.
                    Double ctcss = tone.mode == ToneMode.CTCSS ? tone.frequency : null;
                    Integer dcs = tone.mode == ToneMode.DCS ? tone.dcsCode : null;
                    String name = TextUtils2.trim(callsign.getText().toString()).toString();
                    // The success message uses the edited name, not the repeater's old callsign.
                    fragment.importRepeaters(context, "edit", context.getString(R.string.repeater_updated, name),
                            new RepeaterEdit(repeater, name, txMhz.doubleValue(), rxMhz.doubleValue(), ctcss, dcs, notes.getText().toString()));
                    return Boolean.TRUE;
                });
                return;
            }
        }
    }
}
