/*
 * Stand-in building block: a UDP reflector on 127.0.0.1 that keeps its linked clients and relays
 * voice between the clients of one group (reflector module, talkgroup), or back to a lone client.
 * Each protocol stand-in (DcsReflector, M17Reflector, YsfReflector, P25Reflector, HomebrewMaster)
 * extends it with its login and keep-alive.
 */
package stubs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class UdpReflector {
    /** A linked client: its group and when it was last heard. */
    static final class Client {
        final SocketAddress address;
        volatile String group;
        volatile long heard = System.currentTimeMillis();
        volatile Object state;
        Client(SocketAddress address, String group) { this.address = address; this.group = group; }
    }

    final DatagramSocket socket;
    final Map<SocketAddress, Client> clients = new ConcurrentHashMap<>();

    UdpReflector(String name, int port) throws Exception {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::run, "stub-" + name);
        t.setDaemon(true);
        t.start();
    }

    int port() { return socket.getLocalPort(); }

    private void run() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                socket.receive(p);
                SocketAddress from = p.getSocketAddress();
                Client c = clients.get(from);
                if (c != null) c.heard = System.currentTimeMillis();
                // Clients silent for a minute are dropped, as a reflector does after lost polls.
                clients.values().removeIf(x -> System.currentTimeMillis() - x.heard > 60_000);
                handle(Arrays.copyOf(buffer, p.getLength()), from, c);
            } catch (Exception e) {
                if (socket.isClosed()) return;
            }
        }
    }

    /** One datagram from a client; c is null until the client has linked. */
    abstract void handle(byte[] data, SocketAddress from, Client c) throws Exception;

    Client link(SocketAddress from, String group) {
        Client c = new Client(from, group);
        clients.put(from, c);
        return c;
    }

    void send(SocketAddress to, byte[] data) throws Exception {
        socket.send(new DatagramPacket(data, data.length, to));
    }

    /** Voice goes to every other client of the sender's group, or back when it is alone there. */
    void relay(byte[] data, Client from) throws Exception {
        boolean others = false;
        for (Client c : clients.values()) {
            if (c != from && c.group.equals(from.group)) { send(c.address, data); others = true; }
        }
        if (!others) send(from.address, data);
    }

    static byte[] ascii(String s, int length) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) ' ');
        byte[] a = s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, b, 0, Math.min(length, a.length));
        return b;
    }

    static String text(byte[] b, int offset, int length) {
        return new String(b, offset, Math.min(length, b.length - offset),
                java.nio.charset.StandardCharsets.US_ASCII).replace('\0', ' ').trim();
    }

    static boolean starts(byte[] b, String magic) {
        if (b.length < magic.length()) return false;
        for (int i = 0; i < magic.length(); i++) if (b[i] != (byte) magic.charAt(i)) return false;
        return true;
    }

    void close() { socket.close(); }
}
