package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import org.robolectric.shadows.ShadowActivity;
import android.widget.TextView;
import com.tordavio.radio.R;
import com.tordavio.radio.SetupActivity;
import com.tordavio.radio.ptt.BtPttMediaButtonReceiver;
import com.tordavio.radio.service.RadioForegroundService;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import android.os.Looper;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Slice D's jobs: dialogs, connection-lost alerts, permission prompts, BT/hardware PTT, audio and tones. */
@RunWith(RobolectricTestRunner.class)
public class DialogPttAudioJobsTest {

    // The radio's model outlives the activity in a static; each test is a fresh process.
    @Before
    @After
    public void freshProcess() {
        RadioActivity.sharedViewModel = null;
    }

    /** The account a finished pairing leaves stored (the pairing itself is slice A's job). */
    private static void paired() {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        app.authStore.putValue("account_id", "1");
        app.authStore.putValue("callsign", "N0CALL");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The radio screen as far as onCreate, where the radio's model is joined to the app. */
    private static RadioActivity radioScreen() {
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class).create();
        idle();
        return controller.get();
    }

    @Test
    public void connectionLostInBackgroundPostsReconnectAlertAndLinkBackTakesItDown() {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class).setup();
        RadioActivity activity = controller.get();
        // As on a fresh install, no radio mode is stored (the default, IP, stands).
        app.preferences.remove(PrefKeys.RADIO_MODE.key);
        // The user leaves the radio screen: the app goes to the background.
        controller.pause().stop();
        idle();
        assertTrue(app.backgrounded);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        activity.viewModel.setConnectionState(ConnectionState3.DISCONNECTED);
        idle();
        Notification alert = shadowOf(manager).getNotification(ConnectionAlerts.TAG, ConnectionAlerts.ID);
        assertNotNull(alert);
        assertEquals("Connection lost", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Reconnect", alert.actions[0].title.toString());

        activity.viewModel.setConnectionState(ConnectionState3.IDLE);
        idle();
        assertNull(shadowOf(manager).getNotification(ConnectionAlerts.TAG, ConnectionAlerts.ID));
    }

    @Test
    public void hardwarePttKeyPressTransmitsAndReleaseStops() {
        RadioActivity activity = radioScreen();
        activity.viewModel.setRadioMode(RadioMode2.FM);
        idle();

        activity.sendBroadcast(new Intent("com.android.send.key.down"));
        idle();
        assertEquals(InputSource.HARDWARE, activity.hardwareKeyReceiver.owner);
        assertEquals(AudioPath2.TX, activity.viewModel.txState2);

        // The key is held a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.sendBroadcast(new Intent("com.android.send.key.up"));
        idle();
        assertNull(activity.hardwareKeyReceiver.owner);
        assertEquals(AudioPath2.IDLE, activity.viewModel.txState2);
    }

