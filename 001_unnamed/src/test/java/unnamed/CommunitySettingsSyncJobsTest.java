package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.tordavio.radio.R;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import android.widget.FrameLayout;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.RadioActivity;
import org.robolectric.Robolectric;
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

    /** Signs out again: the stored token would outlive this test's app (other tests' apps start signed out). */
    @org.junit.After
    public void tearDown() {
        app.authStore.clearAuth();
    }

    /** The stand-in's pairing code (stubs/data/backend.json). */
    private static String pairingCode() throws Exception {
        String data = new String(java.nio.file.Files.readAllBytes(stubs.Stubs.dir().resolve("data/backend.json")), "UTF-8");
        return new JSONObject(data).getJSONArray("pairing_codes").getString(0);
    }

    /** A token from the backend stand-in, as pairing with its code gets it. */
    private void signIn() throws Exception {
        RadioApiClient api = new RadioApiClient();
        ApiResponse response = api.executeRequest(api.buildUrl("/auth/pair", null), "POST",
                new JSONObject().put("code", pairingCode()));
        assertTrue(response.success);
        app.initApiClient(response.body.getString("token"));
    }

    /**
     * Starts behind the pairing, subscription and check-in gates: the account as a paid, checked-in
     * pairing would leave it in the auth store (the backend stand-in itself answers unpaid).
     */
    private void signInPaid() throws Exception {
        signIn();
        long now = System.currentTimeMillis();
        AccountData account = new AccountData(1, "N0CALL", 3100001, true, true, null, false, false, 14, now, null);
        app.authStore.runWithClock(now, new AccountAttributesTask(app.authStore, app.apiClient.token, account));
    }

    public static class HostActivity extends ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    static final int CONTAINER = 0x7f0a0001;

    /** Runs the main looper until the condition holds (background loads post back to it). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Ends on the condition; the 60 s guard is above the backend client's own 30 s read limit,
        // so only a hang reaches it.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static android.widget.EditText firstEditText(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static boolean listed(List<?> users, String callsign) {
        for (Object user : users)
            if (callsign.equals(user instanceof ActiveUser ? ((ActiveUser) user).callsign : ((FriendRecord) user).callsign))
                return true;
        return false;
    }

    @Test
    public void communityListsNearbyThenAddsAndRemovesAFriend() throws Exception {
        signInPaid();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        CommunityFragment community = new CommunityFragment();
        Bundle args = new Bundle();
        args.putDouble("lat", 51.5);
        args.putDouble("lng", -0.12);
        community.setArguments(args);
        new PanelTransaction(activity.fragmentManager()).replace(CONTAINER, community, "community").commit();
        waitFor(() -> listed(community.nearbyUsers, "M0ABC"));
        assertFalse(listed(community.friendUsers, "M0ABC"));

        // The nearby station's Add friend: its dialog takes a nickname and notify-online.
        new TaskDispatcher3(community.binder, community.nearbyUsers.get(0), (byte) 0).apply(ContactAction.ADD_FRIEND);
        AppAlertDialog add = (AppAlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(add.getWindow().getDecorView()).setText("Mike");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> listed(community.friendUsers, "M0ABC"));
        // Listed with its station, which the friend's Join and Private call need.
        assertEquals("brandmeister", ((FriendRecord) community.friendUsers.get(0)).network);
        // Edit: the friend's dialog with a new nickname.
        community.binder.showEditDialog((FriendRecord) community.friendUsers.get(0));
        AppAlertDialog edit = (AppAlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(edit.getWindow().getDecorView()).setText("Mickey");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Mickey".equals(((FriendRecord) community.friendUsers.get(0)).nickname));
        // The remove confirmation's button.
        new ClickListener2(community.binder, "M0ABC").onClick(null, 0);
        waitFor(() -> !listed(community.friendUsers, "M0ABC"));
    }

    /** The radio screen behind the start-up gates, as a paired and checked-in device opens it. */
    private org.robolectric.android.controller.ActivityController<RadioActivity> openRadio() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.unlocked = true;
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        RadioActivity.sharedViewModel = null;
        org.robolectric.android.controller.ActivityController<RadioActivity> radio = Robolectric.buildActivity(RadioActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return radio;
    }

    /** Opens the settings from the drawer's Settings row. */
    private static void openSettings(RadioActivity activity) {
        activity.findViewById(R.id.header_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.drawer_settings_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsScreenRefusesAnOutOfRangeCorrectionAndSavesAGoodOne() throws Exception {
        signInPaid();
        org.robolectric.android.controller.ActivityController<RadioActivity> radio = openRadio();
        RadioActivity activity = radio.get();
        openSettings(activity);
        RadioSettingsFragment settings = (RadioSettingsFragment) activity.fragmentManager().findFragmentByTag("settings");
        assertEquals(7, settings.sectionViews.size());
        assertTrue(activity.findViewById(R.id.prefs_general).isShown());
        // About's row in llReleaseNotes is the release notes, on the download page.
        TextView notes = activity.findViewById(R.id.about_button_third);
        assertEquals("Release notes", notes.getText().toString());
        notes.performClick();
        assertEquals("https://downloads.radio.example/", shadowOf(app).getNextStartedActivity().getDataString());
        // The second row reads as the terms page it opens.
        TextView terms = activity.findViewById(R.id.about_button_second);
        assertEquals("Terms of use", terms.getText().toString());
        terms.performClick();
        assertEquals("https://terms.example/terms", shadowOf(app).getNextStartedActivity().getDataString());
        // About opens the About dialog; its Sync pulls the DMR ids, and About then says when they were updated.
        app.preferences.remove("dmrids_updated_at");
        activity.findViewById(R.id.about_button_first).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AppAlertDialog about = (AppAlertDialog) ShadowDialog.getLatestDialog();
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> app.preferences.getString("dmrids_updated_at") != null);
        about.dismiss();
        activity.findViewById(R.id.about_button_first).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != about);
        android.widget.ScrollView body = (android.widget.ScrollView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        String text = ((TextView) ((android.view.ViewGroup) body.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("Polling: never · updated 0 minutes ago\n"));

        activity.findViewById(R.id.decfr).performClick();
        AppAlertDialog dialog = (AppAlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout field = dialog.findViewById(R.id.textInput);
        TextView input = dialog.findViewById(R.id.editText);
        input.setText("200000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(field.getError());
        assertTrue(dialog.isShowing());

        input.setText("1500");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(((TextView) activity.findViewById(R.id.val1)).getText().toString().contains("1500"));

        // Reopened, the settings show the saved correction.
        radio.pause().stop().destroy();
        activity = openRadio().get();
        openSettings(activity);
        assertTrue(((TextView) activity.findViewById(R.id.val1)).getText().toString().contains("1500"));
        RadioActivity.sharedViewModel = null;
    }

    private static void varint(java.io.ByteArrayOutputStream out, long n) {
        while ((n & ~0x7FL) != 0) { out.write((int) ((n & 0x7F) | 0x80)); n >>>= 7; }
        out.write((int) n);
    }

    /** A protobuf field: its key, then a varint value, or a length and the bytes. */
    private static void field(java.io.ByteArrayOutputStream out, int number, Object value) {
        boolean bytes = value instanceof byte[];
        varint(out, (number << 3) | (bytes ? 2 : 0));
        if (bytes) {
            varint(out, ((byte[]) value).length);
            out.write((byte[]) value, 0, ((byte[]) value).length);
        } else {
            varint(out, ((Number) value).longValue());
        }
    }

    /** A native crash's exit (reason 5) goes to the diag log with the crashed thread's backtrace and abort message, read from its tombstone. */
    @Test
    public void nativeCrashExitIsReportedWithItsTombstoneBacktrace() throws Exception {
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream(), thread = new java.io.ByteArrayOutputStream(),
                entry = new java.io.ByteArrayOutputStream(), other = new java.io.ByteArrayOutputStream(), tombstone = new java.io.ByteArrayOutputStream();
        field(frame, 1, 0x1234); field(frame, 4, "abort".getBytes()); field(frame, 5, 164); field(frame, 6, "/lib/libc.so".getBytes());
        field(thread, 4, frame.toByteArray());
        field(entry, 1, 42); field(entry, 2, thread.toByteArray());
        field(other, 1, 43); field(other, 2, new byte[0]);
        field(tombstone, 6, 42); field(tombstone, 14, "boom".getBytes());
        field(tombstone, 16, other.toByteArray()); field(tombstone, 16, entry.toByteArray());
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).addApplicationExitInfo(
                org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                        .setProcessName(app.getPackageName()).setReason(5).setTimestamp(System.currentTimeMillis())
                        .setTraceInputStream(new java.io.ByteArrayInputStream(tombstone.toByteArray())).build());
        DiagReporter.setEnabled(app, true);

        AppExitReporter.reportProcessExits(app);
        DiagReporter.ioExecutor.submit(() -> { }).get(5, java.util.concurrent.TimeUnit.SECONDS);
        String log = new String(java.nio.file.Files.readAllBytes(DiagReporter.currentSegment.toPath()), "UTF-8");
        JSONObject exit = null;
        for (String line : log.split("\n")) {
            if (line.contains("\"app_exit\"")) exit = new JSONObject(line).getJSONObject("data");
        }
        assertEquals("crash_native", exit.getString("reason"));
        assertEquals("boom", exit.getString("native_abort"));
        assertEquals("#00 pc 0000000000001234  /lib/libc.so (abort+164)", exit.getJSONArray("native_frames").getString(0));
    }

    @Test
    public void themePickerAppliesThePickedTheme() throws Exception {
        signInPaid();
        org.robolectric.android.controller.ActivityController<RadioActivity> radio = openRadio();
        RadioActivity activity = radio.get();
        openSettings(activity);
        TextView row = activity.findViewById(R.id.theme_picker_row);
        String[] names = activity.getResources().getStringArray(R.array.theme_names);
        assertEquals(names[0], row.getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemePickerDialog picker = (ThemePickerDialog) activity.fragmentManager().findFragmentByTag("theme_picker");
        ((android.view.View) picker.cardViews.get(3)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet as the window lays it out: the theme grid scrolls, the buttons keep their height.
        android.view.View apply = picker.getView().findViewById(R.id.theme_picker_apply);
        assertTrue(apply.getHeight() > 0);
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names[3], row.getText().toString());
        assertNull(activity.fragmentManager().findFragmentByTag("theme_picker"));

        // Reopened, the radio screen wears the picked theme.
        radio.pause().stop().destroy();
        activity = openRadio().get();
        android.util.TypedValue picked = new android.util.TypedValue(), shown = new android.util.TypedValue();
        new android.view.ContextThemeWrapper(app, ThemeStyles.styleForIndex(3)).getTheme().resolveAttribute(R.attr.colorPrimary, picked, true);
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, shown, true);
        assertEquals(picked.data, shown.data);
        openSettings(activity);
        assertEquals(names[3], ((TextView) activity.findViewById(R.id.theme_picker_row)).getText().toString());
        RadioActivity.sharedViewModel = null;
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
        long end = System.currentTimeMillis() + 60_000;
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

        // A device the backend doesn't know (401) keeps its report for later.
        app.initApiClient("unknown-token");
        CrashStore.sendPendingCrashReports(app);
        assertEquals(1, dir.listFiles((d, n) -> n.startsWith("crash_")).length);
        signIn();
        CrashStore.sendPendingCrashReports(app);
        assertEquals(0, dir.listFiles((d, n) -> n.startsWith("crash_")).length);
    }

    @Test
    public void friendMuteTurnsOffOnlineAlertsAndClearsTheNotification() throws Exception {
        signIn();
        RadioApiClient api = app.apiClient;
        assertTrue(api.addFriend("G4MUT", null, true).success);
        try {
            android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
            manager.notify(NotificationUtils.communityTag("G4MUT"), 50000,
                    new androidx.core.app.NotificationCompat.Builder(app, "community").setSmallIcon(android.R.drawable.star_on).build());
            assertNotNull(shadowOf(manager).getNotification(NotificationUtils.communityTag("G4MUT"), 50000));

            // The friend notification's Mute action, as BackgroundTask4 builds it.
            android.content.Intent mute = new android.content.Intent(app, com.tordavio.radio.community.notify.FriendMuteReceiver.class);
            mute.setData(android.net.Uri.fromParts("community", "G4MUT", "mute"));
            mute.putExtra("callsign", "G4MUT");
            app.sendBroadcast(mute);
            waitFor(() -> shadowOf(manager).getNotification(NotificationUtils.communityTag("G4MUT"), 50000) == null);
            JSONObject friend = friend(api, "G4MUT");
            assertNotNull(friend);
            assertFalse(friend.getBoolean("notify_online"));
        } finally {
            // The backend stand-in's friend list outlives this test's app: the friend is removed again.
            api.executeRequest(api.buildUrl("/community/friends", null), "POST", RadioApiClient.buildAction("remove", "G4MUT"));
        }
    }

    @Test
    public void friendsJoinAndPrivateCallGoToTheRadioScreensPresenter() throws Exception {
        signInPaid();
        RadioActivity.sharedViewModel = null;
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).create().get();
        CommunityFragment community = new CommunityFragment();
        new PanelTransaction(activity.fragmentManager()).replace(R.id.content_overlay_container, community, "community").commit();
        shadowOf(Looper.getMainLooper()).idle();
        FriendRecord friend = new FriendRecord("M0ABC", null, "Mike", 2345678, null, null, null, null, null, null, 12.0, null,
                null, null, "BM2341", "brandmeister", 91, false, null, null);

        // The friend's action list: private call asks to call the station on its network.
        new TaskDispatcher3(community.binder, friend, (byte) 1).apply(ContactAction.PRIVATE_CALL);
        android.app.Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        String message = ((TextView) call.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("M0ABC") && message.contains("BM2341"));
        // Join: the radio is in IP mode but not connected, so it connects to the friend's network.
        new TaskDispatcher3(community.binder, friend, (byte) 1).apply(ContactAction.JOIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_connecting), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        RadioActivity.sharedViewModel = null;
    }

    @Test
    public void callerSheetOffersTheCallersActionsAndRunsThem() throws Exception {
        signInPaid();
        RadioActivity.sharedViewModel = null;
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        // A DMR call comes in carrying its caller's id alone, as a link reports it: the backend's caller
        // lookup names the caller.
        Controller session = app.getVoipController();
        CallInfo call = new CallInfo(2341234, 91, ContactType.GROUP, null, false);
        session.callController.onCallSetup(call);
        waitFor(() -> session.callRegistry.callerResolved);
        Transmission heard = new Transmission(call, session.callRegistry.caller, System.currentTimeMillis(), 4000, "DMR", "BM2341", null,
                "brandmeister", null, null, null, null, null, null, null, 0);
        activity.showCallLog(false);
        shadowOf(Looper.getMainLooper()).idle();
        // A call is received while the call log is open: its new row scrolls the list to the top.
        activity.getViewModel().currentCall = heard;
        activity.getViewModel().setTransmitState(AudioPath2.RX);
        androidx.recyclerview.widget.RecyclerView list = activity.callLogFragment.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);

        // The Last Heard row's tap opens the caller's sheet.
        list.getChildAt(0).performClick();
        OperationDialog sheet = (OperationDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        String copy = RadioUtils2.describeContactAction(activity, ContactAction.COPY_CALLSIGN, "M0ABC", "BM2341", 91, null);
        String privateCall = RadioUtils2.describeContactAction(activity, ContactAction.PRIVATE_CALL, "M0ABC", "BM2341", 91, null);
        // Copy puts the callsign on the clipboard and closes the sheet.
        row(sheet, copy).performClick();
        assertFalse(sheet.isShowing());
        android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
        assertEquals("M0ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A DMR caller's private call offers to copy its DMR id.
        activity.callLogFragment.sheetAdapter.model.apply(heard);
        row((OperationDialog) ShadowDialog.getLatestDialog(), privateCall).performClick();
        android.app.Dialog copyId = ShadowDialog.getLatestDialog();
        String message = ((TextView) copyId.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("2341234"));
        RadioActivity.sharedViewModel = null;
    }

    @Test
    public void diagEventIsWrittenThenUploadedByTheReportJob() throws Exception {
        signIn();
        // Reporting off and on again, as the backend's diag_enabled switch does it: an earlier test's
        // telemetry answer (diag_enabled=false) and its current segment outlive that test in DiagReporter.
        DiagReporter.setEnabled(app, false);
        DiagReporter.setEnabled(app, true);
        DiagReporter.reportEvent(EventType.ANR_SUSPECTED.value, new Pair2[]{new Pair2("blocked_ms", 6000)});
        File dir = UploadSync.directory(app, "diag");
        waitFor(() -> dir.listFiles((d, n) -> n.endsWith(".jsonl")).length == 1);
        // The report upload job sends the segment still being written too.
        Robolectric.buildService(com.tordavio.radio.data.diag.ReportUploadJobService.class).create().get().onStartJob(null);
        waitFor(() -> dir.listFiles((d, n) -> n.endsWith(".jsonl")).length == 0);
    }

    /** The sheet's row with this label (the last view with the text: the title comes first). */
    private static android.view.View row(OperationDialog sheet, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !label.equals(((TextView) v).getText().toString()));
        assertFalse(label, found.isEmpty());
        return found.get(found.size() - 1);
    }

    private static JSONObject friend(RadioApiClient api, String callsign) throws Exception {
        org.json.JSONArray friends = api.executeRequest(api.buildUrl("/community/friends", null), "GET", null).body.getJSONArray("friends");
        for (int i = 0; i < friends.length(); i++)
            if (callsign.equals(friends.getJSONObject(i).optString("callsign"))) return friends.getJSONObject(i);
        return null;
    }
}
