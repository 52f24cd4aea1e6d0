package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WinlinkClientTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineSelfTestThenTelnetExchangeWithTheCms() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper executables are built into the folder the tests give as java.library.path.
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        WinlinkStore.settings(context).edit().putString("call", "N0WLK")
                .putString("password", System.getProperty("stubs.winlink.password", "stand-in")).commit();
        WinlinkStore store = WinlinkStore.get(context);
        JSONObject mail = store.create("N0WLK").put("to", new JSONArray().put("N0WLK"))
                .put("subject", "Stand-in report").put("body", "Sent through the CMS stand-in")
                .put("folder", "Outbox");
        store.save(mail);
        // A queued message the engine turns down comes back to Drafts with the engine's reason.
        JSONObject unaddressed = store.create("N0WLK").put("subject", "No recipient").put("folder", "Outbox");
        store.save(unaddressed);

        WinlinkClient client = WinlinkClient.get(context);
        // The engine's self-test runs when the client is made; the client logs its result.
        await(() -> client.log().contains("Local mail engine verified"));
        assertTrue(client.log(), client.verified);

        client.start(true);
        await(() -> !client.active);
        assertEquals(client.log(), "Exchange complete", client.status);
        assertEquals("Sent", store.read(mail.getString("mid")).getString("folder"));
        assertTrue(client.log(), client.log().contains("Gateway accepted queued message"));
        JSONObject returned = store.read(unaddressed.getString("mid"));
        assertEquals("Drafts", returned.getString("folder"));
        assertTrue(returned.toString(), !returned.optString("queueError").isEmpty());
    }
}
