package unnamed;

import android.content.Context;

import java.util.UUID;

/**
 * A name/value entry being edited in a dialog (SatelliteFetcher kind 9 validates it before
 * saving). buildEntryForSave stores the entry under its id, a new id for a new entry.
 */
public final class DialogEntryRecord {
    public final Context context;
    public final EntryFormState formState;

    public DialogEntryRecord(Context context, EntryFormState formState) {
        this.context = context;
        this.formState = formState;
    }

    public final EntryFormState buildEntryForSave() {
        EntryFormState form = this.formState;
        String id = form.id != null ? form.id : UUID.randomUUID().toString();
        EntryFormState entry = new EntryFormState(id, form.name, form.value);
        EntryValidator.save(entry);
        return entry;
    }
}
