package unnamed;

import android.content.Context;
import android.widget.EditText;
import com.tordavio.radio.R;

/**
 * Save button of the add-repeater dialog (RepeaterListClickHandler): reads the form and sends it as a
 * {@link RepeaterEdit} of a new repeater through RadioFragment.importRepeaters, as the edit dialog
 * does for an existing one. Returns FALSE (form stays open, error on the field) when a value does not parse.
 * Guess: rx is the entered frequency and tx is frequency plus offset.
 */
public final class SaveListener implements Task {
    public final Context context;
    public final EditText frequency;
    public final RadioFragment fragment;
    public final EditText offset;
    public final EditText latitude;
    public final EditText longitude;
    public final EditText callsign;
    public final EditText notes;
    public final ToneIndexResolver tone;

    public SaveListener(Context context, EditText frequency, RadioFragment fragment, EditText offset, EditText latitude,
                        EditText longitude, EditText callsign, EditText notes, ToneIndexResolver tone) {
        this.context = context;
        this.frequency = frequency;
        this.fragment = fragment;
        this.offset = offset;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callsign = callsign;
        this.notes = notes;
        this.tone = tone;
    }

    private static Double read(EditText field) {
        return NumberParser.parseDoubleOrNull(StringUtils.replaceChar(TextUtils2.trim(field.getText().toString()).toString(), ',', '.'));
    }

    /**
     * The repeater the form describes, not yet on the server: id 0 matches none, so the edit
     * endpoint adds it (guess), at the entered location.
     */
    private static RepeaterEntry newRepeater(String name, Double lat, Double lng, Double rxMhz, Double offsetMhz, Double ctcss, Integer dcs) {
        return new RepeaterEntry(0, name, "", "", "", "", lat.doubleValue(), lng.doubleValue(), rxMhz.doubleValue(),
                offsetMhz.doubleValue(), "", "", ctcss, dcs, null, null, null, null, "", null, null, null,
                rxMhz.doubleValue() + offsetMhz.doubleValue(), false, null, null, true, false);
    }

    @Override
    public final Object call() {
        String name = TextUtils2.trim(this.callsign.getText().toString()).toString();
        if (name.length() == 0) {
            this.callsign.setError(this.context.getString(R.string.error_invalid_callsign));
            return Boolean.FALSE;
        }
        Double rxMhz = read(this.frequency);
        if (rxMhz == null) {
            this.frequency.setError(this.context.getString(R.string.hint_repeater_enter_frequency));
            return Boolean.FALSE;
        }
        Double offsetMhz = read(this.offset);
        if (offsetMhz == null) {
            this.offset.setError(this.context.getString(R.string.hint_repeater_enter_offset));
            return Boolean.FALSE;
        }
        Double lat = read(this.latitude);
        Double lng = read(this.longitude);
        if (lat == null || lng == null) {
            (lat == null ? this.latitude : this.longitude).setError(this.context.getString(R.string.error_invalid_coords));
            return Boolean.FALSE;
        }
        Double ctcss = this.tone.mode == ToneMode.CTCSS ? this.tone.frequency : null;
        Integer dcs = this.tone.mode == ToneMode.DCS ? this.tone.dcsCode : null;
        this.fragment.importRepeaters(this.context, "add", this.context.getString(R.string.repeater_added, name),
                new RepeaterEdit(newRepeater(name, lat, lng, rxMhz, offsetMhz, ctcss, dcs), name,
                        rxMhz.doubleValue() + offsetMhz.doubleValue(), rxMhz.doubleValue(), ctcss, dcs, this.notes.getText().toString()));
        return Boolean.TRUE;
    }
}
