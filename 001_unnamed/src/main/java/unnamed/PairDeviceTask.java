/*
 * Pairs this device with an account by POSTing a code and device details to /auth/pair, then
 * applying the response. On success it requires a token and an account with a positive account_id.
 * It then resets the session gate, binds the account, stores the token and account through the
 * auth store, reloads settings, and saves the ESSID, terms and first-device preferences before
 * posting the success step to the activity. Every failure path, including any thrown exception,
 * posts a TaggedTask to the activity's UI thread. That task carries an error message or, in one
 * case, the PairingError itself.
 */
package unnamed;

import com.tordavio.radio.PairingActivity;
import com.tordavio.radio.RadioApp;

import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public final class PairDeviceTask implements Runnable {
    public final RadioApp app;
    public final boolean viaLink;
    public final boolean switchAccount;
    public final PairingActivity activity;
    public final String code;

    public PairDeviceTask(RadioApp app, boolean viaLink, boolean switchAccount, PairingActivity activity, String code) {
        this.app = app;
        this.viaLink = viaLink;
        this.switchAccount = switchAccount;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        String message;
        RadioApp app = this.app;
        boolean viaLink = this.viaLink;
        boolean switchAccount = this.switchAccount;
        PairingActivity activity = this.activity;
        String code = this.code;
        try {
            RadioApiClient api = new RadioApiClient();
            DeviceIdentity device = app.getDeviceIdentity();
            JSONObject body = new JSONObject();
            body.put("code", code);
            RadioStatusSource source = (RadioStatusSource) ((SynchronizedLazy) app.getHardwareDetector().secondary).getValue();
            // The hardware type falls back to "android" when the lazily resolved status source is
            // null.
            body.put("hw_type", source != null ? source.getName() : "android");
            body.put("device_manufacturer", device.manufacturer);
            body.put("device_model", device.model);
            body.put("os_version", device.androidVersion);
            body.put("os_uid", device.androidId);
            body.put("app_version", "26.10.107");
            // via_link and switch_account are added only when true; otherwise the keys are
            // omitted.
            if (viaLink) {
                body.put("via_link", true);
            }
            if (switchAccount) {
                body.put("switch_account", true);
            }
            String url = api.buildUrl("/auth/pair", (String) null);
            ApiResponse response = api.executeRequest(url, "POST", body);
            // A response counts as success only when it is flagged successful and carries a JSON
            // body. Anything else goes to the PairingError branch.
            if (response.success && response.body != null) {
                JSONObject json = response.body;
                String token = AppLocator.stringOrNull(json, "token");
                // A missing token aborts with its own message before any app state is changed.
                if (token == null) {
                    message = activity.getString(2131822150);
                    message.getClass();
                    activity.runOnUiThread(new TaggedTask(activity, message, (byte) 18));
                    return;
                }
                // The check-in window defaults to 14 days when the response omits it.
                int checkinWindowDays = json.optInt("checkin_window_days", 14);
                JSONObject accountJson = json.optJSONObject("account");
                AccountData account;
                boolean booleanValue;
                if (accountJson != null) {
                    // The account's last check-in time is the moment the response is parsed.
                    long lastCheckinTime = System.currentTimeMillis();
                    Integer accountId = AppLocator.intOrNull(accountJson, "account_id");
                    if (accountId != null) {
                        // An account_id of zero or below is treated as absent. For example, 0
                        // yields no account and leads to the invalid-account message below.
                        if (accountId.intValue() <= 0) {
                            accountId = null;
                        }
                        if (accountId != null) {
                            int id = accountId;
                            account = new AccountData(id, AppLocator.stringOrNull(accountJson, "callsign"), AppLocator.intOrNull(accountJson, "radio_id"), accountJson.optBoolean("licensed", false), accountJson.optBoolean("subscribed", false), AppLocator.stringOrNull(accountJson, "sub_expires"), accountJson.optBoolean("is_private", false), accountJson.optBoolean("metric", false), checkinWindowDays, lastCheckinTime, null);
                        } else {
                            account = null;
                        }
                    } else {
                        account = null;
                    }
                } else {
                    account = null;
                }
                if (accountJson == null || account == null) {
                    Logger.log('W', "UR-AUTH", "Pair response has no valid account");
                    message = activity.getString(2131822149);
                    message.getClass();
                    activity.runOnUiThread(new TaggedTask(activity, message, (byte) 18));
                    return;
                }
                // A missing auth store also aborts before any state is changed, with the same
                // message as an invalid account.
                AuthStore tokenMgr = app.authStore;
                if (tokenMgr == null) {
                    Logger.log('W', "UR-AUTH", "Pairing: no token manager");
                    message = activity.getString(2131822149);
                    message.getClass();
                    activity.runOnUiThread(new TaggedTask(activity, message, (byte) 18));
                    return;
                }
                // The session gate is reset and the account bound first. resetMemoriesIfVersion
                // then gets both the token and the account id. After that, the auth store saves
                // them through AccountAttributesTask, run with the account's check-in time.
                app.sessionGate.reset();
                app.bindAccount(account.accountId);
                app.resetMemoriesIfVersion(token, account.accountId);
                tokenMgr.runWithClock(account.lastCheckin, new AccountAttributesTask(tokenMgr, token, account));
                // The keystore failure flag is cleared once a fresh token has been stored.
                tokenMgr.keystoreFailed = false;
                app.settingsLoader.load();
                // dmr_essid is read from the account object, not the top-level response, and is
                // saved only when present.
                Integer dmrEssid = AppLocator.intOrNull(accountJson, "dmr_essid");
                if (dmrEssid != null) {
                    int essid = dmrEssid;
                    app.putSetting(PrefKeys.DMR_ESSID, essid);
                }
                app.pendingDevice = null;
                PairedTerms terms = AppConfig.parsePairedTerms(json);
                // When the stored terms version differs from the new one, the PrefKeys.i1 value is
                // removed before the new version is written. For example, stored "3" and new "4"
                // removes it, while "4" and "4" keeps it. The terms URL is saved only when
                // present.
                if (terms != null) {
                    StringPref keyInfo = PrefKeys.I;
                    Object storedVersion = RadioApp.readPreference(app, keyInfo);
                    String str = terms.version;
                    if (!storedVersion.equals(str)) {
                        StringPref keyInfo3 = PrefKeys.i1;
                        keyInfo3.getClass();
                        RadioHelpers.removeValue(app.preferences, keyInfo3);
                    }
                    app.putSetting(keyInfo, str);
                    String url2 = terms.url;
                    if (url2 != null) {
                        app.putSetting(PrefKeys.J, url2);
                    }
                }
                // The response is parsed for terms a second time only to store whether any terms
                // were present.
                PairedTerms terms2 = AppConfig.parsePairedTerms(json);
                app.putSetting(PrefKeys.T0, terms2 != null);
                // The first-device flag counts as false when the lookup returns null.
                Boolean firstDevice = AppLocator.optBooleanOrNull(json, "first_device");
                if (firstDevice != null) {
                    booleanValue = firstDevice;
                } else {
                    booleanValue = false;
                }
                app.putSetting(PrefKeys.U0, booleanValue);
                Set set = SetupRowsController.restrictedCountryCodes;
                // The default locale's country code goes, with the account JSON and first-device
                // flag, to ThemeResolver.resolveAccount along with callbacks bound to the app.
                String country = Locale.getDefault().getCountry();
                country.getClass();
                ThemeResolver.resolveAccount(accountJson, booleanValue, country, new CapListener(app, (byte) 2), new CapListener(app, (byte) 3), new RadioCallback(app, (byte) 1), new RadioCallback(app, (byte) 2), new TaskDispatcher4(1, app, RadioApp.class, "markSettingDirty", "markSettingDirty(Ljava/lang/String;)V", 0, (byte) 13));
                activity.runOnUiThread(new TaggedRunnable(activity, (byte) 26));
            } else {
                PairingError failure = PairingError.from(response);
                // A device already on another account is passed to the activity as the
                // PairingError itself, but only for link pairing without switch_account. Every
                // other failure becomes a message.
                if (failure.failure == PairingFailure.DEVICE_ON_OTHER_ACCOUNT && viaLink && !switchAccount) {
                    activity.runOnUiThread(new TaggedTask(activity, failure, (byte) 19));
                } else {
                    // A server-supplied message wins. Otherwise a string resource is chosen by the
                    // failure's ordinal across eight cases. Any other ordinal throws AppException,
                    // which the outer catch turns into the generic error message.
                    message = failure.serverMessage;
                    if (message == null) {
                        activity.getClass();
                        int messageId;
                        switch (failure.failure.ordinal()) {
                            case 0:
                                messageId = 2131822193;
                                break;
                            case 1:
                                messageId = 2131822124;
                                break;
                            case 2:
                                messageId = 2131822100;
                                break;
                            case 3:
                                messageId = 2131822089;
                                break;
                            case 4:
                                messageId = 2131822105;
                                break;
                            case 5:
                                messageId = 2131822151;
                                break;
                            case 6:
                                messageId = 2131822106;
                                break;
                            case 7:
                                messageId = 2131822149;
                                break;
                            default:
                                throw new AppException();
                        }
                        message = activity.getString(messageId);
                        message.getClass();
                    }
                    activity.getClass();
                    activity.runOnUiThread(new TaggedTask(activity, message, (byte) 18));
                }
            }
        } catch (Throwable e) {
            // Any exception thrown in the block, including JSON errors, is logged and reported
            // with the generic error message.
            Logger.log('W', "UR-AUTH", "Pairing exception: %s", new Object[]{e.getMessage()});
            message = activity.getString(2131822149);
            message.getClass();
            activity.runOnUiThread(new TaggedTask(activity, message, (byte) 18));
        }
    }
}
