package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * Starts a new session's login on the VoIP worker (Controller.startSession): the UDP client logs
 * the session in to the server at once. A session replaced in the meantime is not started.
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
        long generation;
        synchronized (client.stateLock) {
            generation = client.generation;
        }
        client.scheduleLogin(session, server, credentials, generation, client.sequence.incrementAndGet(), 0L, true);
        return RadioUtils2.UNIT;
    }
}
