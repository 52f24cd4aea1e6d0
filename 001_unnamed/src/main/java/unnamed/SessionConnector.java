package unnamed;

/** Logs the current session in again to its server (the state machine's retry). */
public final class SessionConnector {
    public final Controller controller;

    public SessionConnector(Controller controller) {
        this.controller = controller;
    }

    /** Sends the login again on the worker; nothing without a session, server or credentials. */
    public void connect() {
        controller.runOnWorker(new Task() {
            @Override
            public Object call() {
                SessionHandler session = controller.session;
                ServerInfo server = controller.serverInfo;
                Credentials credentials = controller.credentials;
                if (session != null && server != null && credentials != null) {
                    session.send(server, credentials);
                }
                return RadioUtils2.UNIT;
            }
        });
    }
}
