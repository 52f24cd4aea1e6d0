package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tordavio.radio.RadioApp;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Slice G's jobs: community friends, caller sheet, settings, theme picker, crash/diag upload, telemetry and credentials sync. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySettingsSyncJobsTest {
    private RadioApp app;

    @Before
    public void setUp() throws Exception {
        stubs.Stubs.start();
        app = (RadioApp) RuntimeEnvironment.getApplication();
    }

    /** A token from the backend stand-in, as pairing with the code 123456 gets it. */
    private void signIn() throws Exception {
        RadioApiClient api = new RadioApiClient();
        ApiResponse response = api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new JSONObject().put("code", "123456"));
        assertTrue(response.success);
        app.initApiClient(response.body.getString("token"));
    }

    @Test
    public void credentialsSyncStoresTheNetworkPasswords() throws Exception {
        signIn();
        app.memoryLookup.pullCredentials();
        assertEquals("passw0rd", app.localDb.getPassword("brandmeister"));
    }

    @Test
    public void telemetrySyncPostsAndIsMarkedSent() throws Exception {
        signIn();
        app.flushTelemetry();
        long end = System.currentTimeMillis() + 8000;
        while (app.lastTelemetrySentAt == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(app.lastTelemetrySentAt > 0);
        assertFalse(app.lastSyncFailed);
    }

    @Test
    public void crashIsStoredHandedOnAndUploaded() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        Throwable crash = new IllegalStateException("boom");
        new CrashReporter((t, e) -> handedOn.add(e), app).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn.get(0));
        File dir = new File(app.getFilesDir(), "crashes");
        assertEquals(1, dir.listFiles((d, n) -> n.startsWith("crash_")).length);

        signIn();
        CrashStore.sendPendingCrashReports(app);
        assertEquals(0, dir.listFiles((d, n) -> n.startsWith("crash_")).length);
    }
}
