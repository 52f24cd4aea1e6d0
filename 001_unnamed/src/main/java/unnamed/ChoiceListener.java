package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.List;

/**
 * A dialog button or list choice; kind picks the dialog.
 * Kind 0, the OK button of a repeater's talkgroup dialog (RadioUtils.showTalkgroupDialog): the
 * chosen time slot (spinner position 0 is slot 1) and the talkgroup typed in the custom field (the
 * channel's own when the field is empty or not a number) go to RadioUtils.applyRepeaterSelection.
 * Kind 1, the zone list of a memory's "move" (MemoryMenuListener): the memory goes to the chosen
 * zone, after that zone's last memory.
 * Kind 2, the save button of the rename-zone dialog (DialogClickListener): the zone's memories take
 * the typed name (TaskDispatcher3 kind 4); an empty or unchanged name does nothing.
 * Kinds 1 and 2 write on the background worker (BackgroundTask3 applies this to the local
 * database, then reloads the list).
 * Kind 4, the update button of UpdateController.showCancelableDialog: records UPDATE, clears the
 * pending dialog and starts the download.
 */
public final class ChoiceListener implements DialogInterface.OnClickListener, Function {
    public final byte kind;
    public final Spinner slotSpinner;
    public final EditText customField;
    public final RadioActivity activity;
    public final RepeaterEntry repeater;
    public final List choices;
    public final ZoneListFragment fragment;
    public final MemoryEntry memory;
    public final Context context;
    public final String zoneName;
    public final ValueHolder result;
    public final UpdateController updater;
    public final String downloadUrl;
    /** The zone name chosen or typed, set on the click before the write runs. */
    public String chosen;

    public ChoiceListener(Spinner slotSpinner, EditText customField, RadioActivity activity, RepeaterEntry repeater) {
        this(0, slotSpinner, customField, activity, repeater, null, null, null, null, null, null, null, null);
    }

    public ChoiceListener(List choices, ZoneListFragment fragment, MemoryEntry memory, Context context, byte kind) {
        this(kind, null, null, null, null, choices, fragment, memory, context, null, null, null, null);
    }

    public ChoiceListener(EditText nameField, String zoneName, ZoneListFragment fragment, Context context) {
        this(2, null, nameField, null, null, null, fragment, null, context, zoneName, null, null, null);
    }

    public ChoiceListener(ValueHolder result, UpdateController updater, String downloadUrl, String filename, byte kind) {
        this(kind, null, null, null, null, null, null, null, null, filename, result, updater, downloadUrl);
    }

    private ChoiceListener(int kind, Spinner slotSpinner, EditText customField, RadioActivity activity, RepeaterEntry repeater,
                           List choices, ZoneListFragment fragment, MemoryEntry memory, Context context, String zoneName,
                           ValueHolder result, UpdateController updater, String downloadUrl) {
        this.kind = (byte) kind;
        this.slotSpinner = slotSpinner;
        this.customField = customField;
        this.activity = activity;
        this.repeater = repeater;
        this.choices = choices;
        this.fragment = fragment;
        this.memory = memory;
        this.context = context;
        this.zoneName = zoneName;
        this.result = result;
        this.updater = updater;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                String text = customField.getText().toString().trim();
                Integer talkgroup = IntParser.toIntOrNull(text);
                int timeslot = slotSpinner.getSelectedItemPosition() + 1;
                // The field holds the talkgroup's number; its name comes from the channel lookup.
                // Left empty, the channel keeps its talkgroup.
                RadioUtils.applyRepeaterSelection(activity, repeater,
                        talkgroup != null ? talkgroup : activity.getViewModel().channelSettings.id, timeslot, null);
                return;
            }
            case 1:
                this.chosen = (String) choices.get(which);
                write();
                return;
            case 2: {
                String name = customField.getText().toString().trim();
                if (name.isEmpty() || name.equals(zoneName)) {
                    return;
                }
                this.chosen = name;
                fragment.selectedZone = name;
                write();
                return;
            }
            default:
                result.value = UpdateChoice.UPDATE;
                updater.pending = null;
                updater.startDownload(downloadUrl, zoneName);
        }
    }

    private void write() {
        RadioApp app = AppLocator.getApp(context);
        ChannelController db = app.localDb;
        if (db != null) {
            app.bgWorker.execute(new BackgroundTask3(this, db, fragment, app, new BackgroundInitializer((byte) 21)));
        }
    }

    /** The write of kinds 1 and 2 on the local database. */
    @Override
    public Object apply(Object value) {
        ChannelController db = (ChannelController) value;
        if (this.kind == 2) {
            return new TaskDispatcher3(zoneName, chosen, (byte) 4).apply(db);
        }
        String now = String.valueOf(System.currentTimeMillis());
        // Everything but zone, zone order, memory order and update time is kept (mask bits).
        db.saveMemory(MemoryEntry.copy(memory, null, chosen, db.getZoneOrder(chosen), db.getNextMemoryOrder(chosen),
                null, null, null, null, now, false, null, 1 | 64 | 512 | 1024 | 65536 | 4194304 | 8388608));
        return RadioUtils2.UNIT;
    }
}
