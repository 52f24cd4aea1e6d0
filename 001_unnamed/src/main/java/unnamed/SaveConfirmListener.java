package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.tordavio.radio.RadioActivity;

/**
 * The confirm dialog's positive button of the channel form (ChannelFormClickListener, save mode
 * 0): saves the channel with the same arguments the form saves with when it does not ask.
 */
public final class SaveConfirmListener implements DialogInterface.OnClickListener {
    public final AppAlertDialog settings;
    public final PttSession saveHandler;
    public final ChannelInput input;
    public final Spinner channelSpinner;
    public final Spinner zoneSpinner;
    public final Spinner typeSpinner;
    public final int saveMode;
    public final int talkgroup;
    public final CallsignAutoComplete repository;
    public final RadioActivity activity;

    public SaveConfirmListener(AppAlertDialog settings, PttSession saveHandler, ChannelInput input, Spinner channelSpinner,
            Spinner zoneSpinner, Spinner typeSpinner, int saveMode, int talkgroup, CallsignAutoComplete repository,
            RadioActivity activity) {
        this.settings = settings;
        this.saveHandler = saveHandler;
        this.input = input;
        this.channelSpinner = channelSpinner;
        this.zoneSpinner = zoneSpinner;
        this.typeSpinner = typeSpinner;
        this.saveMode = saveMode;
        this.talkgroup = talkgroup;
        this.repository = repository;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RadioHelpers.saveChannel(settings, saveHandler, input, channelSpinner, zoneSpinner, typeSpinner, saveMode, talkgroup,
                repository, activity);
    }
}
