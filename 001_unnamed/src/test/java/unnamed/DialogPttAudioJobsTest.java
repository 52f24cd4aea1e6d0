package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import java.time.Duration;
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

    @Before
    public void freshProcess() {
        // The radio's model outlives the activity in a static; each test is a fresh process.
        RadioActivity.sharedViewModel = null;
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
        RadioActivity activity = radioScreen();
        RadioHelpers.putValue(app.preferences, PrefKeys.RADIO_MODE, RadioMode2.IP.id);
        // What the process lifecycle leaves when the app goes to the background.
        app.backgrounded = true;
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
}
