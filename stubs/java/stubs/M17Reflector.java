/*
 * Stand-in for an M17 reflector (UDP, 127.0.0.1). CONN (11 bytes: magic, encoded callsign, module)
 * is answered ACKN; the reflector sends PING every 3 s and the client answers PONG; DISC is
 * answered DISC and ends the link; 54-byte "M17 " voice frames are relayed within the module.
 */
package stubs;

import java.net.SocketAddress;
import java.util.Arrays;

final class M17Reflector extends UdpReflector {
    private final byte[] ping;

    M17Reflector(String name) throws Exception {
        super("m17", 0);
        ping = Arrays.copyOf("PING".getBytes(), 10);
        // The reflector's own callsign, base-40 encoded as in the frames.
        long value = 0;
        String alphabet = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.";
        for (int i = name.length() - 1; i >= 0; i--) value = value * 40 + alphabet.indexOf(name.charAt(i));
        for (int i = 0; i < 6; i++) ping[9 - i] = (byte) (value >>> (8 * i));
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Thread.sleep(3000);
                    for (Client c : clients.values()) send(c.address, ping);
                } catch (Exception e) {
                    return;
                }
            }
        }, "stub-m17-ping");
        t.setDaemon(true);
        t.start();
    }

    @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
        if (starts(d, "CONN") && d.length == 11) {
            char module = (char) d[10];
            if (module < 'A' || module > 'Z') { send(from, "NACK".getBytes()); return; }
            link(from, String.valueOf(module));
            send(from, "ACKN".getBytes());
        } else if (starts(d, "DISC") && c != null) {
            clients.remove(from);
            send(from, "DISC".getBytes());
        } else if (starts(d, "M17 ") && d.length == 54 && c != null) {
            relay(d, c);
        }
        // PONG only refreshes the client's last-heard time, done for every datagram.
    }
}
