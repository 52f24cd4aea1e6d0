/*
 * Receives UDP datagrams on its own daemon thread for a ReconnectingUdpClient, keeping only
 * packets from the client's current address and port. Kept packets are passed to the session
 * handler. The loop runs while the client's receiver field points at this instance, so assigning a
 * new receiver stops it once the current receive returns. An error while still current and active
 * marks the loop inactive and reports ERROR to the call controller.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicIntegerArray;

public final class UdpReceiveLoop implements Runnable {
    public final DatagramSocket socket;
    public volatile boolean active;
    public final Thread thread;
    /**
     * Keeps the unknown-source warning to one log line per loop; later drops are only counted.
     */
    public boolean unknownSourceWarned;
    /** While set, received datagrams are discarded without further work. */
    public volatile boolean paused;
    public final ReconnectingUdpClient owner;

    public UdpReceiveLoop(ReconnectingUdpClient reconnectingUdpClient, DatagramSocket datagramSocket) {
        this.owner = reconnectingUdpClient;
        this.socket = datagramSocket;
        this.active = true;
        // The thread is created but not started here; run executes on it once started.
        Thread thread = new Thread(this, "net-rx");
        thread.setDaemon(true);
        // Java priority 10 is Thread.MAX_PRIORITY. run also raises the Linux thread priority.
        thread.setPriority(10);
        this.thread = thread;
    }

    @Override
    public final void run() {
        ReconnectingUdpClient rc = this.owner;
        rc.getClass();
        // -19 equals Process.THREAD_PRIORITY_URGENT_AUDIO, well above the default niceness of 0.
        android.os.Process.setThreadPriority(-19);
        // One buffer and packet are reused for every datagram. getLength tells the handler how
        // many bytes of buf belong to the current datagram.
        byte[] buf = new byte[1500];
        DatagramPacket pkt = new DatagramPacket(buf, buf.length);
        DatagramSocket socket = this.socket;
        while (rc.receiver == this) {
            try {
                socket.receive(pkt);
                // When inactive, the datagram is dropped without any source check.
                if (this.active) {
                    if (this.paused) continue;
                    // Any datagram not from exactly the client's address and port is dropped and
                    // counted under VOIP_DATAGRAM_DROPPED_UNKNOWN_SOURCE.
                    if (pkt.getPort() != rc.port || !RadioHelpers.safeEquals(pkt.getAddress(), rc.address)) {
                        AtomicIntegerArray counters = Metrics.counters;
                        Metrics.increment(DropReason.VOIP_DATAGRAM_DROPPED_UNKNOWN_SOURCE, 1);
                        if (this.unknownSourceWarned) continue;
                        this.unknownSourceWarned = true;
                        Logger.log('W', "UR-NET", "UDP datagram from an unknown source dropped; further ones are only counted");
                        continue;
                    }
                    CallSessionController obj = rc.owner;
                    int n = pkt.getLength();
                    // Records that media has arrived, writing only on the first accepted packet.
                    if (!obj.session.mediaReceived) {
                        Controller s = obj.session;
                        s.mediaReceived = true;
                    }
                    SessionHandler l = obj.session.session;
                    if (l != null) {
                        // Passes the shared buffer, whose contents stay valid only until the next
                        // receive overwrites them.
                        l.deriveKey(n, buf);
                        continue;
                    } else {
                        continue;
                    }
                }
            } catch (SocketTimeoutException ignored) {
            } catch (Exception e) {
                // After this loop is replaced or deactivated, an error ends it without logging or
                // reporting, such as the SocketException raised when the socket is closed.
                if (rc.receiver != this || !this.active) break;
                Logger.log('W', "UR-NET", "Receive loop error: %s", new Object[]{e.getMessage()});
                this.active = false;
                rc.owner.onConnectionStateChanged(ConnectionEvent.ERROR);
                break;
            }
        }
    }
}
