package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;

public class BrandMeisterVoiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    /**
     * Waits until the condition holds. The 60 s guard only catches a hang: it is above the clients'
     * own limits (a master login fails after 3 phases of about 12 s; reflector links at 20 s).
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    @Test
    public void loginVoiceRoundTripAndDisconnect() throws Exception {
        BrandMeisterClient client = new BrandMeisterClient();
        LinkedBlockingQueue<byte[]> heard = new LinkedBlockingQueue<>();
        client.audio = heard::add;
        client.start(new BrandMeisterClient.Profile(IpSettings.HOSTS[0], stubs.Stubs.port("homebrew"),
                "N0CALL", 3100001, 1, "passw0rd"));
        // Ends logged in, refused, or on the login's own failure ("Connection lost · retrying").
        await(() -> client.connected || !client.wanted || client.state.endsWith("retrying"));
        assertEquals("Connected", client.state);
        // DMRD: sequence, source 3100001, talkgroup 91, peer, slot 1 group voice, stream, 33 bytes.
        byte[] frame = ByteBuffer.allocate(55).put("DMRD".getBytes()).put((byte) 0)
                .put(new byte[] {0x2F, 0x4D, 0x61}).put(new byte[] {0, 0, 91})
                .putInt(client.profile.peer()).put((byte) 0x21).putInt(7).put(new byte[33]).array();
        client.voice(frame);
        assertArrayEquals(frame, heard.poll(5, TimeUnit.SECONDS));
        client.stop();
        await(() -> !client.connected);
        assertEquals("Disconnected", client.state);
    }

    @Test
    public void masterDroppingThePeerIsLoggedInAgain() throws Exception {
        // A master that restarted answers the session's first ping with MSTNAK.
        try (DatagramSocket master = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            master.setSoTimeout(15_000);
            BrandMeisterClient client = new BrandMeisterClient();
            client.start(new BrandMeisterClient.Profile("127.0.0.1", master.getLocalPort(), "N0CALL", 3100001, 1, "passw0rd"));
            int logins = 0;
            while (logins < 2) {
                DatagramPacket in = new DatagramPacket(new byte[2048], 2048);
                master.receive(in);
                String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.ISO_8859_1);
                if (text.startsWith("RPTL")) logins++;
                if (text.startsWith("RPTCL")) continue;
                byte[] reply = BrandMeisterClient.packet(text.startsWith("RPTPING") ? "MSTNAK" : "RPTACK", client.profile.peer(), new byte[0]);
                master.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            }
            client.stop();
        }
    }
}
