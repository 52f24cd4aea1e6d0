/*
 * Stand-in for a YSF reflector (UDP, 127.0.0.1). A YSFP poll (4-byte magic, 10-byte callsign)
 * links the client and is answered with a YSFP carrying the reflector's name; YSFU unlinks; YSFS
 * is answered with the status record (id, name, description, linked count); 155-byte YSFD frames
 * are relayed to the other clients, or back to a lone client.
 */
package stubs;

import java.net.SocketAddress;

final class YsfReflector extends UdpReflector {
    private final String id, name;

    YsfReflector(String id, String name) throws Exception {
        super("ysf", 0);
        this.id = id;
        this.name = name;
    }

    @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
        if (starts(d, "YSFP") && d.length == 14) {
            if (c == null) link(from, "YSF");
            byte[] reply = new byte[14];
            System.arraycopy("YSFP".getBytes(), 0, reply, 0, 4);
            System.arraycopy(ascii(name, 10), 0, reply, 4, 10);
            send(from, reply);
        } else if (starts(d, "YSFU")) {
            clients.remove(from);
        } else if (starts(d, "YSFS")) {
            String status = "YSFS" + String.format("%05d", Integer.parseInt(id))
                    + new String(ascii(name, 16)) + new String(ascii("Stand-in", 14))
                    + String.format("%03d", clients.size());
            send(from, status.getBytes());
        } else if (starts(d, "YSFD") && d.length == 155 && c != null) {
            relay(d, c);
        }
    }
}
