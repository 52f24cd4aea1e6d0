package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * Starts a new session's login on the VoIP worker (Controller.startSession): the UDP client opens
 * a socket to the server and logs the session in. A session replaced in the meantime is not started.
 */
public final class SessionStartTask implements Task {
    public final SessionHandler session;
    public final RadioApp app;
    public final Controller controller;
    public final ServerInfo server;
    public final Credentials credentials;

    public SessionStartTask(SessionHandler session, RadioApp app, Controller controller, ServerInfo server, Credentials credentials) {
        this.session = session;
        this.app = app;
        this.controller = controller;
        this.server = server;
        this.credentials = credentials;
    }

    @Override
    public Object call() {
        if (controller.session != session) {
            return RadioUtils2.UNIT;
        }
        ReconnectingUdpClient client = controller.udpClient;
        // The client takes the server (its port), credentials and session; reconnect then resolves the
        // address, opens the socket and its receiver and schedules the login.
        synchronized (client.stateLock) {
            client.endpoint = server;
            client.port = server.port;
            client.session = credentials;
            client.packetSender = session;
        }
        client.reconnect();
        return RadioUtils2.UNIT;
    }
}
