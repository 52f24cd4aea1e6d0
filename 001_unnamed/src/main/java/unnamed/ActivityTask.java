/*
 * Applies text to the activity's view model only if the matching request is still current, then
 * releases resources. Mode 0 updates the channel-settings session and any other mode updates the
 * status snapshot; nothing happens once the activity is finishing or destroyed.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;

public final class ActivityTask implements Runnable {
	public final byte mode;
	public final RadioActivity activity;
	public final int requestId;
	public final String text;

	public ActivityTask(byte mode, int requestId, RadioActivity activity, String text) {
		this.mode = mode;
		this.activity = activity;
		this.requestId = requestId;
		this.text = text;
	}

	@Override
	public final void run() {
		byte mode = this.mode;
		String text = this.text;
		int requestId = this.requestId;
		RadioActivity activity = this.activity;
		switch (mode) {
			case 0:
				if ((activity.isFinishing() || activity.isDestroyed())) {
					break;
				}

				PttSession session = activity.getViewModel().channelSettings;
				// Only a type-2 session whose id equals requestId accepts the code, so a result
				// for request 5 is dropped once the session has moved on to 6.
				if (session.type == 2 && session.id == requestId) {
					session.setCode(text, requestId);
					activity.getViewModel().releaseResources();
				}
				break;
			default:
				if ((activity.isFinishing() || activity.isDestroyed())) {
					break;
				}

				ConnectionStatusFormatter status = activity.getViewModel().statusSnapshot;
				// The snapshot must still have a target and point at the same channel number, so
				// stale results are ignored here too.
				if (status.hasTarget && status.channelNumber == requestId) {
					status.setTarget(requestId, text, activity.getSession());
					activity.getViewModel().releaseResources();
				}
		}

	}
}
