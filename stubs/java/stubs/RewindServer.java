/*
 * Stand-in for a DMR network's Rewind server (UDP, 127.0.0.1). Every packet is "REWIND01", type and
 * flags (16-bit), number (32-bit) and payload length (16-bit), little-endian, then the payload.
 * A keep-alive (0) from a new client gets a challenge (2) of 8 random bytes; the authentication (3)
 * must carry SHA-256(challenge + password) and is answered by a keep-alive, or else by a close (1).
 * Keep-alives are answered in kind; a subscription (0x0901: type, talkgroup) adds a talkgroup to
 * the client's (a client subscribes to its talkgroups and its own id); DMR start, audio, stop and
 * embedded data (0x0911, 0x0920, 0x0912, 0x0927, 0x0928) are relayed to the clients sharing a
 * talkgroup with the sender, or back to a lone client; close (1) unlinks. The
 * password is the setting stubs.rewind.password (default "passw0rd").
 */
package stubs;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

final class RewindServer extends UdpReflector {
    private final String password = System.getProperty("stubs.rewind.password", "passw0rd");
    private final SecureRandom random = new SecureRandom();

    /** The talkgroups each client subscribed to. */
    private final java.util.Map<SocketAddress, java.util.Set<Integer>> subscribed = new java.util.concurrent.ConcurrentHashMap<>();

    RewindServer() throws Exception { super("rewind", 0); }

    @Override void relay(byte[] data, Client from) throws Exception {
        java.util.Set<Integer> mine = subscribed.getOrDefault(from.address, java.util.Set.of());
        boolean others = false;
        for (Client c : clients.values()) {
            if (c != from && !java.util.Collections.disjoint(mine, subscribed.getOrDefault(c.address, java.util.Set.of()))) {
                send(c.address, data);
                others = true;
            }
        }
        if (!others) send(from.address, data);
    }

    private static byte[] packet(int type, byte[] payload) {
        return ByteBuffer.allocate(18 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .put("REWIND01".getBytes(StandardCharsets.US_ASCII)).putShort((short) type).putShort((short) 0)
                .putInt(0).putShort((short) payload.length).put(payload).array();
    }

    @Override void handle(byte[] d, SocketAddress from, Client c) throws Exception {
        if (d.length < 18 || !starts(d, "REWIND01")) return;
        ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        int type = b.getShort(8) & 0xffff;
        byte[] payload = Arrays.copyOfRange(d, 18, Math.min(d.length, 18 + (b.getShort(16) & 0xffff)));
        if (type == 0) {
            if (c == null || c.state instanceof byte[]) {
                byte[] challenge = new byte[8];
                random.nextBytes(challenge);
                (c == null ? link(from, "login") : c).state = challenge;
                send(from, packet(2, challenge));
            } else {
                send(from, packet(0, new byte[0]));
            }
        } else if (type == 3 && c != null && c.state instanceof byte[]) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update((byte[]) c.state);
            if (!Arrays.equals(sha.digest(password.getBytes(StandardCharsets.UTF_8)), payload)) {
                clients.remove(from);
                send(from, packet(1, new byte[0]));
                return;
            }
            c.state = "authenticated";
            send(from, packet(0, new byte[0]));
        } else if (type == 1) {
            clients.remove(from);
            subscribed.remove(from);
        } else if (c == null || !"authenticated".equals(c.state)) {
            send(from, packet(1, new byte[0]));
        } else if (type == 0x0901 && payload.length >= 8) {
            subscribed.computeIfAbsent(from, k -> java.util.concurrent.ConcurrentHashMap.newKeySet())
                    .add(ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        } else if (type == 0x0911 || type == 0x0920 || type == 0x0912 || type == 0x0927 || type == 0x0928) {
            relay(d, c);
        }
    }
}
