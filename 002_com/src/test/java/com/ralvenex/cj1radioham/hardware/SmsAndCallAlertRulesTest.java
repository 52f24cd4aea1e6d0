package com.ralvenex.cj1radioham.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The rules the DMR SMS and call alert jobs rest on: what the records refuse and how they are laid out. */
public class SmsAndCallAlertRulesTest {
    private static String refusal(Runnable action) {
        return assertThrows(IllegalArgumentException.class, action::run).getMessage();
    }

    @Test
    public void outgoingSmsIsRefusedOrLaidOutAsTheModuleTakesIt() {
        assertEquals("Choose Private or Group", refusal(() -> SmsProtocol.validate(2, 1, "hi")));
        assertEquals("Enter a DMR ID between 1 and 16777214", refusal(() -> SmsProtocol.validate(0, 0xFF_FFFF, "hi")));
        assertEquals("Enter a message", refusal(() -> SmsProtocol.validate(0, 1, "  ")));
        assertEquals("Maximum 140 characters", refusal(() -> SmsProtocol.validate(0, 1, new String(new char[141]).replace('\0', 'x'))));
        assertEquals("Invalid Unicode text", refusal(() -> SmsProtocol.validate(0, 1, "a\uD83D")));
        assertEquals("Unconfirmed private SMS is not supported on this firmware", refusal(() -> SmsProtocol.send(0, 1, "hi", false)));
        // Private in module format 0: confirmed type 1, the ID little-endian, CR LF, then UTF-16LE text.
        assertArrayEquals(new byte[] {1, 0x61, 0x4D, 0x2F, 0, 0x0D, 0, 0x0A, 0, 'h', 0, 'i', 0},
                SmsProtocol.send(0, 3100001, "hi", true, 0));
        // Group: type 3 and four more header bytes, no CR LF.
        assertEquals(9 + 4, SmsProtocol.send(1, 91, "hi", false, 0).length);
        byte[] record = new byte[163];
        byte[] channel = SmsProtocol.channel(record, 1, 91);
        assertEquals(91, channel[140]);
        assertEquals(1, channel[144]);
        assertEquals("Invalid SMS channel", refusal(() -> SmsProtocol.channel(new byte[162], 1, 91)));
    }

    @Test
    public void incomingSmsIsParsedOrRefused() {
        byte[] text = "\uFEFFok\u0000".getBytes(StandardCharsets.UTF_16LE);
        byte[] payload = new byte[5 + text.length];
        payload[0] = 1; payload[1] = 91;
        System.arraycopy(text, 0, payload, 5, text.length);
        SmsProtocol.Incoming message = SmsProtocol.receive(payload);
        assertEquals(1, message.type);
        assertEquals(91, message.source);
        assertEquals("ok", message.text);
        assertEquals("Invalid SMS length", refusal(() -> SmsProtocol.receive(new byte[8])));
        payload[0] = 2;
        assertEquals("Invalid SMS sender/type", refusal(() -> SmsProtocol.receive(payload)));
        payload[0] = 0; payload[1] = 0;
        assertEquals("Invalid SMS sender/type", refusal(() -> SmsProtocol.receive(payload)));
        byte[] nul = {0, 1, 0, 0, 0, 'a', 0, 0, 0, 'b', 0};
        assertEquals("Empty or malformed SMS text", refusal(() -> SmsProtocol.receive(nul)));
    }

    @Test
    public void sendResultsAndCallAlertRecords() {
        assertEquals("Radio acknowledged · display unverified", SmsProtocol.result(0x08, 0, true));
        assertEquals("Radio reported success · delivery unconfirmed", SmsProtocol.result(0x08, 0, false));
        assertEquals("Send failed · radio reported failure", SmsProtocol.result(0x09, 0, true));
        assertEquals("Send failed · channel busy", SmsProtocol.result(0x07, 0, true));
        assertNull(SmsProtocol.result(0x05, 0, true));
        assertEquals("Enter a private DMR ID between 1 and 16776415", refusal(() -> CallAlertProtocol.send(16776416)));
        assertEquals(3100001, CallAlertProtocol.sender(CallAlertProtocol.send(3100001)));
        byte[] other = CallAlertProtocol.send(3100001);
        other[0] = 1;
        assertEquals(0, CallAlertProtocol.sender(other));
        assertEquals(0, CallAlertProtocol.sender(new byte[] {2, 0, 0, 0, 0}));
    }
}
