package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.nio.ByteBuffer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeardRadioIdTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    /** A DMRD voice header from source to talkgroup 91, as BrandMeister relays it. */
    private static byte[] header(int source, int stream) {
        // 55 bytes: DMRD, a sequence byte, the 24-bit source big-endian, talkgroup 91, peer
        // 3100001, flags 0x21, the stream id and 33 zero bytes; source 2341234 is 0x23B972, sent
        // as 0x23, 0xB9, 0x72.
        return ByteBuffer.allocate(55).put("DMRD".getBytes()).put((byte) 0)
                .put((byte) (source >> 16)).put((byte) (source >> 8)).put((byte) source).put(new byte[] {0, 0, 91})
                .putInt(3100001).put((byte) 0x21).putInt(stream).put(new byte[33]).array();
    }

    private static RadioIdClient.Person lookedUp(RadioIdLookup lookup, int id, long revision) throws Exception {
        // The lookup's own limit is 5 s to connect and 5 s to read; the 60 s guard only catches a hang.
        for (int i = 0; i < 1200 && lookup.revision == revision; i++) Thread.sleep(50);
        return lookup.cached(id);
    }

    @Test
    public void callerOfANetworkCallIsLookedUpForTheHeardList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RadioIdLookup lookup = RadioIdLookup.get(context);
        long revision = lookup.revision;
        HeardStore heard = HeardStore.network(context);
        heard.networkPacket(header(2341234, 1));
        assertEquals(2341234, heard.entries().get(0).source);
        RadioIdClient.Person person = lookedUp(lookup, 2341234, revision);
        assertEquals("M0ABC", person.callsign);
        assertEquals("Leeds, England, United Kingdom", person.location());
    }

    @Test
    public void networkCallThatStopsWithoutAnEndFlagEndsAtItsLastPacket() throws Exception {
        HeardStore heard = HeardStore.network(RuntimeEnvironment.getApplication());
        heard.networkPacket(header(2341234, 2));
        // The wall clock stamps the log; the gap is measured on the (shadowed) elapsed clock.
        Thread.sleep(1000);
        // Only the elapsed clock jumps 5 s, so the repeated packet opens a new call and the
        // earlier entry, at index 1, must end within 1 s of its start.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        heard.networkPacket(header(2341234, 2));
        CallLog.Entry stale = heard.entries().get(1);
        assertTrue(stale.end - stale.time < 1000);
    }

    @Test
    public void unknownIdIsNotShownAsAStation() throws Exception {
        RadioIdLookup lookup = RadioIdLookup.get(RuntimeEnvironment.getApplication());
        long revision = lookup.revision;
        lookup.lookup(2349999);
        assertNull(lookedUp(lookup, 2349999, revision));
        // The revision moves exactly once for the single lookup, even though it found nobody.
        assertEquals(revision + 1, lookup.revision);
    }
}
