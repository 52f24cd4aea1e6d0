/*
 * Drives MainActivity through an AppHarness under Robolectric and checks each screen, the
 * RadioService it starts and the sessions that service runs. Most tests start the service with
 * startRadio, click tabs and buttons by their text, type into labelled fields with type, and wait
 * on public status fields with AppHarness.waitFor. Work on the service's own executors is awaited
 * by queuing an empty task through thread and waiting for it. Two tests read a private field by
 * reflection, and close releases the harness after every test.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of 002's start: its screens, the radio service and the sessions it runs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppHarness app = new AppHarness();

    @After
    public void close() { app.close(); }

    @Test
    public void everyScreenOpensFromItsTab() {
        // Each tab, once clicked, must leave its screen as the only child of the content layout,
        // so opening a page replaces the previous one instead of adding to it.
        for (String page : MainActivity.PAGES) {
            app.click(page);
            LinearLayout content = (LinearLayout) app.activity.screen(page).getParent();
            assertEquals(1, content.getChildCount());
            assertSame(app.activity.screen(page), content.getChildAt(0));
        }
    }

    @Test
    public void radioServiceBringsTheModuleUpAndStops() throws Exception {
        RadioService radio = app.startRadio();
        assertSame(radio, RadioService.current);
        assertTrue(radio.engine.isAlive());
        // The test destroys the service itself and clears app.service, after which
        // RadioService.current must be null again.
        app.service.destroy();
        app.service = null;
        assertNull(RadioService.current);
    }

    @Test
    public void dstarConnectIsRefusedAtTheProfileCheck() throws Exception {
        // The callsign patterns are blank in the first commit (README, Known limits): every callsign is refused.
        RadioService radio = app.startRadio();
        app.click("D-STAR");
        app.click("Connect D-STAR");
        // The refusal shows as a toast, and no D-STAR voice session is created.
        assertEquals("Enter your callsign without SSID", ShadowToast.getTextOfLatestToast());
        assertNull(radio.dstarVoice);
    }

    @Test
    public void m17ConnectsAndStopsWithoutItsCodec() throws Exception {
        stubs.Stubs.start();
        // The M17 panel reads call, port and reflector from its preferences, so this port points
        // the client at the one stubs.Stubs reports for m17.
        M17Panel.prefs(app.activity).edit().putString("call", "N0CALL").putInt("port", stubs.Stubs.port("m17"))
                .putString("reflector", "M17-STB").commit();
        RadioService radio = app.startRadio();
        app.click("M17");
        app.click("Connect M17");
        M17Voice voice = radio.m17Voice;
        // The Codec2 codec comes from the radio_codec resource, which the tree lacks: the session ends.
        AppHarness.waitFor(() -> voice.status.startsWith("Voice unavailable") && !voice.client.wanted,
                () -> voice.status + " / " + voice.client.status);
        // After the session gives up, the panel offers Connect M17 again.
        AppHarness.waitFor(() -> AppHarness.find(app.activity.screen("M17"), "Connect M17") != null);
    }

    @Test
    public void ysfConnectsAndStopsWithoutTheVocoderTables() throws Exception {
        stubs.Stubs.start();
        // Only call and port are set for YSF; the port is the one stubs.Stubs reports for ysf.
        YsfPanel.prefs(app.activity).edit().putString("call", "N0CALL").putInt("port", stubs.Stubs.port("ysf")).commit();
        RadioService radio = app.startRadio();
        app.click("YSF");
        app.click("Connect YSF");
        YsfVoice voice = radio.ysfVoice;
        // some of 001's vocoder tables are absent (README), so YsfCodec's self-test refuses: the session ends.
        AppHarness.waitFor(() -> voice.status.equals("Voice unavailable \u00b7 IOException") && !voice.client.wanted,
                () -> voice.status + " / " + voice.client.status);
        // The status names the exception type the codec raised, and the panel then returns to its
        // Connect button.
        AppHarness.waitFor(() -> AppHarness.find(app.activity.screen("YSF"), "Connect YSF") != null);
    }

    @Test
    public void sstvImageIsTransmittedAndStopped() throws Exception {
        RadioService radio = app.startRadio();
        app.click("SSTV");
        // A 64 × 48 solid blue bitmap, compressed to PNG in memory, is the picked file.
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://documents/picture.png");
        // The supplier builds a new stream on each open, so the file reads from its start however
        // often it is opened.
        shadowOf(app.activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        app.click("Choose image");
        // Choose image starts a picker activity; its result is answered with the registered URI as
        // if that file had been picked.
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        AppHarness.waitFor(() -> SstvSession.get(app.activity).transmitStatus.equals("Image ready"));
        app.click("Transmit image");
        // Transmit image asks for confirmation first; the positive button starts sending.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> SstvSession.get(app.activity).transmitStatus.startsWith("Transmitting SSTV · "));
        assertTrue(radio.sstvSending);
        app.click("Stop transmit");
        // Stop transmit must both set the stopped status and clear the service's sstvSending flag.
        AppHarness.waitFor(() -> SstvSession.get(app.activity).transmitStatus.equals("SSTV transmit stopped") && !radio.sstvSending);
    }

    @Test
    public void propagationRefreshesFromTheWeb() throws Exception {
        stubs.Stubs.start();
        app.click("Propagation");
        app.click("Refresh");
        android.view.View screen = app.activity.screen("Propagation");
        // The served solar data and D-RAP map, as the screen shows them.
        AppHarness.waitFor(() -> AppHarness.find(screen, "Source updated: 17 Dec 2026 0000 GMT", true) != null
                && AppHarness.find(screen, "Map downloaded", true) != null);
        // Values from the served solar data must appear on the Propagation screen.
        for (String shown : new String[] {"142", "Quiet to unsettled geomagnetic conditions", "30m-20m"})
            assertTrue(shown, AppHarness.find(screen, shown) != null);
    }

    @Test
    public void winlinkSendsAndReceivesOverTelnet() throws Exception {
        stubs.Stubs.start();
        app.click("Winlink account");
        // The account is saved first, and the test waits for the client to verify it before
        // opening the Winlink screen.
        type("Winlink account", "Callsign without SSID", "N0CALL");
        type("Winlink account", "Winlink password", "stand-in");
        app.click("Save");
        WinlinkClient client = WinlinkClient.get(app.activity);
        AppHarness.waitFor(() -> client.verified);
        app.click("Winlink");
        ((android.widget.Spinner) ((LinearLayout) app.activity.screen("Winlink")).getChildAt(0)).setSelection(1);
        app.click("Compose message");
        AlertDialog compose = ShadowAlertDialog.getLatestAlertDialog();
        // The compose fields sit in the dialog's window rather than in a screen, so they are found
        // through the parent of the Subject label.
        LinearLayout form = (LinearLayout) AppHarness.find(compose.getWindow().getDecorView(), "Subject").getParent();
        type(form, "To · callsign or email; separate with semicolons", "W1AW");
        type(form, "Subject", "Net report");
        type(form, "Message", "All well");
        compose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WinlinkStore store = WinlinkStore.get(app.activity);
        // Accepting the dialog stores the message, and it is the only one in the store, so next()
        // picks it.
        org.json.JSONObject queued = store.all().iterator().next();
        assertEquals("Outbox", queued.getString("folder"));
        // A queued message the engine turns down comes back to Drafts with the engine's reason.
        org.json.JSONObject unaddressed = store.create("N0CALL").put("subject", "No recipient").put("folder", "Outbox");
        store.save(unaddressed);
        // One Send / Receive round covers both queued messages and the inbound mail; waiting for
        // active to go false waits for the round to finish.
        app.click("Send / Receive");
        AppHarness.waitFor(() -> !client.active);
        assertEquals("Sent", store.read(queued.getString("mid")).getString("folder"));
        boolean received = false;
        for (org.json.JSONObject m : store.all())
            received |= m.optString("folder").equals("Inbox") && m.optString("subject").equals("Stand-in CMS welcome");
        // client.log() is the failure message, so a missing Inbox message shows the session's
        // exchange.
        assertTrue(client.log(), received);
        org.json.JSONObject returned = store.read(unaddressed.getString("mid"));
        assertEquals("Drafts", returned.getString("folder"));
        // The returned draft must carry a non-empty queueError.
        assertTrue(returned.toString(), !returned.optString("queueError").isEmpty());
    }

    @Test
    public void aprsBeaconStartsAndStopsAndAHeardPacketIsListed() throws Exception {
        android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        // Location permissions, an enabled GPS provider and a callsign in fm-aprs preferences are
        // set before the service starts.
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager gps = context.getSystemService(android.location.LocationManager.class);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        context.getSharedPreferences("fm-aprs", 0).edit().putString("callsign", "N0CALL").commit();
        RadioService radio = app.startRadio();
        app.click("APRS");
        // The APRS receiver must be listening on 144.3900 before beaconing is tested.
        AppHarness.waitFor(() -> AprsReceive.get(context).status.startsWith("Listening · 144.3900"));

        app.click("Start Smart Beaconing");
        assertTrue(radio.smartBeaconing);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.7392); fix.setLongitude(-104.9903); fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis()); fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
        // One simulated fix is enough for smart beaconing to send a position.
        AppHarness.waitFor(() -> radio.aprsStatus.startsWith("Position sent"));
        app.click("Stop Smart Beaconing");
        assertTrue(!radio.smartBeaconing);

        // Another station's beacon, sent through the microphone: the module stand-in plays it back as received audio.
        byte[] audio = AnalogAprs.encode(AnalogAprs.frame("N0OTH", 9, "WIDE1-1", AnalogAprs.position(39.7, -105.0, "hello")));
        // at is a one-element array so the anonymous source can advance the read position it
        // captures; once the frame is used up it supplies zeros, and every read reports size
        // bytes.
        int[] at = {0};
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) buffer[offset + i] = at[0] < audio.length ? audio[at[0]++] : 0;
                return size;
            }
        });
        // The radio returns to the APRS channel once beaconing stops: the beacon task's own restore
        // (rf) and the stop's retune (radio) run on the service's threads; both have run once a task
        // queued behind each has.
        java.util.concurrent.Future<?> beaconDone = thread(radio, "rf").submit(() -> {}), retuned = thread(radio, "radio").submit(() -> {});
        // The wait also needs the engine to report canTransmit before PTT is pressed.
        AppHarness.waitFor(() -> beaconDone.isDone() && retuned.isDone() && radio.engine.canTransmit());
        android.view.View ptt = AppHarness.find(app.activity.getWindow().getDecorView(), "PUSH TO TALK");
        ptt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // PTT is held until every byte of the encoded frame has been read.
        AppHarness.waitFor(() -> at[0] >= audio.length);
        ptt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // The heard station shows as N0OTH-9, the callsign and SSID 9 passed to AnalogAprs.frame.
        AppHarness.waitFor(() -> AppHarness.find(app.activity.screen("APRS"), "N0OTH-9", true) != null);
    }

    @Test
    public void beaconStoppedWhileSendingIsNotReportedAsSent() throws Exception {
        android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager gps = context.getSystemService(android.location.LocationManager.class);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        context.getSharedPreferences("fm-aprs", 0).edit().putString("callsign", "N0CALL").commit();
        RadioService radio = app.startRadio();
        app.click("APRS");
        app.click("Start Smart Beaconing");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.7392); fix.setLongitude(-104.9903); fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis()); fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
        // Stop is pressed while the beacon is still at its Sending position stage.
        AppHarness.waitFor(() -> radio.aprsStatus.startsWith("Sending position"));
        app.click("Stop Smart Beaconing");
        // Flushing rf lets the interrupted beacon task finish before its status is read.
        java.util.concurrent.Future<?> beaconDone = thread(radio, "rf").submit(() -> {});
        AppHarness.waitFor(beaconDone::isDone);
        // The status must not claim the position went out, and smartStatus must show the stop.
        assertTrue(radio.aprsStatus, !radio.aprsStatus.startsWith("Position sent"));
        assertEquals("Smart beaconing stopped", radio.smartStatus);
    }

    /** The service's single-thread executor of this name. */
    private static java.util.concurrent.ExecutorService thread(RadioService radio, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = RadioService.class.getDeclaredField(name);
        field.setAccessible(true);
        return (java.util.concurrent.ExecutorService) field.get(radio);
    }

    @Test
    public void packetTerminalConnectsToANodeOnAirSendsAndDisconnects() throws Exception {
        app.activity.getSharedPreferences("packet-terminal", 0).edit().putString("peer", "N0NODE").commit();
        RadioService radio = app.startRadio();
        app.click("Packet");
        app.click("Connect");
        PacketSession session = radio.packetSession;
        // The connect request goes out as AFSK on the module.
        AppHarness.waitFor(() -> session.transcript().contains("*** Connecting to N0NODE") && radio.engine.txFrames > 0 && !session.sending);
        // The session stays in Connecting until the node answers.
        assertTrue(session.status().startsWith("Connecting · N0NODE"));
        // The node's answer (UA), spoken into the microphone: the module stand-in plays it back as received audio.
        byte[] audio = AnalogAprs.encode(Ax25Frame.make("N0NODE", "N0CALL-7", new String[0], 0x63 | 0x10, false, null));
        int[] at = {0};
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) buffer[offset + i] = at[0] < audio.length ? audio[at[0]++] : 0;
                return size;
            }
        });
        AppHarness.waitFor(() -> radio.engine.canTransmit());
        android.view.View ptt = AppHarness.find(app.activity.getWindow().getDecorView(), "PUSH TO TALK");
        ptt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppHarness.waitFor(() -> at[0] >= audio.length);
        ptt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // The UA moves the transcript to Connected; the transcript text is passed as the failure
        // description.
        AppHarness.waitFor(() -> session.transcript().contains("*** Connected to N0NODE"), session::transcript);
        // txFrames is sampled here so the BYE send is checked by a rise in sent frames, not by the
        // connect frames counted earlier.
        long before = radio.engine.txFrames;
        type("Packet", "Text / command · Enter sends", "BYE");
        app.click("Send");
        AppHarness.waitFor(() -> session.transcript().contains("> BYE") && radio.engine.txFrames > before && !session.sending);
        app.click("Disconnect");
        // Only the start of disconnecting is checked; no answer to it is played in.
        AppHarness.waitFor(() -> session.transcript().contains("*** Disconnecting"));
    }

    @Test
    public void endedPacketSessionReturnsTheRadioToTheAprsChannel() throws Exception {
        app.activity.getSharedPreferences("packet-terminal", 0).edit().putString("peer", "N0NODE").commit();
        RadioService radio = app.startRadio();
        // The radio is first tuned to 144.390 MHz, the frequency the ended session must restore.
        radio.aprsReceive(144_390_000L);
        // The radio thread is held, so the session is disconnected before its tune is done and
        // its link starts; that ends it at once.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // The lambda returns a value, so it is a Callable and may let await's InterruptedException
        // through; while it waits the radio executor runs nothing else.
        thread(radio, "radio").submit(() -> { hold.await(); return null; });
        app.click("Packet");
        app.click("Connect");
        // disconnect runs while the session's tune is still queued behind the hold.
        radio.packetSession.disconnect();
        hold.countDown();
        // Once this empty task finishes, the released hold and everything queued behind it on the
        // radio thread have run in order.
        java.util.concurrent.Future<?> restored = thread(radio, "radio").submit(() -> {});
        AppHarness.waitFor(restored::isDone);
        java.lang.reflect.Field tuned = RadioService.class.getDeclaredField("tunedHz");
        tuned.setAccessible(true);
        // tunedHz is private, so reflection reads it: 144390000 Hz means the radio is back on the
        // APRS channel.
        assertEquals(144_390_000L, tuned.getLong(radio));
    }

    private void type(String screen, String hint, String text) { type((LinearLayout) app.activity.screen(screen), hint, text); }

    /** Types text into the field under the label hint. */
    private static void type(LinearLayout page, String hint, String text) {
        for (int i = 0; i < page.getChildCount() - 1; i++)
            if (page.getChildAt(i) instanceof android.widget.TextView && hint.contentEquals(((android.widget.TextView) page.getChildAt(i)).getText())
                    && page.getChildAt(i + 1) instanceof android.widget.EditText) { ((android.widget.EditText) page.getChildAt(i + 1)).setText(text); return; }
        throw new AssertionError("no field " + hint);
    }

    @Test
    public void echoLinkSignsInConnectsToANodeAndDisconnects() throws Exception {
        stubs.Stubs.start();
        stubs.AndroidKeyStore.install();
        RadioService radio = app.startRadio();
        app.click("EchoLink settings");
        type("EchoLink settings", "EchoLink password", "stand-in");
        LinearLayout settings = (LinearLayout) app.activity.screen("EchoLink settings");
        for (int i = 0; i < settings.getChildCount(); i++)
            if (settings.getChildAt(i) instanceof android.widget.Spinner) ((android.widget.Spinner) settings.getChildAt(i)).setSelection(1);
        type("EchoLink settings", "Proxy hostname · only for proxy mode", "127.0.0.1");
        type("EchoLink settings", "Proxy port", String.valueOf(stubs.Stubs.port("echolink")));
        app.click("SAVE");
        // peerCall is written after SAVE, so it is the node the Connect button will call.
        EchoSettings.prefs(app.activity).edit().putString("peerCall", "*STANDIN*").commit();
        app.click("EchoLink");
        app.click("Sign in to EchoLink");
        // Sign-in must both succeed and fill the station list before Connect is offered.
        AppHarness.waitFor(() -> radio.echoVoice.client.signedIn && !radio.echoVoice.client.stations().isEmpty());
        AppHarness.waitFor(() -> AppHarness.find(app.activity.screen("EchoLink"), "Connect EchoLink") != null);
        app.click("Connect EchoLink");
        AppHarness.waitFor(() -> radio.echoVoice.client.connected
                && AppHarness.find(app.activity.screen("EchoLink"), "Disconnect EchoLink") != null);
        app.click("Disconnect EchoLink");
        // Both connected and connecting must be false, so a half-open link also fails the wait.
        AppHarness.waitFor(() -> !radio.echoVoice.client.connected && !radio.echoVoice.client.connecting);
    }

    @Test
    public void selectingAChannelFillsTheMemoryForm() {
        type("Radio", "Name", "Alpha");
        type("Radio", "RX MHz", "446.10000");
        app.click("Save as new");
        type("Radio", "Name", "Bravo");
        type("Radio", "RX MHz", "446.20000");
        app.click("Save as new");
        // Rows read name, mode and RX MHz to four places, so 446.10000 is listed as 446.1000.
        app.click("Alpha · FM · 446.1000");
        app.click("Save changes");
        // The ● marks the selected channel: Alpha has it after Save changes and Bravo does not.
        assertNotNull(AppHarness.find(app.activity.screen("Radio"), "● Alpha · FM · 446.1000"));
        assertNotNull(AppHarness.find(app.activity.screen("Radio"), "Bravo · FM · 446.2000"));
    }

    @Test
    public void tappingTheCurrentChannelsZoneKeepsTheChannel() {
        type("Radio", "Name", "Alpha");
        app.click("Save as new");
        // Only Name was typed, so Alpha keeps the form's RX of 446.0000; tapping the Local zone in
        // the page's zones view must not change the selected channel.
        AppHarness.find(((MainActivity.RadioPage) app.activity.screen("Radio")).zones, "Local").performClick();
        assertNotNull(AppHarness.find(app.activity.screen("Radio"), "● Alpha · FM · 446.0000"));
    }

    @Test
    public void radioNotificationFollowsTheServiceState() throws Exception {
        RadioService radio = app.startRadio();
        NotificationManager notifications = app.activity.getSystemService(NotificationManager.class);
        // Notification id 1 is the service's; its text must come to equal the current state
        // string.
        AppHarness.waitFor(() -> radio.state.contentEquals(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(radio.state, radio.state.startsWith("Listening"));
    }

    @Test
    public void anEmptyNumberFieldShowsTheMessageOfTheFieldThatIsWrong() throws Exception {
        app.startRadio();
        app.click("SMS");
        type("SMS", "Message · up to " + com.ralvenex.cj1radioham.hardware.SmsProtocol.MAX_TEXT + " characters", "Hello");
        app.click("Send SMS");
        // With text filled but no DMR ID, the toast names the ID field and its range 1 to
        // 16777214.
        assertEquals("Enter a DMR ID between 1 and 16777214", ShadowToast.getTextOfLatestToast());
        app.click("P25");
        type("P25", "Callsign", "N0CALL");
        type("P25", "Reflector hostname", "p25.example");
        app.click("Save");
        assertEquals("Enter your radio ID", ShadowToast.getTextOfLatestToast());
        app.click("BrandMeister");
        type("BrandMeister", "Callsign", "N0");
        app.click("Save");
        // Each screen's toast names the field it rejects rather than a general error.
        assertEquals("Enter your callsign", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinnerTextIsReadableOnItsBackground() {
        app.click("SMS");
        // Child 1 of the SMS screen is the call type spinner.
        android.widget.Spinner callType = (android.widget.Spinner) ((LinearLayout) app.activity.screen("SMS")).getChildAt(1);
        int shown = ((TextView) callType.getAdapter().getView(0, null, callType)).getCurrentTextColor();
        int listed = ((TextView) callType.getAdapter().getDropDownView(0, null, callType)).getCurrentTextColor();
        // Both the closed spinner text against the app background and the drop-down rows against
        // the popup's own colour must reach 4.5.
        assertTrue(contrast(shown, MainActivity.BACKGROUND) >= 4.5);
        assertTrue(contrast(listed, ((GradientDrawable) callType.getPopupBackground()).getColor().getDefaultColor()) >= 4.5);
    }

    /** The contrast ratio of two colours, 1 to 21; text needs 4.5. */
    private static double contrast(int a, int b) {
        // Adding 0.05 to each relative luminance gives the ratio its range: white on black is 1.05
        // / 0.05 = 21, and equal colours give 1.
        double x = Color.luminance(a) + .05, y = Color.luminance(b) + .05;
        return Math.max(x, y) / Math.min(x, y);
    }
}
