/*
 * Runs one login attempt for a UDP client. Under the client's state lock it checks that the
 * generation and sequence still match the values captured when the task was built, and that the
 * same sender is installed. It then unpauses the receiver and sends the credentials together with
 * a recent latency figure. Any throwable is logged. For a reconnect it is also reported, and the
 * owner is told LOGIN_FAILED.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

public final class LoginTask implements Runnable {
	public final ReconnectingUdpClient client;
	public final boolean reconnect;
	public final ServerInfo credentials;
	public final long expectedSession;
	public final long expectedCounter;
	public final SessionHandler connection;
	public final Credentials listener;

	public LoginTask(ReconnectingUdpClient client,
					 boolean reconnect,
					 ServerInfo credentials,
					 long expectedSession,
					 long expectedCounter,
					 SessionHandler connection,
					 Credentials listener) {
		this.client = client;
		this.reconnect = reconnect;
		this.credentials = credentials;
		this.expectedSession = expectedSession;
		this.expectedCounter = expectedCounter;
		this.connection = connection;
		this.listener = listener;
	}

	@Override
	public final void run() {
		boolean connected = false;
		boolean failed = false;
		ReconnectingUdpClient client = this.client;
		boolean reconnect = this.reconnect;
		ServerInfo credentials = this.credentials;
		long sessionToken = this.expectedSession;
		long expected = this.expectedCounter;
		SessionHandler conn = this.connection;
		Credentials listener = this.listener;
		UdpReceiveLoop rx;
		try {
			synchronized (client.stateLock) {
				// A mismatch means the client has moved on since this task was created, so nothing
				// is sent and no failure is signalled.
				if (client.generation == sessionToken && client.sequence.get() == expected) {
					if (client.packetSender == conn) {
						if ((rx = client.receiver) != null) {
							rx.paused = false;
						}
						// The send happens while stateLock is held, so the checks above and the
						// send are atomic with respect to other code that synchronizes on the same
						// lock.
						client.packetSender.sendWithTimestamp(credentials, listener, client.getRecentLatency(credentials));
						connected = true;
					}
				}
			}
		} catch (Throwable e) {
			failed = true;
			handleLoginError(reconnect, credentials, e);
		}
		// Signalled only after the lock is released and only for reconnects. A failed first login
		// just logs a warning.
		if (failed && reconnect) {
			client.owner.onConnectionStateChanged(ConnectionEvent.LOGIN_FAILED);
		}
	}

	/**
	 * Falls back to the exception's simple class name when it has no message. The inner try stops
	 * a failure while building or sending the report from escaping and logs it as a warning
	 * instead.
	 */
	private void handleLoginError(boolean reconnect, ServerInfo credentials, Throwable t) {
		String tag = reconnect ? "Reconnect" : "First";
		String msg = t.getMessage();
		if (msg == null) msg = t.getClass().getSimpleName();
		Logger.log('W', "UR-NET", "%s login failed: %s", new Object[]{tag, msg});
		if (reconnect) {
			try {
				String networkKey = credentials != null ? credentials.networkKey : null;
				String reason = t.getMessage();
				String message = "net=" + networkKey + " " + t.getClass().getSimpleName() + ": "
						+ (reason == null ? "(no message)" : reason);
				RadioApp app = RadioApp.instance;
				Logger.log('E', "UR-NET", "voip_reconnect_login_failed");
				// Without an app instance no report is sent, though the error line is still
				// logged.
				if (app != null) {
					ErrorReporter.report(app, "UR-NET", "voip_reconnect_login_failed", message, false, null, 32);
				}
			} catch (Throwable t2) {
				String msg2 = t2.getMessage();
				if (msg2 == null) msg2 = t2.getClass().getSimpleName();
				Logger.log('W', "UR-NET", "Reconnect login failure report failed: %s", new Object[]{msg2});
			}
		}
	}
}
