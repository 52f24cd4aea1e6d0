package com.tordavio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppLocator;
import unnamed.ChannelController;

/** The start's jobs: pairing (code typed, link opened), terms consent, the setup wizard, the main screen with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    private Application app;

    /** The next test starts as a fresh install: the database helper this test's app made is dropped. */
    @After
    public void dropDatabase() {
        ChannelController.instance = null;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        stubs.Stubs.start();
    }

    @Test
    public void typedCodePairsAndMovesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(PairingActivity.class).setup().get();
        ((TextView) view(activity, "input_code")).setText("abcdef");
        Intent next = waitForNextActivity(activity);
        assertNotNull(AppLocator.getApp(activity).authStore.getBearerToken());
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pairingLinkPrefillsAndPairsOnConfirm() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.portal.example/pair?code=ABC-DEF"));
        PairingActivity activity = Robolectric.buildActivity(PairingActivity.class, link).setup().get();
        assertEquals("ABCDEF", activity.inputCode.getText().toString());
        Dialog confirm = ShadowDialog.getLatestDialog();
        byText(confirm.getWindow().getDecorView(), activity.getString(2131821858)).performClick();
        assertEquals(SetupActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertNotNull(AppLocator.getApp(activity).authStore.getBearerToken());
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View view(Activity activity, String name) {
        View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        assertNotNull("no view " + name, view);
        return view;
    }

    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper in step with real time until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
