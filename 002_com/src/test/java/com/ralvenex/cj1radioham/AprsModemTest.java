/*
 * Sends an APRS position beacon through the analog modem and back: the frame is encoded to audio,
 * read as 16-bit samples, decoded and parsed, and the caller and position must match.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AprsModemTest {
    @Test
    public void beaconSentAsAudioIsDecodedBack() {
        byte[] frame = AnalogAprs.frame("N0CALL", 9, "WIDE1-1",
                AnalogAprs.position(40.7128, -74.0060, "test"));
        byte[] audio = AnalogAprs.encode(frame);
        short[] pcm = new short[audio.length / 2];
        // Little-endian samples: the low byte is masked to unsigned and the high byte keeps its
        // sign, so bytes 0x00, 0x80 give -32768.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8));
        List<byte[]> heard = new ArrayList<>();
        new AprsDecoder(heard::add).feed(pcm);
        assertTrue(!heard.isEmpty());
        AprsPacket packet = AprsPacket.decode(heard.get(0));
        assertNotNull(packet);
        assertEquals("N0CALL-9", packet.call);
        assertEquals(40.71, packet.latitude, 0.01);
        assertEquals(-74.01, packet.longitude, 0.01);
    }
}
