package unnamed;

import android.widget.TextView;

/**
 * Looks a typed radio id up in the local radio id table (background) and hands the callsign, empty
 * when the id is unknown or null when the lookup failed, to UiTask type 2 on the UI thread.
 */
public final class CountUpdateTask implements Runnable {
    public final int generation;
    public final CallsignAutoComplete owner;
    public final Integer radioId;
    public final TextView output;
    public final Task update;

    public CountUpdateTask(int generation, CallsignAutoComplete owner, Integer radioId, TextView output, Task update) {
        this.generation = generation;
        this.owner = owner;
        this.radioId = radioId;
        this.output = output;
        this.update = update;
    }

    @Override
    public void run() {
        String callsign;
        try {
            RadioIdRecord record = this.owner.app.localDb.getRadioIdById(this.radioId.intValue());
            callsign = record != null ? record.callsign : "";
        } catch (RuntimeException e) {
            Logger.log('W', "UR-DB", "Radio id lookup failed: %s", new Object[]{e.getMessage()});
            callsign = null;
        }
        this.owner.activity.runOnUiThread(new UiTask(this.generation, this.owner, callsign, this.radioId, this.output, this.update));
    }
}
