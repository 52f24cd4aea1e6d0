/*
 * Stand-in for a DMR master speaking the MMDVM Homebrew protocol (UDP, 127.0.0.1; the code's master
 * host names resolve here through stubs/hosts). RPTL gets RPTACK and a 4-byte salt; RPTK must carry
 * SHA-256(salt + password) or gets MSTNAK; RPTC gets RPTACK; RPTPING gets MSTPONG; RPTCL ends the
 * login; RPTO options set the peer's talkgroup (the first TSn_m=tg). 55-byte DMRD voice is relayed
 * to the peers on the same talkgroup, or back to a lone peer; a private call (flags bit 6) goes to
 * the peer logged in with the destination id when there is one.
 * The hotspot password is the setting stubs.bm.password (default "passw0rd").
 */
package stubs;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

final class HomebrewMaster extends UdpReflector {
    private final String password = System.getProperty("stubs.bm.password", "passw0rd");
    private final SecureRandom random = new SecureRandom();
    private final java.util.Map<Integer, SocketAddress> peers = new java.util.concurrent.ConcurrentHashMap<>();

    HomebrewMaster() throws Exception { super("homebrew", 0); }

    private static byte[] reply(String type, byte[] tail) {
        return ByteBuffer.allocate(type.length() + tail.length)
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(tail).array();
    }

    @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
        if (d.length < 8) return;
        byte[] peer;
        if (starts(d, "RPTL")) {
            peer = Arrays.copyOfRange(d, 4, 8);
            byte[] salt = new byte[4];
            random.nextBytes(salt);
            link(from, "login").state = salt;
            peers.put(ByteBuffer.wrap(peer).getInt(), from);
            send(from, reply("RPTACK", salt));
        } else if (starts(d, "RPTK") && d.length == 40 && c != null && c.state instanceof byte[]) {
            peer = Arrays.copyOfRange(d, 4, 8);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update((byte[]) c.state);
            byte[] proof = sha.digest(password.getBytes(StandardCharsets.UTF_8));
            if (!Arrays.equals(proof, Arrays.copyOfRange(d, 8, 40))) {
                clients.remove(from);
                send(from, reply("MSTNAK", peer));
                return;
            }
            c.state = "authenticated";
            send(from, reply("RPTACK", peer));
        } else if (starts(d, "RPTCL")) {
            clients.remove(from);
        } else if (starts(d, "RPTC") && c != null && "authenticated".equals(c.state)) {
            c.state = "connected";
            send(from, reply("RPTACK", Arrays.copyOfRange(d, 4, 8)));
        } else if (starts(d, "RPTO") && c != null && "connected".equals(c.state)) {
            // Options name the static talkgroups ("TS2_1=91;TS2_2=3100;"): the first one is the
            // peer's group, so calls on it reach the peer before it keys up itself.
            java.util.regex.Matcher tg = java.util.regex.Pattern.compile("TS[12]_\\d+=(\\d+)")
                    .matcher(new String(d, 8, d.length - 8, StandardCharsets.US_ASCII));
            if (tg.find()) c.group = "tg" + tg.group(1);
            send(from, reply("RPTACK", Arrays.copyOfRange(d, 4, 8)));
        } else if (starts(d, "RPTPING") && d.length == 11 && c != null && "connected".equals(c.state)) {
            send(from, reply("MSTPONG", Arrays.copyOfRange(d, 7, 11)));
        } else if (starts(d, "DMRD") && d.length == 55 && c != null && "connected".equals(c.state)) {
            // Destination id at bytes 8-10 picks the talkgroup.
            int dst = ((d[8] & 255) << 16) | ((d[9] & 255) << 8) | (d[10] & 255);
            SocketAddress callee = (d[15] & 64) != 0 ? peers.get(dst) : null;
            if (callee != null && clients.containsKey(callee)) {
                send(callee, d);
                return;
            }
            c.group = "tg" + dst;
            relay(d, c);
        } else if (c == null || !"connected".equals(c.state)) {
            send(from, reply("MSTNAK", Arrays.copyOfRange(d, 4, 8)));
        }
    }
}
