/*
 * Shows dialogs and toasts on a RadioActivity and starts feature-gated actions. showIpModeDialog
 * checks the "IP Mode" gate, then posts a task when the radio is in IP mode without a connection,
 * and otherwise builds the error dialog. sendTransmission queues an AddFriendTask on the app's
 * background worker only when settings are ready and an API client exists.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class RadioAlertPresenter implements CommunityHost {
	public final RadioActivity activity;
	public final LayoutState host;

	public RadioAlertPresenter(RadioActivity activity, LayoutState host) {
		this.activity = activity;
		this.host = host;
	}

	/**
	 * Диалог ошибки с кнопками подтверждения и отмены.
	 */
	public final void showErrorDialog(String error, String talkgroup, int code, String appType, String errorMessage) {
		DispatchFunction4 dispatchFunction4 = new DispatchFunction4(this, (byte) 2);
		error.getClass();
		String errorCode = appType == null ? "" : appType;
		// A null appType becomes "" before the channel lookup; when resolveChannel yields null,
		// the numeric code is formatted into a string resource instead.
		String errorCode2 = ChannelHelper.resolveChannel(errorCode, code, null, dispatchFunction4);
		if (errorCode2 == null) {
			errorCode2 = (String) dispatchFunction4.combine(2131821572, new Integer[]{code});
		}
		// errorMessage, when present, replaces error in the message text, but the confirm listener
		// still receives error, talkgroup and code.
		String message = (String) dispatchFunction4.combine(2131820877, new String[]{errorMessage == null ? error : errorMessage, errorCode2});
		AlertBuilder builder = new AlertBuilder(this.activity);
		String title = this.activity.getString(2131820946);
		AlertParams params = (AlertParams) builder.target;
		params.title = title;
		params.message = message;
		builder.setPositiveButton(this.activity.getString(2131820686), new DialogClickListener5(this, error, talkgroup, code));
		builder.setNegativeButton(this.activity.getString(2131820832), null);
		builder.show();
	}

	public final void showIpModeDialog(String error, String talkgroup, int code, String appType, String errorMessage) {
		RadioActivity activity = this.activity;
		error.getClass();
		ResultDispatcher3 consumer = new ResultDispatcher3((byte) 11);
		// A refused gate ends the call with no dialog.
		if (!activity.featureGate.isAllowed("IP Mode", consumer)) {
			return;
		}
		RadioMode2 mode = activity.getViewModel().mode;
		ConnectionState3 connection = activity.getViewModel().lastConnState;
		// A null mode or connection state throws NullPointerException here, before either branch.
		mode.getClass(); connection.getClass();
		// Only IP mode without a connection posts the task; any other mode, or IP while connected,
		// shows the error dialog.
		if (mode == RadioMode2.IP && !RadioHelpers.isConnected(connection)) {
			TaggedTask2 task = new TaggedTask2(activity, error, talkgroup, code, (byte) 2);
			NotificationUtils.post(activity, task);
		} else {
			showErrorDialog(error, talkgroup, code, appType, errorMessage);
		}
	}

	public final void sendTransmission(String currentTransmission, String label, boolean enabled, Task task) {
		currentTransmission.getClass();
		RadioApp app = AppLocator.getApp(this.activity);
		RadioSettings settings = app.settings;
		if (settings != null && settings.isReady()) {
			RadioApiClient radioApiClient = app.apiClient;
			if (radioApiClient != null) {
				app.bgWorker.execute(new AddFriendTask(radioApiClient, currentTransmission, label, enabled, this, task));
			}
		}
	}

	public final void openCommunity(String str) {
		RadioActivity activity = host.activity;
		ActionFunction action = new ActionFunction((byte) 12);
		if (!activity.featureGate.isAllowed("Community", action)) {
			return;
		}
		// Uses the feature gate of host.activity, then navigates through host under the
		// "community_map" tag.
		host.navigate(new CommunityTask(host, str, (byte) 1), "community_map");
	}

	/**
	 * Сведения о вызывающем: без токена показывается тост, иначе диалог.
	 */
	public final void showReceivedDialog(String currentCall, int userId, String currentCallerToken, String lostCallersMarker) {
		currentCall.getClass();
		String currentCaller = currentCall;
		// An empty caller name is replaced by a string formatted with userId; the dialog listener
		// still gets the original currentCall.
		if (currentCaller.length() == 0) {
			currentCaller = this.activity.getString(2131821187, new Object[]{userId});
			currentCaller.getClass();
		}

		// Without a token only a toast is shown; with one, the dialog shows the name, userId and
		// token.
		if (currentCallerToken == null) {
			Toast.makeText(this.activity, this.activity.getString(2131822142, new Object[]{currentCaller}), 0).show();
		} else {
			AlertBuilder builder = new AlertBuilder(this.activity);
			AlertParams params = (AlertParams) builder.target;
			params.title = this.activity.getString(2131820930);
			params.message = this.activity.getString(2131820865, new Object[]{currentCaller, userId, currentCallerToken});
			builder.setPositiveButton(this.activity.getString(2131820606), new CallerDialogClickListener(this, currentCall, userId, currentCallerToken, lostCallersMarker));
			builder.setNegativeButton(this.activity.getString(2131820832), null);
			builder.show();
		}
	}
}
