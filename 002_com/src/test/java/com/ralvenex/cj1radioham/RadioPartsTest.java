/*
 * Exercises the radio's own features through MainActivity: channel memories and zones,
 * push-to-talk, DMR monitor and scans, SMS and call alerts, the heard list, codeplug files, and
 * the P25 and BrandMeister links. Each test starts from a fresh AppHarness; memory fills the Radio
 * page form and saves a channel, and ptt sends a touch to the PUSH TO TALK control. radio holds
 * the "radio" preferences the page writes, which several tests also edit before startRadio.
 * Results are checked through toasts, stored preferences and public RadioService fields, with
 * AppHarness.waitFor covering work on the service's threads.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The radio's own jobs as MainActivity reaches them: memories, PTT, scans, monitor, SMS, heard list, codeplug. */
@RunWith(RobolectricTestRunner.class)
public class RadioPartsTest {
    private final AppHarness app = new AppHarness();
    /**
     * Declared after app because its initializer reads app.activity, and field initializers run in
     * textual order.
     */
    private final SharedPreferences radio = app.activity.getSharedPreferences("radio", Context.MODE_PRIVATE);

    @After
    public void close() { app.close(); }

    private void type(String hint, String text) { type("Radio", hint, text); }

    /**
     * Finds the EditText right after the label whose text equals hint and fills it; no such pair
     * fails the test.
     */
    private void type(String screen, String hint, String text) {
        LinearLayout page = (LinearLayout) app.activity.screen(screen);
        for (int i = 0; i < page.getChildCount() - 1; i++)
            if (page.getChildAt(i) instanceof TextView && hint.contentEquals(((TextView) page.getChildAt(i)).getText())
                    && page.getChildAt(i + 1) instanceof EditText) { ((EditText) page.getChildAt(i + 1)).setText(text); return; }
        throw new AssertionError("no field " + hint);
    }

    /** Saves a channel memory from the Radio page's form. */
    private void memory(String name, String mhz) {
        app.click("Radio");
        type("Name", name);
        type("RX MHz", mhz);
        // RX and TX get the same frequency, so each saved memory is simplex.
        type("TX MHz", mhz);
        app.click("Save as new");
    }

