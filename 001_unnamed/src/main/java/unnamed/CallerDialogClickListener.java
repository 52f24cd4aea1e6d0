package unnamed;

import android.content.DialogInterface;

import com.tordavio.radio.RadioActivity;

/**
 * The confirm button of the private-call dialog (RadioAlertPresenter.showReceivedDialog): calls
 * the station privately the way a call-back from the private-call notification does in IP mode
 * (target set on the status, the session's startPrivateCall, the channel applied). network and
 * server name where the station was heard; the call goes out on the current session (a guess:
 * nothing in the callers switches the network first). Outside IP mode nothing is called.
 */
public final class CallerDialogClickListener implements DialogInterface.OnClickListener {
    public final RadioAlertPresenter presenter;
    public final String callsign;
    public final int radioId;
    public final String network;
    public final String server;

    public CallerDialogClickListener(RadioAlertPresenter presenter, String callsign, int radioId, String network, String server) {
        this.presenter = presenter;
        this.callsign = callsign;
        this.radioId = radioId;
        this.network = network;
        this.server = server;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RadioActivity activity = this.presenter.activity;
        if (activity.getViewModel().mode != RadioMode2.IP) {
            Logger.log('W', "UR-UI", "Private call to %d not started: the radio is not in IP mode", new Object[]{this.radioId});
            return;
        }
        activity.getViewModel().statusSnapshot.setTarget(this.radioId, this.callsign, activity.getSession());
        activity.getSession().startPrivateCall(this.radioId);
        ThemeResolver.applyChannel(AppLocator.getApp(activity), this.radioId, true);
        activity.getViewModel().scheduleUpdate();
    }
}
