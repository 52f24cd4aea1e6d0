/*
 * Stand-in for EchoLink: a proxy (TCP, 127.0.0.1) that plays the directory server and one
 * conference node behind it. The proxy sends an 8-byte challenge and checks MD5(password +
 * challenge) (password: setting stubs.echolink.proxyPassword, default PUBLIC); a wrong answer gets
 * the "refused" block 7. Directory (blocks 1-4): a sign-in ("l" record) is answered "OK", a station
 * list request ("s") gets the list: the node *STANDIN* (node 9999 at 127.0.0.1) and the signed-in
 * stations. The node answers an RTCP SDES with its own SDES, a BYE ends the link, and RTP voice is
 * relayed to the other linked stations, or back to a lone one. Direct (UDP 5198/5199) is not
 * provided: the client must use proxy mode.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class EchoLinkProxy {
    static final String NODE = "*STANDIN*";
    static final byte[] NODE_IP = {127, 0, 0, 1};

    final ServerSocket server;
    /** Signed-in stations (call → description) and the sessions linked to the node. */
    final Map<String, String> stations = new ConcurrentHashMap<>();
    final Map<Session, Boolean> linked = new ConcurrentHashMap<>();

    EchoLinkProxy() throws Exception {
        server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Session s = new Session(server.accept());
                    Thread w = new Thread(s::run, "stub-echolink-session");
                    w.setDaemon(true);
                    w.start();
                } catch (Exception e) {
                    if (server.isClosed()) return;
                }
            }
        }, "stub-echolink-proxy");
        t.setDaemon(true);
        t.start();
    }

    int port() { return server.getLocalPort(); }

    final class Session {
        final Socket socket;
        DataOutputStream out;
        final ByteArrayOutputStream request = new ByteArrayOutputStream();
        String call = "";

        Session(Socket socket) { this.socket = socket; }

        synchronized void block(int type, byte[] ip, byte[] data) throws Exception {
            out.write(type);
            out.write(ip);
            out.writeInt(Integer.reverseBytes(data.length));
            out.write(data);
            out.flush();
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = new DataOutputStream(s.getOutputStream());
                byte[] challenge = new byte[8];
                new SecureRandom().nextBytes(challenge);
                out.write(challenge);
                out.flush();
                StringBuilder line = new StringBuilder();
                for (int ch; (ch = in.read()) != '\n'; ) {
                    if (ch < 0) return;
                    line.append((char) ch);
                }
                call = line.toString().trim();
                byte[] answer = new byte[16];
                in.readFully(answer);
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(System.getProperty("stubs.echolink.proxyPassword", "PUBLIC")
                        .getBytes(StandardCharsets.ISO_8859_1));
                if (!Arrays.equals(md.digest(challenge), answer)) {
                    block(7, new byte[4], new byte[0]);
                    return;
                }
                while (true) {
                    int type = in.readUnsignedByte();
                    byte[] ip = new byte[4];
                    in.readFully(ip);
                    byte[] data = new byte[Integer.reverseBytes(in.readInt())];
                    in.readFully(data);
                    if (type == 1) {
                        request.reset();
                        block(4, new byte[4], new byte[4]);
                    } else if (type == 2) {
                        request.write(data);
                        directory();
                    } else if (type == 6 || type == 5) {
                        node(type, data);
                    }
                }
            } catch (Exception e) {
                // The connection ended; the station leaves the node and the directory.
            } finally {
                linked.remove(this);
                stations.remove(call);
            }
        }

        /** Answers a directory request once it is complete. */
        void directory() throws Exception {
            byte[] r = request.toByteArray();
            if (r.length == 1 && r[0] == 's') {
                StringBuilder list = new StringBuilder("@@@\n").append(stations.size() + 1).append('\n');
                list.append(NODE).append("\nStand-in conference\n9999\n127.0.0.1\n");
                for (Map.Entry<String, String> e : stations.entrySet())
                    list.append(e.getKey()).append('\n').append(e.getValue()).append("\n1\n127.0.0.1\n");
                block(2, new byte[4], list.append("+++\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                block(3, new byte[4], new byte[0]);
            } else if (r.length > 1 && r[0] == 'l') {
                String[] fields = new String(r, 1, r.length - 1, StandardCharsets.ISO_8859_1).split("\r", -1);
                // Fields: call¬¬password, status, description.
                if (fields.length < 4) return;
                String station = fields[0].split("\u00AC")[0];
                if (fields[1].startsWith("OFF")) stations.remove(station);
                else stations.put(station, fields[2]);
                block(2, new byte[4], "OK".getBytes(StandardCharsets.US_ASCII));
                block(3, new byte[4], new byte[0]);
            }
        }

        /** The conference node: RTCP on type 6, RTP voice on type 5. */
        void node(int type, byte[] data) throws Exception {
            if (type == 6) {
                if (data.length >= 12 && (data[9] & 255) == 0xCB) {
                    linked.remove(this);
                } else if (data.length >= 12 && (data[9] & 255) == 0xCA) {
                    linked.put(this, Boolean.TRUE);
                    block(6, NODE_IP, sdes());
                }
                return;
            }
            if (!linked.containsKey(this)) return;
            boolean others = false;
            for (Session s : linked.keySet()) {
                if (s != this) { s.block(5, NODE_IP, data); others = true; }
            }
            if (!others) block(5, NODE_IP, data);
        }
    }

    /** Receiver report plus an SDES chunk whose name item carries the node's call. */
    static byte[] sdes() {
        byte[] name = (NODE + " Stand-in").getBytes(StandardCharsets.ISO_8859_1);
        int body = 4 + 2 + name.length + 1;
        body = (body + 3) / 4 * 4;
        byte[] p = new byte[8 + 4 + body];
        p[0] = (byte) 0xC0; p[1] = (byte) 0xC9; p[3] = 1;
        p[8] = (byte) 0xC1; p[9] = (byte) 0xCA; p[11] = (byte) (body / 4);
        p[16] = 2; p[17] = (byte) name.length;
        System.arraycopy(name, 0, p, 18, name.length);
        return p;
    }
}