    private void ptt(int action) {
        // One synthetic event at (0, 0) is enough: callers pass ACTION_DOWN to key and ACTION_UP
        // to release.
        app.find(app.activity.getWindow().getDecorView(), "PUSH TO TALK")
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void channelMemoriesSavedSteppedSelectedAndZoneAdded() throws Exception {
        memory("Simplex 1", "146.52000");
        memory("Simplex 2", "146.55000");
        // The newest saved memory becomes the current channel.
        assertEquals("Simplex 2", radio.getString("name", ""));
        app.click("◀ Channel");
        assertEquals("Simplex 1", radio.getString("name", ""));
        // 146.52000 MHz is stored in hertz as 146_520_000.
        assertEquals(146_520_000L, radio.getLong("rx", 0));
        app.click("Simplex 2 · FM · 146.5500");
        assertEquals("Simplex 2", radio.getString("name", ""));
        type("New zone", "Hilltop");
        app.click("Add zone");
        // Add zone takes its name from the New zone field, and the new zone must also appear in
        // the window.
        assertTrue(MemoryIO.zones(app.activity).contains("Hilltop"));
        AppHarness.waitFor(() -> AppHarness.find(app.activity.getWindow().getDecorView(), "Hilltop") != null);
    }

    @Test
    public void pttKeysAndReleasesTheModule() throws Exception {
        RadioService service = app.startRadio();
        ptt(MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> service.state.equals("Transmitting analog"));
        assertTrue(service.pttHeld());
        ptt(MotionEvent.ACTION_UP);
        // Release must return state to Listening and stop the engine transmitting.
        AppHarness.waitFor(() -> service.state.equals("Listening") && !service.engine.isTransmitting());
    }

    @Test
    public void dmrMonitorOnOffAndAnInvalidGroupRefused() throws Exception {
        radio.edit().putString("contacts", new JSONArray().put(new org.json.JSONObject().put("name", "Local").put("id", 9).put("type", 1))
                .put(new org.json.JSONObject().put("name", "World").put("id", 91).put("type", 1)).toString()).commit();
        memory("DMR simplex", "441.00000");
        radio.edit().putString("mode", "DMR").commit();
        RadioService service = app.startRadio();
        app.click("DMR monitor on");
        // Two talkgroup contacts of type 1 give 2 groups.
        assertEquals("DMR monitor · 2 groups", service.scanStatus);
        app.click("DMR monitor off");
        assertEquals("DMR monitor off", service.scanStatus);
        // 16776416 is one above the 16776415 limit the toast states, so the monitor stays off.
        radio.edit().putString("contacts", new JSONArray().put(new org.json.JSONObject().put("name", "Bad").put("id", 16776416).put("type", 1)).toString()).commit();
        app.click("DMR monitor on");
        assertEquals("DMR monitor off", service.scanStatus);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DMR ID must be 1–16776415"));
    }

    @Test
    public void ctcssScanProbesTonesUntilStopped() throws Exception {
        memory("Repeater", "146.94000");
        RadioService service = app.startRadio();
        app.click("CTCSS scan");
        // Reaching tone 2 shows the scan moved past its first tone.
        AppHarness.waitFor(() -> service.scanStatus.equals("CTCSS scan · tone 2"));
        app.click("Stop scan");
        // With no tone found, the stop reports so and scanning() turns false.
        AppHarness.waitFor(() -> service.scanStatus.equals("CTCSS scan · no tone found") && !service.scanning());
    }

    @Test
    public void fmScanStepsThroughTheZonesFmChannels() throws Exception {
        memory("Scan A", "146.52000");
        memory("Scan B", "146.55000");
        RadioService service = app.startRadio();
        app.click("FM scan");
        // The scan visits Scan A, then Scan B, the two FM channels saved above.
        AppHarness.waitFor(() -> service.scanStatus.equals("FM scan · Scan A"));
        AppHarness.waitFor(() -> service.scanStatus.equals("FM scan · Scan B"));
        app.click("Stop scan");
        AppHarness.waitFor(() -> service.scanStatus.equals("FM scan stopped"));
    }

    @Test
    public void dmrSmsIsSentAndOneReceived() throws Exception {
        memory("DMR simplex", "441.00000");
        radio.edit().putString("mode", "DMR").commit();
        RadioService service = app.startRadio();
        app.click("SMS");
        // The EditTexts at children 3 and 5 are the destination ID and message fields, set by
        // index.
        LinearLayout page = (LinearLayout) app.activity.screen("SMS");
        ((EditText) page.getChildAt(3)).setText("3100001");
        ((EditText) page.getChildAt(5)).setText("Hello from the field");
        app.click("Send SMS");
        // The sent message is stored at once, before the radio reports anything.
        SmsStore.Entry sent = SmsStore.get(app.activity).entries().get(0);
        assertEquals("Hello from the field", sent.text);
        assertTrue(sent.outgoing);
        // The module stand-in reports the SMS sent, then receives the same text from its destination.
        AppHarness.waitFor(() -> SmsStore.get(app.activity).entries().size() == 2);
        // Entries are read newest first: after the reply, index 0 is the received text and index 1
        // the sent one, now with a status from the radio.
        SmsStore.Entry received = SmsStore.get(app.activity).entries().get(0);
        assertEquals(false, received.outgoing);
        assertEquals(3100001, received.peer);
        assertEquals("Hello from the field", received.text);
        assertTrue(SmsStore.get(app.activity).entries().get(1).status.startsWith("Radio "));
    }

    @Test
    public void callAlertIsSentAndOneReceived() throws Exception {
        memory("DMR simplex", "441.00000");
        radio.edit().putString("mode", "DMR").commit();
        RadioService service = app.startRadio();
        app.click("Radio");
        // The Private DMR ID field is the alert's target.
        type("Private DMR ID", "3100001");
        app.click("Send call alert");
        // The module stand-in sends the alert, then receives one back from its target.
        AppHarness.waitFor(() -> service.alertStatus.startsWith("Call alert from 3100001 · "));
        // Its transmission ended (call state 0x04), so the radio is no longer busy with it.
        assertTrue(!service.engine.isTransmitting());
    }

    @Test
    public void heardCallShowsTheLookedUpIdAndFlag() throws Exception {
        stubs.Stubs.start();
        memory("DMR simplex", "441.00000");
        // 2341234 is the radio's own id, the one the played-back call comes from and the heard
        // list looks up.
        radio.edit().putString("mode", "DMR").putInt("id", 2341234).commit();
        RadioService service = app.startRadio();
        // The module stand-in plays a transmission back as a received call from the radio's own id.
        ptt(MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> service.state.equals("Transmitting DMR"));
        // PTT is held 300 ms so there is a transmission to play back.
        Thread.sleep(300);
        ptt(MotionEvent.ACTION_UP);
        app.click("Last heard");
        // The row must show the callsign, flag and name the lookup served.
        AppHarness.waitFor(() -> AppHarness.find(app.activity.screen("Last heard"), "M0ABC 🇬🇧 Alex Example", true) != null);
    }

    @Test
    public void codeplugExportedAndImportedBackAndABadFileRefused() throws Exception {
        memory("Export me", "145.50000");
        app.click("Codeplug");
        app.click("Export codeplug");
        Uri file = Uri.parse("content://documents/cj1-codeplug.json");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Export writes into this in-memory stream once the picker returns the URI.
        shadowOf(app.activity.getContentResolver()).registerOutputStream(file, written);
        Intent picker = shadowOf(app.activity).getNextStartedActivity();
        shadowOf(app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals("Codeplug exported", ShadowToast.getTextOfLatestToast());
        String exported = written.toString("UTF-8");
        assertTrue(exported.contains("Export me"));

        // A memory added after export must be gone after import, so import replaces the memories.
        memory("Not exported", "145.52500");
        app.click("Codeplug");
        Uri back = Uri.parse("content://documents/back.json");
        shadowOf(app.activity.getContentResolver()).registerInputStream(back, new ByteArrayInputStream(exported.getBytes(StandardCharsets.UTF_8)));
        app.click("Import codeplug");
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(back));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Import asks for confirmation; after accepting, the main looper is idled so the posted
        // import work and its toast run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Codeplug imported", ShadowToast.getTextOfLatestToast());
        assertTrue(radio.getString("memories", "").contains("Export me"));
        assertTrue(!radio.getString("memories", "").contains("Not exported"));

        Uri bad = Uri.parse("content://documents/bad.json");
        // A JSON object whose format is not the codeplug's fails import with a toast.
        shadowOf(app.activity.getContentResolver()).registerInputStream(bad, new ByteArrayInputStream("{\"format\":\"other\"}".getBytes(StandardCharsets.UTF_8)));
        app.click("Import codeplug");
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(bad));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Codeplug import failed"));
    }

