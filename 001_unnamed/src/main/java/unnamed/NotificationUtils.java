package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public abstract class NotificationUtils {

    public static final int[] bitLevelTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 3, 2, 2, 3, 3, 2, 3, 3, 3, 2, 3, 3, 4, 3, 3, 3, 4, 3, 3, 4, 4, 3, 3, 4, 5,
            3, 4, 4, 5, 3, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 6, 4, 4, 6, 6, 4, 5, 6, 6, 4, 5, 6, 7, 5, 5, 6, 7, 5, 5, 7, 7,
            5, 6, 7, 7, 5, 6, 7, 8, 5, 6, 8, 8, 6, 6, 8, 8, 6, 6, 8, 9, 6, 7, 8, 9, 6, 7, 9, 9, 6, 7, 9, 10, 7, 7, 9,
            10, 7, 8, 9, 10, 7, 8, 10, 10, 7, 8, 10, 11, 8, 8, 10, 11, 8, 9, 10, 11, 8, 9, 11, 11, 8, 9, 11, 12, 8, 9,
            11, 13, 8, 9, 12, 13, 8, 10, 12, 13, 9, 10, 12, 13, 9, 10, 12, 14, 9, 10, 13, 14, 9, 11, 13, 14, 10, 11, 13,
            14, 10, 11, 13, 15, 10, 11, 14, 15, 10, 12, 14, 15, 10, 12, 14, 16, 11, 12, 14, 16, 11, 12, 15, 16, 11, 12,
            15, 17, 11, 13, 15, 17};

    /**
     * Returned without copying by silenceForType for data type 1, and the next array for type 2;
     * every caller gets the same instance, so a write into either array changes what all later
     * callers receive.
     */
    public static final byte[] silenceBytesType1 = new byte[]{-106, -106, -106};
    public static final byte[] silenceBytesType2 = new byte[]{-103, -103, -103};

    public static final float[] filterCoefficientsA = new float[]{0.264108f, 0.045976f, -0.200999f, -0.122344f, 0.479006f, 0.227924f, -0.016114f, -0.006835f, 0.077297f, 0.080775f, -0.068936f, 0.041733f, 0.185486f, 0.231840f, 0.182410f, 0.101613f, -0.012442f, 0.223718f, -0.277803f, -0.034370f, -0.059507f, 0.139621f, -0.024708f, -0.104205f, -0.248676f, 0.255502f, -0.134894f, -0.058338f, -0.055122f, 0.427253f, 0.025059f, -0.045051f, -0.058898f, -0.061945f, 0.028030f, -0.022242f, 0.084153f, 0.025327f, 0.066780f, -0.180839f, -0.193125f, -0.082632f, 0.140899f, -0.089559f, 0.0f, 0.033758f, 0.276623f, 0.002493f, -0.396582f, -0.049543f, -0.118100f, -0.208305f, -0.287112f, 0.096620f, 0.049650f, -0.079312f, -0.543760f, 0.171107f, -0.062173f, -0.010483f, -0.353572f, 0.227440f, 0.230128f, -0.032089f, 0.248579f, -0.279824f, -0.209589f, 0.070903f, 0.377604f, -0.119639f, 0.008463f, -0.005589f, 0.102127f, -0.093666f, -0.061325f, 0.052082f, 0.154134f, -0.105724f, 0.099317f, 0.187972f, -0.139232f, -0.091146f, -0.275479f, -0.038435f, -0.144169f, 0.034314f, -0.030840f, 0.022207f, -0.143985f, 0.079414f, -0.194701f, 0.175312f, -0.195329f, 0.087467f, 0.067711f, 0.186783f, -0.123515f, -0.377873f, -0.209929f, -0.212677f, 0.068698f, -0.255933f, 0.120463f, -0.095629f, -0.106810f, -0.319964f, -0.089322f, 0.106947f, -0.158605f, -0.309606f, 0.190900f, 0.089340f, -0.489162f, -0.432784f, -0.151215f, -0.005786f, -0.370883f, -0.154342f, -0.022545f, 0.114054f, -0.742866f, -0.204364f, -0.123865f, -0.038888f, -0.573077f, -0.115287f, 0.208879f, -0.027698f};
    public static final float[] filterCoefficientsB = new float[]{-0.143886f, 0.235528f, -0.116707f, 0.025541f, -0.170182f, -0.063822f, -0.096934f, 0.109704f, 0.232915f, 0.269793f, 0.047064f, -0.032761f, 0.153458f, 0.068130f, -0.033513f, 0.126553f, -0.440712f, 0.132952f, 0.081378f, -0.013210f, -0.480433f, -0.249687f, -0.012280f, 0.007112f, -0.088001f, 0.167609f, 0.148323f, -0.119892f, -0.104628f, 0.102639f, 0.183560f, 0.121674f, 0.047408f, -0.000908f, -0.214196f, -0.109372f, 0.113418f, -0.240340f, -0.121420f, 0.041117f, 0.385609f, 0.042913f, -0.184584f, -0.017851f, 0.453830f, -0.180745f, 0.050455f, 0.030984f, -0.155984f, -0.144212f, 0.018226f, -0.146356f, -0.104028f, -0.260377f, 0.146472f, 0.101389f, 0.012376f, -0.000267f, 0.006657f, -0.013941f, 0.165852f, -0.103467f, 0.119713f, -0.075455f};
    public static final float[] filterCoefficientsC = new float[]{0.182478f, 0.271794f, -0.057639f, 0.026115f, 0.110795f, 0.092854f, 0.078125f, -0.082726f, 0.057964f, 0.000833f, 0.176048f, 0.135404f, -0.027315f, 0.098668f, -0.065801f, 0.116421f, -0.222796f, 0.062967f, 0.201740f, -0.089975f, -0.193571f, 0.309225f, -0.014101f, -0.034574f, -0.389053f, -0.181476f, 0.107682f, 0.050169f, -0.345604f, 0.064900f, -0.065014f, 0.065642f, 0.319393f, -0.055491f, -0.220727f, -0.067499f, 0.460572f, 0.084686f, 0.048453f, -0.011050f, 0.201623f, -0.068994f, -0.067101f, 0.108320f, 0.227528f, -0.173900f, 0.092417f, -0.066515f, -0.016927f, 0.047757f, -0.177686f, -0.102163f, -0.052553f, -0.065689f, 0.019328f, -0.033060f, -0.144910f, -0.238617f, -0.195206f, -0.063917f, -0.024159f, -0.338822f, 0.003581f, 0.060995f};
    public static final float[] filterCoefficientsD = new float[]{0.323968f, 0.008964f, -0.063117f, 0.027909f, 0.010900f, -0.004030f, -0.125016f, -0.080818f, 0.109969f, 0.256272f, 0.042470f, 0.000749f, -0.135446f, 0.201769f, -0.083426f, 0.093888f, -0.441995f, 0.038159f, 0.022784f, 0.003943f, -0.155951f, 0.032467f, 0.145309f, -0.041725f, -0.149182f, -0.223356f, -0.065793f, 0.075016f, 0.096949f, -0.096400f, 0.083194f, 0.049306f};

    public static final TileLoader scratchHelper = new TileLoader((byte) 5);

    /**
     * Builds a support email from account, device and app details and hands it to a mail app
     * through ACTION_SENDTO. When no activity accepts it, a warning is logged and a toast shows
     * the support address instead, so the call itself never throws from startActivity.
     */
    public static void sendSupportEmail(Context context) {
        AccountData account;
        RadioApp app = AppLocator.getApp(context);
        AuthStore authStore = app.authStore;
        // authStore can be null; account, accountId and callsign then all stay null and only the
        // device and version lines are written.
        if (authStore != null) {
            account = authStore.readAccount();
        } else {
            account = null;
        }

        DeviceIdentity deviceInfo = app.getDeviceIdentity();
        Number accountId = account != null ? account.accountId : null;
        String callsign = account != null ? account.callsign : null;
        ArrayList<Object> deviceParts = new ArrayList<>();
        // Blank parts of manufacturer and model are skipped, so a device reporting only a model
        // yields just that model with no stray space.
        for (Object part : CollectionUtils2.listOf(new String[]{deviceInfo.manufacturer, deviceInfo.model})) {
            if (!TextUtils2.isBlank((String) part)) deviceParts.add(part);
        }
        // Despite its name, to holds the device description (manufacturer and model joined by a
        // space), not a recipient.
        String to = ListUtils.joinToString(deviceParts, " ", null, null, 62);

        StringFormatter sf = new StringFormatter(context, (byte) 16);

        List actions = StringUtils2.createListBuilder();
        // An account id of zero or below counts as absent, so only a positive id gets its own
        // line; e.g. accountId 0 adds nothing, while 4271 adds a line formatted with 4271.
        if (accountId != null) {
            if (accountId.intValue() <= 0) accountId = null;
            if (accountId != null) actions.add(sf.combine(2131821561, new Integer[]{accountId.intValue()}));
        }
        if (callsign != null) {
            // A blank callsign is treated like a missing one and adds no line.
            String shownCallsign = TextUtils2.isBlank(callsign) ? null : callsign;
            if (shownCallsign != null) actions.add(sf.combine(2131821563, new String[]{shownCallsign}));
        }
        actions.add(sf.combine(2131821564, new String[]{to}));
        actions.add(sf.combine(2131821562, new String[]{"26.10.107"}));

        List responses = StringUtils2.build(actions);

        // The subject is a resource string with no arguments; the collected lines are joined into
        // the body with newline separators.
        String subject = (String) sf.combine(2131821565, new Object[0]);
        String body = ListUtils.joinToString(responses, "\n", "\n\n", null, 58);

        // Subject and body pass through Uri.encode so spaces, line breaks, ampersands and question
        // marks in them cannot break the mailto query; the same text also goes into EXTRA_EMAIL,
        // EXTRA_SUBJECT and EXTRA_TEXT for mail apps that read the extras rather than the URI.
        Uri data = Uri.parse("mailto:help@support.example?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));
        Intent intent = new Intent(Intent.ACTION_SENDTO, data).putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"}).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body);

        // Any exception from startActivity, most often ActivityNotFoundException when no app
        // handles mailto, is caught here so the caller never sees it.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            String reason = e.getMessage();
            // Some exceptions carry no message, so the exception's simple class name stands in for
            // the log line.
            if (reason == null) reason = e.getClass().getSimpleName();
            Logger.log('W', "UR-UI", "Support email open failed: %s", new Object[]{reason});
            // The fallback toast is long so the address stays readable while the user copies it by
            // hand.
            Toast.makeText(context, context.getString(2131822190, "help@support.example"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the PendingIntent that opens RadioActivity on the community screen, optionally for
     * one callsign and one action. The data URI carries the callsign and the lowercased action,
     * and the request code comes from notificationId, so each callsign/action pair gets its own
     * PendingIntent instead of overwriting another's extras. A null callsign gives request code -1
     * and an empty scheme-specific part, the form the group summary in
     * updateCommunityNotifications uses.
     */
    public static PendingIntent communityPendingIntent(Context context, String callsign, FriendNotificationAction action, ActiveUser separation) {
        Intent intent = new Intent(context, RadioActivity.class);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing RadioActivity at the top of
        // the task through onNewIntent rather than stacking a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String d = callsign != null ? callsign : "";

        FriendIntentAction friendAction = null;
        String externalType = null;
        // Locale.ROOT keeps the fragment independent of the device language, e.g. PRIVATE_CALL
        // always becomes private_call; a null action leaves the fragment null.
        if (action != null && ((externalType = action.name()) != null)) {
            Locale locale = Locale.ROOT;
            externalType = externalType.toLowerCase(locale);
        }
        // Uri.fromParts gives community:<callsign>#<action>. Because data takes part in Intent
        // equality, PendingIntents for different callsigns or actions stay distinct even when
        // their request codes collide.
        intent.setData(Uri.fromParts("community", d, externalType));

        intent.putExtra("open_community", true);
        if (callsign != null) intent.putExtra("friend_callsign", callsign);

        if (action != null) {
            // Only JOIN and PRIVATE_CALL map to a FriendIntentAction; any other constant, OPEN
            // included, leaves friendAction null.
            switch (action) {
                case JOIN:
                    friendAction = FriendIntentAction.JOIN;
                    break;
                case PRIVATE_CALL:
                    friendAction = FriendIntentAction.PRIVATE_CALL;
                    break;
            }
        }
        // Friend extras are attached only for JOIN or PRIVATE_CALL and only when a ActiveUser is
        // given. OPEN and null actions carry just the callsign.
        if (friendAction != null && separation != null) {
            intent.putExtra("friend_action", friendAction.value);

            if (separation.network != null) intent.putExtra("friend_network", separation.network);
            // The talkgroup is unboxed into an int extra, so readers must use getIntExtra; radioId
            // is put whatever its value.
            if (separation.talkgroup != null) intent.putExtra("friend_talkgroup", separation.talkgroup.intValue());
            if (separation.server != null) intent.putExtra("friend_server", separation.server);
            intent.putExtra("friend_radio_id", separation.radioId);
        }

        // A null action is hashed as OPEN, so the same callsign with no action and with OPEN share
        // one request code. FLAG_UPDATE_CURRENT replaces the extras of a matching existing
        // PendingIntent, and FLAG_IMMUTABLE stops whoever fires it from filling in anything else.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, callsign != null ? notificationId(callsign, action == null ? FriendNotificationAction.OPEN : action) : -1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Marks a card as selected or not and styles its outline to match: a 3 dp stroke in the
     * primary text color when selected, a 1 dp stroke in the outline color otherwise.
     */
    public static void setSelectedState(MaterialCardView materialcardview, boolean c, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        materialcardview.setSelected(c);
        // dp to px by density, truncated and then floored at 1 px; e.g. density 2.0 selected gives
        // 6 px, while density 0.75 unselected gives 0, which becomes 1 so the outline never
        // vanishes.
        int strokeWidth = (int) ((c ? 3 : 1) * density);
        materialcardview.setStrokeWidth(Math.max(strokeWidth, 1));
        materialcardview.setStrokeColor(AppConfig.resolveColor(context, c ? com.tordavio.radio.R.attr.themeTextPrimary : com.tordavio.radio.R.attr.colorOutline));
    }

    /**
     * Picks between two resource strings: with an empty s only tx1 is formatted in, otherwise tx1
     * and s both are. s must not be null, since its length is read.
     */
    public static final String formatCallStatus(int tx1, String s, BinaryFunction BinaryFunction2) {
        return s.length() == 0 ? ArrayMapper.getString(BinaryFunction2, 2131821223, tx1) : ArrayMapper.getString(BinaryFunction2, 2131821222, tx1, s);
    }

    /**
     * Wraps the activity and the call record in a TaskDispatcher5 and passes it to the activity's
     * requestPermission under the key "private_call"; what runs afterwards is up to that task and
     * the activity.
     */
    public static final void bindPrivateCall(RadioActivity activity, CallRecord Record) {
        activity.requestPermission(new TaskDispatcher5(activity, Record, (byte) 15), "private_call");
    }

    // Writes the low rightShift bits of data1, most significant first, starting at bit position.
    public static void packBits(int position, byte[] result, int rightShift, int data1) {
        // Bits are ORed in, never cleared, so the target bits must be zero beforehand. Position 0
        // is the most significant bit of result[0]. Example: position 3, rightShift 4, data1
        // 0b1011 sets result[0] |= 0x16 (bits 3, 5 and 6 from the left). rightShift must be 32 or
        // less, and result must reach byte (position + rightShift - 1) >>> 3.
        for (int j = 0; j < rightShift; j++) {
            int pos = position + j;
            int bit = (data1 >>> rightShift - 1 - j) & 1;
            result[pos >>> 3] |= bit << 7 - (pos & 7);
        }
    }

    /**
     * Rebuilds the single grouped summary of friends who came online. The candidates are every
     * callsign already shown as a community:<CALLSIGN> notification plus the callsigns in
     * alertOnNotificationTags, with duplicates removed and those in oldCallsigns left out; if none
     * remain the summary is cancelled. flag decides whether the summary may make a sound.
     */
    public static void updateCommunityNotifications(Context context, NotificationManager manager, boolean flag, List alertOnNotificationTags, List oldCallsigns) {
        StatusBarNotification[] sbns = manager.getActiveNotifications();
        ArrayList<String> storedTags = new ArrayList<>();
        for (StatusBarNotification sbn : sbns) {
            String tag = sbn.getTag();
            // Only per-callsign tags count; the summary itself is posted under the bare tag
            // "community", which lacks the colon, so it is never read back as a callsign.
            if (tag != null && tag.startsWith("community:")) {
                storedTags.add(tag);
            }
        }
        ArrayList<String> shownNames = new ArrayList<>(CollectionUtils3.sizeOrDefault(storedTags));
        for (String tag : storedTags) {
            // Tags come from communityTag, which already uppercased the callsign, so stripping the
            // prefix leaves names in the same form as the uppercased lists below.
            shownNames.add(TextUtils2.removePrefix(tag, "community:"));
        }
        ArrayList<String> oldNormalizedNames = new ArrayList<>(CollectionUtils3.sizeOrDefault(oldCallsigns));
        for (String name : (List<String>) oldCallsigns) {
            Locale locale = Locale.ROOT;
            String s = name.toUpperCase(locale);
            oldNormalizedNames.add(s);
        }
        // Both input lists are uppercased in Locale.ROOT so comparisons ignore case; e.g. "ab1" in
        // oldCallsigns excludes a shown community:AB1.
        Set<String> alertedNormalizedCallsigns = ListUtils.toSet(oldNormalizedNames);
        ArrayList<String> newNormalizedCallsigns = new ArrayList<>(CollectionUtils3.sizeOrDefault(alertOnNotificationTags));
        for (String name : (List<String>) alertOnNotificationTags) {
            Locale locale = Locale.ROOT;
            String s = name.toUpperCase(locale);
            newNormalizedCallsigns.add(s);
        }
        ArrayList joined = ListUtils.plus(shownNames, newNormalizedCallsigns);
        List<String> newAlertCandidates = new ArrayList<>();
        // LinkedHashSet drops duplicates while keeping first-seen order, then the excluded names
        // are filtered out and the rest sorted. Example: shown [AB1], new [cd2, AB1], old [ab1]
        // give joined [AB1, CD2, AB1], deduplicated [AB1, CD2], and after filtering and sorting
        // [CD2].
        for (Object callsign : ListUtils.toList(new LinkedHashSet<>(joined))) {
            if (!alertedNormalizedCallsigns.contains((String) callsign)) newAlertCandidates.add((String) callsign);
        }
        List<String> toAlert = ListUtils.sorted(newAlertCandidates);
        if (toAlert.isEmpty()) {
            // Tag "community" with id 49999 identifies the summary; notify below uses the same
            // pair, so each call either replaces or cancels the one summary.
            manager.cancel("community", 49999);
            return;
        }
        // Quantity string: the count both selects the plural form and fills the format argument,
        // e.g. 2 callsigns pick the plural form formatted with 2.
        String title = context.getResources().getQuantityString(2131689484, toAlert.size(), toAlert.size());

        NotificationStyleAdapter inboxStyle = new NotificationStyleAdapter((byte) 1);
        inboxStyle.content = new ArrayList();
        inboxStyle.title = NotificationBuilder.limitCharSequenceLength(title);
        // Each callsign becomes one line of the expanded style; the collapsed text instead joins
        // them all with ", ".
        for (String callsign : toAlert) {
            if (callsign != null) ((ArrayList) inboxStyle.content).add(NotificationBuilder.limitCharSequenceLength(callsign));
        }

        NotificationBuilder builder = new NotificationBuilder(context, "community_alerts");
        builder.notification.icon = 2131230921;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        builder.contentText = NotificationBuilder.limitCharSequenceLength(ListUtils.joinToString(toAlert, ", ", null, null, 62));
        builder.setStyle(inboxStyle);
        builder.group = "com.tordavio.radio.FRIENDS_ONLINE";
        builder.autoCancel = true;
        // With no callsign the tap target is the plain community screen, with request code -1.
        builder.contentIntent = communityPendingIntent(context, null, null, null);
        builder.setGroupSummary(true);
        // silent suppresses sound when flag is false; onlyAlertOnce keeps repeated updates of the
        // still-showing summary from alerting again.
        builder.silent = !flag;
        builder.onlyAlertOnce = true;
        Notification notification = builder.build();
        manager.notify("community", 49999, notification);
    }

    /**
     * Returns a label only when flag is set: TRUE gives a resource string formatted with another
     * resource string, FALSE a different one, and null or a cleared flag gives null.
     */
    public static final String formatAuthStatus(Boolean bool, boolean flag, BinaryFunction BinaryFunction2) {
        if (!flag) return null;
        if (RadioHelpers.safeEquals(bool, Boolean.TRUE)) return ArrayMapper.getString(BinaryFunction2, 2131821225, ArrayMapper.getString(BinaryFunction2, 2131821089));
        if (RadioHelpers.safeEquals(bool, Boolean.FALSE)) return ArrayMapper.getString(BinaryFunction2, 2131821226);
        return null;
    }

    public static int notificationId(String callsign, FriendNotificationAction action) {
        Locale locale = Locale.ROOT;
        // Uppercasing in Locale.ROOT makes "ab1" and "AB1" share ids, the same normalization
        // communityTag uses.
        String reference = callsign.toUpperCase(locale);

        // Masking with 0x0FFFFFFF clears the sign bit, keeping refHash in 0..268435455; the
        // product stays within int range while there are at most 8 actions (268435455 * 8 + 7 =
        // 2147483647). Example: a masked hash of 100 with 3 actions and ordinal 2 gives 302.
        int refHash = reference.hashCode() & 268435455;
        // Each callsign gets one slot per action, so two actions on the same callsign never share
        // an id. Two callsigns can still collide if their masked hashes are equal. Adding or
        // reordering FriendNotificationAction constants changes every id.
        return (refHash * FriendNotificationAction.entries.size()) + action.ordinal();
    }

    /**
     * Styles a status chip for a three-state flag: TRUE, FALSE and null each get their own stroke,
     * fill, text color and indicator state. The outline is always drawn; only TRUE fills the chip,
     * using the stroke color.
     */
    public static void applyStatusStyle(TextView view, Boolean bool, View view21) {
        Context context = view.getContext();

        int strokeColor;
        if (RadioHelpers.safeEquals(bool, Boolean.TRUE)) {
            strokeColor = context.getColor(2131101099);
        } else if (RadioHelpers.safeEquals(bool, Boolean.FALSE)) {
            strokeColor = context.getColor(2131101098);
        } else {
            if (bool != null) {
                Errors.noWhenBranchMatched();
                return;
            }
            strokeColor = AppConfig.resolveColor(context, com.tordavio.radio.R.attr.colorOutline);
        }

        // The indicator, when given, takes the state's color resource as its background and is
        // shown, or becomes INVISIBLE for null so it still keeps its layout space.
        if (view21 != null) {
            Integer tint = null;
            if (RadioHelpers.safeEquals(bool, Boolean.TRUE)) {
                tint = 2131101099;
            } else if (RadioHelpers.safeEquals(bool, Boolean.FALSE)) {
                tint = 2131101098;
            } else if (bool != null) {
                Errors.noWhenBranchMatched();
                return;
            }

            if (tint == null) view21.setVisibility(View.INVISIBLE);
            else {
                view21.setBackgroundResource(tint);
                view21.setVisibility(View.VISIBLE);
            }
        }

        GradientDrawable borderDrawable = new GradientDrawable();
        // The corner radius is half the dimension, e.g. a 32 dp dimension gives 16 dp corners; the
        // stroke width is a separate dimension in whole pixels.
        borderDrawable.setCornerRadius(context.getResources().getDimension(2131165343) / 2f);
        borderDrawable.setColor(RadioHelpers.safeEquals(bool, Boolean.TRUE) ? strokeColor : Color.TRANSPARENT);
        borderDrawable.setStroke(context.getResources().getDimensionPixelSize(2131165344), strokeColor);
        view.setBackground(borderDrawable);

        // Text color: a fixed color for TRUE, the primary theme text color for FALSE and the
        // secondary theme text color for null.
        int textColor;
        if (RadioHelpers.safeEquals(bool, Boolean.TRUE)) {
            textColor = context.getColor(2131101016);
        } else if (RadioHelpers.safeEquals(bool, Boolean.FALSE)) {
            textColor = AppConfig.resolveColor(context, com.tordavio.radio.R.attr.themeTextPrimary);
        } else {
            if (bool != null) {
                Errors.noWhenBranchMatched();
                return;
            }
            textColor = AppConfig.resolveColor(context, com.tordavio.radio.R.attr.textSecondary);
        }
        view.setTextColor(textColor);
    }

    /**
     * Returns three palette groups in fixed order: an untitled one holding only entry 0, then
     * ThemePickerDialog's two theme ranges, each sorted by a SortKeyComparator over strings.
     */
    public static List buildSections(String[] strings) {
        return CollectionUtils2.listOf(new PaletteGroup[]{new PaletteGroup(null, StringUtils2.singletonList(0)), new PaletteGroup(2131822021, ListUtils.sortedWith(ThemePickerDialog.firstThemeRange, new SortKeyComparator(strings, (byte) 8))), new PaletteGroup(2131822022, ListUtils.sortedWith(ThemePickerDialog.secondThemeRange, new SortKeyComparator(strings, (byte) 8)))});
    }

    /**
     * Chooses the label in three steps: an empty callsignOrIdentity gives one of two resource
     * strings, picked by subscribeLink and filled with modeLabel and themeName; otherwise a
     * non-empty channelName is combined with it; otherwise callsignOrIdentity is returned as is.
     */
    public static final String formatNamedLabel(String callsignOrIdentity, String channelName, String modeLabel, String themeName, boolean subscribeLink, BinaryFunction BinaryFunction2) {
        return callsignOrIdentity.length() == 0 ? ArrayMapper.getString(BinaryFunction2, subscribeLink ? 2131821195 : 2131821196, modeLabel, themeName) : (channelName.length() > 0 ? ArrayMapper.getString(BinaryFunction2, 2131821242, channelName, callsignOrIdentity) : callsignOrIdentity);
    }

    /**
     * Finishes a private call back that handlePrivateCall parked while the radio was not ready.
     * The parked call runs only when the radio is now in that call's mode and no more than 60 s
     * have passed; an entry still in time but for another mode is left for a later call, and an
     * expired one is dropped with a warning.
     */
    public static final void resumePendingPrivateCall(RadioActivity activity, RadioMode2 radioMode2) {
        NotificationChannelHolder localAppSettings = AppLocator.getApp(activity).getNotificationHolder();
        // Elapsed realtime, the clock handlePrivateCall uses when parking, so wall-clock changes
        // neither shorten nor stretch the window.
        long l = SystemClock.elapsedRealtime();

        CallRecord callRecord = null;
        final PendingTelemetry pending = localAppSettings.pendingCallBack;
        if (pending != null) {
            final CallRecord rec = (CallRecord) pending.item;
            // Example: parked at 10000 ms, now 65000 ms gives 55000 and is still in time; now
            // 71000 ms gives 61000 and the entry is dropped.
            if (l - pending.time <= 60000L) {
                if (rec.mode == radioMode2) {
                    // The entry is cleared before handlePrivateCall runs, so if that call parks
                    // the same caller again the new entry is not wiped.
                    localAppSettings.pendingCallBack = null;
                    callRecord = rec;
                }
            } else {
                localAppSettings.pendingCallBack = null;
                Logger.log('W', "UR-UI", "Private call back to %d dropped: the radio didn't come up in time", rec.callerId);
            }
        }

        if (callRecord == null) return;

        handlePrivateCall(activity, callRecord.callerId, callRecord.callsign, callRecord.mode);
    }

    /**
     * Fills payload from startIndex to its end with repeated copies of
     * HardwareRxPlayout.magicBytes, 9 bytes at a time, cutting the last copy short to fit.
     * Example: length 20 and startIndex 0 copy in full at 0 and 9, then 2 bytes at 18. Nothing is
     * written when startIndex is at or past the end; magicBytes must hold at least 9 bytes.
     */
    public static void fillSilence(int startIndex, byte[] payload) {
        for (int i = startIndex; i < payload.length; i += Math.min(9, payload.length - i)) {
            System.arraycopy(HardwareRxPlayout.magicBytes, 0, payload, i, Math.min(9, payload.length - i));
        }
    }

    /**
     * Collects one call's counters as ordered key/value pairs, the thirteen fixed keys first and
     * then the pairs from sort.asList(). The keys, not the parameter names, say what each slot
     * holds: radioId is written as "tg", callId as "superframes", j as "batches", i as
     * "silence_batches", destRank as "partial_batches", dstId as "end", length as "drain_ms",
     * duplicate as "drain_left", destData as "late_drops", talkerAlias as "playback_parked" and
     * partialId as "playback_replaced".
     */
    public static Pair2[] buildCallStats(String customName, Integer radioId, int callId, int j, int i, int destRank, String dstId, Long length, Integer duplicate, int destData, int talkerAlias, int partialId, StopReason flag, PlayoutQuality sort) {
        ParamList asList = new ParamList(14);
        // Nullable arguments such as customName, radioId, length and duplicate are added as they
        // are, so a pair can carry a null value.
        asList.add(new Pair2("net", customName));
        asList.add(new Pair2("tg", radioId));
        asList.add(new Pair2("superframes", Integer.valueOf(callId)));
        asList.add(new Pair2("batches", Integer.valueOf(j)));
        asList.add(new Pair2("silence_batches", Integer.valueOf(i)));
        asList.add(new Pair2("partial_batches", Integer.valueOf(destRank)));
        asList.add(new Pair2("end", dstId));
        asList.add(new Pair2("drain_ms", length));
        asList.add(new Pair2("drain_left", duplicate));
        asList.add(new Pair2("late_drops", Integer.valueOf(destData)));
        asList.add(new Pair2("playback_parked", Integer.valueOf(talkerAlias)));
        asList.add(new Pair2("playback_replaced", Integer.valueOf(partialId)));
        asList.add(new Pair2("end_reason", flag));
        asList.addAll(sort.asList());
        ArrayList items = asList.items;
        return (Pair2[]) items.toArray(new Pair2[items.size()]);
    }

    /**
     * Report of one hardware playout (HardwareRxPlayout): the fixed keys in this order, then the
     * timing summary's pairs.
     */
    public static Pair2[] buildPlayoutReport(String network, Number talkgroup, int frames, int batches, int silenceBatches,
                                             int partialBatches, String end, Long drainMs, Integer drainLeft, String source,
                                             int queueOverflows, int resyncs, StopReason endReason, PlayoutQuality quality) {
        // The first nine keys match buildCallStats; after them come source, queue_overflows and
        // resyncs in place of the late-drop and playback counters. The initial capacity only sizes
        // the list.
        ArrayList items = new ArrayList(23);
        items.add(new Pair2("net", network));
        items.add(new Pair2("tg", talkgroup));
        items.add(new Pair2("superframes", Integer.valueOf(frames)));
        items.add(new Pair2("batches", Integer.valueOf(batches)));
        items.add(new Pair2("silence_batches", Integer.valueOf(silenceBatches)));
        items.add(new Pair2("partial_batches", Integer.valueOf(partialBatches)));
        items.add(new Pair2("end", end));
        items.add(new Pair2("drain_ms", drainMs));
        items.add(new Pair2("drain_left", drainLeft));
        items.add(new Pair2("source", source));
        items.add(new Pair2("queue_overflows", Integer.valueOf(queueOverflows)));
        items.add(new Pair2("resyncs", Integer.valueOf(resyncs)));
        items.add(new Pair2("end_reason", endReason));
        items.addAll(quality.asList());
        return (Pair2[]) items.toArray(new Pair2[items.size()]);
    }

    /**
     * Summarizes one decoded call's audio as ordered key/value pairs: level means, gains and
     * volume, device, error and concealment counters, end reason, speech levels, then the
     * decoder's timing pairs and two trailing counters. Pairs keep insertion order, and nullable
     * arguments become null values.
     */
    public static Pair2[] buildAudioStats(String codec, String network, Integer talkgroup, int frames, int activeFrames, long peakSum, int maxPeak, double rmsSum, long outPeakSum, int outMaxPeak, float trimDb, Float agcStartGain, Float agcGain, boolean agc, boolean dynamicsProcessing, float volume, int rate, int decodeFailures, Integer outputDeviceType, Integer musicVolume, int lateDrops, int badFrames, int codecErrors, ConcealmentStats concealment, StopReason endReason, Double speechDbov, int speechMs, Double outSpeechDbov, Integer volumeUp, Integer volumeDown, String callRef, boolean announcement, PlayoutQuality decoder, int trackRebuilds) {
        // Written twice below, as level_v and level_rev.
        Integer levelVersion = 1;
        ParamList params = new ParamList(38);
        params.add(new Pair2("codec", codec));
        params.add(new Pair2("net", network));
        params.add(new Pair2("tg", talkgroup));
        params.add(new Pair2("frames", Integer.valueOf(frames)));
        params.add(new Pair2("active", Integer.valueOf(activeFrames)));
        // Means divide by active frames, not all frames, and are null when none were active, which
        // avoids a divide by zero. Integer conversion truncates: peakSum 12345 over 10 active
        // frames gives 1234, and rmsSum 987.9 over 10 gives 98.
        Integer meanPeak = activeFrames > 0 ? Integer.valueOf((int) (peakSum / activeFrames)) : null;
        params.add(new Pair2("mean_peak", meanPeak));
        params.add(new Pair2("max_peak", Integer.valueOf(maxPeak)));
        Integer meanRms = activeFrames > 0 ? Integer.valueOf((int) (rmsSum / activeFrames)) : null;
        params.add(new Pair2("mean_rms", meanRms));
        Integer outMeanPeak = activeFrames > 0 ? Integer.valueOf((int) (outPeakSum / activeFrames)) : null;
        params.add(new Pair2("out_mean_peak", outMeanPeak));
        params.add(new Pair2("out_max_peak", Integer.valueOf(outMaxPeak)));
        // pregain is always reported as 1.0.
        params.add(new Pair2("pregain", Float.valueOf(1.0F)));
        // Rounded to one decimal: trimDb 2.36 gives 23.6, rounded to 24, reported as 2.4.
        params.add(new Pair2("trim_db", Double.valueOf(Math.round(trimDb * 10.0) / 10.0)));
        params.add(new Pair2("agc_start_gain", agcStartGain));
        params.add(new Pair2("agc_gain", agcGain));
        params.add(new Pair2("agc", Boolean.valueOf(agc)));
        params.add(new Pair2("dynamics_processing", Boolean.valueOf(dynamicsProcessing)));
        params.add(new Pair2("volume", Float.valueOf(volume)));
        params.add(new Pair2("rate", Integer.valueOf(rate)));
        params.add(new Pair2("decode_failures", Integer.valueOf(decodeFailures)));
        params.add(new Pair2("output_device_type", outputDeviceType));
        params.add(new Pair2("music_volume", musicVolume));
        params.add(new Pair2("late_drops", Integer.valueOf(lateDrops)));
        params.add(new Pair2("bad_frames", Integer.valueOf(badFrames)));
        params.add(new Pair2("codec_errors", Integer.valueOf(codecErrors)));
        // The concealment counters are copied field by field, so concealment must be non-null.
        params.addAll(new Pair2[]{
                new Pair2("concealed", concealment.concealed),
                new Pair2("repeats", concealment.repeats),
                new Pair2("mutes", concealment.mutes),
                new Pair2("invalid_frames", concealment.invalidFrames),
                new Pair2("erasures", concealment.erasures),
                new Pair2("tones", concealment.tones),
                new Pair2("silence_frames", concealment.silenceFrames),
                new Pair2("peak_limited", concealment.peakLimited)});
        params.add(new Pair2("end_reason", endReason));
        // Speech levels stay null when unmeasured and are otherwise rounded to one decimal; e.g.
        // -23.46 becomes -234.6, Math.round gives -235, reported as -23.5.
        Double roundedSpeech = speechDbov != null ? Double.valueOf(Math.round(speechDbov.doubleValue() * 10.0) / 10.0) : null;
        params.add(new Pair2("speech_dbov", roundedSpeech));
        params.add(new Pair2("speech_ms", Integer.valueOf(speechMs)));
        Double roundedOutSpeech = outSpeechDbov != null ? Double.valueOf(Math.round(outSpeechDbov.doubleValue() * 10.0) / 10.0) : null;
        params.add(new Pair2("out_speech_dbov", roundedOutSpeech));
        params.add(new Pair2("level_v", levelVersion));
        params.add(new Pair2("level_rev", levelVersion));
        params.add(new Pair2("vol_up", volumeUp));
        params.add(new Pair2("vol_down", volumeDown));
        params.add(new Pair2("call_ref", callRef));
        // false is sent as null rather than FALSE, so the key only carries a value for
        // announcements.
        Boolean announcementFlag = announcement ? Boolean.TRUE : null;
        params.add(new Pair2("announcement", announcementFlag));
        params.addAll(decoder.asList());
        // catch_up_ms is always 0.
        params.add(new Pair2("catch_up_ms", Integer.valueOf(0)));
        params.add(new Pair2("track_rebuilds", Integer.valueOf(trackRebuilds)));
        ArrayList items = params.items;
        return (Pair2[]) items.toArray(new Pair2[items.size()]);
    }

    /**
     * Returns the cached position as a LocationFix only when every gate passes, otherwise null:
     * both coordinates cached, the sharing preference on, hasLocationFix set, no saved radio
     * login, and the cache either flagged dirty or its fix at most 10 minutes old. The cache's
     * cachedMinimum is read as latitude and cachedMaximum as longitude.
     */
    public static LocationFix currentLocationFix(RadioApp app) {
        long l = System.currentTimeMillis();

        Double latitude = app.measurementCache.cachedMinimum;
        Double longitude = app.measurementCache.cachedMaximum;
        float accuracy = app.measurementCache.threshold;
        long fixTime = app.measurementCache.timestamp;
        boolean sharing = (Boolean) RadioApp.readPreference(app, PrefKeys.aprsShareKey);
        boolean permitted = app.hasLocationFix;
        boolean tracking = app.measurementCache.dirty;
        boolean loggedIn = hasSavedRadioLogin(app);
        // Age is measured on the wall clock, so timestamp must be in System.currentTimeMillis
        // terms; e.g. a fix 9 minutes old passes, while one 11 minutes old passes only while dirty
        // is set.
        if (latitude != null && longitude != null && sharing && permitted && !loggedIn && (tracking || l - fixTime <= 600000L)) {
            // Float.MAX_VALUE in threshold marks an unknown accuracy and is reported as null.
            return new LocationFix(latitude, longitude, accuracy == Float.MAX_VALUE ? null : Float.valueOf(accuracy));
        }
        return null;
    }

    /**
     * Returns the number the radio is on now: the channel settings' id in DMR mode, the status
     * snapshot's channel number in any other mode. showSwitchDialog compares a requested slot
     * against it.
     */
    public static final int getActiveSlot(RadioActivity activity) {
        RadioMode2 radioMode = activity.getViewModel().mode;
        int activeTrunking;
        switch (radioMode) {
            case DMR:
                activeTrunking = activity.getViewModel().channelSettings.id;
                break;
            default:
                activeTrunking = activity.getViewModel().statusSnapshot.channelNumber;
                break;
        }
        return activeTrunking;
    }

    /**
     * Plays all animators at once after putting a no-op animator at index 0 whose duration equals
     * the longest child's start delay plus duration. Example: children with (delay 100, duration
     * 200) and (delay 0, duration 250) give a 300 ms first animator. The caller's list is changed:
     * it gains that animator at its front.
     */
    public static void playAnimatorsTogether(AnimatorSet set, ArrayList animators) {
        int size = animators.size();
        long totalDuration = 0;

        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }

        Animator timingAnimator = ValueAnimator.ofInt(0, 0);
        timingAnimator.setDuration(totalDuration);
        animators.add(0, timingAnimator);
        set.playTogether(animators);
    }

    /**
     * Enabled and pressed as one state set, for the ColorStateList lookup in fixColorStateList.
     */
    public static final int[] enabledPressedStates = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * Returns an empty string for any mode other than exactly "DMR", compared case-sensitively. In
     * DMR, timeslot 1 picks the TS1 talkgroup and any other value the TS2 one; a non-empty result
     * from sf.combine gets a "TS<n>: " prefix, e.g. timeslot 2 and "91" give "TS2: 91".
     */
    public static String formatTalkgroupLabel(RepeaterEntry repeaterentry, int timeslot, BinaryFunction sf) {
        String detail = "";
        if (repeaterentry.mode.equals("DMR")) {
            detail = (String) sf.combine((timeslot == 1) ? repeaterentry.dmrTgTs1 : repeaterentry.dmrTgTs2, repeaterentry.dmrNetwork);

            if (detail.length() != 0) detail = "TS" + timeslot + ": " + detail;
        }
        return detail;
    }

    /**
     * Linear blend: thickness 0 returns light, 1 returns other, and 0.25 between 10 and 20 gives
     * 12.5. thickness is not clamped, so values outside 0..1 extrapolate.
     */
    public static float lerp(float light, float other, float thickness) {
        float f = 1.0f - thickness;
        return (f * light) + (thickness * other);
    }

    public static final int[] interleaveIndexTable = new int[]{0, 40, 80, 120, 160, 2, 42, 82, 122, 162, 4, 44, 84, 124, 164, 6, 46, 86, 126, 166, 8, 48, 88, 128, 168, 10, 50, 90, 130, 170, 12, 52, 92, 132, 172, 14, 54, 94, 134, 174, 16, 56, 96, 136, 176, 18, 58, 98, 138, 178, 20, 60, 100, 140, 180, 22, 62, 102, 142, 182, 24, 64, 104, 144, 184, 26, 66, 106, 146, 186, 28, 68, 108, 148, 188, 30, 70, 110, 150, 190, 32, 72, 112, 152, 192, 34, 74, 114, 154, 194, 36, 76, 116, 156, 196, 38, 78, 118, 158, 198};

    /**
     * Picks the slot index for the snapshot and hands off to buildStateSnapshot with talkgroup 0.
     * Outside receive the index stays 0; in receive it depends on the mode's ordinal, so the mode
     * enum's declaration order decides which field is read: ordinal 1 reads the channel settings'
     * timeslot, ordinal 2 the status snapshot's selected index, and ordinal 0 keeps 0.
     */
    public static Timing computeTiming(RadioController Controller, long startTime, long now) {
        int spotIndex = 0;
        if (Controller.txState2 == AudioPath2.RX) {
            switch (Controller.mode.ordinal()) {
                case 0:
                    break;
                case 1:
                    spotIndex = Controller.channelSettings.timeslot;
                    break;
                case 2:
                    spotIndex = Controller.statusSnapshot.selectedIndex;
                    break;
                default:
                    Errors.noWhenBranchMatched();
                    return null;
            }
        }

        return buildStateSnapshot(Controller, startTime, spotIndex, 0, now);
    }

    /**
     * Maps data type 1 or 2 to its shared constant array; any other value is passed to Errors.fail
     * with the type in the message, e.g. "Unsupported data type: 3".
     */
    public static byte[] silenceForType(int j) {
        switch (j) {
            case 1:
                return silenceBytesType1;
            case 2:
                return silenceBytesType2;
        }
        Errors.fail(MixUtils.concatStringInt("Unsupported data type: ", j));
        return null;
    }

    /**
     * Brings the radio into programming mode and then runs runnable, or runs it at once when no
     * switch is needed. A visible overlay is hidden first; any stage other than IDLE refuses with
     * a toast, and runnable then never runs.
     */
    public static final void enterProgrammingMode(RadioActivity activity, Task runnable) {
        View overlay = activity.contentOverlay;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
            activity.hideOverlay();
        }

        if (activity.getViewModel().stage != LinkMode.IDLE) {
            activity.getViewModel().stage.name();
            Toast.makeText(activity, 2131822138, Toast.LENGTH_SHORT).show();
            return;
        }

        // Already in IP mode: nothing to switch, so runnable runs now.
        if (activity.getViewModel().mode == RadioMode2.IP) {
            runnable.call();
            return;
        }

        // The mode is set to IP before checking for a radio screen, so even without one the app is
        // in IP mode when runnable runs.
        activity.getViewModel().setRadioMode(RadioMode2.IP);

        RadioScreen androidRadioHal = AppLocator.getApp(activity).radioScreen;
        if (androidRadioHal == null) {
            runnable.call();
            return;
        }
        androidRadioHal.init();
        androidRadioHal.stopPlayback();
        // The stage becomes PROGRAMMING before the task is queued, so a second call arriving
        // meanwhile is refused by the IDLE check above.
        activity.getViewModel().setStage(LinkMode.PROGRAMMING);
        // runnable is handed to a TaggedTask queued through runOnUi, so it runs after this method
        // returns, not inside it.
        androidRadioHal.runOnUi(new TaggedTask(activity, runnable, (byte) 22));
    }

    /**
     * Shows an error toast naming the channel: an empty current channel name is passed to
     * resolveChannel as null, and if nothing resolves, the numeric id j is shown instead.
     */
    public static final void showCallErrorToast(int j, RadioActivity activity, String s) {
        String channelName = activity.getViewModel().statusSnapshot.channelName;
        channelName = ChannelHelper.resolveChannel(s, j, channelName.length() == 0 ? null : channelName, new StringFormatter(activity, (byte) 17));
        if (channelName == null) channelName = String.valueOf(j);
        Toast.makeText(activity, activity.getString(2131822091, channelName), Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the next occurrence of s2 in s, searching from one past the previous range's last
     * index, or from 0 when n is null, so feeding each result back in walks through the matches. A
     * miss gives null, and so does an empty s2, which stops a loop that feeds results back in.
     */
    public static final IntRange2 findSubstringRange(String s, String s2, IntRange2 n) {
        int index = TextUtils2.indexOf(s, s2, n != null ? n.last + 1 : 0, false);
        if (index < 0) return null;
        if (s2.length() == 0) return null;
        return RadioUtils.range(index, s2.length() + index);
    }

    /** Opens the system's notification settings page of this app. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity can start it in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Not guarded: if no settings screen handles the action, startActivity's exception reaches
        // the caller.
        context.startActivity(intent);
    }

    /** Where the app's signal reports are addressed (SignalReport rides along with it). */
    public static SignalTarget createSignalTarget(RadioApp app) {
        return new SignalTarget(app);
    }

    /**
     * Hands the activity and msg to a ToastRunnable run through runOnUiThread, so callers off the
     * main thread can use it.
     */
    public static void showToastOnUi(RadioActivity activity, String msg) {
        activity.runOnUiThread(new ToastRunnable((byte) 0, 0, activity, msg));
    }

    /**
     * Tag for a per-callsign community notification, e.g. "ab1" gives "community:AB1";
     * updateCommunityNotifications recognizes tags by this prefix and strips it back off.
     */
    public static String communityTag(String callsign) {
        Locale locale = Locale.ROOT;
        String normalized = callsign.toUpperCase(locale);
        return "community:".concat(normalized);
    }

    /**
     * Chooses what the face shows for the current state. Transmitting always yields the pill with
     * TRUE; receiving yields the headline with FALSE, or null when there is none; otherwise a
     * non-null callsign is shown as both text and description, and failing that the pill is used
     * only if its tone is in SatelliteStatusView.IDLE_STATES. A null result means nothing to show.
     */
    public static Content buildContent(Timing zv1, BinaryFunction BinaryFunction2, Combiner3 w, String callsign) {
        if (zv1.transmitting) {
            Pill pill = ChannelHelper.buildPill(zv1, BinaryFunction2, w);
            return new Content(pill.text, pill.description, Boolean.TRUE);
        } else if (zv1.receiving) {
            final Headline headline = ChannelHelper.buildHeadline(zv1, BinaryFunction2);
            if (headline != null) return new Content(headline.text, headline.description, Boolean.FALSE);
        } else {
            if (callsign != null) return new Content(callsign, callsign, null);

            Pill pill = ChannelHelper.buildPill(zv1, BinaryFunction2, w);
            if (!SatelliteStatusView.IDLE_STATES.contains(pill.tone)) pill = null;

            if (pill != null) return new Content(pill.text, pill.description, null);
        }
        return null;
    }

    /**
     * Scales radius linearly down with the angle: 0 degrees gives radius, 45 half of it, 90 zero,
     * and angles above 90 give negative values.
     */
    public static float scaleByAngle(double degrees, float radius) {
        return (float) ((1.0 - (degrees / 90.0)) * radius);
    }

    /**
     * Formats length elements from offset as "[a, b, c]" in the style of a collection's toString,
     * printing an element that is datum itself as "(this Collection)" so a collection holding
     * itself does not recurse forever. length 0 gives "[]"; offset + length must stay inside
     * buffer.
     */
    public static final String joinElements(Object[] buffer, int offset, int length, IndexedSizedList datum) {
        StringBuilder sb = new StringBuilder(length * 3 + 2);
        sb.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) sb.append(", ");
            Object element = buffer[offset + i];
            if (element == datum) sb.append("(this Collection)");
            else sb.append(element);
        }
        return sb.append("]").toString();
    }

    /**
     * Wraps the array with Kotlin's enumEntries, giving a list over the constants in array order.
     */
    public static final EnumEntries wrapEnumValues(Enum[] enumArr) {
        return EnumEntriesKt.enumEntries(enumArr);
    }

    /**
     * Dismisses unless the dialog is known to be detached. attached stays null for a
     * DialogInterface that is not a Dialog, so those are always dismissed; for a Dialog it is TRUE
     * only when the decor view exists and has a parent. peekDecorView does not create the decor,
     * so the check builds nothing for a window that was never shown.
     */
    public static final void dismissIfAttached(DialogInterface dialoginterface) {
        Object attached = null;
        Dialog dialog = dialoginterface instanceof Dialog ? (Dialog) dialoginterface : null;
        if (dialog != null) {
            Object parent = null;
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.peekDecorView();
                if (decorView != null) parent = decorView.getParent();
            }
            attached = parent != null;
        }
        if (!(RadioHelpers.safeEquals(attached, Boolean.FALSE))) dialoginterface.dismiss();
    }

    /**
     * Returns the wrapper class for a primitive, e.g. int.class becomes Integer.class and
     * void.class Void.class; any other class comes back unchanged. The switch matches
     * Class.getName(), which for primitives is the bare keyword.
     */
    public static final Class boxPrimitiveClass(ClassReference kclass) {
        Class jvmClass = kclass.jClass;
        if (jvmClass.isPrimitive()) {
            String name = jvmClass.getName();
            switch (name) {
                case "boolean":
                    return Boolean.class;
                case "char":
                    return Character.class;
                case "byte":
                    return Byte.class;
                case "short":
                    return Short.class;
                case "int":
                    return Integer.class;
                case "float":
                    return Float.class;
                case "long":
                    return Long.class;
                case "double":
                    return Double.class;
                case "void":
                    return Void.class;
            }
        }
        return jvmClass;
    }

    /**
     * Sets buffer[fromIndex] up to but not including buffer[toIndex] to null so those slots no
     * longer hold references; nothing happens when fromIndex is at or past toIndex.
     */
    public static final void clearRange(Object[] buffer, int fromIndex, int toIndex) {
        for (int i = fromIndex; i < toIndex; i++) {
            buffer[i] = null;
        }
    }

    /**
     * Gives the Kotlin simple name for a JVM class name, with primitives and their wrappers
     * sharing one (int and java.lang.Integer both give Int) and java.lang.Object giving Any.
     * Nested types use the binary $ form, as in java.util.Map$Entry giving Entry, and every
     * companion object class gives Companion. Any name not listed gives null.
     */
    public static String simpleKotlinName(String name) {
        switch (name) {
            case "boolean":
                return "Boolean";
            case "char":
                return "Char";
            case "byte":
                return "Byte";
            case "short":
                return "Short";
            case "int":
                return "Int";
            case "float":
                return "Float";
            case "long":
                return "Long";
            case "double":
                return "Double";
            case "java.lang.Boolean":
                return "Boolean";
            case "java.lang.Character":
                return "Char";
            case "java.lang.Byte":
                return "Byte";
            case "java.lang.Short":
                return "Short";
            case "java.lang.Integer":
                return "Int";
            case "java.lang.Float":
                return "Float";
            case "java.lang.Long":
                return "Long";
            case "java.lang.Double":
                return "Double";
            case "java.lang.Object":
                return "Any";
            case "java.lang.String":
                return "String";
            case "java.lang.Enum":
                return "Enum";
            case "java.lang.annotation.Annotation":
                return "Annotation";
            case "java.lang.Number":
                return "Number";
            case "java.lang.Cloneable":
                return "Cloneable";
            case "java.lang.Comparable":
                return "Comparable";
            case "java.lang.CharSequence":
                return "CharSequence";
            case "java.lang.Throwable":
                return "Throwable";
            case "java.lang.Iterable":
                return "Iterable";
            case "kotlin.jvm.functions.Function0":
                return "Function0";
            case "kotlin.jvm.functions.Function1":
                return "Function1";
            case "kotlin.jvm.functions.Function2":
                return "Function2";
            case "kotlin.jvm.functions.Function3":
                return "Function3";
            case "kotlin.jvm.functions.Function4":
                return "Function4";
            case "kotlin.jvm.functions.Function5":
                return "Function5";
            case "kotlin.jvm.functions.Function6":
                return "Function6";
            case "kotlin.jvm.functions.Function7":
                return "Function7";
            case "kotlin.jvm.functions.Function8":
                return "Function8";
            case "kotlin.jvm.functions.Function9":
                return "Function9";
            case "kotlin.jvm.functions.Function10":
                return "Function10";
            case "kotlin.jvm.functions.Function11":
                return "Function11";
            case "kotlin.jvm.functions.Function12":
                return "Function12";
            case "kotlin.jvm.functions.Function13":
                return "Function13";
            case "kotlin.jvm.functions.Function14":
                return "Function14";
            case "kotlin.jvm.functions.Function15":
                return "Function15";
            case "kotlin.jvm.functions.Function16":
                return "Function16";
            case "kotlin.jvm.functions.Function17":
                return "Function17";
            case "kotlin.jvm.functions.Function18":
                return "Function18";
            case "kotlin.jvm.functions.Function19":
                return "Function19";
            case "kotlin.jvm.functions.Function20":
                return "Function20";
            case "kotlin.jvm.functions.Function21":
                return "Function21";
            case "kotlin.jvm.functions.Function22":
                return "Function22";
            case "java.util.Iterator":
                return "Iterator";
            case "java.util.Collection":
                return "Collection";
            case "java.util.List":
                return "List";
            case "java.util.Set":
                return "Set";
            case "java.util.ListIterator":
                return "ListIterator";
            case "java.util.Map":
                return "Map";
            case "java.util.Map$Entry":
                return "Entry";
            case "kotlin.jvm.internal.CharCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.DoubleCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.EnumCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.FloatCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.IntCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.BooleanCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.ByteCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.LongCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.ShortCompanionObject":
                return "Companion";
            case "kotlin.jvm.internal.StringCompanionObject":
                return "Companion";
            default:
                return null;
        }
    }

    /**
     * Fills points[0..5] with the three corners of an arrowhead: the tip, then two base corners
     * either side of the point arrowLength back along angleRad, each arrowHalfWidth away along the
     * perpendicular (-sin, cos). Example: tip (10, 0), angle 0, length 4, half width 2 give (10,
     * 0), (6, 2), (6, -2). points needs at least six entries.
     */
    public static void computeArrowPoints(float tipX, float tipY, double angleRad, float arrowLength, float arrowHalfWidth, float[] points) {
        float baseCx = tipX - (float) Math.cos(angleRad) * arrowLength;
        float baseCy = tipY - arrowLength * (float) Math.sin(angleRad);
        float perpX = -(float) Math.sin(angleRad) * arrowHalfWidth;
        float perpY = (float) Math.cos(angleRad) * arrowHalfWidth;
        points[0] = tipX;
        points[1] = tipY;
        points[2] = baseCx + perpX;
        points[3] = baseCy + perpY;
        points[4] = baseCx - perpX;
        points[5] = baseCy - perpY;
    }

    /**
     * Returns the server's clock from a successful community check when it can: server_time parsed
     * as an ISO-8601 instant, in epoch milliseconds. A successful response without a usable
     * server_time gives j2; a failed response or one with no body gives j. A malformed time is
     * logged and falls back to j2 rather than throwing.
     */
    public static long stampLastUpdated(long j, long j2, ApiResponse responses) {
        JSONObject data = responses.body;
        if (responses.success && data != null) {
            String timeStr = data.optString("server_time");
            Long local = null;

            // optString gives an empty string for a missing key, which skips parsing.
            if (timeStr.length() != 0) {
                try {
                    local = Instant.parse(timeStr).toEpochMilli();
                } catch (DateTimeParseException e) {
                    Logger.log('W', "UR-SYNC", "Community check: bad server_time %s: %s", new Object[]{timeStr, e.getMessage()});
                }
            }
            return local != null ? local.longValue() : j2;
        }
        return j;
    }

    /**
     * Updates knownOnline in place from one check and reports the changes: callsigns in
     * record.offline that were in the set go into the second list and are removed, then each
     * ActiveUser in record.online whose callsign is newly added goes into the first. Example:
     * known {A, B}, offline [B, C], online [A, D] give [D] and [B], leaving {A, D}. A callsign in
     * both lists of one record is removed and re-added, so it appears in both.
     */
    public static AlertUpdate diffContacts(CommunityCheck record, Set knownOnline) {
        List alreadyNotified = new ArrayList();
        for (Object callsign : record.offline) {
            if (knownOnline.contains((String) callsign)) alreadyNotified.add(callsign);
        }
        knownOnline.removeAll(ListUtils.toSet(record.offline));

        List newlyOnline = new ArrayList();
        for (Object alert : record.online) {
            if (knownOnline.add(((ActiveUser) alert).callsign)) newlyOnline.add(alert);
        }
        return new AlertUpdate((ArrayList) newlyOnline, (ArrayList) alreadyNotified);
    }

    /**
     * Fully qualified counterpart of simpleKotlinName over the same JVM names: wrappers and
     * primitives give kotlin.Int and the like, java.lang.Iterable and the java.util collection
     * types map into kotlin.collections, java.util.Map$Entry gives kotlin.collections.Map.Entry,
     * and companion object classes give names such as kotlin.Int.Companion. The switches are tried
     * in turn, and a name none of them lists gives null.
     */
    public static String mapJavaToKotlinClass(String name) {
        switch (name) {
            case "java.lang.Boolean":
                return "kotlin.Boolean";
            case "java.lang.Character":
                return "kotlin.Char";
            case "java.lang.Byte":
                return "kotlin.Byte";
            case "java.lang.Short":
                return "kotlin.Short";
            case "java.lang.Integer":
                return "kotlin.Int";
            case "java.lang.Float":
                return "kotlin.Float";
            case "java.lang.Long":
                return "kotlin.Long";
            case "java.lang.Double":
                return "kotlin.Double";
            case "java.lang.Object":
                return "kotlin.Any";
            case "java.lang.String":
                return "kotlin.String";
            case "java.lang.Enum":
                return "kotlin.Enum";
            case "java.lang.annotation.Annotation":
                return "kotlin.Annotation";
            case "java.lang.Number":
                return "kotlin.Number";
            case "java.lang.Cloneable":
                return "kotlin.Cloneable";
            case "java.lang.Comparable":
                return "kotlin.Comparable";
            case "java.lang.CharSequence":
                return "kotlin.CharSequence";
            case "java.lang.Throwable":
                return "kotlin.Throwable";
            case "java.lang.Iterable":
                return "kotlin.collections.Iterable";
            default:
                switch (name) {
                    case "boolean":
                        return "kotlin.Boolean";
                    case "char":
                        return "kotlin.Char";
                    case "byte":
                        return "kotlin.Byte";
                    case "short":
                        return "kotlin.Short";
                    case "int":
                        return "kotlin.Int";
                    case "float":
                        return "kotlin.Float";
                    case "long":
                        return "kotlin.Long";
                    case "double":
                        return "kotlin.Double";
                    default:
                        switch (name) {
                            case "kotlin.jvm.functions.Function0":
                                return "kotlin.Function0";
                            case "kotlin.jvm.functions.Function1":
                                return "kotlin.Function1";
                            case "kotlin.jvm.functions.Function2":
                                return "kotlin.Function2";
                            case "kotlin.jvm.functions.Function3":
                                return "kotlin.Function3";
                            case "kotlin.jvm.functions.Function4":
                                return "kotlin.Function4";
                            case "kotlin.jvm.functions.Function5":
                                return "kotlin.Function5";
                            case "kotlin.jvm.functions.Function6":
                                return "kotlin.Function6";
                            case "kotlin.jvm.functions.Function7":
                                return "kotlin.Function7";
                            case "kotlin.jvm.functions.Function8":
                                return "kotlin.Function8";
                            case "kotlin.jvm.functions.Function9":
                                return "kotlin.Function9";
                            case "kotlin.jvm.functions.Function10":
                                return "kotlin.Function10";
                            case "kotlin.jvm.functions.Function11":
                                return "kotlin.Function11";
                            case "kotlin.jvm.functions.Function12":
                                return "kotlin.Function12";
                            case "kotlin.jvm.functions.Function13":
                                return "kotlin.Function13";
                            case "kotlin.jvm.functions.Function14":
                                return "kotlin.Function14";
                            case "kotlin.jvm.functions.Function15":
                                return "kotlin.Function15";
                            case "kotlin.jvm.functions.Function16":
                                return "kotlin.Function16";
                            case "kotlin.jvm.functions.Function17":
                                return "kotlin.Function17";
                            case "kotlin.jvm.functions.Function18":
                                return "kotlin.Function18";
                            case "kotlin.jvm.functions.Function19":
                                return "kotlin.Function19";
                            case "kotlin.jvm.functions.Function20":
                                return "kotlin.Function20";
                            case "kotlin.jvm.functions.Function21":
                                return "kotlin.Function21";
                            case "kotlin.jvm.functions.Function22":
                                return "kotlin.Function22";
                            case "java.util.Iterator":
                                return "kotlin.collections.Iterator";
                            case "java.util.Collection":
                                return "kotlin.collections.Collection";
                            case "java.util.List":
                                return "kotlin.collections.List";
                            case "java.util.Set":
                                return "kotlin.collections.Set";
                            case "java.util.ListIterator":
                                return "kotlin.collections.ListIterator";
                            case "java.util.Map":
                                return "kotlin.collections.Map";
                            case "java.util.Map$Entry":
                                return "kotlin.collections.Map.Entry";
                            case "kotlin.jvm.internal.CharCompanionObject":
                                return "kotlin.Char.Companion";
                            case "kotlin.jvm.internal.DoubleCompanionObject":
                                return "kotlin.Double.Companion";
                            case "kotlin.jvm.internal.EnumCompanionObject":
                                return "kotlin.Enum.Companion";
                            case "kotlin.jvm.internal.FloatCompanionObject":
                                return "kotlin.Float.Companion";
                            case "kotlin.jvm.internal.IntCompanionObject":
                                return "kotlin.Int.Companion";
                            case "kotlin.jvm.internal.BooleanCompanionObject":
                                return "kotlin.Boolean.Companion";
                            case "kotlin.jvm.internal.ByteCompanionObject":
                                return "kotlin.Byte.Companion";
                            case "kotlin.jvm.internal.LongCompanionObject":
                                return "kotlin.Long.Companion";
                            case "kotlin.jvm.internal.ShortCompanionObject":
                                return "kotlin.Short.Companion";
                            case "kotlin.jvm.internal.StringCompanionObject":
                                return "kotlin.String.Companion";
                            default:
                                return null;
                        }
                }
        }
    }

    /**
     * Reacts to a request for slot i: nothing for i of 0 or less, a toast when an IP session is
     * bound to a server, a toast when i is already the active slot, and otherwise a confirmation
     * dialog whose positive button does the switch. The checks run in that order, so a bound IP
     * session refuses even a request for the current slot.
     */
    public static final void showSwitchDialog(RadioActivity activity, int i) {
        RadioApp app = AppLocator.getApp(activity);
        RadioMode2 mode = activity.getViewModel().mode;

        // Only IP mode can be bound; the source callsign in the status snapshot decides it.
        boolean boundToServer = mode == RadioMode2.IP && ModeUtils.isServerBound(activity.getViewModel().statusSnapshot.sourceCallsign);

        TaskDispatcher2 m = new TaskDispatcher2(mode, activity, i, (byte) 3);
        int activeIndex = getActiveSlot(activity);

        switch ((i <= 0 ? SwitchState.NONE :
                (mode == RadioMode2.IP && boundToServer) ? SwitchState.BOUND_TO_SERVER :
                        i == activeIndex ? SwitchState.CURRENT :
                                SwitchState.SWITCH
        ).ordinal()) {
            // The case numbers are SwitchState ordinals, so reordering that enum's constants
            // changes which branch each state reaches.
            case 0:
                break;
            case 1:
                Toast.makeText(activity, activity.getString(2131822191), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, (CharSequence) m.apply(Integer.valueOf(2131822148)), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                AlertBuilder dialog = new AlertBuilder(activity);
                ((AlertParams) dialog.target).title = activity.getString(2131820947);
                ((AlertParams) dialog.target).message = (CharSequence) m.apply(2131820878);
                dialog.setPositiveButton(activity.getString(2131820686), new DialogClickListener5(mode, activity, i, app));
                dialog.setNegativeButton(activity.getString(2131820832), null);
                dialog.show();
                break;
            default:
                Errors.noWhenBranchMatched();
                break;
        }
    }

    /**
     * Starts connecting to a radio identity: clears the retry flag, shows a status toast, and runs
     * a ConnectLookupTask with all arguments on the app's lookup executor. Each call increments
     * modeGeneration and passes the new value, so a task from an earlier call carries a smaller
     * number than the controller's current one.
     */
    public static final void connectToRadio(RadioActivity activity, String identity, String mode2, int i, boolean z, String status) {
        RadioApp app = AppLocator.getApp(activity);
        RadioController viewModel = activity.getViewModel();
        viewModel.needsNetworkRetry = false;
        final int gen = ++viewModel.modeGeneration;

        String status2 = activity.getString(2131822102);
        // The toast goes through showToastOnUi, so it is shown on the UI thread whichever thread
        // calls this.
        showToastOnUi(activity, status2);

        app.lookupExecutor.execute(new ConnectLookupTask(app, activity, identity, z, mode2, i, gen, status));
    }

    /**
     * Answers a request to call a caller back privately in the call's mode. The caller's
     * "private_call" notification is cleared first; then the call back happens at once, is parked
     * for up to 60 s, or is dropped with a warning. Parked requests are finished by
     * resumePendingPrivateCall once the radio comes up in the right mode.
     */
    public static final void handlePrivateCall(RadioActivity activity, int callerId, String callsign, RadioMode2 mode) {
        SendTiming action = SendTiming.WAIT;

        RadioApp app = AppLocator.getApp(activity);
        NotificationManager notificationManager = app.getNotificationHolder().context.getSystemService(NotificationManager.class);
        // The notification id is the caller id, so only this caller's notification is cancelled.
        if (notificationManager != null) notificationManager.cancel("private_call", callerId);

        RadioMode2 currentMode = activity.getViewModel().mode;
        ConnectionState3 connection = activity.getSession().machine.state;
        boolean dmrReady = activity.getViewModel().sessionFlagA;

        // Call back now only when the radio is already in the call's mode and ready; otherwise wait or drop.
        if (mode == currentMode) {
            // IP: call back now only when RadioHelpers.isConnected accepts the state and it is
            // neither AUTHENTICATING nor SUBSCRIBING; otherwise wait.
            if (currentMode == RadioMode2.IP) {
                if (RadioHelpers.isConnected(connection) && connection != ConnectionState3.AUTHENTICATING && connection != ConnectionState3.SUBSCRIBING) {
                    action = SendTiming.NOW;
                }
            } else if (currentMode != RadioMode2.DMR) {
                action = SendTiming.NONE;
            } else if (dmrReady) {
                action = SendTiming.NOW;
            }
        } else {
            action = SendTiming.NONE;
        }

        switch (action) {
            case NONE: {
                String modeName;
                // A null mode is logged as "an unknown mode".
                if (mode == null || (modeName = mode.name()) == null) modeName = "an unknown mode";
                Logger.log('W', "UR-UI", "Private call back to %d dropped: the call came in %s, the radio is in %s", new Object[]{callerId, modeName, currentMode.name()});
                break;
            }
            case NOW: {
                // The branch is chosen by the current mode's ordinal, the same order computeTiming
                // relies on: ordinal 1 points the channel settings at the caller and clears the
                // shown caller names, ordinal 2 targets the caller in the status snapshot and
                // starts a private call on the session, and any other ordinal returns without
                // acting.
                switch (activity.getViewModel().mode.ordinal()) {
                    case 1: {
                        PttSession lastRadioValues = activity.getViewModel().channelSettings;
                        lastRadioValues.setCode(callsign, callerId);
                        lastRadioValues.callerName = "";
                        lastRadioValues.callerCallsign = "";
                        activity.indicatorHelper.refresh();
                        activity.getViewModel().scheduleUpdate();
                        break;
                    }
                    case 2: {
                        activity.getViewModel().statusSnapshot.setTarget(callerId, callsign, activity.getSession());
                        activity.getSession().startPrivateCall(callerId);
                        Set activeStates = StatusUpdater.trackedStates;
                        ThemeResolver.applyChannel(AppLocator.getApp(activity), callerId, true);
                        activity.getViewModel().scheduleUpdate();
                        break;
                    }
                    default:
                        return;
                }
                break;
            }
            case WAIT: {
                NotificationChannelHolder holder = app.getNotificationHolder();
                // Reached only when the call's mode equals the current mode, so storing
                // currentMode here stores the call's mode, which resumePendingPrivateCall compares
                // against. The record keeps a wall-clock time; the waiting window is judged on the
                // elapsed-realtime stamp stored beside it.
                CallRecord record = new CallRecord(callerId, callsign, System.currentTimeMillis(), currentMode);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // A newer request replaces any earlier parked one, so only one call back is held
                // at a time.
                holder.pendingCallBack = new PendingTelemetry(record, elapsedRealtime, (byte) 3);
                // A blank callsign shows the numeric caller id in the toast and in the delayed
                // task.
                String label = TextUtils2.isBlank(callsign) ? String.valueOf(callerId) : callsign;
                Toast.makeText(activity, activity.getString(2131822095, label), Toast.LENGTH_SHORT).show();
                // The delayed task is posted after 60 s, the same window resumePendingPrivateCall
                // allows.
                activity.mainHandler.postDelayed(new BackgroundTask4(app, activity, label, (byte) 12), 60000L);
                break;
            }
            default:
                Errors.noWhenBranchMatched();
                break;
        }
    }

    // Three parity bytes over the first 9 payload bytes (GF(256) tables), masked with source and written to dest[9..11].
    public static void computeParityBytes(DmrLinkControl data, byte[] source, byte[] dest) {
        // Each step works like a shift register dividing by the generator polynomial: the incoming
        // byte XOR the top register is the feedback, every register moves up one place while
        // adding feedback times its generator coefficient, and the bottom register takes feedback
        // times generator[0]. Multiplication uses the log/exp tables, a*b = exp[(log a + log b)
        // mod 255], with zero handled apart since it has no log.
        int[] expTable = AppConfig.gfExp;
        int[] logTable = AppConfig.gfLog;
        byte[] payload = data.toBytes();
        int[] tmp = new int[3];
        int[] generator = AppConfig.rsGenerator;
        for (int i = 0; i < 3; i++) {
            tmp[i] = 0;
        }
        for (int i = 0; i < 9; i++) {
            // & 0xFF turns the signed byte into 0..255 before the table lookups; e.g. byte -106
            // becomes 150.
            int feedback = (payload[i] & 0xFF) ^ tmp[2];
            for (int d = 2; d > 0; d--) {
                tmp[d] = tmp[d - 1] ^ ((generator[d] == 0 || feedback == 0) ? 0 : expTable[(logTable[generator[d] & 0xFF] + logTable[feedback & 0xFF]) % 255]);
            }
            tmp[0] = ((generator[0] == 0 || feedback == 0) ? 0 : expTable[(logTable[generator[0] & 0xFF] + logTable[feedback & 0xFF]) % 255]);
        }

        // dest needs at least 12 bytes and source at least 3; the highest register goes to
        // dest[9].
        System.arraycopy(payload, 0, dest, 0, 9);
        dest[9] = (byte) (tmp[2] ^ (source[0] & 0xFF));
        dest[10] = (byte) (tmp[1] ^ (source[1] & 0xFF));
        dest[11] = (byte) (tmp[0] ^ (source[2] & 0xFF));
    }

    /**
     * Returns orig unchanged when present; a null list becomes a single-color list of 0, which is
     * fully transparent.
     */
    public static ColorStateList fixColorStateList(ColorStateList orig) {
        if (orig != null) {
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(orig.getDefaultColor()) == 0) {
                Color.alpha(orig.getColorForState(enabledPressedStates, 0));
            }
            return orig;
        }
        return ColorStateList.valueOf(0);
    }

    /**
     * The radio face's snapshot at now (elapsed realtime): the slot computeTiming picks, with the
     * talkgroup the face shows, the received one while receiving and the transmit one otherwise.
     * displayOption is not read: what the option changes is not shown by its callers.
     */
    public static Timing createStatus(RadioController controller, long now, int rxTalkgroup, int txTalkgroup, int displayOption) {
        // Only the timeslot of this first snapshot is kept; it is built to reuse computeTiming's
        // slot choice.
        int slot = computeTiming(controller, now, now).timeslot;
        int talkgroup = controller.txState2 == AudioPath2.RX ? rxTalkgroup : txTalkgroup;
        return buildStateSnapshot(controller, now, slot, talkgroup, now);
    }

    /**
     * Gathers the controller's current state into one Timing for display. numSlots carries the
     * slot index the caller chose and msg2 the talkgroup (0 from computeTiming). One side effect:
     * a remembered receive channel name that no longer matches the controller's channel key is
     * cleared on the controller.
     */
    public static Timing buildStateSnapshot(RadioController Controller, long transmissionStartTime, int numSlots, int msg2, long now) {
        // connected is true exactly while receiving; caller info, call type and the pending
        // channel name are filled in only then.
        boolean connected = Controller.txState2 == AudioPath2.RX;
        ConnectionStatusFormatter statusSnapshot2 = Controller.statusSnapshot;
        int w = 0;

        if (Controller.mode == RadioMode2.IP && statusSnapshot2.overrideText.length() > 0) {
            // Whole seconds rounded up from counter seconds plus the time since
            // transmissionStartTime, at least 1; e.g. counter 3 and 1500 ms elapsed give (3000 +
            // 1500 + 999) / 1000 = 5. Stays 0 outside IP mode or with no override text.
            w = (int) ((statusSnapshot2.counter * 1000L + now - transmissionStartTime + 999L) / 1000L);
            if (w < 1) w = 1;
        }

        RadioMode2 radioMode2 = Controller.mode;
        boolean z = Controller.txState2 == AudioPath2.TX;
        long transmissionStartTime2 = Controller.txStartTime;

        TxState pttState = Controller.buildTxState();
        Long l = (pttState instanceof TxRecord) ? ((TxRecord) pttState).timeoutMs : null;

        boolean connecting = Controller.stage != LinkMode.IDLE;

        ConnectionState3 connState = Controller.lastConnState;
        // A disconnected link that the status snapshot still reports as connecting is shown as
        // AUTHENTICATING.
        if (connState == ConnectionState3.DISCONNECTED && statusSnapshot2.connecting) {
            connState = ConnectionState3.AUTHENTICATING;
        }

        // Power state by priority: rfOnAtStart forces OFF; sessionFlagA and sessionFlagB together
        // give READY; either sessionFlagA or sessionFlagC gives STARTING; otherwise OFF.
        RadioPowerState hw = Controller.rfOnAtStart ? RadioPowerState.OFF :
                Controller.sessionFlagA && Controller.sessionFlagB ? RadioPowerState.READY :
                        Controller.sessionFlagA || Controller.sessionFlagC ? RadioPowerState.STARTING :
                                RadioPowerState.OFF;

        CallerInfo transmitterInfo;
        if (!connected) {
            transmitterInfo = null;
        } else {
            // The live call wins; with none, the last call is used.
            Transmission transmission = Controller.currentCall;
            if (transmission == null) {
                transmission = Controller.lastCall;
                if (Controller.txState2 != AudioPath2.RX) {
                    transmission = null;
                }
            }
            transmitterInfo = transmission != null ? transmission.caller : null;
        }

        ContactType callType;
        if (!connected) {
            callType = null;
        } else {
            Transmission transmission = Controller.currentCall;
            if (transmission == null) {
                transmission = Controller.lastCall;
                if (Controller.txState2 != AudioPath2.RX) {
                    transmission = null;
                }
            }
            if (transmission != null) {
                CallInfo details = transmission.callInfo;
                callType = details != null ? details.callType : null;
            } else {
                callType = null;
            }
        }

        long transmissionStartTime4 = Controller.rxStartTime;
        CallerInfo connectedTransmitterInfo = Controller.lastRxTalker;

        String channelName = Controller.lastRxChannelName;
        boolean channelResolved;
        if (channelName != null) {
            // The remembered channel name counts only while it equals the current channel key; a
            // mismatch clears it on the controller, so later snapshots report it as unresolved
            // too.
            if (channelName.equals(Controller.getChannelKey())) {
                channelResolved = true;
            } else {
                Controller.lastRxChannelName = null;
                channelResolved = false;
            }
        } else {
            channelResolved = false;
        }

        ContactType lastGroupType = Controller.lastRxGroupType;
        int lastSlot = Controller.lastRxSlot;

        // The source callsign is shown only in IP mode; other modes get an empty string, not null.
        String currentTgName = Controller.mode == RadioMode2.IP ? statusSnapshot2.sourceCallsign : "";
        String channelTx = connected ? Controller.pendingChannelName : null;

        return new Timing(radioMode2, z, connected, transmissionStartTime, transmissionStartTime2, l, connecting, connState, w, hw, transmitterInfo, numSlots, callType, transmissionStartTime4, connectedTransmitterInfo, channelResolved, lastGroupType, lastSlot, msg2, currentTgName, channelTx);
    }

    /**
     * Locks screens whose smallest width is under 600 dp to portrait (1 is
     * SCREEN_ORIENTATION_PORTRAIT) and leaves larger ones unspecified (-1). The setter is called
     * only when the value changes, so an unchanged orientation is not requested again.
     */
    public static final void applyScreenOrientation(ActivityBase activity, Configuration configuration) {
        int requestedOrientation2 = activity.getRequestedOrientation();
        int requestedOrientation;

        if (configuration.smallestScreenWidthDp < 600) requestedOrientation = 1;
        else requestedOrientation = -1;

        if (requestedOrientation == requestedOrientation2) return;
        activity.setRequestedOrientation(requestedOrientation);
    }

    /**
     * True when the field's input type is anything but 0 (InputType.TYPE_NULL), that is, when it
     * takes typed text.
     */
    public static boolean hasInputType(EditText editText) {
        boolean flag = false;
        if (editText.getInputType() != 0) {
            flag = true;
        }
        if (flag) {
            return flag;
        }
        return false;
    }

    /**
     * True only when the login mode preference is 1 and the saved login parses; currentLocationFix
     * withholds the position while this holds.
     */
    public static final boolean hasSavedRadioLogin(RadioApp app) {
        return ((Number) RadioApp.readPreference(app, PrefKeys.loginMode)).intValue() == 1 && AppLocator.parseLogin((String) RadioApp.readPreference(app, PrefKeys.savedLogin)) != null;
    }

    public abstract View findChildView(int i);

    public abstract boolean isActiveSession();

    /** The app's package and installed version, sent along with caller lookups. */
    public static AppInfo infoFor(RadioApp app) {
        // When the package lookup fails the name is still reported, with a null version name and
        // version code 0. PackageInfoCompat reads the long version code, which on newer platforms
        // includes the major part.
        String packageName = app.getPackageName();
        try {
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
            return new AppInfo(packageName, info.versionName, androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return new AppInfo(packageName, null, 0L);
        }
    }

    /** Runs the task on the activity's UI thread (guess: "post" as in Handler.post). */
    public static void post(RadioActivity activity, Task task) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so it may finish before this method returns.
        activity.runOnUiThread(task::call);
    }

    /**
     * Opens this app's page in the system settings. Guess: the dialog's other buttons open the
     * download page and the date settings; the remaining one sends the user to the app's settings.
     */
    public static void open(RadioActivity activity) {
        // A missing settings screen is logged and otherwise ignored.
        try {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        } catch (android.content.ActivityNotFoundException e) {
            Logger.log('W', "UR-UI", "App settings unavailable: %s", new Object[]{e.getMessage()});
        }
    }

    /** Removes every notification this app shows. */
    public static void clearNotifications(android.app.Activity activity) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
