/*
 * Stand-in for a P25 reflector (UDP, 127.0.0.1). A 0xF0 poll (opcode and 10-byte callsign) links
 * the client and is echoed back; 0xF1 unlinks; every other packet (the IMBE voice records of LDU1
 * and LDU2, opcodes 0x62-0x73, and the 0x80 end) is relayed to the other clients, or back to a lone
 * client.
 */
package stubs;

import java.net.SocketAddress;

final class P25Reflector extends UdpReflector {
    P25Reflector() throws Exception { super("p25", 0); }

    @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
        if (d.length == 0) return;
        int opcode = d[0] & 255;
        if (opcode == 0xF0) {
            if (c == null) link(from, "P25");
            send(from, d);
        } else if (opcode == 0xF1) {
            clients.remove(from);
        } else if (c != null) {
            relay(d, c);
        }
    }
}
