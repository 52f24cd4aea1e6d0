package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the memory, monitor and scan jobs rest on: zone stepping, refusals, carrier detect. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAndScanRulesTest {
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
        assertFalse(carrier.update(-1));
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
}
