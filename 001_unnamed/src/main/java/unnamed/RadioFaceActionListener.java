/*
 * Turns taps on the radio face screen into actions by switching on an action byte fixed at
 * construction, so one listener class can serve many widgets. Several codes read app, account or
 * radio controller state and build a multi-line text with a StringBuilder. They choose a title by
 * testing conditions in a fixed order and pass both to AppConfig dialog helpers, with buttons
 * whose handlers are further RadioFaceAction, CoordinateAction or ActionTask objects. Other codes
 * forward to the hosting RadioActivity, and several of those defer the work through
 * KeyguardCallback while the screen is locked.
 */
package unnamed;

import java.util.List;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Click listener shared by the widgets of {@link RadioFaceFragment};
 * the action byte selects which handler runs.
 */
public final class RadioFaceActionListener implements View.OnClickListener {

    /**
     * Fragment that supplies the host, string resolver and radio state; each branch reads it, and
     * it never changes after construction.
     */
    public final RadioFaceFragment fragment;
    /**
     * Selects the branch in onClick: codes 0 to 14 have their own cases, and any other value,
     * including negative bytes, runs the default branch.
     */
    public final byte action;

    /**
     * Stores both values as given with no range check, so an unknown code reaches the default
     * branch without any error.
     */
    public RadioFaceActionListener(RadioFaceFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Each case ends in a return, so exactly one branch runs per click, and its effect is a
        // dialog, an activity call or a state change.
        switch (action) {
        case 0: {
            // A null host makes the tap a no-op.
            ContextProvider host = fragment.host;
            if (host != null) {
                RadioUiHelper helper = ((RadioActivity) host).pttButtonController;
                // secondary is used as a View and primary as the owning RadioActivity; a null
                // secondary also ends the branch with no effect.
                View secondary = (View) helper.secondary;
                if (secondary != null) {
                    // The same widget toggles: visible views are hidden, otherwise a DrawerUpdater
                    // with code 2 is built for the helper and run.
                    if (secondary.getVisibility() == View.VISIBLE) {
                        helper.hideViews();
                    } else {
                        RadioActivity owner = (RadioActivity) helper.primary;
                        DrawerUpdater updater = new DrawerUpdater(helper, (byte) 2);
                        KeyguardManager keyguard = owner.getSystemService(KeyguardManager.class);
                        // A locked screen defers the updater through KeyguardCallback after
                        // requestDismissKeyguard; otherwise it runs at once
                        if (keyguard != null && keyguard.isKeyguardLocked()) {
                            keyguard.requestDismissKeyguard(owner, new KeyguardCallback(owner, updater));
                        } else {
                            updater.call();
                        }
                    }
                }
            }
            return;
        }
        // Account dialog: account, check-in, telemetry and connectivity values are read first,
        // then formatted into the message.
        case 1: {
            RadioFaceFragment frg = fragment;
            RadioApp app = AppLocator.getApp(frg.requireContext());
            AuthStore store = app.authStore;
            // Without an AuthStore, both account and daysLeft stay null, which selects the
            // logged-out text and the plain fallback title below.
            AccountData account = (store != null) ? store.readAccount() : null;
            // A lastTelemetrySentAt of zero or below adds no age suffix; otherwise the elapsed
            // milliseconds are formatted, e.g. a send 90000 ms before now passes 90000 to
            // formatDuration.
            String syncAgo = app.lastTelemetrySentAt > 0L
                ? AppLocator.formatDuration(frg.requireContext(), System.currentTimeMillis() - app.lastTelemetrySentAt) : null;
            Integer daysLeft = (store != null) ? store.getDaysUntilCheckin() : null;
            // Online status depends only on whether an apiClient object exists.
            boolean online = app.apiClient != null;
            String warningText = app.warningText;
            String errorText = app.errorText;
            RadioFaceCallback r = frg.stringResolver;
            StringBuilder sb = new StringBuilder();
            // Callsign and radio id each fall back to the same default string when null, then the
            // subscription label and an optional expiry text follow.
            if (account != null) {
                String defCall = ArrayMapper.getString(r, 2131821540);
                String strValue = (account.callsign != null) ? account.callsign : defCall;
                sb.append(ArrayMapper.getString(r, 2131821175, strValue));
                Integer radioId = account.radioId;
                String radioStr = (radioId != null) ? radioId.toString() : defCall;
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, 2131821426, radioStr), sb);
                int subscriptionLabelRes = account.subscribed
                    ? 2131821558
                    : 2131821560;
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, subscriptionLabelRes), sb);
                String priExp = account.subExpires;
                if (priExp != null) {
                    // Appended with no newline, so the expiry text continues the subscription
                    // line.
                    sb.append(ArrayMapper.getString(r, 2131821559, priExp));
                }
            } else {
                sb.append(ArrayMapper.getString(r, 2131821331));
            }
            // A negative day count picks a text with no number; zero and positive counts are
            // formatted into it, e.g. -3 gives the fixed text and 5 gives the text with 5.
            if (daysLeft != null) {
                int daysLeftCheck = daysLeft;
                MixUtils.appendConcat("\n",
                    (daysLeftCheck >= 0)
                        ? ArrayMapper.getString(r, 2131821179, daysLeft)
                        : ArrayMapper.getString(r, 2131821177), sb);
            }
            int onlineLabelRes = online ? 2131821569 : 2131821570;
            MixUtils.appendConcat("\n", ArrayMapper.getString(r, onlineLabelRes), sb);
            // The sync age lands at the end of the online line, in parentheses.
            if (syncAgo != null) sb.append(" (").append(syncAgo).append(")");
            // Null and empty texts are both skipped, so no blank labelled line appears for the
            // warning or the error.
            if (warningText != null && warningText.length() != 0) {
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, 2131821368, warningText), sb);
            }
            if (errorText != null && errorText.length() != 0) {
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, 2131821422, errorText), sb);
            }
            String msg = sb.toString();
            // licenseStateOf receives the account, which may be null here, together with today's
            // UTC date; with no store the title falls back to a plain string.
            ExpiryStatus expInfo = (store != null)
                ? RadioUtils2.licenseStateOf(account, store.isCheckedIn(), RadioUtils2.todayUtc())
                : null;
            String title = (expInfo != null)
                ? RadioUtils2.describeLicense(frg.requireContext(), expInfo)
                : frg.getString(2131821331);
            // Logged out gets one dialog with default buttons; logged in gets three button slots
            // handled by RadioFaceAction codes 4, 5 and 6, where the middle one exists only for
            // subscribed accounts.
            if (account == null) {
                AppConfig.showDialogDefault(frg, 2131820579, title, msg, null, null, 56);
            } else {
                AlertBuilder loginOtherBtn = new AlertBuilder(2131820609,
                    new RadioFaceAction(frg, (byte) 4));
                AlertBuilder priBtn = account.subscribed
                    ? new AlertBuilder(2131820641,
                                       new RadioFaceAction(frg, (byte) 5))
                    : null;
                AlertBuilder logoutBtn = new AlertBuilder(2131820653,
                    new RadioFaceAction(frg, (byte) 6));
                AppConfig.showDialog(frg, 2131820579, title, msg,
                    loginOtherBtn, priBtn, logoutBtn);
            }
            return;
        }
        // Signal and connection dialog; nothing happens without radio state. FM and DMR show a
        // single level, and every other mode shows link statistics.
        case 2: {
            RadioFaceFragment frg = fragment;
            RadioController ms = frg.getRadioState();
            if (ms != null) {
                RadioApp app = AppLocator.getApp(frg.requireContext());
                if (ms.mode == RadioMode2.FM || ms.mode == RadioMode2.DMR) {
                    int dbm;
                    switch (ms.mode) {
                    // The level comes from a different object per mode; the default arm cannot run
                    // because of the enclosing mode check.
                    case FM:  dbm = ms.radioSettings.colorCode; break;
                    case DMR: dbm = ms.channelSettings.signalLevel; break;
                    default:  dbm = 0; break;
                    }
                    RadioFaceCallback r = frg.stringResolver;
                    String sigLabel;
                    // Bands: 0 or below is QUIET, 1 to 20 WEAK, 21 to 59 FAIR, and 60 or more
                    // GOOD, so for example 45 gives FAIR.
                    SignalStrength strength = (dbm <= 0) ? SignalStrength.QUIET
                        : (dbm <= 20) ? SignalStrength.WEAK
                        : (dbm <= 59) ? SignalStrength.FAIR
                        : SignalStrength.GOOD;
                    switch (strength) {
                    case WEAK:  sigLabel = ArrayMapper.getString(r, 2131821615, dbm); break;
                    case FAIR:  sigLabel = ArrayMapper.getString(r, 2131821613, dbm); break;
                    // GOOD caps the shown value at 100, so 130 is labelled as 100 while the
                    // message body below still shows 130; QUIET shows no number.
                    case GOOD:  sigLabel = ArrayMapper.getString(r, 2131821614, dbm > 100 ? 100 : dbm); break;
                    case QUIET: sigLabel = ArrayMapper.getString(r, 2131821607); break;
                    default: Errors.fail(); return;
                    }
                    // syncFlag only chooses between two fixed texts placed under the level line.
                    boolean isConnected = ms.syncFlag;
                    int csSync = isConnected
                        ? 2131821512
                        : 2131821511;
                    StringBuilder sb = new StringBuilder()
                        .append(ArrayMapper.getString(r, 2131821449, Integer.valueOf(dbm)))
                        .append("\n").append(ArrayMapper.getString(r, csSync));
                    // A diagnostics button, a RadioFaceAction with code 3, is offered only when
                    // diagnostics are enabled.
                    AlertBuilder diagBtn = app.diagnosticsEnabled
                        ? new AlertBuilder(2131820670,
                                           new RadioFaceAction(frg, (byte) 3))
                        : null;
                    AppConfig.showDialogDefault(frg, 2131820941, sigLabel, sb.toString(), diagBtn, null, 48);
                } else {
                    // The connection detail button appears only for a non-empty snapshot mode
                    // string; sc.mode must not be null.
                    ConnectionStatusFormatter sc = ms.statusSnapshot;
                    AlertBuilder connDetailBtn = (sc.mode.length() == 0)
                        ? null
                        : new AlertBuilder(2131820660,
                                new CallerSheetAction(frg, sc, (byte) 22));
                    ConnectionState3 connState = ms.lastConnState;
                    LatencySnapshot ti = ms.talkerInfo;
                    RadioFaceCallback r = frg.stringResolver;
                    String connLabel;
                    float loss = ti.packetLossPercent, latency = ti.latency;
                    // Label precedence: disconnected; not connected for this latency and loss;
                    // loss over 3; jitter over 60; latency over 200; then the quality class. For
                    // example, loss 2.0, jitter 75 and latency 250 pass the loss test and stop at
                    // the jitter label with 75.
                    if (connState == ConnectionState3.DISCONNECTED) {
                        connLabel = ArrayMapper.getString(r, 2131821606);
                    } else if (!RadioUtils.isConnectedState(connState, latency, loss)) {
                        connLabel = ArrayMapper.getString(r, 2131820780);
                    } else if (loss > 3.0f) {
                        connLabel = ArrayMapper.getString(r, 2131821592, AppLocator.roundToInt(loss));
                    } else {
                        float jitter = ti.jitter;
                        if (jitter > 60.0f) {
                            connLabel = ArrayMapper.getString(r, 2131821591, Integer.valueOf(AppLocator.roundToInt(jitter)));
                        } else if (latency > 200.0f) {
                            connLabel = ArrayMapper.getString(r, 2131821593, Integer.valueOf(AppLocator.roundToInt(latency)));
                        } else {
                            // Reached only with loss at most 3, jitter at most 60 and latency at
                            // most 200; FAIR gets its own text, and every other class shares one.
                            LinkQuality qi = RadioUtils.classifyLinkQuality(latency, jitter, loss);
                            connLabel = (qi == LinkQuality.FAIR)
                                ? ArrayMapper.getString(r, 2131821605)
                                : ArrayMapper.getString(r, 2131821538);
                        }
                    }
                    // The body reads talkerInfo again and lists latency, jitter, loss, buffered
                    // frames against the start threshold, quality score and underruns, one per
                    // line.
                    LatencySnapshot info = ms.talkerInfo;
                    RadioFaceCallback r2 = frg.stringResolver;
                    StringBuilder rb = new StringBuilder();
                    rb.append(ArrayMapper.getString(r2, 2131821450, info.latency));
                    MixUtils.appendConcat("\n", ArrayMapper.getString(r2, 2131821261, info.jitter), rb);
                    MixUtils.appendConcat("\n", ArrayMapper.getString(r2, 2131821282, info.packetLossPercent), rb);
                    MixUtils.appendConcat("\n", ArrayMapper.getString(r2, 2131821262, info.bufferedFrames, info.startThreshold), rb);
                    MixUtils.appendConcat("\n",
                        ArrayMapper.getString(r2, 2131821588, info.qualityScore), rb);
                    MixUtils.appendConcat("\n",
                        ArrayMapper.getString(r2, 2131821333, info.underruns), rb);
                    // The time since the last packet is added only when it is known.
                    if (info.sinceLastPacket != null) rb.append("\n").append(ArrayMapper.getString(r2, 2131821184, info.sinceLastPacket));
                    AppConfig.showDialogDefault(frg, 2131820922, connLabel, rb.toString(),
                                  connDetailBtn, null, 48);
                }
            }
            return;
        }
        // Location dialog built from the measurement cache, using cachedMinimum as latitude and
        // cachedMaximum as longitude.
        case 3: {
            RadioFaceFragment frg = fragment;
            RadioApp app = AppLocator.getApp(frg.requireContext());
            Double lat = app.measurementCache.cachedMinimum;
            Double lon = app.measurementCache.cachedMaximum;
            // A non-positive timestamp means no fix age; with coordinates present, that selects a
            // fixed text in place of the age.
            String fixAge = app.measurementCache.timestamp > 0L
                ? AppLocator.formatDuration(frg.requireContext(), System.currentTimeMillis() - app.measurementCache.timestamp) : null;
            boolean locationOn = app.locationEnabled;
            boolean hasFix = app.measurementCache.dirty;
            float accuracy = app.measurementCache.threshold;
            RadioFaceCallback r = frg.stringResolver;
            StringBuilder sb = new StringBuilder();
            sb.append(ArrayMapper.getString(r, locationOn ? 2131821249 : 2131821248));
            MixUtils.appendConcat("\n", ArrayMapper.getString(r, hasFix ? 2131821244 : 2131821245), sb);
            String gridLine;
            // Fix age, accuracy, coordinates and grid locator appear only when both values exist;
            // one missing value counts as no position.
            if (lat != null && lon != null) {
                String fixLine = (fixAge != null)
                    ? ArrayMapper.getString(r, 2131821280, fixAge)
                    : ArrayMapper.getString(r, 2131821278);
                MixUtils.appendConcat("\n", fixLine, sb);
                // Float.MAX_VALUE means no accuracy estimate is available
                if (accuracy < Float.MAX_VALUE) {
                    MixUtils.appendConcat("\n",
                        ArrayMapper.getString(r, 2131821136, String.format(Locale.US, "%.0f", accuracy)), sb);
                }
                // Locale.US keeps a decimal point whatever the device locale is; each coordinate
                // gets five decimals, and accuracy gets none.
                MixUtils.appendConcat("\n",
                    ArrayMapper.getString(r, 2131821264, String.format(Locale.US, "%.5f", lat)), sb);
                sb.append("\n" + ArrayMapper.getString(r, 2131821281, String.format(Locale.US, "%.5f", lon)));
                // MaidenheadGrid.encode turns the coordinate pair into the locator shown on the
                // last line.
                gridLine = ArrayMapper.getString(r, 2131821250, MaidenheadGrid.encode(lat, lon));
            } else {
                gridLine = ArrayMapper.getString(r, 2131821279);
            }
            MixUtils.appendConcat("\n", gridLine, sb);
            String msg = sb.toString();
            boolean locationEnabled = app.locationEnabled;
            // The title reads the state again, with this precedence: permission flag, location
            // setting, coordinates, fix flag, known accuracy, and finally a general text.
            boolean hasCoordinates = lat != null && lon != null;
            boolean fixed = app.measurementCache.dirty;
            float currentAccuracy = app.measurementCache.threshold;
            Float accuracyValue = currentAccuracy;
            // An accuracy at or above Float.MAX_VALUE, or NaN, fails the comparison, becomes null
            // and leads to the final title.
            if (!(currentAccuracy < Float.MAX_VALUE)) {
                accuracyValue = null;
            }
            RadioFaceCallback r2 = frg.stringResolver;
            boolean permitted = app.hasLocationFix;
            String title = !permitted ? ArrayMapper.getString(r2, 2131821597)
                : !locationEnabled ? ArrayMapper.getString(r2, 2131821596)
                : !hasCoordinates ? ArrayMapper.getString(r2, 2131821536)
                : !fixed ? ArrayMapper.getString(r2, 2131821594)
                : accuracyValue != null
                    ? ArrayMapper.getString(r2, 2131821595, Integer.valueOf(AppLocator.roundToInt(accuracyValue.floatValue())))
                : ArrayMapper.getString(r2, 2131821532);
            // The map button needs both coordinates and passes them to a CoordinateAction with
            // code 5.
            AlertBuilder mapBtn = (lat != null && lon != null)
                ? new AlertBuilder(2131820617, new CoordinateAction(frg, lat, lon, (byte) 5))
                : null;
            // The prompt follows the first two title tests: app settings when the permission flag
            // is false, location settings when location is off, and otherwise no settings button.
            LocationPrompt prompt = !app.hasLocationFix ? LocationPrompt.APP_SETTINGS
                : !app.locationEnabled ? LocationPrompt.LOCATION_SETTINGS
                : LocationPrompt.COPY_GRID;
            AlertBuilder settingsBtn;
            switch (prompt) {
            case APP_SETTINGS:
                settingsBtn = new AlertBuilder(2131820654, new RadioFaceAction(frg, (byte) 7));
                break;
            case LOCATION_SETTINGS:
                settingsBtn = new AlertBuilder(2131820640, new RadioFaceAction(frg, (byte) 8));
                break;
            case COPY_GRID:
                settingsBtn = null;
                break;
            default: Errors.fail(); return;
            }
            // With no settings button, the map button moves to the first slot, so the first slot
            // is never empty while the second holds a button.
            AppConfig.showDialogDefault(frg, 2131820915, title, msg,
                settingsBtn == null ? mapBtn : settingsBtn,
                settingsBtn == null ? null : mapBtn, 32);
            return;
        }
        // RF status dialog; nothing is shown without radio state.
        case 4: {
            RadioFaceFragment frg = fragment;
            RadioFaceCallback r = frg.stringResolver;
            RadioApp app = AppLocator.getApp(frg.requireContext());
            RadioController ctrl = frg.getRadioState();
            if (ctrl != null) {
                boolean useLan = ctrl.rfOnAtStart;
                boolean wifiOk = ctrl.sessionFlagA;
                // airplane is true only in IP mode with a VoIP controller that reports inactive; a
                // null controller makes it false.
                boolean airplane = ctrl.mode == RadioMode2.IP
                    && ctrl.voipController != null
                    && !ctrl.voipController.isActive();
                boolean hasError = ctrl.sessionFlagB;
                boolean cellularOk = ctrl.sessionFlagC;
                VersionInfo vi = app.getVersionInfo();
                RadioScreen rs = app.radioScreen;
                // The firmware line appears only when a radio screen exists.
                String amsnRaw = (rs != null) ? rs.getServiceInfo().firmwareVersion : null;
                String appVer = "26.10.107";
                String statusMsg;
                StringBuilder sb = new StringBuilder();
                sb.append(ArrayMapper.getString(r, 2131821186, vi.label, vi.version));
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, 2131821142, vi.platform), sb);
                // Status line precedence: useLan, then wifiOk, then airplane, and otherwise the
                // last text.
                int statusLabelRes = useLan ? 2131821444
                    : wifiOk ? 2131821447
                    : airplane ? 2131821446
                    : 2131821445;
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, statusLabelRes), sb);
                int hasErrResId = hasError
                    ? 2131821457 : 2131821455;
                MixUtils.appendConcat("\n", ArrayMapper.getString(r, hasErrResId), sb);
                // Appended without a newline, so this text continues the error line.
                if (cellularOk) sb.append(ArrayMapper.getString(r, 2131821456));
                if (amsnRaw != null) {
                    MixUtils.appendConcat("\n", ArrayMapper.getString(r, 2131821243, amsnRaw), sb);
                }
                String buildVer = vi.build;
                // build must not be null; an empty label omits the line
                if (buildVer.length() > 0) {
                    MixUtils.appendConcat("\n", ArrayMapper.getString(r, 2131821448, buildVer), sb);
                }
                sb.append("\n").append(ArrayMapper.getString(r, 2131821143, appVer));
                statusMsg = sb.toString();
                boolean canRetry = RadioUtils.canSwitchToIdle(ctrl);
                boolean rfDiag = app.diagnosticsEnabled;
                // Buttons come from an ordered action list, with retry first when canSwitchToIdle
                // allows it and diagnostics second, so it holds zero, one or two entries.
                List actionSet = StringUtils2.createListBuilder();
                if (canRetry) actionSet.add(RfAction.RETRY_RF_MODULE);
                if (rfDiag) actionSet.add(RfAction.RF_DIAGNOSTICS);
                List wrappedActions = StringUtils2.build(actionSet);
                ArrayList<AlertBuilder> btnList = new ArrayList<>(
                    CollectionUtils3.sizeOrDefault(wrappedActions));
                // Each action maps to a fixed button; any other value calls Errors.fail and
                // returns without a dialog.
                ListIterator<RfAction> it = wrappedActions.listIterator(0);
                while (it.hasNext()) {
                    RfAction act = it.next();
                    AlertBuilder btn;
                    switch (act) {
                    case RETRY_RF_MODULE:
                        btn = new AlertBuilder(2131820687,
                            new ActionTask(ctrl, (byte) 0));
                        break;
                    case RF_DIAGNOSTICS:
                        btn = new AlertBuilder(2131820670,
                            new RadioFaceAction(frg, (byte) 3));
                        break;
                    default: Errors.fail(); return;
                    }
                    btnList.add(btn);
                }
                String rfTitle;
                // Title precedence differs from the status line: useLan, airplane, wifiOk with an
                // error, neither wifiOk nor cellularOk, and otherwise a general text. For example,
                // wifiOk true with no error falls through to the general text.
                if (useLan)                          rfTitle = ArrayMapper.getString(r, 2131821608);
                else if (airplane)                   rfTitle = ArrayMapper.getString(r, 2131821610);
                else if (wifiOk && hasError)         rfTitle = ArrayMapper.getString(r, 2131821611);
                else if (!wifiOk && !cellularOk)     rfTitle = ArrayMapper.getString(r, 2131821609);
                else                                 rfTitle = ArrayMapper.getString(r, 2131821612);
                // getOrNull fills missing slots with null, e.g. with only diagnostics enabled that
                // button takes the first slot and the second stays empty.
                AppConfig.showDialogDefault(frg, 2131820906, rfTitle, statusMsg,
                    (AlertBuilder) ListUtils.getOrNull(0, btnList),
                    (AlertBuilder) ListUtils.getOrNull(1, btnList), 32);
            }
            return;
        }
        // Acts on the fragment's blockedState; without a context nothing runs.
        case 5: {
            RadioFaceFragment frg = fragment;
            Context ctx = frg.getContext();
            if (ctx != null) {
                // The switch map turns the enum ordinal into case numbers 1 to 5; a null
                // blockedState becomes -1 and does nothing, and any other number reaches
                // Errors.fail.
                switch (frg.blockedState != null ? SubscriptionSwitchMap.$SwitchMap$unnamed$SubscriptionState[frg.blockedState.ordinal()] : -1) {
                case -1:
                    break;
                // Runs a RadioAction2 with code 23 on the activity, deferred through
                // KeyguardCallback while the screen is locked.
                case 1: {
                    ContextProvider host = frg.host;
                    if (host != null) {
                        RadioActivity act = (RadioActivity) host;
                        RadioAction2 pending = new RadioAction2(act, (byte) 23);
                        KeyguardManager keyguard = act.getSystemService(KeyguardManager.class);
                        if (keyguard != null && keyguard.isKeyguardLocked()) {
                            keyguard.requestDismissKeyguard(act, new KeyguardCallback(act, pending));
                        } else {
                            pending.call();
                        }
                    }
                    break;
                }
                case 2:
                    frg.startRetryCountdown();
                    break;
                // Case numbers 3 and 4 share the notification settings screen.
                case 3:
                case 4:
                    NotificationUtils.openNotificationSettings(ctx);
                    break;
                case 5:
                    RadioUtils.openDownloadPage(ctx);
                    break;
                default: Errors.fail();
                }
            }
            return;
        }
        case 6:
            // Uses the same mapping as code 5 with other actions: number 1 starts the retry
            // countdown, 3 and 4 open the blocked settings, and 2 and 5 do nothing.
            switch (fragment.blockedState != null ? SubscriptionSwitchMap.$SwitchMap$unnamed$SubscriptionState[fragment.blockedState.ordinal()] : -1) {
            case -1:
                break;
            case 1:
                fragment.startRetryCountdown();
                break;
            case 2:
                break;
            case 3:
            case 4: {
                ContextProvider host = fragment.host;
                if (host != null) ((RadioActivity) host).openBlockedSettings();
                break;
            }
            case 5:
                break;
            default: Errors.fail();
            }
            return;
        // Codes 7, 8 and 14 differ only in the RadioAction2 code they pass (19, 18 and 20); each
        // defers through KeyguardCallback when the screen is locked.
        case 7: {
            ContextProvider host = fragment.host;
            if (host != null) {
                RadioActivity act = (RadioActivity) host;
                RadioAction2 pending = new RadioAction2(act, (byte) 19);
                KeyguardManager keyguard = act.getSystemService(KeyguardManager.class);
                if (keyguard != null && keyguard.isKeyguardLocked()) {
                    keyguard.requestDismissKeyguard(act, new KeyguardCallback(act, pending));
                } else {
                    pending.call();
                }
            }
            return;
        }
        case 8: {
            ContextProvider host = fragment.host;
            if (host != null) {
                RadioActivity act = (RadioActivity) host;
                RadioAction2 pending = new RadioAction2(act, (byte) 18);
                KeyguardManager keyguard = act.getSystemService(KeyguardManager.class);
                if (keyguard != null && keyguard.isKeyguardLocked()) {
                    keyguard.requestDismissKeyguard(act, new KeyguardCallback(act, pending));
                } else {
                    pending.call();
                }
            }
            return;
        }
        // Forwards to resumeConnection on the host, if there is one.
        case 9: {
            ContextProvider host = fragment.host;
            if (host != null) {
                ((RadioActivity) host).resumeConnection();
            }
            return;
        }
        // refreshStatusViews runs even with no host or no toggle, so the status views are redrawn
        // on every tap.
        case 10: {
            RadioFaceFragment frg = fragment;
            ContextProvider host = frg.host;
            if (host != null) {
                RadioActivity act = (RadioActivity) host;
                // Toggle mute of the DMR channel while the radio screen is shown
                if (act.getViewModel().mode == RadioMode2.DMR) {
                    RadioScreen rs = AppLocator.getApp(act).radioScreen;
                    if (rs != null && rs.isVisible()) {
                        PttSession s = act.getViewModel().channelSettings;
                        // The flipped value is stored in the same PttSession, then pushed to the
                        // radio screen, which is read again from the app.
                        s.muted = !s.muted;
                        RadioScreen rs2 = AppLocator.getApp(act).radioScreen;
                        if (rs2 != null) rs2.setMuted(s.muted);
                        // releaseResources runs only on this path, after the mute toggle, in DMR
                        // mode with a visible radio screen.
                        act.getViewModel().releaseResources();
                    }
                }
            }
            frg.refreshStatusViews();
            return;
        }
        // The fragment's signalLevel serves as the group id; zero or negative values are ignored.
        case 11: {
            RadioFaceFragment frg = fragment;
            TaggedHolder2 ac = frg.adapterFactory;
            int gid = frg.signalLevel;
            if (gid > 0) ((FragmentAction) ac.primary).apply(gid);
            return;
        }
        case 12: {
            RadioFaceFragment frg = fragment;
            TaggedHolder2 ac = frg.adapterFactory;
            RadioController rs = frg.getRadioState();
            CallerInfo rxInfo = (rs != null) ? rs.pendingRxInfoB : null;
            // A missing controller or missing pending rx info gives 0, which is ignored like any
            // non-positive id.
            int rxGid = (rxInfo != null) ? rxInfo.talkgroupId : 0;
            if (rxGid > 0) {
                ((FragmentAction) ac.primary).apply(rxGid);
            }
            return;
        }
        // Forwards to dismissKeyguardThen on the host, if there is one.
        case 13: {
            ContextProvider host = fragment.host;
            if (host != null) {
                ((RadioActivity) host).dismissKeyguardThen();
            }
            return;
        }
        case 14: {
            ContextProvider host = fragment.host;
            if (host != null) {
                RadioActivity act = (RadioActivity) host;
                RadioAction2 pending = new RadioAction2(act, (byte) 20);
                KeyguardManager keyguard = act.getSystemService(KeyguardManager.class);
                if (keyguard != null && keyguard.isKeyguardLocked()) {
                    keyguard.requestDismissKeyguard(act, new KeyguardCallback(act, pending));
                } else {
                    pending.call();
                }
            }
            return;
        }
        // Every code outside 0 to 14 opens the download page, as long as the fragment still has a
        // context.
        default: {
            Context ctx = fragment.getContext();
            if (ctx != null) RadioUtils.openDownloadPage(ctx);
            return;
        }
        }
    }
}
