package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.tordavio.radio.RadioApp;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IP network jobs: connecting to each network's stand-in, calls, disconnecting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkVoiceJobsTest {
    private Controller session;

    @Before
    public void setUp() throws Exception {
        stubs.Stubs.start();
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        session = app.getVoipController();
        // A mic gives each 20 ms read its audio in 20 ms; Robolectric's fills reads at once, and the
        // encoder's unpaced bursts then fill a peer's socket buffer, which drops the call's end.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
                return size;
            }
        });
    }

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Ends on the condition; the 60 s guard is above the code's own limits on these paths (the
        // backend client's 30 s read, the state machine's 15 s login), so only a hang reaches it.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private ServerInfo server(String stub, String protocol) {
        return new ServerInfo(stub, "127.0.0.1", Integer.getInteger("stubs." + stub + ".port"), stub, protocol,
                ChannelMode.RPTO, null, 0, false);
    }

    private void connects(String stub, String protocol, String password) throws Exception {
        // As the connect dialog does (ArrayMapper.connect): log in, then join the talkgroup.
        session.connect(server(stub, protocol), new Credentials(3100001, 0, password, "N0CALL"));
        SessionUtils.recordJoin(session, 1, java.util.Collections.emptyList(), false, SessionSource.USER);
        // Login and subscribe end on their own: idle, refused, or the state machine's auth (15 s) and
        // subscribe (10 s) timeouts on the clock this loop advances.
        for (int i = 0; i < 1250 && session.machine.state != ConnectionState3.IDLE && session.lastError == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(stub + " idle, error " + session.lastError, ConnectionState3.IDLE, session.machine.state);
    }

    @Test
    public void homebrewConnectsAndDisconnects() throws Exception {
        connects("homebrew", "homebrew", "passw0rd");
        session.notifyStop();
        waitFor(() -> session.machine.state == ConnectionState3.DISCONNECTED, "disconnected, now " + session.machine.state);
    }

    @Test
    public void homebrewRefusesWrongPassword() throws Exception {
        session.connect(server("homebrew", "homebrew"), new Credentials(3100001, 0, "wrong", "N0CALL"));
        waitFor(() -> session.lastError != null, "refusal, now " + session.machine.state);
        assertEquals(ConnectionState3.DISCONNECTED, session.machine.state);
    }

    @Test
    public void rewindConnectsAndDisconnects() throws Exception {
        connects("rewind", "rewind", "passw0rd");
        session.notifyStop();
        waitFor(() -> session.machine.state == ConnectionState3.DISCONNECTED, "disconnected, now " + session.machine.state);
    }

    @Test
    public void rewindRefusesWrongPassword() throws Exception {
        session.connect(server("rewind", "rewind"), new Credentials(3100001, 0, "wrong", "N0CALL"));
        waitFor(() -> session.lastError != null, "refusal, now " + session.machine.state);
        assertEquals(ConnectionState3.DISCONNECTED, session.machine.state);
    }

    @Test
    public void ysfConnectsAndDisconnects() throws Exception {
        connects("ysf", "ysf", "");
        session.notifyStop();
        waitFor(() -> session.machine.state == ConnectionState3.DISCONNECTED, "disconnected, now " + session.machine.state);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void ysfCallIsPlayedThenListedInTheCallLogWithItsCaller() throws Exception {
        // Another station on the reflector talks while the call log is open: the call is set up
        // with its callsign and its audio is played.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        com.tordavio.radio.RadioActivity activity = screen.get();
        try (DatagramSocket peer = new DatagramSocket()) {
            connects("ysf", "ysf", "");
            activity.showCallLog(false);
            shadowOf(Looper.getMainLooper()).idle();
            peer.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.ysf.port"));
            byte[] poll = "YSFPN0PEER     ".substring(0, 14).getBytes(StandardCharsets.US_ASCII);
            peer.send(new DatagramPacket(poll, 14));
            byte[] frame = new byte[155];
            System.arraycopy("YSFDN0PEER    N0PEER    ALL       ".getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 34);
            int[] sent = {0};
            waitFor(() -> {
                RxPlayoutThread playout = session.playoutController.softwareRx;
                if (playout != null && playout.lastFlushResult > 0) return true;
                // Until the call plays (RX_ACTIVE) the frames go on without the looper: the open call
                // log pulses the live call's row and each animation frame moves the clock 16 ms, so
                // one idle can pass the 1 s RX start watchdog before the next frame comes, and a call
                // it ends is never played.
                for (int i = 0; i < 50 && (i == 0 || session.machine.state != ConnectionState3.RX_ACTIVE); i++) {
                    frame[34] = (byte) ((sent[0]++ & 127) << 1);
                    try {
                        peer.send(new DatagramPacket(frame, 155));
                        Thread.sleep(20);
                    } catch (java.io.IOException | InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return false;
            }, "call played, now " + session.machine.state);
            assertEquals("N0PEER", session.callRegistry.currentCall.sourceCallsign);
            // Its end frame: the call goes into the session's call log, the radio leaves RX, and
            // the open call log lists it with its caller.
            frame[34] = 1;
            peer.send(new DatagramPacket(frame, 155));
            androidx.recyclerview.widget.RecyclerView list = activity.callLogFragment.recyclerView;
            waitFor(() -> list.getAdapter().getItemCount() == 1 && activity.getViewModel().txState2 == AudioPath2.IDLE,
                    "call listed, now " + activity.getViewModel().txState2);
            Transmission logged = (Transmission) session.callLog.holder.snapshot().get(0);
            assertEquals("N0PEER", logged.caller.callsign);
            assertEquals("ysf", logged.network);
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 1000);
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(0), row);
            assertTrue(row.toString(), row.toString().startsWith("N0PEER"));
            // The row's tap opens the caller's sheet.
            list.getChildAt(0).performClick();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof OperationDialog && sheet.isShowing());
            StringBuilder shown = new StringBuilder();
            texts(sheet.getWindow().getDecorView(), shown);
            assertTrue(shown.toString(), shown.toString().startsWith("N0PEER"));
        } finally {
            session.notifyStop();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void p25CallIsTransmittedAndEnds() throws Exception {
        // PTT with another station linked: our records reach it, closed by the end record (the
        // records without a template in the tree are skipped), and the link then disconnects.
        connects("p25", "p25", "");
        try (DatagramSocket peer = new DatagramSocket()) {
            peer.setSoTimeout(60_000);
            peer.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.p25.port"));
            byte[] poll = new byte[11];
            poll[0] = (byte) 0xF0;
            System.arraycopy("N0PEER".getBytes(StandardCharsets.US_ASCII), 0, poll, 1, 6);
            peer.send(new DatagramPacket(poll, 11));
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            peer.receive(in);
            session.requestPtt(PttSource.SCREEN);
            waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
            do {
                peer.receive(in);
            } while ((in.getData()[0] & 255) == 0xF0);
            session.stopTransmit();
            do {
                peer.receive(in);
            } while (in.getLength() != 17 || (in.getData()[0] & 255) != 0x80);
            session.notifyStop();
            waitFor(() -> session.machine.state == ConnectionState3.DISCONNECTED, "disconnected, now " + session.machine.state);
        }
    }

    @Test
    public void p25CallIsReceivedWithItsCaller() throws Exception {
        // Another station on the reflector talks: its LDU1 records carry talkgroup (0x65) and source (0x66).
        connects("p25", "p25", "");
        try (DatagramSocket peer = new DatagramSocket()) {
            peer.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.p25.port"));
            byte[] poll = new byte[11];
            poll[0] = (byte) 0xF0;
            System.arraycopy("N0PEER".getBytes(StandardCharsets.US_ASCII), 0, poll, 1, 6);
            peer.send(new DatagramPacket(poll, 11));
            byte[] first = new byte[22];
            first[0] = 0x62;
            byte[] tg = {0x65, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            byte[] src = {0x66, 0x2F, 0x4D, 0x62, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 12 && session.callRegistry.currentCall == null; i++) {
                for (byte[] record : new byte[][] {first, tg, src}) peer.send(new DatagramPacket(record, record.length));
                Thread.sleep(60);
            }
            waitFor(() -> session.callRegistry.currentCall != null, "call set up, now " + session.machine.state);
            assertEquals(0x2F4D62, session.callRegistry.currentCall.sourceId);
            assertEquals(1, session.callRegistry.currentCall.targetId);
        }
    }

    @Test
    public void m17CallIsReceivedWithItsCaller() throws Exception {
        // Another station linked to the same module sends a stream: the call starts with its callsign.
        connects("m17", "m17", "");
        char module = ((M17Session) session.session).module;
        try (DatagramSocket peer = new DatagramSocket()) {
            peer.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.m17.port"));
            byte[] conn = Arrays.copyOf("CONN".getBytes(StandardCharsets.US_ASCII), 11);
            conn[10] = (byte) module;
            peer.send(new DatagramPacket(conn, 11));
            // Base-40 callsign, first character lowest, big-endian in 6 bytes (source at offset 12).
            long value = 0;
            String peerCall = "N0PEER";
            for (int i = peerCall.length() - 1; i >= 0; i--) {
                value = value * 40 + " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.".indexOf(peerCall.charAt(i));
            }
            byte[] frame = Arrays.copyOf("M17 ".getBytes(StandardCharsets.US_ASCII), 54);
            frame[4] = 0x12;
            frame[5] = 0x34;
            for (int i = 0; i < 6; i++) frame[17 - i] = (byte) (value >>> (8 * i));
            frame[19] = 0x05;
            for (int i = 0; i < 12 && session.callRegistry.currentCall == null; i++) {
                frame[35] = (byte) i;
                peer.send(new DatagramPacket(frame, 54));
                Thread.sleep(60);
            }
            waitFor(() -> session.callRegistry.currentCall != null, "call set up, now " + session.machine.state);
            assertEquals("N0PEER", session.callRegistry.currentCall.sourceCallsign);
        }
    }

    @Test
    public void dcsCallIsReceivedWithItsCaller() throws Exception {
        // Another station linked to the same module talks: the call starts with its callsign.
        connects("dcs", "dcs", "");
        // The link ignores voice in its first 500 ms (SystemClock stands still here unless the looper runs).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        char module = ((DcsClient) session.session).moduleLetter;
        try (DatagramSocket peer = new DatagramSocket()) {
            peer.setSoTimeout(3000);
            peer.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.dcs.port"));
            byte[] link = new byte[519];
            System.arraycopy("N0PEER  ".getBytes(StandardCharsets.US_ASCII), 0, link, 0, 8);
            link[8] = link[9] = (byte) module;
            peer.send(new DatagramPacket(link, 519));
            peer.receive(new DatagramPacket(new byte[64], 64));
            byte[] voice = new byte[100];
            System.arraycopy("0001".getBytes(StandardCharsets.US_ASCII), 0, voice, 0, 4);
            System.arraycopy("N0PEER  ".getBytes(StandardCharsets.US_ASCII), 0, voice, 31, 8);
            voice[43] = 0x12;
            voice[44] = 0x34;
            for (int i = 0; i < 12 && session.callRegistry.currentCall == null; i++) {
                voice[45] = (byte) i;
                peer.send(new DatagramPacket(voice, 100));
                Thread.sleep(60);
            }
            waitFor(() -> session.callRegistry.currentCall != null, "call set up, now " + session.machine.state);
            assertEquals("N0PEER", session.callRegistry.currentCall.sourceCallsign);
        }
    }

    @Test
    public void homebrewCallIsTransmitted() throws Exception {
        // Connected to BrandMeister from the dialog, the user changes to talkgroup 91 as a group in
        // the connected dialog; PTT through the controller as the screen does: another hotspot on 91
        // receives a group call (flags bit 6 clear) from our id, closed by its terminator (type 2).
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        try (Peer peer = new Peer(3100002)) {
            signInPaid(app);
            connectFrom(connectDialog(screen.get()), "BrandMeister", "3102", "1", "passw0rd");
            waitFor(() -> session.machine.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
            AppAlertDialog connected = connectDialog(screen.get());
            ConnectButtonListener change = (ConnectButtonListener) shadowOf(connected.getButton(-1)).getOnClickListener();
            ((android.widget.EditText) (change.state.useTalkgroupDirectory ? change.views.state : change.views.owner)).setText("91");
            assertEquals(0, ((android.widget.Spinner) change.views.pending).getSelectedItemPosition());
            connected.getButton(-1).performClick();
            peer.exchange("RPTO", "TS2_1=91;".getBytes(StandardCharsets.US_ASCII));
            peer.socket.setSoTimeout(60_000);
            session.requestPtt(PttSource.SCREEN);
            waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            do {
                peer.socket.receive(in);
            } while (in.getLength() != 55);
            byte[] d = in.getData();
            assertEquals(3100001, ((d[5] & 255) << 16) | ((d[6] & 255) << 8) | (d[7] & 255));
            assertEquals(91, ((d[8] & 255) << 16) | ((d[9] & 255) << 8) | (d[10] & 255));
            assertEquals(0, d[15] & 64);
            session.stopTransmit();
            do {
                peer.socket.receive(in);
            } while (in.getLength() != 55 || (d[15] & 0x3F) != 0x22);
            assertEquals(0, d[15] & 64);
            waitFor(() -> session.machine.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
        } finally {
            session.notifyStop();
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void m17CallIsTransmitted() throws Exception {
        // PTT through the controller as the screen does: TX goes active and a station linked to
        // the same module receives our stream, from our callsign.
        connects("m17", "m17", "");
        char module = ((M17Session) session.session).module;
        try (DatagramSocket peer = new DatagramSocket()) {
            peer.setSoTimeout(3000);
            peer.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.m17.port"));
            byte[] conn = Arrays.copyOf("CONN".getBytes(StandardCharsets.US_ASCII), 11);
            conn[10] = (byte) module;
            peer.send(new DatagramPacket(conn, 11));
            peer.receive(new DatagramPacket(new byte[64], 64));
            session.requestPtt(PttSource.SCREEN);
            waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            do {
                peer.receive(in);
            } while (in.getLength() != 54);
            // Base-40 source callsign at offset 12, big-endian in 6 bytes, first character lowest.
            long value = 0;
            for (int i = 12; i < 18; i++) value = (value << 8) | (in.getData()[i] & 255);
            StringBuilder source = new StringBuilder();
            for (; value > 0; value /= 40) source.append(" ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.".charAt((int) (value % 40)));
            assertEquals("N0CALL", source.toString().split(" ")[0]);
            session.stopTransmit();
            waitFor(() -> session.machine.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
        }
    }

    /** A second hotspot on the master: logs in with id and sends DMRD with the given flags to tg. */
    private static final class Peer implements AutoCloseable {
        final DatagramSocket socket = new DatagramSocket();
        final int id;
        int seq;

        Peer(int id) throws Exception {
            this.id = id;
            socket.setSoTimeout(3000);
            socket.connect(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.homebrew.port"));
            byte[] salt = Arrays.copyOfRange(exchange("RPTL", new byte[0]), 6, 10);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(salt);
            exchange("RPTK", sha.digest("passw0rd".getBytes(StandardCharsets.UTF_8)));
            exchange("RPTC", new byte[0]);
        }

        private byte[] exchange(String type, byte[] tail) throws Exception {
            byte[] out = ByteBuffer.allocate(8 + tail.length).put(type.getBytes(StandardCharsets.US_ASCII))
                    .putInt(id).put(tail).array();
            socket.send(new DatagramPacket(out, out.length));
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            socket.receive(in);
            return Arrays.copyOf(in.getData(), in.getLength());
        }

        void dmrd(int tg, int flags, int stream) throws Exception {
            ByteBuffer b = ByteBuffer.allocate(55).put("DMRD".getBytes(StandardCharsets.US_ASCII)).put((byte) seq++);
            b.put((byte) (id >> 16)).put((byte) (id >> 8)).put((byte) id);
            b.put((byte) (tg >> 16)).put((byte) (tg >> 8)).put((byte) tg);
            b.putInt(id).put((byte) flags).putInt(stream);
            socket.send(new DatagramPacket(b.array(), 55));
        }

        @Override
        public void close() {
            socket.close();
        }
    }

    @Test
    public void homebrewCallIsReceivedWithItsCaller() throws Exception {
        // We key up and release first; then another hotspot keys up on the joined talkgroup: the
        // call is set up with its caller.
        connects("homebrew", "homebrew", "passw0rd");
        session.requestPtt(PttSource.SCREEN);
        waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
        session.stopTransmit();
        waitFor(() -> session.machine.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
        // The link ignores voice in its first 500 ms (SystemClock stands still here unless the looper runs).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try (Peer peer = new Peer(3100002)) {
            waitFor(() -> {
                try {
                    peer.dmrd(1, 0xA1, 77);
                    for (int n = 0; n < 6; n++) peer.dmrd(1, n == 0 ? 0x90 : 0x80 | n, 77);
                    Thread.sleep(60);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return session.callRegistry.currentCall != null;
            }, "call set up, now " + session.machine.state);
            assertEquals(3100002, session.callRegistry.currentCall.sourceId);
            assertEquals(1, session.callRegistry.currentCall.targetId);
        }
    }

    @Test
    public void homebrewTransmitEndsWhenTheMicFails() throws Exception {
        // While we transmit, the mic stops giving audio (a read error): the transmission ends.
        connects("homebrew", "homebrew", "passw0rd");
        session.requestPtt(PttSource.SCREEN);
        waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                return -3;
            }
        });
        waitFor(() -> session.machine.state == ConnectionState3.IDLE, "tx ended, now " + session.machine.state);
    }

    @Test
    public void homebrewPrivateCallIsCalledBack() throws Exception {
        // A private call to our id comes in; calling the caller back transmits a private call to it.
        connects("homebrew", "homebrew", "passw0rd");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try (Peer peer = new Peer(3100002)) {
            for (int i = 0; i < 12 && session.callRegistry.currentCall == null; i++) {
                peer.dmrd(3100001, 0xE1, 78);
                Thread.sleep(60);
            }
            waitFor(() -> session.callRegistry.currentCall != null, "private call set up");
            assertEquals(ContactType.PRIVATE, session.callRegistry.currentCall.callType);
            peer.dmrd(3100001, 0xE2, 78);
            waitFor(() -> session.machine.state == ConnectionState3.IDLE, "call ended, now " + session.machine.state);
            session.startPrivateCall(session.callRegistry.currentCall.sourceId);
            session.requestPtt(PttSource.SCREEN);
            waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
            // The first burst that reaches the caller is a private call from our id to it.
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            do {
                peer.socket.receive(in);
            } while (in.getLength() != 55);
            byte[] d = in.getData();
            assertEquals(3100002, ((d[8] & 255) << 16) | ((d[9] & 255) << 8) | (d[10] & 255));
            assertEquals(64, d[15] & 64);
            session.stopTransmit();
        }
    }

    /** The radio screen in IP mode, as the unlock leaves it (permissions granted, stand-ins up). */
    private org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> radioScreenInIpMode() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        ((RadioApp) app).unlocked = true;
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        com.tordavio.radio.RadioActivity.sharedViewModel = null;
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen =
                org.robolectric.Robolectric.buildActivity(com.tordavio.radio.RadioActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.get().findViewById(com.tordavio.radio.R.id.mode_ip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RadioMode2.IP, screen.get().getViewModel().mode);
        return screen;
    }

    /** The texts of the views under view, depth first. */
    private static void texts(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView t) out.append(t.getText()).append('\n');
        if (view instanceof android.view.ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
    }

    @Test
    public void homebrewPrivateCallIsPromptedOnTheScreen() throws Exception {
        // A private call to our id ends while the radio screen is in front: the screen asks
        // whether to call the caller back.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        try (Peer peer = new Peer(3100002)) {
            connects("homebrew", "homebrew", "passw0rd");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < 12 && session.callRegistry.currentCall == null; i++) {
                peer.dmrd(3100001, 0xE1, 79);
                Thread.sleep(60);
            }
            waitFor(() -> session.callRegistry.currentCall != null, "private call set up");
            peer.dmrd(3100001, 0xE2, 79);
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "prompt shown, now " + session.machine.state);
            AppAlertDialog prompt = (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StringBuilder shown = new StringBuilder();
            texts(prompt.getWindow().getDecorView(), shown);
            assertTrue(shown.toString(), shown.toString().contains("3100002"));
            assertEquals("Call back", prompt.getButton(-1).getText().toString());
            // Each end of the call raises the alert again; the prompt stays the one shown.
            new SendAlert(screen.get().getViewModel(), 3100002, "3100002", System.currentTimeMillis()).call();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(prompt.isShowing());
            assertEquals(prompt, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        } finally {
            session.notifyStop();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void refusedKeyInIpModeIsToldOnTheScreen() throws Exception {
        // The screen keys while the link is down: the link refuses the key and the screen says why.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        try {
            org.robolectric.shadows.ShadowToast.reset();
            screen.get().hardwareKeyReceiver.applyPtt(true, InputSource.SCREEN);
            waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, "refusal shown");
            assertEquals(RejectReason.NOT_CONNECTED, screen.get().getViewModel().fmTxState.reason);
            assertEquals("Not connected", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void wrongHotspotPasswordIsToldOnTheScreenAndTheAppGoesOn() throws Exception {
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        try {
            session.connect(server("homebrew", "homebrew"), new Credentials(3100001, 0, "wrong", "N0CALL"));
            String refused = screen.get().getString(com.tordavio.radio.R.string.error_hotspot_refused, "3100001");
            StringBuilder shown = new StringBuilder();
            waitFor(() -> {
                shown.setLength(0);
                texts(screen.get().getWindow().getDecorView(), shown);
                return shown.toString().contains(refused);
            }, "refusal shown");
            // The right password then connects.
            session.connect(server("homebrew", "homebrew"), new Credentials(3100001, 0, "passw0rd", "N0CALL"));
            SessionUtils.recordJoin(session, 1, java.util.Collections.emptyList(), false, SessionSource.USER);
            waitFor(() -> session.machine.state == ConnectionState3.IDLE, "connected, now " + session.machine.state);
        } finally {
            session.notifyStop();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void reflectorUnlinkIsToldOnTheScreenAndTheAppGoesOn() throws Exception {
        // A D-STAR reflector (the DPlus stand-in) unlinks the session: the screen says why and
        // offers Reconnect, the radio is disconnected, and its Reconnect links again.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        try {
            signInPaid(app);
            connectFrom(connectDialog(screen.get()), "D-STAR", "REF048", "A", null);
            waitFor(() -> session.machine.state == ConnectionState3.IDLE && session.session instanceof DPlusSession link
                    && link.state.get() == LinkState2.LINKED, "linked, now " + session.machine.state);
            DPlusSession first = (DPlusSession) session.session;
            // The stand-in answers an UNLINK from the link's own socket with its own UNLINK.
            first.transport.send(new byte[] {5, 0, 0x18, 0, 0});
            String told = screen.get().getString(com.tordavio.radio.R.string.error_unknown);
            waitFor(() -> {
                StringBuilder shown = new StringBuilder();
                texts(screen.get().getWindow().getDecorView(), shown);
                return shown.toString().contains(told + "\nReconnect") && session.machine.state == ConnectionState3.DISCONNECTED;
            }, "unlink told, now " + session.machine.state);
            // Its Reconnect links the REF server again, with the server's own protocol.
            java.util.List<android.widget.Button> buttons = new java.util.ArrayList<>();
            views(screen.get().getWindow().getDecorView(), android.widget.Button.class, buttons);
            for (android.widget.Button button : buttons) if (button.getText().toString().equals("Reconnect")) button.performClick();
            waitFor(() -> session.machine.state == ConnectionState3.IDLE && session.session instanceof DPlusSession link
                    && link != first && link.state.get() == LinkState2.LINKED, "linked again, now " + session.machine.state);
        } finally {
            session.notifyStop();
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void brandmeisterConnectsWithTheUsersPassword() throws Exception {
        // The network list marks BrandMeister "auth": "user": the connect dialog's path fetches the
        // account's network password (none saved on the device yet) and logs in to the master with it.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        try {
            signIn(app);
            NetworkInfo network = DialogViews.parseNetwork(new org.json.JSONObject()
                    .put("key", "brandmeister").put("name", "BrandMeister").put("protocol", "Homebrew").put("auth", "user"));
            int port = Integer.getInteger("stubs.homebrew.port");
            ServerInfo info = standInMaster(network, port);
            // As ConnectButtonListener does for a USER-auth network (its background step run here).
            new UserNetworkConnectTask(app, network.key, screen.get(), network.displayName, ++screen.get().getViewModel().modeGeneration,
                    3100001, app.authStore.readAccount(), network, "127.0.0.1", port, 91, false, info, "Stand-in master", "91",
                    java.util.Collections.emptyList(), java.util.Collections.emptyMap(), SessionSource.USER).run();
            waitFor(() -> session.machine.state == ConnectionState3.IDLE || session.lastError != null, "login, now " + session.machine.state);
            assertEquals(ConnectionState3.IDLE, session.machine.state);
        } finally {
            session.notifyStop();
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    /** Signs in as a paired device is (the stand-in's pairing code), so the backend answers; tests sign out. */
    private static void signIn(RadioApp app) throws Exception {
        java.nio.file.Path data = java.nio.file.Path.of(System.getProperty("stubs.dir", "stubs"), "data", "backend.json");
        String code = new org.json.JSONObject(java.nio.file.Files.readString(data)).getJSONArray("pairing_codes").getString(0);
        RadioApiClient api = new RadioApiClient();
        ApiResponse paired = api.executeRequest(api.buildUrl("/auth/pair", null), "POST", new org.json.JSONObject().put("code", code));
        app.initApiClient(paired.body.getString("token"));
        // The account the pairing stores (the stand-in's).
        app.authStore.putValue("account_id", "1");
        app.authStore.putValue("callsign", "N0CALL");
        app.authStore.putValue("radio_id", "3100001");
    }

    /** The homebrew stand-in's master as the network list would describe it for network. */
    private static ServerInfo standInMaster(NetworkInfo network, int port) {
        return new ServerInfo("Stand-in master", "127.0.0.1", port, network.key, network.protocol,
                network.subscriptionType, network.maxRx, network.subscriptionDelay, network.usesEssid);
    }

    /** The views of type under view, depth first. */
    private static <T> void views(android.view.View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof android.view.ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) views(g.getChildAt(i), type, out);
    }

    @Test
    public void talkgroupSearchFillsTheConnectDialogsList() throws Exception {
        // Connected to a BrandMeister master, the user opens the connect dialog from the face and
        // types part of a talkgroup's name: the network's matching talkgroups are offered, and the
        // one picked is joined.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        try {
            signIn(app);
            // As the connect dialog does (ConnectButtonListener), to the network's master on talkgroup 91.
            NetworkInfo network = DialogViews.parseNetwork(new org.json.JSONObject()
                    .put("key", "brandmeister").put("name", "BrandMeister").put("protocol", "Homebrew"));
            int port = Integer.getInteger("stubs.homebrew.port");
            ServerInfo info = standInMaster(network, port);
            ArrayMapper.connect(3100001, app.authStore.readAccount(), app, network, "127.0.0.1", port, 91, false, screen.get(),
                    info, "Stand-in master", "91", java.util.Collections.emptyList(), java.util.Collections.emptyMap(),
                    SessionSource.USER, "passw0rd");
            waitFor(() -> screen.get().getViewModel().statusSnapshot.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
            screen.get().faceFragment.viewHolder.leftPanel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<android.widget.AutoCompleteTextView> inputs = new java.util.ArrayList<>();
            views(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.AutoCompleteTextView.class, inputs);
            android.widget.AutoCompleteTextView talkgroup = null;
            for (android.widget.AutoCompleteTextView input : inputs)
                if (((android.view.View) input.getParent()).getVisibility() == android.view.View.VISIBLE) talkgroup = input;
            android.widget.AutoCompleteTextView field = talkgroup;
            field.setText("USA");
            waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0, "suggestions");
            assertEquals("3100 \u2014 USA Nationwide", field.getAdapter().getItem(0));
            // The user picks it and changes to it: the talkgroup is joined under its name.
            field.setText(field.getAdapter().getItem(0).toString(), false);
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
            ((AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(-1).performClick();
            assertEquals(Integer.valueOf(3100), session.primaryTalkgroup);
            assertEquals("USA Nationwide", screen.get().getViewModel().statusSnapshot.channelName);
        } finally {
            session.notifyStop();
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    /** Signs in as a paid, checked-in account (set by code among the tests alone), behind the gate. */
    private static void signInPaid(RadioApp app) throws Exception {
        signIn(app);
        app.authStore.putValue("bearer_token", app.apiClient.token);
        app.authStore.putValue("subscribed", "1");
        app.authStore.putValue("last_checkin", String.valueOf(System.currentTimeMillis()));
    }

    /** The connect dialog, opened from the face as the user does. */
    private static AppAlertDialog connectDialog(com.tordavio.radio.RadioActivity activity) {
        activity.faceFragment.viewHolder.leftPanel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AppAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * In the connect dialog: picks the network and, from its server list, the server; types the
     * talkgroup (and the password when one is given) and presses Connect.
     */
    private static void connectFrom(AppAlertDialog dialog, String network, String server, String talkgroup, String password)
            throws Exception {
        ConnectButtonListener connect = (ConnectButtonListener) shadowOf(dialog.getButton(-1)).getOnClickListener();
        PassPredictionState state = connect.state;
        waitFor(() -> !state.items.isEmpty(), "networks");
        for (int i = 0; i < state.items.size(); i++)
            if (((NetworkInfo) state.items.get(i)).displayName.equals(network)) ((DropdownSpinner) connect.views.host).setSelection(i);
        java.util.List<android.widget.AutoCompleteTextView> inputs = new java.util.ArrayList<>();
        views(dialog.getWindow().getDecorView(), android.widget.AutoCompleteTextView.class, inputs);
        android.widget.AutoCompleteTextView servers = null;
        for (android.widget.AutoCompleteTextView input : inputs)
            if (input.getOnItemClickListener() instanceof ServerEntryClickListener) servers = input;
        android.widget.AutoCompleteTextView list = servers;
        int[] index = {-1};
        waitFor(() -> {
            index[0] = -1;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i) instanceof ServerListEntry e && e.name.equals(server) && state.entries.contains(e)) index[0] = i;
            return index[0] >= 0;
        }, "servers of " + network);
        list.getOnItemClickListener().onItemClick(null, null, index[0], index[0]);
        NetworkInfo chosen = (NetworkInfo) state.items.get(((DropdownSpinner) connect.views.host).getSelectedItemPosition());
        ((android.widget.EditText) (chosen.hasTalkgroupDirectory ? connect.views.state : connect.views.owner)).setText(talkgroup);
        if (password != null) ((android.widget.EditText) connect.views.store).setText(password);
        dialog.getButton(-1).performClick();
    }

    @Test
    public void rewindServerRunsItsOwnProtocol() throws Exception {
        // The server list names each server's protocol: BrandMeister's Rewind server logs in with
        // its own protocol, not its network's (D-STAR's REF server: the reflector unlink test).
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        try {
            signInPaid(app);
            connectFrom(connectDialog(screen.get()), "BrandMeister", "Rewind", "91", null);
            waitFor(() -> session.machine.state == ConnectionState3.IDLE || session.lastError != null, "login, now " + session.machine.state);
            assertTrue(String.valueOf(session.session), session.session instanceof RewindReceiver);
        } finally {
            session.notifyStop();
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void passwordTypedInTheDialogIsTheOneUsed() throws Exception {
        // BrandMeister authenticates the user: with a stale password saved, the one typed in the
        // connect dialog logs in.
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        try {
            signInPaid(app);
            app.localDb.storeEncryptedPassword("brandmeister", "stale");
            connectFrom(connectDialog(screen.get()), "BrandMeister", "3102", "91", "passw0rd");
            waitFor(() -> session.machine.state == ConnectionState3.IDLE || session.lastError != null, "login, now " + session.machine.state);
            assertEquals(ConnectionState3.IDLE, session.machine.state);
        } finally {
            session.notifyStop();
            app.localDb.saveCredentials(java.util.Collections.emptyMap());
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }

    @Test
    public void connectDialogAndFaceNameTheNetwork() throws Exception {
        // D-STAR from the connect dialog, module typed as its letter: the face names the network
        // and the module; disconnecting from the dialog leaves the network's name and "Not connected".
        org.robolectric.android.controller.ActivityController<com.tordavio.radio.RadioActivity> screen = radioScreenInIpMode();
        RadioApp app = (RadioApp) screen.get().getApplication();
        RadioFaceViews face = screen.get().faceFragment.viewHolder;
        try {
            signInPaid(app);
            AppAlertDialog dialog = connectDialog(screen.get());
            assertEquals("Connect", dialog.getButton(-1).getText().toString());
            StringBuilder shown = new StringBuilder();
            texts(dialog.getWindow().getDecorView(), shown);
            assertTrue(shown.toString(), shown.toString().startsWith("IP settings"));
            connectFrom(dialog, "D-STAR", "DCS999", "A", null);
            waitFor(() -> screen.get().getViewModel().statusSnapshot.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("D-STAR", face.powerLabel.getText().toString());
            assertEquals("Module A", face.modeLabel.getText().toString());
            AppAlertDialog connected = connectDialog(screen.get());
            assertEquals("Change", connected.getButton(-1).getText().toString());
            assertEquals("Disconnect", connected.getButton(-2).getText().toString());
            connected.getButton(-2).performClick();
            waitFor(() -> screen.get().getViewModel().statusSnapshot.state == ConnectionState3.DISCONNECTED, "disconnected");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("D-STAR", face.menuButton.getText().toString());
            assertEquals("Not connected", face.modeLabel.getText().toString());
        } finally {
            session.notifyStop();
            app.authStore.clearAuth();
            screen.pause().stop().destroy();
            com.tordavio.radio.RadioActivity.sharedViewModel = null;
        }
    }
}
