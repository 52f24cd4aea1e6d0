/*
 * Walks one WinlinkStore through a mail's folders. A draft is saved into the Outbox, listed for
 * sending, moved to Sent, then trashed and restored. A move naming a message id the store does not
 * hold is refused.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WinlinkStoreTest {
    private static String folder(WinlinkStore store, String mid) throws Exception {
        return store.read(mid).getString("folder");
    }

    @Test
    public void composedMailIsQueuedSentAndTrashedThenRestored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WinlinkStore store = WinlinkStore.get(context);
        // Compose and Queue, as the panel does: a new draft, saved into the Outbox.
        JSONObject mail = store.create(WinlinkStore.settings(context).getString("call", "N0CALL"));
        mail.put("to", new JSONArray().put("W1AW")).put("subject", "Net report").put("body", "All well")
                .put("folder", "Outbox");
        store.save(mail);
        String mid = mail.getString("mid");
        // The call passed here appears as the sender of the listed entry, whatever call the draft
        // was created with.
        JSONArray outbox = store.outbox("K1ABC");
        assertEquals(1, outbox.length());
        assertEquals("K1ABC", outbox.getJSONObject(0).getString("from"));
        // known() lists message ids, and the new draft's id is first.
        assertEquals(mid, store.known().getString(0));
        // The gateway accepted it (WinlinkClient's "sent"), then the user trashes and restores it.
        store.move(mid, "Sent");
        assertEquals(0, store.outbox("K1ABC").length());
        store.move(mid, "Trash");
        JSONObject trashed = store.read(mid);
        // The folder to restore to is previousFolder, else receivedAs, else Inbox. Sent comes back
        // only if the move to Trash recorded previousFolder.
        store.move(mid, trashed.optString("previousFolder", trashed.optString("receivedAs", "Inbox")));
        assertEquals("Sent", folder(store, mid));
        assertEquals("Net report", store.all().iterator().next().getString("subject"));
    }

    @Test
    public void unknownMessageIsRefused() {
        WinlinkStore store = WinlinkStore.get(RuntimeEnvironment.getApplication());
        // An id the store has no record of makes move throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> store.move("NOSUCHMID123", "Trash"));
    }
}