    @Test
    public void p25ConnectsAndDisconnects() throws Exception {
        stubs.Stubs.start();
        RadioService service = app.startRadio();
        app.click("P25");
        type("P25", "Callsign", "N0CALL");
        type("P25", "Reflector hostname", "127.0.0.1");
        type("P25", "UDP port", String.valueOf(stubs.Stubs.port("p25")));
        type("P25", "Radio ID", "3100001");
        app.click("Save");
        app.click("Connect P25");
        // p25Voice is created on connect, so it is checked for null before client is read.
        AppHarness.waitFor(() -> service.p25Voice != null && service.p25Voice.client.connected);
        app.click("Disconnect P25");
        // Disconnect clears p25Voice at once, without a wait.
        assertEquals(null, service.p25Voice);
        AppHarness.waitFor(() -> AppHarness.find(app.activity.screen("P25"), "Connect P25") != null);
    }

    @Test
    public void brandMeisterConnectsSetsATalkgroupAndDisconnectsWithoutTheVocoderTables() throws Exception {
        stubs.Stubs.start();
        stubs.AndroidKeyStore.install();
        IpSettings.prefs(app.activity).edit().putInt("port", stubs.Stubs.port("homebrew")).commit();
        RadioService service = app.startRadio();
        app.click("BrandMeister");
        // Save refuses a callsign that connect would refuse (over 8 characters).
        type("BrandMeister", "Callsign", "N0CALLXYZ");
        type("BrandMeister", "DMR ID", "3100001");
        type("BrandMeister", "ESSID 00–99", "1");
        type("BrandMeister", "Hotspot password", "passw0rd");
        // N0CALLXYZ has nine characters, so Save refuses it even with the other fields valid.
        app.click("Save");
        assertEquals("Enter your callsign", ShadowToast.getTextOfLatestToast());
        type("BrandMeister", "Callsign", "N0CALL");
        app.click("Save");
        assertEquals("BrandMeister settings saved", ShadowToast.getTextOfLatestToast());
        type("BrandMeister", "Talkgroup", "91");
        app.click("Set talkgroup");
        app.click("Connect BrandMeister");
        // The talkgroup set before connecting is stored as destination in IpSettings preferences.
        assertEquals(91, IpSettings.prefs(app.activity).getInt("destination", 0));
        // The login connects even though voice then refuses.
        AppHarness.waitFor(() -> service.brandMeister.connected);
        // some of 001's vocoder tables are absent (README): DmrCodec's self-test refuses, so RoipVoice
        // neither joins the talkgroup nor keys up; the login stays.
        AppHarness.waitFor(() -> service.roipVoice.status.equals("Voice unavailable · IOException"));
        ptt(MotionEvent.ACTION_DOWN);
        // PTT while voice is unavailable is refused with a status, and txFrames stays 0.
        assertEquals("PTT blocked · connect BrandMeister and wait for voice", service.roipVoice.status);
        ptt(MotionEvent.ACTION_UP);
        assertEquals(0, service.roipVoice.txFrames);
        app.click("Disconnect BrandMeister");
        // Disconnect sets state to Disconnected and drops roipVoice.
        assertEquals("Disconnected", service.brandMeister.state);
        assertEquals(null, service.roipVoice);
    }
}
