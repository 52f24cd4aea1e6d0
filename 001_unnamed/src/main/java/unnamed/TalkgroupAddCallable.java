/*
 * Handles confirmation of a talkgroup-add form. The text of nameInput is trimmed and parsed. A
 * positive integer becomes a TalkgroupRequest built from the parent entry, the chosen category and
 * the description. That request goes to the host's importRepeaters together with a formatted
 * message, and the call returns true. Any other input puts an error on the field and returns
 * false.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

public final class TalkgroupAddCallable implements Task {
    public final EditText nameInput;
    public final RadioFragment host;
    public final Context context;
    public final Spinner categorySpinner;
    public final EditText descriptionInput;
    public final RepeaterEntry parent;
    
    public TalkgroupAddCallable(final EditText nameInput, final RadioFragment host, final Context context, final Spinner categorySpinner, final EditText descriptionInput, final RepeaterEntry parent) {
        super();
        this.nameInput = nameInput;
        this.host = host;
        this.context = context;
        this.categorySpinner = categorySpinner;
        this.descriptionInput = descriptionInput;
        this.parent = parent;
    }
    
    @Override
    public final Object call() {
        final EditText nameInput = this.nameInput;
        final String string = nameInput.getText().toString();
        string.getClass();
        // Trimming lets " 91 " parse as 91, while "0", "-5" or "abc" all end up as null below.
        final Integer parsed = IntParser.toIntOrNull(TextUtils2.trim(string).toString());
        Object value;
        if (parsed != null && parsed > 0) {
            value = parsed;
        }
        else {
            value = null;
        }
        boolean added;
        if (value != null) {
            final int intValue = ((Number)value).intValue();
            final int selectedItemPosition = this.categorySpinner.getSelectedItemPosition();
            added = true;
            final String description = this.descriptionInput.getText().toString();
            final Context context = this.context;
            // The message is a string resource formatted with the parsed number.
            final String message = context.getString(2131822180, new Object[] { value });
            message.getClass();
            // The category is the spinner position plus one, so the first entry becomes 1.
            final TalkgroupRequest talkgroupRequest = new TalkgroupRequest(this.parent, selectedItemPosition + 1, intValue, description);
            final RadioFragment host = this.host;
            host.importRepeaters(context, "talkgroup add", message, talkgroupRequest);
        }
        else {
            // The form stays open: the error appears on the number field and focus moves there so
            // it can be corrected.
            final String error = this.context.getString(2131822125);
            error.getClass();
            nameInput.setError((CharSequence)error);
            nameInput.requestFocus();
            added = false;
        }
        // The Boolean result tells the caller whether a request was handed to the host.
        return added;
    }
}
