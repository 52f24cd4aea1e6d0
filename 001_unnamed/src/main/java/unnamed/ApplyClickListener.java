/*
 * Dialog button listener that captures a dialog, three spinners, an index, a position, a callsign
 * source and the activity when it is built. On any click it forwards all of them to
 * RadioHelpers.saveChannel. The clicked button value and the DialogInterface argument are ignored;
 * the captured AppAlertDialog is passed instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.tordavio.radio.RadioActivity;

public final class ApplyClickListener implements DialogInterface.OnClickListener {

    public final AppAlertDialog dialog;
    public final PttSession presets;
    public final ChannelInput groups;
    public final Spinner modeSpinner;
    public final Spinner volumeSpinner;
    public final Spinner channelSpinner;
    public final int index;
    public final int position;
    public final CallsignAutoComplete source;
    public final RadioActivity activity;

    /**
     * Only references are stored, so the spinners are not read here and whatever they hold at
     * click time is what saveChannel receives.
     */
    public ApplyClickListener(final AppAlertDialog dialog, final PttSession presets, final ChannelInput groups, final Spinner modeSpinner, final Spinner volumeSpinner, final Spinner channelSpinner, final int index, final int position, final CallsignAutoComplete source, final RadioActivity activity) {
        this.dialog = dialog;
        this.presets = presets;
        this.groups = groups;
        this.modeSpinner = modeSpinner;
        this.volumeSpinner = volumeSpinner;
        this.channelSpinner = channelSpinner;
        this.index = index;
        this.position = position;
        this.source = source;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final CallsignAutoComplete src = this.source;
        final RadioActivity act = this.activity;
        RadioHelpers.saveChannel(this.dialog, this.presets, this.groups, this.modeSpinner, this.volumeSpinner, this.channelSpinner, this.index, this.position, src, act);
    }
}
