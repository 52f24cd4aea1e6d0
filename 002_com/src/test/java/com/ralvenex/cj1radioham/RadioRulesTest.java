package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.ralvenex.cj1radioham.hardware.CallAlertProtocol;
import com.ralvenex.cj1radioham.hardware.SmsProtocol;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the radio parts' jobs rest on: zone stepping, refusals, carrier detect, the SMS and
 * call alert records, and which BrandMeister packets reach the voice.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioRulesTest {
    private static JSONObject memory(String id, String zone) throws Exception {
        return new JSONObject().put("memoryId", id).put("zone", zone);
    }

    private static String id(JSONObject memory) throws Exception { return memory == null ? null : memory.getString("memoryId"); }

    @Test
    public void steppingWrapsWithinTheZone() throws Exception {
        JSONArray all = new JSONArray().put(memory("a", "Local")).put(memory("x", "Hilltop"))
                .put(memory("b", "Local")).put(memory("c", "Local"));
        assertEquals("a", id(ZoneChannels.next(all, "Local", "c", 1)));
        assertEquals("c", id(ZoneChannels.next(all, "Local", "a", -5)));
        // From a channel outside the zone: its first going up, its last going down.
        assertEquals("a", id(ZoneChannels.next(all, "Local", "x", 1)));
        assertEquals("c", id(ZoneChannels.next(all, "Local", "x", -1)));
        assertNull(ZoneChannels.next(all, "Hilltop", "x", 1));
        assertNull(ZoneChannels.next(all, "Local", "a", 0));
    }

    @Test
    public void savingDeletingAndReceiveGroupsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Name and zone are required",
                assertThrows(IllegalStateException.class, () -> ZoneChannels.save(context, " ", "Local", false)).getMessage());
        ZoneChannels.ensure(context);
        String only = context.getSharedPreferences("radio", 0).getString("selectedMemory", "");
        assertEquals("Keep at least one saved channel",
                assertThrows(IllegalStateException.class, () -> ZoneChannels.delete(context, only)).getMessage());
        HashMap<String, Object> prefs = new HashMap<>();
        assertEquals("Enter numeric group IDs separated by commas",
                assertThrows(IllegalArgumentException.class, () -> DmrGroups.receiveGroups(prefs, "9, nine")).getMessage());
        StringBuilder many = new StringBuilder("1");
        for (int i = 2; i <= 33; i++) many.append(',').append(i);
        assertEquals("At most 32 receive groups",
                assertThrows(IllegalArgumentException.class, () -> DmrGroups.receiveGroups(prefs, many.toString())).getMessage());
    }

    @Test
    public void carrierHoldsWithHysteresisAndProbesSetTheTone() {
        CtcssScan.Carrier carrier = new CtcssScan.Carrier();
        assertFalse(carrier.update(47));
        assertTrue(carrier.update(48));
        assertTrue(carrier.update(40));
        assertTrue(carrier.update(-1));
        assertFalse(carrier.update(39));
        assertFalse(CtcssScan.matched(1_399, 1_000));
        assertTrue(CtcssScan.matched(1_400, 1_000));
        assertFalse(CtcssScan.matched(5_000, 0));
        byte[] analog = new byte[19];
        byte[] probe = CtcssScan.probe(analog, 2);
        assertArrayEquals(new byte[19], analog);
        assertEquals(2, probe[12]);
        assertThrows(IllegalArgumentException.class, () -> CtcssScan.probe(analog, 0));
    }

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

    /** A DMRD voice packet from 3100001 to dst: group (flags 0x00) or private (0x40). */
    private static byte[] dmrd(int dst, boolean isPrivate) {
        byte[] p = new byte[55];
        p[5] = 0x2F; p[6] = 0x4D; p[7] = 0x61;
        p[8] = (byte) (dst >> 16); p[9] = (byte) (dst >> 8); p[10] = (byte) dst;
        p[15] = (byte) (isPrivate ? 0x40 : 0);
        return p;
    }

    @Test
    public void onlyTheSelectedTalkgroupOrOurOwnIdReachesTheVoice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IpSettings.prefs(context).edit().putInt("id", 3100002).putInt("destinationType", 1).putInt("destination", 91).commit();
        RoipVoice voice = new RoipVoice(context, new BrandMeisterClient());
        voice.packet(dmrd(92, false));
        voice.packet(dmrd(91, true));
        voice.packet(new byte[52]);
        assertFalse(voice.busyChannel());
        voice.packet(dmrd(3100002, true));
        assertTrue(voice.busyChannel());
    }
}
