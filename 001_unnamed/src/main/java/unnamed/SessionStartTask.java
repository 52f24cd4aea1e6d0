package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * Starts a new session's login on the VoIP worker (Controller.startSession): the UDP client opens
 * a socket to the server and the session logs in. A session replaced in the meantime is not started.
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
        // The client takes the server (its address and port), credentials and session and a
        // socket with its receiver; the login then goes out here on the worker, so a talkgroup
        // join queued after this task reaches a session that has logged in.
        java.net.InetAddress address;
        java.net.DatagramSocket socket;
        try {
            address = java.net.InetAddress.getByName(server.address);
            socket = new java.net.DatagramSocket();
            // Each receive blocks for at most 5 s, as on a reconnect.
            socket.setSoTimeout(5000);
        } catch (Exception e) {
            Logger.log('W', "UR-NET", "UDP open failed: %s", new Object[]{e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()});
            client.owner.onConnectionStateChanged(ConnectionEvent.ERROR);
            return RadioUtils2.UNIT;
        }
        UdpReceiveLoop receiver = new UdpReceiveLoop(client, socket);
        long generation;
        synchronized (client.stateLock) {
            client.endpoint = server;
            client.address = address;
            client.port = server.port;
            client.session = credentials;
            client.packetSender = session;
            client.receiver = receiver;
            generation = client.generation;
        }
        receiver.thread.start();
        new LoginTask(client, false, server, generation, client.sequence.incrementAndGet(), session, credentials).run();
        return RadioUtils2.UNIT;
    }
}
