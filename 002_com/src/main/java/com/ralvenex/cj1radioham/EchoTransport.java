/*
 * Moves EchoLink datagrams and directory requests either over UDP and TCP sockets or through a
 * single TCP connection to a proxy, behind one abstract type. Incoming datagrams reach the
 * Listener from background reader threads, flagged as control or audio traffic. failed() is called
 * when a reader stops with an error while running is still true. close() clears the shared running
 * flag, so readers end quietly and later send or request calls throw. A directory request collects
 * reply bytes until complete() accepts them, a size cap is passed, or a 15-second deadline runs
 * out.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

abstract class EchoTransport {
    /**
     * packet() and failed() are called on the transport's reader threads, not on the caller's
     * thread.
     */
    interface Listener { void packet(InetAddress from, byte[] datagram, boolean control); void failed(); }

    final Listener listener;
    volatile boolean running = true;

    EchoTransport(Listener listener) { this.listener = listener; }
    abstract void send(InetAddress to, byte[] datagram, boolean control) throws Exception;
    abstract byte[] request(String host, int port, byte[] request, boolean terminatedLine) throws Exception;
    abstract void close();

    /**
     * Returns the first IPv4 address in resolver order; a host with only IPv6 addresses throws.
     */
    static InetAddress ipv4(String host) throws Exception {
        for (InetAddress address : InetAddress.getAllByName(host))
            if (address instanceof Inet4Address) return address;
        throw new IOException("IPv4 address unavailable");
    }

    // Terminated replies end with "+++" (trailing line breaks ignored); others need at least two bytes.
    static boolean complete(ByteArrayOutputStream out, boolean terminatedLine) {
        byte[] data = out.toByteArray();
        // Without a terminator, any two bytes count as complete, so a request returns after the
        // first read that brings at least two bytes.
        if (!terminatedLine) return data.length >= 2;
        int end = data.length;
        while (end > 0 && (data[end - 1] == '\n' || data[end - 1] == '\r')) end--;
        // For "ok\n+++\r\n", stripping the final \r\n leaves end 6, and bytes 3 to 5 are "+++", so
        // the reply is complete.
        return end >= 3 && data[end - 1] == '+' && data[end - 2] == '+' && data[end - 3] == '+';
    }

    /**
     * Binds the fixed local ports 5198 for audio and 5199 for control, and sends to those same
     * port numbers on the remote side.
     */
    static final class Direct extends EchoTransport {
        private final DatagramSocket audio;
        private final DatagramSocket control;
        private volatile Socket tcp;

        Direct(Listener listener) throws Exception {
            super(listener);
            DatagramSocket a = null, c = null;
            // If the second bind fails, the first socket is closed and the original exception is
            // replaced with a user-facing message.
            try { a = new DatagramSocket(5198); c = new DatagramSocket(5199); }
            catch (Exception e) {
                if (a != null) a.close(); if (c != null) c.close();
                throw new IOException("EchoLink UDP ports are in use; close other EchoLink apps or use a proxy");
            }
            audio = a; control = c;
            // Each reader thread runs until its socket is closed or a receive fails.
            new Thread(() -> receive(audio, false), "cj1-echo-audio-net").start();
            new Thread(() -> receive(control, true), "cj1-echo-control").start();
        }

        private void receive(DatagramSocket socket, boolean controlPort) {
            try {
                while (running) {
                    // A new buffer for each packet lets listeners keep the copied payload;
                    // datagrams longer than 4096 bytes are truncated by the socket.
                    byte[] bytes = new byte[4096];
                    DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
                    socket.receive(packet);
                    listener.packet(packet.getAddress(), Arrays.copyOf(bytes, packet.getLength()), controlPort);
                }
            } catch (Exception e) { if (running) listener.failed(); }
        }

        @Override void send(InetAddress to, byte[] datagram, boolean controlPort) throws Exception {
            if (!running) throw new IOException("EchoLink stopped");
            (controlPort ? control : audio).send(new DatagramPacket(datagram, datagram.length, to,
                    controlPort ? 5199 : 5198));
        }

        /**
         * synchronized allows one directory request at a time; tcp is published so close() can
         * abort a blocking connect or read from another thread.
         */
        @Override synchronized byte[] request(String host, int port, byte[] request, boolean terminatedLine) throws Exception {
            if (!running) throw new IOException("EchoLink stopped");
            Socket socket = new Socket();
            tcp = socket;
            try {
                // The connect may wait up to 7 seconds and each read up to 8 seconds, inside the
                // overall 15-second deadline.
                socket.connect(new InetSocketAddress(ipv4(host), port), 7000);
                socket.setSoTimeout(8000);
                socket.getOutputStream().write(request); socket.getOutputStream().flush();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                long deadline = System.nanoTime() + 15_000_000_000L;
                while (!complete(out, terminatedLine)) {
                    if (System.nanoTime() > deadline) throw new IOException("Directory request timed out");
                    int n = socket.getInputStream().read(buffer);
                    // End of stream stops the loop even if the reply is incomplete, and the
                    // partial bytes are returned.
                    if (n < 0) break;
                    out.write(buffer, 0, n);
                    if (out.size() > 4194304) throw new IOException("Directory too large");
                }
                return out.toByteArray();
            } finally { socket.close(); tcp = null; }
        }

        @Override void close() {
            running = false; audio.close(); control.close();
            // Copying tcp to a local first avoids a race with the finally block in request()
            // setting it to null.
            Socket s = tcp; if (s != null) try { s.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Carries all traffic as framed blocks on one TCP socket. Type 1 opens a directory request to
     * the given host; a type 4 reply of four zero bytes lets it go on; type 2 carries request and
     * reply bytes; type 3 ends it; 5 and 6 carry audio and control datagrams; 7 means access was
     * refused.
     */
    static final class Proxy extends EchoTransport {
        private static final class Block { final int type; final byte[] data; Block(int t, byte[] d) { type=t; data=d; } }
        private final Socket socket = new Socket();
        private final DataOutputStream out;
        /**
         * If 128 unconsumed reply blocks pile up, the reader fails the whole connection.
         */
        private final BlockingQueue<Block> replies = new ArrayBlockingQueue<>(128);
        /**
         * This lock is separate from the monitor used by block(), so datagram sends can go on
         * while a request waits for replies.
         */
        private final Object requests = new Object();
        private volatile String error;

        Proxy(Listener listener, String host, int port, String callsign, String secret) throws Exception {
            super(listener);
            try {
                socket.connect(new InetSocketAddress(ipv4(host), port), 8000);
                socket.setSoTimeout(8000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // The handshake reads an 8-byte challenge, sends the callsign line, then sends MD5
                // of the upper-cased password, or PUBLIC when it is empty, followed by the
                // challenge.
                byte[] challenge = new byte[8]; in.readFully(challenge);
                out = new DataOutputStream(socket.getOutputStream());
                out.write((callsign + "\n").getBytes(StandardCharsets.US_ASCII));
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update((secret.isEmpty() ? "PUBLIC" : secret.toUpperCase(Locale.US)).getBytes(StandardCharsets.ISO_8859_1));
                out.write(md.digest(challenge)); out.flush();
                // The timeout is removed after the handshake so the reader can wait indefinitely
                // between blocks.
                socket.setSoTimeout(0);
                new Thread(() -> read(in), "cj1-echo-proxy").start();
            } catch (Exception e) { socket.close(); throw e; }
        }

        // Each proxy block: type byte, IPv4 address, little-endian length, payload.
        private void read(DataInputStream in) {
            try {
                while (running) {
                    int type = in.readUnsignedByte();
                    byte[] ip = new byte[4]; in.readFully(ip);
                    // The length is little-endian, so bytes 10 00 00 00 read as 0x10000000 and
                    // reverse to 16.
                    int length = Integer.reverseBytes(in.readInt());
                    if (length < 0 || length > 1_048_576) throw new IOException("Invalid proxy block");
                    byte[] data = new byte[length]; in.readFully(data);
                    if (type == 5 || type == 6) listener.packet(InetAddress.getByAddress(ip), data, type == 6);
                    else if (type == 7) { error = "EchoLink proxy refused access; check proxy settings"; throw new IOException(error); }
                    else if (type >= 2 && type <= 4 && !replies.offer(new Block(type, data)))
                        throw new IOException("Proxy response overflow");
                    else if (type < 2 || type > 4) throw new IOException("Invalid proxy message");
                }
            } catch (Exception e) {
                // An existing message such as the refusal text is kept, so callers see the first
                // cause rather than a generic disconnect.
                if (running) { error = error == null ? "EchoLink proxy disconnected" : error; listener.failed(); }
                running = false; try { socket.close(); } catch (Exception ignored) {}
            }
        }

        /**
         * synchronized keeps blocks from different threads from interleaving on the stream; a null
         * server is sent as four zero bytes.
         */
        private synchronized void block(int type, InetAddress server, byte[] data) throws Exception {
            if (!running) throw new IOException(error == null ? "Proxy disconnected" : error);
            out.write(type); out.write(server == null ? new byte[4] : server.getAddress());
            out.writeInt(Integer.reverseBytes(data.length)); out.write(data); out.flush();
        }

        @Override void send(InetAddress to, byte[] datagram, boolean controlPort) throws Exception {
            block(controlPort ? 6 : 5, to, datagram);
        }

        @Override byte[] request(String host, int port, byte[] request, boolean terminatedLine) throws Exception {
            synchronized (requests) {
                if (port != 5200)
                    throw new IOException("EchoLink proxy directory port is fixed at 5200");
                // Clearing drops leftover replies from an earlier request so they are not taken as
                // this one's.
                replies.clear();
                block(1, ipv4(host), new byte[0]);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                long deadline = System.nanoTime() + 15_000_000_000L;
                int state = 0;
                try {
                    while (System.nanoTime() < deadline) {
                        if (!running) throw new IOException(error == null ? "Proxy disconnected" : error);
                        // The 300 ms poll lets the loop recheck running and the deadline while
                        // waiting.
                        Block block = replies.poll(300, TimeUnit.MILLISECONDS);
                        if (block == null) continue;
                        if (state == 0) {
                            // Until the status block arrives, any other queued block is skipped; a
                            // status of anything other than four zero bytes aborts.
                            if (block.type != 4) continue;
                            if (block.data.length != 4 || block.data[0] != 0 || block.data[1] != 0
                                    || block.data[2] != 0 || block.data[3] != 0)
                                throw new IOException("Proxy could not reach directory server");
                            block(2, null, request); state = 1;
                        } else {
                            if (block.type == 2) {
                                out.write(block.data);
                                if (out.size() > 4194304) throw new IOException("Directory too large");
                                if (complete(out, terminatedLine)) return out.toByteArray();
                            } else if (block.type == 3) return out.toByteArray();
                        }
                    }
                    throw new IOException("Proxy directory request timed out");
                } finally {
                    // A close block is always attempted while the connection is up, whether the
                    // request succeeded, failed or timed out.
                    if (running) try { block(3, null, new byte[0]); } catch (Exception ignored) {}
                }
            }
        }

        /**
         * Closing the socket makes the reader's blocking read throw; with running already false it
         * does not call failed().
         */
        @Override void close() { running = false; try { socket.close(); } catch (Exception ignored) {} }
    }
}
