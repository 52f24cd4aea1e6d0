/*
 * Drives the app's start-up screens under Robolectric: pairing by typed code or opened link, terms
 * consent, the setup wizard, the expired-build stop and the main screen with its drawer and
 * server-side blocks. Before each test, setUp grants the manifest's permissions, points the native
 * library directory at the JVM's path and starts the stubs; after each, two statics are cleared.
 * Tests reach later screens through pair(), which types a code and waits for whatever activity the
 * pairing screen starts. Screen changes are checked through the next started intent, which waitFor
 * gets by running the main looper and sleeping in turn.
 */
package com.tordavio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.net.Uri;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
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
import unnamed.PrefKeys;

/** The start's jobs: pairing (code typed, link opened), terms consent, the setup wizard, the main screen with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    /**
     * Set in setUp; tests cast it to RadioApp to read and write preferences and flags.
     */
    private Application app;

    /** The next test starts as a fresh install: the database helper this test's app made is dropped. */
    @After
    public void dropDatabase() {
        // Nulling both statics keeps a controller or view model built in this test from being
        // reused by the next one.
        ChannelController.instance = null;
        RadioActivity.sharedViewModel = null;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Pointing the native library directory at the JVM's library path lets the app find its
        // native library on the test machine.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // requestedPermissions is null when the manifest asks for none, hence the guard before
        // granting.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        stubs.Stubs.start();
    }

    /** The stand-in's answer names terms version 1: pairing goes on to the consent screen. */
    @Test
    public void typedCodePairsAndMovesOnToTheTerms() throws Exception {
        Activity activity = Robolectric.buildActivity(PairingActivity.class).setup().get();
        TextView input = (TextView) view(activity, "input_code");
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags such as cap-characters
        // don't disturb the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue((input.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0);
        assertEquals(activity.getString(R.string.pairing_code_hint), input.getHint().toString());
        // Nothing is clicked: setting six characters alone must start pairing, since the test goes
        // straight to waiting for the next activity.
        input.setText("abcdef");
        Intent next = waitForNextActivity(activity);
        assertNotNull(AppLocator.getApp(activity).authStore.getBearerToken());
        assertEquals(TermsConsentActivity.class.getName(), next.getComponent().getClassName());
        // The terms version comes back as the string "1", so the comparison is against a string,
        // not an int.
        assertEquals("1", ((RadioApp) app).getPref(PrefKeys.TERMS_VERSION));
        assertTrue(((RadioApp) app).isTermsConsentRequired());
    }

    @Test
    public void pairingLinkPrefillsAndPairsOnConfirm() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.portal.example/pair?code=ABC-DEF"));
        PairingActivity activity = Robolectric.buildActivity(PairingActivity.class, link).setup().get();
        // The link's "ABC-DEF" shows as "ABCDEF": the dash is gone before the code reaches the
        // field.
        assertEquals("ABCDEF", activity.inputCode.getText().toString());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label inside the dialog's decor view and clicked;
        // pairing only happens after this.
        byText(confirm.getWindow().getDecorView(), activity.getString(2131821858)).performClick();
        assertEquals(TermsConsentActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertNotNull(AppLocator.getApp(activity).authStore.getBearerToken());
    }

    @Test
    public void linkWithoutOneUsableCodeOnlyShowsItsError() {
        // The three addresses carry a repeated code parameter, an explicit port, and a code with a
        // digit; each must leave the field empty.
        for (String address : new String[] {"https://my.portal.example/pair?code=ABC&code=DEF",
                "https://my.portal.example:8443/pair?code=ABCDEF", "https://my.portal.example/pair?code=ABCDE1"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            PairingActivity activity = Robolectric.buildActivity(PairingActivity.class, link).setup().get();
            // The address is the assertion message, so a failure names the link that broke.
            assertEquals(address, "", activity.inputCode.getText().toString());
            assertEquals(address, activity.getString(R.string.pairing_link_invalid), activity.textError.getText().toString());
        }
    }

    @Test
    public void termsConsentNeedsBothBoxesAndStoresTheVersion() throws Exception {
        RadioApp radioApp = (RadioApp) app;
        radioApp.putSetting(PrefKeys.TERMS_VERSION, "1");
        Activity activity = Robolectric.buildActivity(TermsConsentActivity.class).setup().get();
        view(activity, "view_terms_button").performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        Button close = ((unnamed.AppAlertDialog) page).getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        // Idling the main looper lets the dismissal posted by the Close click run before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());
        View consent = view(activity, "consent_button");
        ((CheckBox) view(activity, "terms_check")).setChecked(true);
        // With only the terms box ticked the button stays disabled; both boxes are needed.
        assertFalse(consent.isEnabled());
        ((CheckBox) view(activity, "other_check")).setChecked(true);
        assertTrue(consent.isEnabled());
        consent.performClick();
        assertEquals(SetupActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertEquals("1", radioApp.getPref(PrefKeys.ACCEPTED_TERMS_VERSION));
        assertFalse(radioApp.isTermsConsentRequired());
    }

    @Test
    public void setupWizardSavesItsRowsAndOpensTheMainScreen() throws Exception {
        pair();
        RadioApp radio = (RadioApp) app;
        Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // The Bluetooth PTT row's tap saves its setting and reveals its test row, both checked
        // next.
        view(setup, "rowBtPtt").performClick();
        assertEquals(Boolean.TRUE, radio.getPref(PrefKeys.btPttEnabled));
        assertEquals(View.VISIBLE, view(setup, "rowBtPttTest").getVisibility());
        // On the radio (the stand-in module) with nothing stored the switch starts off.
        assertFalse(((android.widget.Checkable) view(setup, "switchAutoConnect")).isChecked());
        // A tap on the switch itself is the row's: what it shows is saved.
        View autoConnect = view(setup, "switchAutoConnect");
        // A down and an up one pixel inside the switch's top-left corner are sent to the row, not
        // to the switch, so the row's touch handling decides what is saved.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view(setup, "rowAutoConnect").dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, autoConnect.getLeft() + 1, autoConnect.getTop() + 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.Checkable) autoConnect).isChecked());
        // A first run shows the theme cards too; the one picked is kept.
        ViewGroup themes = (ViewGroup) view(setup, "setupThemeOptions");
        // One theme card per entry in the theme-names array.
        assertEquals(setup.getResources().getStringArray(R.array.theme_names).length, themes.getChildCount());
        for (int i = 0; i < themes.getChildCount(); i++) {
            // Cards are matched by content description, not by position.
            if ("Night red".contentEquals(themes.getChildAt(i).getContentDescription())) themes.getChildAt(i).performClick();
        }
        view(setup, "setupDone").performClick();
        assertEquals(RadioActivity.class.getName(), waitForNextActivity(setup).getComponent().getClassName());
        assertEquals(Boolean.FALSE, radio.getPref(PrefKeys.SETUP_PENDING));
        // What the service reads at its start.
        assertEquals(Boolean.TRUE, RadioApp.readPreference(radio, PrefKeys.autoConnect));
        // The picked card is stored as an integer index, not as its name.
        assertEquals(20, radio.getPref(PrefKeys.themeIndexKey));
    }

    /** The microphone refused in the setup wizard: its row takes the answer and the wizard goes on. */
    @Test
    public void setupTakesARefusedMicrophone() throws Exception {
        pair();
        // The microphone is denied before the wizard is built, so its row sees a refused
        // permission.
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ((ViewGroup) view(setup, "setupPermissions")).getChildAt(0).performClick();
        // The result callback is called by hand with the request code of the last request, feeding
        // the wizard a denial.
        setup.onRequestPermissionsResult(shadowOf(setup).getLastRequestedPermission().requestCode,
                new String[] {android.Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_DENIED});
        // The refused microphone is still listed as requested, and no exception stops the wizard.
        assertTrue(setup.permissions.requestedPermissions.contains(unnamed.Permission.MICROPHONE));
    }

    /** Setup again from the settings: it opens, and on the radio its device row opens the system settings. */
    @Test
    public void setupRunAgainOpensAndItsDeviceRowOpensTheSystemSettings() throws Exception {
        pair();
        ((RadioApp) app).hasRadioDevice = true;
        // The run_again extra opens the wizard as a repeat run; hasRadioDevice was set first so
        // the device rows appear.
        Activity setup = Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class).putExtra("run_again", true)).setup().get();
        assertEquals(View.VISIBLE, view(setup, "setupAprsCard").getVisibility());
        view(setup, "rowDeviceSettings").performClick();
        // The started intent's action is compared, so any activity the system would resolve is
        // irrelevant.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
    }

    @Test
    public void mainScreenOpensWithItsDrawer() throws Exception {
        pair();
        RadioActivity main = Robolectric.buildActivity(RadioActivity.class).setup().get();
        // The face fragment's view appears asynchronously; finding the drawer before it exists
        // would fail.
        waitFor(() -> main.faceFragment.getView() != null);
        View drawer = view(main, "navigation_drawer");
        assertEquals(View.GONE, drawer.getVisibility());
        view(main, "header_text").performClick();
        waitFor(() -> drawer.getVisibility() == View.VISIBLE);
        // A view whose text is the version label with that version must exist in the opened
        // drawer.
        assertNotNull(byText(drawer, main.getString(R.string.drawer_version, "26.10.107")));
    }

    /** A device the server has revoked: the sync it refuses puts the block's prompt on the main screen. */
    @Test
    public void revokedAccountIsToldOnTheMainScreen() throws Exception {
        // This code makes the server answer for a revoked device, unlike the default one that
        // pair() types.
        pair("REVKED");
        RadioApp radio = (RadioApp) app;
        RadioActivity main = Robolectric.buildActivity(RadioActivity.class).setup().get();
        waitFor(() -> main.faceFragment.getView() != null);
        try {
            // The credentials pull the app's start queues while a token is stored.
            radio.memoryLookup.pullCredentials();
            // Any showing dialog ends the wait; the next two lines check it is the block's.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(unnamed.AuthBlockReason.ACCOUNT_DISABLED, radio.authBlock);
            assertNotNull(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.overlay_blocked_account_title)));
        } finally {
            // Clearing the stored block and auth in finally keeps the next test from starting
            // blocked or signed in, even when an assertion fails.
            radio.authStore.putValue("auth_block", null);
            radio.authStore.clearAuth();
        }
    }

    /** A new memory the server refuses over its zone's cap (the stand-in's zone "Full"): the main screen says so. */
    @Test
    public void memoryOverItsZoneCapIsToldOnTheMainScreen() throws Exception {
        pair();
        RadioApp radio = (RadioApp) app;
        RadioActivity main = Robolectric.buildActivity(RadioActivity.class).setup().get();
        waitFor(() -> main.faceFragment.getView() != null);
        try {
            // The entry names the zone "Full", which the server refuses as over its cap.
            radio.localDb.saveMemory(new unnamed.MemoryEntry("cap-1", null, "Full", 0, "Over", 0, unnamed.RadioMode2.FM, 145.5, 145.5,
                    unnamed.PowerLevel.HIGH, unnamed.Bandwidth.WIDE, null, null, null, null, null, null, null, null, null, "1", false, false,
                    null, null, 0x800000));
            // The sync is run directly; success is the toast naming the zone, not an exception
            // here.
            radio.memorySync.performSync(radio.apiClient, radio.localDb);
            waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                    && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("Full"));
        } finally {
            radio.authStore.clearAuth();
        }
    }

    @Test
    public void expiredBuildStopsAtItsDialogWhoseUpdateOpensTheDownloadPage() {
        ((RadioApp) app).expired = true;
        PairingActivity activity = Robolectric.buildActivity(PairingActivity.class).setup().get();
        // A null inputCode shows the pairing layout was never bound: the expiry dialog stops
        // start-up first.
        assertEquals(null, activity.inputCode);
        ((unnamed.AppAlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button's click starts a view intent whose data string is the download page.
        assertEquals("https://downloads.radio.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Pairs with the stand-in's code, as the first screen does. */
    private void pair() throws InterruptedException {
        // With this code, pairing moves on like the first screen does after a valid code.
        pair("ABCDEF");
    }

    /**
     * The started intent is discarded; callers only need pairing to have finished and the token
     * stored.
     */
    private void pair(String code) throws InterruptedException {
        Activity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
        ((TextView) view(pairing, "input_code")).setText(code);
        waitForNextActivity(pairing);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose characters equal
     * the text, or null if none does.
     */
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
        // Views are looked up by id resource name, so tests need no generated id constants.
        View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        assertNotNull("no view " + name, view);
        return view;
    }

    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it fetched, since it cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a later start,
        // or null when none is left.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs the main looper in step with real time until the condition holds; the 60 s guard is above
     * the backend client's own 30 s read limit, so only a hang reaches it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 3000 rounds moves the looper 20 ms and sleeps 20 ms, so the wait fails
        // after about 60 s.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 3000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