    /** A Bluetooth PTT button's press or release as the media-button broadcast delivers it. */
    private static void btButton(int action) {
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
        new BtPttMediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), press);
        idle();
    }

    @Test
    public void bluetoothPttButtonKeysTheRadioWhileHeld() {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        // The settings of the setup's Bluetooth PTT rows: the feature on, media buttons key.
        app.putSetting(PrefKeys.BT_PTT_ENABLED, Boolean.TRUE);
        app.putSetting(PrefKeys.MEDIA_KEY_PTT, Boolean.TRUE);
        ServiceController<RadioForegroundService> service = Robolectric.buildService(RadioForegroundService.class).create();
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        activity.viewModel.setRadioMode(RadioMode2.FM);
        idle();

        btButton(KeyEvent.ACTION_DOWN);
        assertEquals(InputSource.BLUETOOTH, activity.hardwareKeyReceiver.owner);
        assertEquals(AudioPath2.TX, activity.viewModel.txState2);

        // Held a second: a release, not a tap that would latch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        btButton(KeyEvent.ACTION_UP);
        assertNull(activity.hardwareKeyReceiver.owner);
        assertEquals(AudioPath2.IDLE, activity.viewModel.txState2);
        service.destroy();
    }

    @Test
    public void btPttTestFromSetupReportsThePressedKey() {
        paired();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        idle();
        setup.findViewById(R.id.rowBtPttTest).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.title);

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        idle();
        // The key is reported with the rule that refused it: a virtual device never keys the radio.
        String shown = title.getText().toString();
        assertTrue(shown, shown.contains(String.valueOf(KeyEvent.KEYCODE_HEADSETHOOK)) && shown.contains("virtual_device"));
    }

    /** Goertzel power of one frequency over the first n samples at 8000 Hz. */
    private static double power(List<Short> samples, int n, double hz) {
        double k = 2 * Math.cos(2 * Math.PI * hz / 8000), s1 = 0, s2 = 0;
        for (int i = 0; i < n; i++) {
            double s0 = samples.get(i) + k * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - k * s1 * s2;
    }

    @Test
    public void dtmfKeyBecomesItsTwoTonesAndAGapWhileOtherCharactersAreSkipped() {
        DtmfPlayer player = new DtmfPlayer();
        List<Character> seen = new ArrayList<>();
        List<Short> sent = new ArrayList<>();
        boolean[] done = {false};
        player.play(player.generation.incrementAndGet(), "5x",
                key -> seen.add((Character) key),
                () -> done[0] = true,
                chunk -> {
                    for (short sample : (short[]) chunk) sent.add(sample);
                    return null;
                });

        assertEquals(List.of('5', 'x'), seen);
        assertTrue(done[0]);
        // 200 ms of tone and 100 ms of silence at 8000 Hz for '5' alone.
        assertEquals(2400, sent.size());
        double row = power(sent, 1600, 770), column = power(sent, 1600, 1336);
        assertTrue(row > 100 * power(sent, 1600, 697) && column > 100 * power(sent, 1600, 1209));
        assertFalse(sent.subList(1600, 2400).stream().anyMatch(v -> v != 0));
    }

    @Test
    public void emptyAudioBufferAfterSpeechHoldsTheGain() {
        AdaptiveGainLimiter limiter = new AdaptiveGainLimiter(3.0f, 16384.0f);
        short[] speech = new short[160];
        java.util.Arrays.fill(speech, (short) 4000);
        limiter.process(speech);
        float gain = limiter.gain;
        limiter.process(new short[0]);
        assertEquals(gain, limiter.gain, 0.0f);
        assertFalse(limiter.limiting);
    }

    @Test
    public void transmitTakenByTheRadioPlaysTheGrantBeep() {
        RadioActivity activity = radioScreen();
        ShadowSoundPool sounds = shadowOf(activity.toneController.soundPool);
        // The audio system has loaded the beeps.
        sounds.notifyResourceLoaded(R.raw.grant, true);
        sounds.notifyResourceLoaded(R.raw.deny, true);

        // The RF module, keyed by us, reports that it transmits (its driver's flag report) to the screen's radio.
        RunboRfController module = (RunboRfController) ((RadioApp) activity.getApplication()).radioScreen;
        module.onStop();
        new ServiceFlagAction((byte) 1, module, true).run();
        idle();
        assertTrue(sounds.wasResourcePlayed(R.raw.grant));
        assertFalse(sounds.wasResourcePlayed(R.raw.deny));
        module.onResume();
    }

    @Test
    public void keyTheRadioRefusesAsBusyIsReleasedWithTheDenyBeep() {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        // With the screen PTT on, a busy channel refuses the key (not only a status line).
        app.putSetting(PrefKeys.SCREEN_PTT, Boolean.TRUE);
        RadioActivity activity = radioScreen();
        ShadowSoundPool sounds = shadowOf(activity.toneController.soundPool);
        sounds.notifyResourceLoaded(R.raw.grant, true);
        sounds.notifyResourceLoaded(R.raw.deny, true);
        activity.viewModel.setRadioMode(RadioMode2.FM);
        idle();
        activity.sendBroadcast(new Intent("com.android.send.key.down"));
        idle();
        assertEquals(AudioPath2.TX, activity.viewModel.txState2);

        // The module's "channel busy" status, as it hands it to its listener.
        RunboRfController module = (RunboRfController) app.radioScreen;
        module.callback.onStatusEvent(ChannelBusy.INSTANCE);
        idle();
        assertTrue(sounds.wasResourcePlayed(R.raw.deny));
        assertEquals(AudioPath2.IDLE, activity.viewModel.txState2);
        assertNull(activity.hardwareKeyReceiver.owner);
    }

    @Test
    public void micGainSettingGivesTheModuleItsGainStep() {
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        // The module as its provider makes it, joined to the app's stored settings as RadioApp joins it.
        RadioHost module = (RadioHost) new AnysecuDeviceProvider().getSession();
        module.setAdapter(new CapListener(app, (byte) 4));

        // Unset is the middle step; low and high are the module's steps 3 and 7.
        assertEquals(5, module.micGainCode());
        app.putCache("mic_gain", "0");
        assertEquals(3, module.micGainCode());
        app.putCache("mic_gain", "2");
        assertEquals(7, module.micGainCode());
    }

    @Test
    public void radioScreenAsksForTheMicrophone() {
        // The screen started asks for it (onStart); the answer reaches a started screen.
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).create().start().get();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of("android.permission.RECORD_AUDIO"), List.of(asked.requestedPermissions));
        assertTrue(activity.permissionHelper.permissionRequested);

        // Denied: the answer is stored and the prompt ends; the microphone may be asked for again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(activity.permissionHelper.permissionRequested);
    }
}
