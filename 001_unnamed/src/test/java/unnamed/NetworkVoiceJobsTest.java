package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.tordavio.radio.RadioApp;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IP network jobs: connecting to each network's stand-in, calls, disconnecting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkVoiceJobsTest {
    private Controller session;

    @Before
    public void setUp() throws Exception {
        stubs.Stubs.start();
        RadioApp app = (RadioApp) RuntimeEnvironment.getApplication();
        session = app.getVoipController();
    }

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private ServerInfo server(String stub, String protocol) {
        return new ServerInfo(stub, "127.0.0.1", Integer.getInteger("stubs." + stub + ".port"), stub, protocol,
                ChannelMode.RPTO, null, 0, false);
    }

    private void connects(String stub, String protocol, String password) throws Exception {
        // As the connect dialog does (ArrayMapper.connect): log in, then join the talkgroup.
        session.connect(server(stub, protocol), new Credentials(3100001, 0, password, "N0CALL"));
        SessionUtils.recordJoin(session, 1, java.util.Collections.emptyList(), false, SessionSource.USER);
        waitFor(() -> session.machine.state == ConnectionState3.IDLE, stub + " idle, now " + session.machine.state);
    }

    @Test
    public void homebrewConnectsAndDisconnects() throws Exception {
        connects("homebrew", "homebrew", "passw0rd");
        session.notifyStop();
        waitFor(() -> session.machine.state == ConnectionState3.DISCONNECTED, "disconnected, now " + session.machine.state);
    }

    @Test
    public void homebrewRefusesWrongPassword() throws Exception {
        session.connect(server("homebrew", "homebrew"), new Credentials(3100001, 0, "wrong", "N0CALL"));
        waitFor(() -> session.lastError != null, "refusal, now " + session.machine.state);
        assertEquals(ConnectionState3.DISCONNECTED, session.machine.state);
    }

    @Test
    public void m17Connects() throws Exception {
        connects("m17", "m17", "");
    }

    @Test
    public void p25Connects() throws Exception {
        connects("p25", "p25", "");
    }

    @Test
    public void dcsConnects() throws Exception {
        connects("dcs", "dcs", "");
    }

    @Test
    public void dplusConnects() throws Exception {
        connects("dplus", "dplus", "");
    }

    @Test
    public void homebrewCallIsTransmitted() throws Exception {
        // PTT through the controller as the screen does: TX goes active and voice bursts reach the master.
        connects("homebrew", "homebrew", "passw0rd");
        session.requestPtt(PttSource.SCREEN);
        waitFor(() -> session.machine.state == ConnectionState3.TX_ACTIVE, "tx, now " + session.machine.state);
        HomebrewLink link = (HomebrewLink) session.session;
        waitFor(() -> link.txCount > 0, "voice bursts sent");
        session.stopTransmit();
        waitFor(() -> session.machine.state == ConnectionState3.IDLE, "idle, now " + session.machine.state);
    }
}
