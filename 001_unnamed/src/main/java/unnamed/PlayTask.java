package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The callsign panel's PLAY button (CallerSheetAction kind 9), run on the app's background worker:
 * a call on the app's channel to targetId, keyed on the activity's view model. A null targetId keeps
 * the target the entered callsign set. A guess from the callers: channel, sourceCallsign,
 * isAnnouncement, locked and source are handed over but the view model needs none of them to key.
 */
public final class PlayTask implements Runnable {
    public final ChannelInfo channel;
    public final String targetId;
    public final String sourceCallsign;
    public final boolean isAnnouncement;
    public final RadioActivity activity;
    public final boolean locked;
    public final InputSource source;

    public PlayTask(ChannelInfo channel, String targetId, String sourceCallsign, boolean isAnnouncement,
            RadioActivity activity, boolean locked, InputSource source) {
        this.channel = channel;
        this.targetId = targetId;
        this.sourceCallsign = sourceCallsign;
        this.isAnnouncement = isAnnouncement;
        this.activity = activity;
        this.locked = locked;
        this.source = source;
    }

    @Override
    public final void run() {
        RadioController model = this.activity.getViewModel();
        if (this.targetId != null) {
            model.statusSnapshot.targetName = this.targetId;
        }
        model.startTransmit();
    }
}
