/*
 * Stand-in for a D-STAR reflector (DCS/XLX on one UDP port, DPlus REF on another) and for the
 * DPlus registration server (TCP 20001 on 127.0.0.1, the port the code fixes; auth.dstargateway.org
 * resolves here through stubs/hosts). DCS: a link request gets ACK, polls are answered, voice is
 * relayed per module. DPlus: the CONNECT is echoed, the login gets OKRW, polls are echoed, an
 * UNLINK is echoed and ends the link, and DV header and voice packets are relayed.
 */
package stubs;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;

final class DcsReflector {
    static final byte[] CONNECT = {5, 0, 0x18, 0, 1};
    static final byte[] UNLINK = {5, 0, 0x18, 0, 0};

    final UdpReflector dcs, dplus;
    ServerSocket registration;

    DcsReflector(String name) throws Exception {
        dcs = new UdpReflector("dcs", 0) {
            @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
                if (d.length == 519) {
                    // Link: callsign (8), module, module; the ACK repeats them.
                    link(from, String.valueOf((char) d[9]));
                    byte[] ack = Arrays.copyOf(d, 14);
                    System.arraycopy("ACK".getBytes(), 0, ack, 10, 3);
                    ack[13] = 0;
                    send(from, ack);
                } else if (d.length == 11 && c != null) {
                    clients.remove(from);
                } else if (d.length == 17 && c != null) {
                    // Poll: answered with the reflector's 22-byte keep-alive.
                    byte[] poll = new byte[22];
                    System.arraycopy(ascii(name, 8), 0, poll, 0, 8);
                    poll[8] = d[7];
                    System.arraycopy(d, 0, poll, 9, 8);
                    send(from, poll);
                } else if (d.length == 100 && c != null && starts(d, "0001")) {
                    relay(d, c);
                }
            }
        };
        dplus = new UdpReflector("dplus", 0) {
            @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
                if (Arrays.equals(d, CONNECT)) {
                    send(from, d);
                } else if (d.length == 28 && (d[1] & 255) == 0xC0 && d[2] == 4) {
                    link(from, "REF");
                    send(from, new byte[] {8, (byte) 0xC0, 4, 0, 'O', 'K', 'R', 'W'});
                } else if (Arrays.equals(d, UNLINK)) {
                    clients.remove(from);
                    send(from, d);
                } else if (c != null && d.length == 3 && d[0] == 3 && d[1] == 0x60) {
                    send(from, d);
                } else if (c != null && (d.length == 58 || d.length == 29 || d.length == 32)
                        && (d[1] & 255) == 0x80) {
                    relay(d, c);
                }
            }
        };
        try {
            registration = new ServerSocket(20001, 8, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::register, "stub-dplus-registration");
            t.setDaemon(true);
            t.start();
        } catch (Exception busy) {
            // Another run holds the port; the client tolerates a missing registration server.
            registration = null;
        }
    }

    /** The registration check: a 56-byte record in, an 8-byte accept out. */
    private void register() {
        while (!registration.isClosed()) {
            try (Socket s = registration.accept()) {
                InputStream in = s.getInputStream();
                byte[] record = new byte[56];
                int off = 0;
                for (int n; off < 56 && (n = in.read(record, off, 56 - off)) > 0; ) off += n;
                if (off == 56 && (record[1] & 255) == 0xC0 && record[2] == 1)
                    s.getOutputStream().write(new byte[] {8, (byte) 0xC0, 1, 0, 0, 0, 0, 0});
            } catch (Exception e) {
                if (registration.isClosed()) return;
            }
        }
    }
}
