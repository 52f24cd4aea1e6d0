/*
 * Runs one of several deferred actions, chosen by a one-byte kind, with up to four untyped
 * operands that run() casts back to concrete types. Kinds 0, 2, 3, 5 and 6 do database or network
 * work and then hand their results to the UI thread through runOnUiThread or a main-thread
 * handler, usually wrapped in another task object. Kind 0 feeds kind 1 directly: it counts syncs,
 * then posts a new DispatchTask built with the four-argument constructor, which fixes kind to 1
 * and builds the About dialog. Callers must put each operand in the slot its kind reads, because
 * the casts happen only when run() executes.
 */
package unnamed;

import androidx.core.text.HtmlCompat;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.net.URLEncoder;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single Runnable type that serves many unrelated jobs, so the meaning of every operand field
 * depends on kind.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 8 each have a case, and any other value falls
     * to the default branch, which submits a diagnostics read.
     */
    public final byte kind;
    /**
     * The operand slots hold different types for each kind. The five-argument constructors store
     * their first argument in second and their second argument in first, so slot order differs
     * from parameter order.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Builds the kind-1 task that shows the About dialog. Kind 0 passes counts here that are never
     * null, because a counting failure falls back to all-zero counts.
     */
    public DispatchTask(RadioActivity activity, SyncCounts counts, DrawerUpdater updater, DrawerUpdater updater2) {
        this.kind = 1;
        this.first = activity;
        this.second = counts;
        this.third = updater;
        this.fourth = updater2;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        // Declared outside the switch but used only by kind 2. It stays null when the friends
        // request fails or returns no array.
        List friends = null;
        // kind selects which deferred action this task performs
        switch (b) {
            case 0: {
                // For kind 0, second holds the app, first the activity, and third and fourth the
                // two updaters that are passed on to kind 1.
                RadioApp app = (RadioApp)this.second;
                RadioActivity activity = (RadioActivity)this.first;
                DrawerUpdater updater = (DrawerUpdater)this.third;
                DrawerUpdater updater2 = (DrawerUpdater)this.fourth;
                SyncCounts counts;
                // A counting failure does not stop the dialog. Any Throwable is logged with its
                // message, or with its class name when the message is null, and zero counts are
                // used instead.
                try {
                    RadioApp radioApp = app;
                    counts = ArrayMapper.countSyncs(radioApp);
                } catch (Throwable error) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = error.getClass().getSimpleName();
                    }
                    Object[] args = new Object[]{message};
                    Logger.log('W', "UR-DB", "About dialog sync counts failed: %s", args);
                    counts = new SyncCounts(0, 0, 0, 0);
                }
                // Reposts on the UI thread as kind 1, carrying the same activity and both
                // updaters. The dialog is built there, not here.
                activity.runOnUiThread(new DispatchTask(activity, counts, updater, updater2));
                return;
            }
            case 1: {
                RadioActivity activity = (RadioActivity)this.first;
                SyncCounts syncCounts = (SyncCounts)this.second;
                DrawerUpdater updater = (DrawerUpdater)this.third;
                DrawerUpdater updater2 = (DrawerUpdater)this.fourth;
                // Stops early if the activity is finishing or destroyed, because building views
                // for it and showing a dialog on it would be wasted or fail.
                if (activity.isFinishing()) return;
                if (activity.isDestroyed()) return;
                RadioApp app = AppLocator.getApp(activity);
                AuthStore store = app.authStore;
                // The account is null when there is no auth store. In that case the callsign and
                // radio-id lines are skipped, the license shows the unknown label, and the
                // check-in time gets 0.
                AccountData account = store != null ? store.readAccount() : null;
                VersionInfo version = app.getVersionInfo();
                RadioScreen screen = AppLocator.getApp(activity).radioScreen;
                String title = screen != null ? screen.getTitle() : null;
                int memCount = syncCounts.channelCount;
                String str = app.preferences.getString("credentials_updated_at");
                // Each stored timestamp is read as a string and converted to a Long. When the
                // value is absent, the matching 'updated ago' suffix is left out further down.
                Long credsAt = str != null ? IntParser.toLongOrNull(str) : null;
                String t = app.preferences.getString("memories_updated_at");
                Long memsAt = t != null ? IntParser.toLongOrNull(t) : null;
                int pollMs = syncCounts.pollMs;
                String str3 = app.preferences.getString("dmrids_updated_at");
                Long dmrIdsAt = str3 != null ? IntParser.toLongOrNull(str3) : null;
                String unknown = activity.getString(R.string.value_unknown);
                // The text is built as plain lines joined by newlines, with a blank line between
                // sections. It starts with the app name and a fixed version label.
                StringBuilder sb = new StringBuilder(activity.getString(R.string.app_name) + " v26.10.107");
                sb.append("\n\n");
                sb.append(activity.getString(R.string.label_account));
                sb.append('\n');
                String callsign;
                if (account != null && (callsign = account.callsign) != null) {
                    sb.append(activity.getString(R.string.msg_you_are_signed_in_title, callsign));
                    sb.append('\n');
                }
                if (account != null) {
                    Number radioId = account.radioId;
                    if (radioId != null) {
                        sb.append(activity.getString(R.string.about_radio_id, String.valueOf(radioId.intValue())));
                        sb.append('\n');
                    }
                }
                AuthStore auth = app.authStore;
                boolean checkedIn = auth != null && auth.isCheckedIn();
                // Today is taken in UTC, so the expiry check compares against the UTC date
                // whatever the device's time zone.
                Clock clock = Clock.systemUTC();
                LocalDate today = LocalDate.now(clock.withZone(ZoneOffset.UTC));
                ExpiryStatus status;
                // License status: no account gives the unknown label, an account without a
                // subscription is free, a subscribed and checked-in account has its expiry date
                // judged, and a subscribed account that is not checked in is unverified.
                if (account == null) {
                    status = null;
                } else if (!account.subscribed) {
                    status = FreeLicense.FREE;
                } else if (checkedIn) {
                    LocalDate exp;
                    String subExpires = account.subExpires;
                    if (subExpires != null) {
                        // Keeps only the first ten characters, so a full ISO date-time string is
                        // reduced to its date part for LocalDate.parse. A prefix that still fails
                        // to parse leaves exp null and gives the plain subscribed status.
                        String datePrefix = TextUtils2.take(subExpires, 10);
                        try {
                            exp = LocalDate.parse(datePrefix);
                        } catch (DateTimeParseException e) {
                            exp = null;
                        }
                    } else {
                        exp = null;
                    }
                    if (exp == null) {
                        status = Subscribed.INSTANCE;
                    } else if (exp.isBefore(today)) {
                        status = EndedState.ENDED;
                    } else {
                        status = new SubscribedThrough(exp);
                    }
                } else {
                    status = UnverifiedLicense.INSTANCE;
                }
                String string = status != null ? RadioUtils2.describeLicense(activity, status) : activity.getString(R.string.label_unknown);
                sb.append(string);
                sb.append("\n\n");
                sb.append(activity.getString(R.string.label_app));
                sb.append('\n');
                // Joins the version label and the version with a single space.
                String str2 = new StringBuilder(version.label).append(" ").append(version.version).toString();
                sb.append(str2);
                sb.append('\n');
                sb.append(activity.getString(R.string.about_build, version.build));
                sb.append('\n');
                sb.append(activity.getString(R.string.about_platform, version.platform));
                sb.append('\n');
                // The current screen title is shown only in debug builds, with the unknown text
                // when no screen is set.
                if (app.debugBuild) {
                    sb.append(activity.getString(R.string.about_screen, title == null ? unknown : title));
                    sb.append('\n');
                }
                sb.append('\n');
                sb.append(activity.getString(R.string.label_device));
                sb.append('\n');
                // Reads the user-visible device name from the global settings. It can be null, and
                // then the unknown text is shown.
                String deviceName = android.provider.Settings.Global.getString(activity.getContentResolver(), "device_name");
                sb.append(activity.getString(R.string.about_device_name, deviceName == null ? unknown : deviceName));
                sb.append('\n');
                String deviceModel = android.os.Build.MODEL;
                sb.append(activity.getString(R.string.about_device_model, deviceModel == null ? unknown : deviceModel));
                sb.append('\n');
                // The two cached values are shown as a pair only when both are present. They are
                // formatted with Locale.US to four decimals so the separator is always a dot, for
                // example 51.5 and -0.12 become "51.5000, -0.1200".
                Double lat = app.measurementCache.cachedMinimum;
                Double lon = app.measurementCache.cachedMaximum;
                String string7 = lat != null && lon != null
                        ? String.format(Locale.US, "%.4f, %.4f", Arrays.copyOf(new Object[]{lat, lon}, 2)) : unknown;
                sb.append(activity.getString(R.string.about_location, string7));
                sb.append("\n\n");
                sb.append(activity.getString(R.string.label_credentials));
                sb.append('\n');
                sb.append(activity.getString(R.string.about_creds_checkin,
                        ArrayMapper.relativeTime(activity, account != null ? account.lastCheckin : 0L)));
                sb.append('\n');
                // The plural form is chosen from memCount, which comes from the channel count in
                // the sync counts, and the same number fills the placeholder.
                String channels = activity.getResources().getQuantityString(R.plurals.about_creds_channels, memCount, Integer.valueOf(memCount));
                sb.append(channels);
                if (credsAt != null) {
                    sb.append(activity.getString(R.string.about_updated_ago, ArrayMapper.relativeTime(activity, credsAt.longValue())));
                }
                sb.append('\n');
                int total = syncCounts.memoryCount;
                // The local-only count is the total minus the synced memories. For example, 12
                // total and 9 synced appends a local suffix showing 3, and the suffix is added
                // only when the difference is positive.
                int n2 = total - syncCounts.syncedMemoryCount;
                sb.append(activity.getString(R.string.about_creds_mems, total));
                if (n2 > 0) {
                    sb.append(activity.getString(R.string.about_creds_mems_local, Integer.valueOf(n2)));
                }
                if (memsAt != null) {
                    sb.append(activity.getString(R.string.about_updated_ago, ArrayMapper.relativeTime(activity, memsAt.longValue())));
                }
                sb.append('\n');
                // Turns milliseconds into whole seconds by integer division, so 30000 shows 30 and
                // 1500 shows 1. Zero or a negative value shows the "never" text instead.
                String polling = pollMs > 0
                        ? activity.getString(R.string.about_poll_secs, Integer.valueOf(pollMs / 1000))
                        : activity.getString(R.string.never);
                sb.append(activity.getString(R.string.about_polling, polling));
                // The last-update time for the DMR ids is added to the end of the polling line.
                if (dmrIdsAt != null) {
                    sb.append(activity.getString(R.string.about_updated_ago, ArrayMapper.relativeTime(activity, dmrIdsAt.longValue())));
                }
                sb.append('\n');
                // Access lasts through the expiry day (UTC), as RadioApp.isAccessBlocked judges it.
                java.time.LocalDate expiryDay = app.computeExpiry();
                // For an expiry day D, the relative time is measured to midnight UTC at the start
                // of D+1, in epoch milliseconds. With no expiry, the "none" string is shown.
                String expiry = expiryDay == null ? activity.getString(R.string.about_exp_none) : ArrayMapper.relativeTime(activity, expiryDay.plusDays(1L).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli());
                String body = sb.append(activity.getString(R.string.about_exp, expiry)).append('\n').toString();
                // Converts 20 dp to pixels using the screen density, so a density of 2.0 gives 40
                // px. This padding is applied to the left, top and right, with none at the bottom.
                int n3 = (int)(20.0f * activity.getResources().getDisplayMetrics().density);
                LinearLayout layout = new LinearLayout(activity);
                // Orientation 1 is LinearLayout.VERTICAL, so the text and buttons stack from top
                // to bottom.
                layout.setOrientation(1);
                layout.setPadding(n3, n3, n3, 0);
                TextView text = new TextView(activity);
                // Newlines become <br> before HTML parsing, and the result is flattened with
                // toString. Entities in the text are decoded, any styling is dropped, and each
                // <br> becomes a line break again.
                text.setText(HtmlCompat.fromHtml(body.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
                text.setTextSize(14.0f);
                layout.addView(text);
                Button action = new Button(activity);
                action.setText(activity.getString(R.string.cancel));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because getDimension already returns the
                // dimension resource in pixels.
                action.setTextSize(0, activity.getResources().getDimension(2131166358));
                action.setOnClickListener(new ViewActionListener(activity, (byte)0));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button spans the full width
                // at its natural height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = (int)(12.0f * activity.getResources().getDisplayMetrics().density);
                action.setLayoutParams(layoutParams);
                layout.addView(action);
                Button action2 = null;
                // The extra radios button is added only in debug builds, and only when the current
                // screen exists and has a config.
                if (app.debugBuild) {
                    RadioScreen screen2 = AppLocator.getApp(activity).radioScreen;
                    if ((screen2 != null ? screen2.getConfig() : null) != null) {
                        action2 = new Button(activity);
                        action2.setText(activity.getString(R.string.title_available_radios));
                        action2.setTextSize(0, activity.getResources().getDimension(2131166358));
                        LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(-1, -2);
                        lParams2.topMargin = (int)(4.0f * activity.getResources().getDisplayMetrics().density);
                        action2.setLayoutParams(lParams2);
                        layout.addView(action2);
                    }
                }
                ScrollView scroll = new ScrollView(activity);
                scroll.addView(layout);
                AlertBuilder builder = new AlertBuilder(activity);
                String titleText = activity.getString(R.string.about_title);
                // The title and icon are written straight into the builder's parameter object
                // instead of going through builder methods.
                AlertParams alertParams = (AlertParams) builder.target;
                alertParams.title = titleText;
                alertParams.iconId = R.drawable.ic_info;
                builder.setView(scroll);
                // The positive button has no listener and simply closes the dialog. The neutral
                // copy button runs through a listener that holds the first updater.
                builder.setPositiveButton(activity.getString(R.string.close), null);
                builder.setNeutralButton(activity.getString(R.string.about_copy), new DialogClickListener(updater, (byte)0));
                AppAlertDialog dialog = builder.create();
                // The radios button's listener needs the created dialog, so it can only be
                // attached after create() and before show().
                if (action2 != null) {
                    action2.setOnClickListener(new DispatchClickListener(dialog, updater2, (byte)0));
                }
                dialog.show();
                return;
            }
            case 2: {
                // For kind 2, first is the latitude, second the API client, third the longitude
                // and fourth the map fragment.
                RadioApiClient client = (RadioApiClient)this.second;
                Double lat = (Double)this.first;
                Double lon = (Double)this.third;
                MapFragment frag = (MapFragment)this.fourth;
                try {
                    // The users request and the friends request run one after the other. Either
                    // one can fail on its own: it is logged with its HTTP code and body, and its
                    // list stays null.
                    ApiResponse response2 = client.activeCommunity(lat, lon);
                    boolean hasUsers = response2.success;
                    List stations = null;
                    if (!hasUsers) {
                        Integer code = response2.statusCode;
                        String errorBody = response2.message;
                        Object[] statusArgs = new Object[]{"users", code, errorBody == null ? "" : errorBody};
                        Logger.log('W', "UR-SYNC", "Community map %s load failed: HTTP %d %s", statusArgs);
                    } else {
                        JSONObject json = response2.body;
                        if (json != null) {
                            JSONArray array = json.optJSONArray("users");
                            if (array != null) {
                                stations = RadioUtils2.parseStations(array);
                            }
                        }
                    }
                    ApiResponse response = client.getFriends(lat, lon);
                    boolean hasFriends = response.success;
                    if (!hasFriends) {
                        Integer code = response.statusCode;
                        String errorBody = response.message;
                        Object[] statusArgs = new Object[]{"friends", code, errorBody != null ? errorBody : ""};
                        Logger.log('W', "UR-SYNC", "Community map %s load failed: HTTP %d %s", statusArgs);
                    } else {
                        JSONObject json = response.body;
                        if (json != null) {
                            JSONArray array = json.optJSONArray("friends");
                            if (array != null) {
                                friends = Crypto.parseDevices(array);
                            }
                        }
                    }
                    // The UI task gets both lists, either of which may be null, together with a
                    // flag that is true if either request failed.
                    boolean anyFailed = !hasUsers || !hasFriends;
                    ConfigApplyTask population = new ConfigApplyTask(stations, friends, frag, anyFailed);
                    // getActivity() returns null once the fragment is detached, and then the
                    // results are dropped instead of posted.
                    Activity uiActivity = frag.getActivity();
                    if (uiActivity != null) {
                        uiActivity.runOnUiThread(new TaggedTask(frag, population, (byte)8));
                    }
                }
                catch (Throwable error) {
                    Object[] errArgs = new Object[]{error.getMessage()};
                    Logger.log('W', "UR-SYNC", "Community map load failed: %s", errArgs);
                    ActionTask2 task2 = new ActionTask2(frag, (byte)7);
                    Activity uiActivity = frag.getActivity();
                    if (uiActivity != null) {
                        uiActivity.runOnUiThread(new TaggedTask(frag, task2, (byte)8));
                    }
                }
                return;
            }
            case 3: {
                // For kind 3, first is the community manager, second the API client, third the
                // polling executor and fourth the set of known ids used for diffing.
                RadioApiClient client = (RadioApiClient)this.second;
                CommunityManager manager = (CommunityManager)this.first;
                ExecutorService executor = (ExecutorService)this.third;
                Set knownIds = (Set)this.fourth;
                try {
                    // The start time is taken before the request so that stampLastUpdated can use
                    // it together with the response.
                    long pollStart = System.currentTimeMillis();
                    // Asks only for changes since the manager's last stamp, which is sent as the
                    // since query value.
                    ApiResponse response = client.executeRequest(client.buildUrl("/community/check", "since=" + manager.lastUpdated), "GET", null);
                    // If the executor was shut down while the request was in flight, the response
                    // is ignored entirely, including the timestamp update.
                    if (!executor.isShutdown()) {
                        manager.lastUpdated = NotificationUtils.stampLastUpdated(manager.lastUpdated, pollStart, response);
                        int code = response.statusCode;
                        // A 401 or 403 response stops polling by posting a stop task to the main
                        // handler, instead of counting it as a failure.
                        if (code != 401 && code != 403) {
                            if (response.success && response.body != null) {
                                // The failure counter is reset only by a successful response that
                                // has a body.
                                manager.requestCount = 0;
                                AlertUpdate result = NotificationUtils.diffContacts(BaseCallAction.parseNearby(response.body), knownIds);
                                // Posts to the main handler only when the diff has something to
                                // post or cancel.
                                if (!result.posts.isEmpty() || !result.cancels.isEmpty()) {
                                    manager.mainHandler.post(new BackgroundTask4(manager, executor, result, (byte)6));
                                }
                            } else {
                                int failures = manager.requestCount + 1;
                                // Failures are counted up to a cap of 10, so a counter already at
                                // 10 stays at 10.
                                manager.requestCount = failures > 10 ? 10 : failures;
                            }
                        } else {
                            Logger.log('W', "UR-SYNC", "Community poll auth-rejected (%d) \u2014 stopping", code);
                            manager.mainHandler.post(new TaggedTask(manager, executor, (byte)9));
                        }
                    }
                }
                catch (Exception e) {
                    // A thrown Exception raises the same capped counter and is recorded as a
                    // community poll failure.
                    int failures = manager.requestCount + 1;
                    manager.requestCount = failures <= 10 ? failures : 10;
                    SyncErrorLogger.logSyncFailure("sync_community_poll_failed", e);
                }
                return;
            }
            case 4: {
                Fragment2 page = (Fragment2)this.second;
                // For kind 4, first is the inflater, third the container and fourth the saved
                // state. The view that onCreateView returns is stored on the page.
                page.view = page.onCreateView((LayoutInflater)this.first, (ViewGroup)this.third, (Bundle)this.fourth);
                return;
            }
            case 5: {
                RadioApp app = (RadioApp)this.second;
                String state = (String)this.third;
                RadioActivity radioActivity = (RadioActivity)this.first;
                Transform callback = (Transform)this.fourth;
                // Starts from an empty list, so the callback always receives a list, even when the
                // fetch fails or returns no array.
                List servers = kotlin.collections.EmptyList.INSTANCE;
                try {
                    JSONArray array = app.networkSync.getServers(state);
                    if (array != null) {
                        ArrayList entries = AppConfig.filterServers(array, 0, null);
                        // The list is presized from the filtered entries, and each entry is mapped
                        // to a pair of its server key and display name.
                        ArrayList mapped = new ArrayList<>(CollectionUtils3.sizeOrDefault(entries));
                        int size = entries.size();
                        int index = 0;
                        while (index < size) {
                            Object item = entries.get(index);
                            index++;
                            ServerListEntry entry = (ServerListEntry)item;
                            String string = entry.serverKey;
                            String string2 = entry.name;
                            // An empty name falls back to the server key, so key "k1" with name ""
                            // becomes the pair ("k1", "k1").
                            if (string2.length() == 0) {
                                string2 = entry.serverKey;
                            }
                            mapped.add(new Pair2(string, string2));
                        }
                        servers = mapped;
                    }
                }
                catch (Throwable error) {
                    String string = error.getMessage();
                    Object[] objectArray = new Object[]{string != null ? string : error.getClass().getSimpleName()};
                    Logger.log('W', "UR-SYNC", "Fetch servers for memory editor failed: %s", objectArray);
                }
                // Runs on the UI thread whatever the outcome, passing the server list, which is
                // empty on failure.
                radioActivity.runOnUiThread(new NetworksPost(radioActivity, callback, servers, (byte)1));
                return;
            }
            case 6: {
                RadioApiClient client = (RadioApiClient)this.second;
                String next = (String)this.third;
                // The constructor that takes a String puts the activity in first, the client in
                // second, the next value in third and the callback in fourth.
                Activity activity = (RadioActivity)this.first;
                Transform callback = (Transform)this.fourth;
                String url = null;
                try {
                    String query;
                    // A non-null next value is URL-encoded as UTF-8 into the query, and a null
                    // value sends no query at all.
                    if (next != null) {
                        String encoded = URLEncoder.encode(next, "UTF-8");
                        query = "next=".concat(encoded);
                    } else {
                        query = null;
                    }
                    ApiResponse response = client.executeRequest(client.buildUrl("/auth/portal-link", query), "GET", null);
                    JSONObject json = response.body;
                    PortalUrlCheck check = PortalUrlCheck.INSTANCE;
                    String candidate;
                    if (response.success && json != null) {
                        candidate = AppLocator.stringOrNull(json, "url");
                        // only a link that passes the portal check is handed on
                        if (candidate == null || !(Boolean)check.apply(candidate)) {
                            candidate = null;
                        }
                    } else {
                        candidate = null;
                    }
                    // When there is no usable link, the status code and the host of any rejected
                    // URL are logged, with "none" when there is no URL.
                    if (candidate == null) {
                        String raw;
                        String host;
                        if (json != null && (raw = AppLocator.stringOrNull(json, "url")) != null) {
                            Uri uri = Uri.parse(raw);
                            host = uri.getHost();
                        } else {
                            host = null;
                        }
                        Object[] objectArray = new Object[]{response.statusCode, host == null ? "none" : host};
                        Logger.log('W', "UR-UI", "Portal link unavailable: code=%d host=%s", objectArray);
                    }
                    // url stays null unless the link passed the check. The UI callback below is
                    // posted in every case, including after a Throwable.
                    url = candidate;
                }
                catch (Throwable error) {
                    String string = error.getMessage();
                    Object[] objectArray = new Object[]{string != null ? string : error.getClass().getSimpleName()};
                    Logger.log('W', "UR-SYNC", "Portal link fetch failed: %s", objectArray);
                }
                activity.runOnUiThread(new BackgroundTask4(activity, url, callback, (byte)14));
                return;
            }
            case 7: {
                RadioApp app = (RadioApp)this.second;
                // For kind 7, first is the API response, which may be null, second the app, third
                // the success message and fourth the repeater fragment.
                ApiResponse response = (ApiResponse)this.first;
                String blockedMsg = (String)this.third;
                RadioFragment frag = (RadioFragment)this.fourth;
                // On success the given message is shown as a short toast (0 is LENGTH_SHORT).
                // Failures show a long toast (1 is LENGTH_LONG) with a message resource chosen
                // below.
                if (response != null && response.success) {
                    Toast.makeText(app, blockedMsg, 0).show();
                } else {
                    // This default message stays in place for a null response, an invalid
                    // response, or any code or detail that is not matched.
                    int msgRes = 2131822168;
                    // Each break out of this labelled block keeps the message id that was set
                    // last, so the checks below are tried in order and the first match wins.
                    resolve: {
                        if (response == null) {
                            break resolve;
                        }
                        ErrorKind errorCategory = response.errorKind;
                        if (errorCategory == ErrorKind.INVALID_RESPONSE) {
                            break resolve;
                        }
                        if (errorCategory == ErrorKind.NETWORK) {
                            msgRes = 2131822193;
                            break resolve;
                        }
                        // Token, revocation and version-block codes are checked before the detail,
                        // so they always get the same message.
                        String string3 = response.errorCode();
                        if (string3 != null
                                && (string3.equals("invalid_token") || string3.equals("revoked") || string3.equals("version_blocked"))) {
                            msgRes = 2131822165;
                            break resolve;
                        }
                        // The detail is preferred over the code. For example, code "x" with detail
                        // "rate_limited" selects the rate-limited message.
                        String errorCategory2 = response.errorDetail();
                        if (errorCategory2 == null) {
                            errorCategory2 = response.errorCode();
                        }
                        if (errorCategory2 == null) {
                            break resolve;
                        }
                        // Several keys share one resource: conflict and duplicate, forbidden and
                        // not_allowed, missing_params and invalid_request, and invalid_rx and
                        // invalid_tx.
                        switch (errorCategory2) {
                            case "server_error":
                                msgRes = 2131822179;
                                break;
                            case "invalid_rx":
                            case "invalid_tx":
                                msgRes = 2131822171;
                                break;
                            case "rate_limited":
                                msgRes = 2131822176;
                                break;
                            case "banned":
                                msgRes = 2131822166;
                                break;
                            case "not_licensed":
                                msgRes = 2131822175;
                                break;
                            case "invalid_coords":
                                msgRes = 2131822170;
                                break;
                            case "conflict":
                                msgRes = 2131822181;
                                break;
                            case "not_editable":
                                msgRes = 2131822173;
                                break;
                            case "duplicate":
                                msgRes = 2131822181;
                                break;
                            case "invalid_callsign":
                                msgRes = 2131822169;
                                break;
                            case "forbidden":
                                msgRes = 2131822182;
                                break;
                            case "not_found":
                                msgRes = 2131822174;
                                break;
                            case "not_allowed":
                                msgRes = 2131822182;
                                break;
                            case "missing_params":
                                msgRes = 2131822172;
                                break;
                            case "invalid_request":
                                msgRes = 2131822172;
                                break;
                            default:
                                break;
                        }
                    }
                    Toast.makeText(app, msgRes, 1).show();
                }
                // After a success, the repeaters are reloaded with the location kept, but only if
                // the fragment already has results and an adapter.
                if (response != null && response.success && frag.hasResults() && frag.adapter != null) {
                    boolean keepLocation = true;
                    frag.loadRepeaters(keepLocation);
                }
                return;
            }
            case 8: {
                Task action = (Task)this.second;
                // For kind 8, first is the tag used in the log, second the action, third the
                // diagnostics fragment and fourth the error callback.
                String tag = (String)this.first;
                RfDiagnosticsFragment frag = (RfDiagnosticsFragment)this.third;
                Function callback = (Function)this.fourth;
                try {
                    // The action runs on whatever thread runs this task. Any Throwable is logged
                    // with the tag and then delivered to the callback through a task posted on the
                    // fragment.
                    action.call();
                }
                catch (Throwable error) {
                    String message = error.getMessage();
                    Object[] objectArray = new Object[]{tag, message != null ? message : error.getClass().getSimpleName()};
                    Logger.log('W', "UR-RF", "Runbo diagnostics %s failed: %s", objectArray);
                    frag.postTask(new MicGainCommand(callback, error, (byte)3));
                }
                return;
            }
            default: {
                // For the default kind, first is the RF controller, second the fragment, third the
                // firmware info and fourth the hardware info.
                RfDiagnosticsFragment frag = (RfDiagnosticsFragment)this.second;
                RunboRfController radio = (RunboRfController)this.first;
                FirmwareInfo firmware = (FirmwareInfo)this.third;
                RfHardwareInfo hardware = (RfHardwareInfo)this.fourth;
                // Submits a "read" step that uses the controller, firmware and hardware info, with
                // an error handler that writes the error message into the fragment.
                frag.submitTask("read", new ErrorMessageSetter(frag, (byte)2), new RfDiagnosticsStep(radio, frag, firmware, hardware));
                return;
            }
        }
    }

    /**
     * General constructor. Its first argument goes into second and its second argument into first,
     * which matches how each case in run() reads the slots.
     */
    public DispatchTask(Object obj, Object obj2, Object obj3, Object obj4, byte b) {
        this.kind = b;
        this.second = obj;
        this.first = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Used for kinds 5 and 6: the first argument goes into second, the string into third, the
     * activity into first and the callback into fourth.
     */
    public DispatchTask(Object obj, String s, RadioActivity activity, Transform callback, byte b) {
        this.kind = b;
        this.second = obj;
        this.third = s;
        this.first = activity;
        this.fourth = callback;
    }
}
