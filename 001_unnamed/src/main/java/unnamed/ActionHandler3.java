/*
 * Implements BinaryFunction in one class, where the kind byte fixed at construction picks one of
 * six two-argument behaviours in combine. Kind 0 puts a transmitter list into a fragment. Kind 1
 * reacts to an integer status and JSON body from an auth sync. Kind 2 logs and reports an auth
 * error. Kind 3 joins split items into a comma list. Kind 4 posts a delayed runnable. Any other
 * kind builds a RadioStatus from a RadioController and a Context. Kinds 0, 1, 2 and 4 return
 * RadioUtils2.UNIT. The default branch returns null when a mode or band ordinal has no matching
 * branch.
 */
package unnamed;

import android.content.Context;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

// Two-argument callbacks; the kind selects the behaviour.

public final class ActionHandler3 implements BinaryFunction {
    /**
     * Chooses the branch in combine: values 0 to 4 select their own cases, and every other value,
     * negatives included, selects the status builder.
     */
    public final byte kind;

    public ActionHandler3(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object combine(Object o, Object o2) {
        switch (this.kind) {
            case 0: {
                TransmitterListFragment fragment = (TransmitterListFragment) o;
                List list = (List) o2;
                // The getClass calls act as null checks, so a null fragment or list throws
                // NullPointerException before the fragment is changed.
                fragment.getClass();
                list.getClass();
                // The list is stored before refreshList so that the refresh draws the new
                // transmitters.
                fragment.transmitters = list;
                fragment.refreshList();
                return RadioUtils2.UNIT;
            }
            case 1: {
                // Starts as null so that only the two recognised revocation reasons can produce a
                // block.
                AuthBlockReason authBlockReason = null;
                int intValue = (Integer) o;
                JSONObject jSONObject = (JSONObject) o2;
                RadioApp radioApp = RadioApp.instance;
                RadioApp radioApp2 = RadioApp.instance;
                // With no application instance, the response is ignored.
                if (radioApp2 != null) {
                    AuthStore authStore = radioApp2.authStore;
                    // Only status 403 with a non-null body is acted on. Any other status, or a
                    // null body, returns UNIT with nothing changed.
                    if (intValue == 403 && jSONObject != null) {
                        String error = AppLocator.stringOrNull(jSONObject, "error");
                        if (RadioHelpers.safeEquals(error, "version_blocked")) {
                            String updateUrl = AppLocator.stringOrNull(jSONObject, "update_url");
                            // Without an update URL, the refusal is only logged. No
                            // PendingAppUpdate is stored and primaryCondition is not called.
                            if (updateUrl == null) {
                                Logger.log('W', "UR-AUTH", "Sync refused as version_blocked without update_url — ignored");
                                return RadioUtils2.UNIT;
                            }
                            String updateVersion = AppLocator.stringOrNull(jSONObject, "update_version");
                            // A missing version becomes the empty string, so the log line ends
                            // with "update required to " and nothing after it.
                            if (updateVersion == null) {
                                updateVersion = "";
                            }
                            Logger.log('W', "UR-AUTH", "Sync refused as version_blocked — update required to %s", new Object[]{updateVersion});
                            radioApp2.pendingAppUpdate = new PendingAppUpdate(updateVersion, updateUrl, true);
                        } else {
                            // Any error other than version_blocked or revoked returns without
                            // logging.
                            if (!RadioHelpers.safeEquals(error, "revoked")) {
                                return RadioUtils2.UNIT;
                            }
                            String reason = AppLocator.stringOrNull(jSONObject, "reason");
                            // admin_disabled maps to ACCOUNT_DISABLED and unauthorized_device maps
                            // to DEVICE_UNSUPPORTED. Any other reason, null included, returns
                            // early without logging.
                            if (RadioHelpers.safeEquals(reason, "admin_disabled")) {
                                authBlockReason = AuthBlockReason.ACCOUNT_DISABLED;
                            } else if (RadioHelpers.safeEquals(reason, "unauthorized_device")) {
                                authBlockReason = AuthBlockReason.DEVICE_UNSUPPORTED;
                            }
                            if (authBlockReason == null) {
                                return RadioUtils2.UNIT;
                            }
                            Logger.log('W', "UR-AUTH", "Sync refused as revoked — reason=%s", new Object[]{reason});
                            // The block is set on the app before the store write. A failing write
                            // therefore still leaves authBlock set, and its exception is only
                            // logged.
                            radioApp2.authBlock = authBlockReason;
                            if (authStore != null) {
                                try {
                                    authStore.inTransaction(new MicGainCommand(authStore, authBlockReason, (byte) 13));
                                } catch (Exception e) {
                                    Logger.log('W', "UR-AUTH", "Auth block store failed: %s", new Object[]{e.getMessage()});
                                }
                            }
                        }
                        // Reached only after a version block or a recognised revocation has been
                        // recorded. The app's primaryCondition, when present, is then called.
                        ActivityCondition activityCondition = radioApp2.primaryCondition;
                        if (activityCondition != null) {
                            activityCondition.call();
                        }
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 2: {
                String str = (String) o;
                String str2 = (String) o2;
                // A null message or detail throws NullPointerException here, before anything is
                // logged.
                str.getClass();
                str2.getClass();
                RadioApp radioApp3 = RadioApp.instance;
                RadioApp radioApp4 = RadioApp.instance;
                // Both branches log the message at error level under UR-AUTH. Only when the app
                // instance exists is it also handed to ErrorReporter together with the detail
                // string.
                if (radioApp4 == null) {
                    ": ".concat(str2);
                    Logger.log('E', "UR-AUTH", str);
                } else {
                    ": ".concat(str2);
                    Logger.log('E', "UR-AUTH", str);
                    ConcurrentHashMap reports = ErrorReporter.reports;
                    ErrorReporter.report(radioApp4, "UR-AUTH", str, str2, false, null, 32);
                }
                return RadioUtils2.UNIT;
            }
            case 3: {
                String str = (String) o;
                String str2 = (String) o2;
                // Splits the first argument with BaseCallAction.splitItems, maps each item through
                // ActionFunction kind 23, and joins the results with ", ".
                return ListUtils.joinToString(BaseCallAction.splitItems(str, 0), ", ", null, new ActionFunction((byte) 23), 30);
            }
            case 4: {
                Runnable runnable = (Runnable) o;
                // Unboxing throws NullPointerException for a null delay. The value is the delay in
                // milliseconds that postDelayed expects.
                long longValue = ((Long) o2).longValue();
                runnable.getClass();
                ListenerRegistry.getMainHandler().postDelayed(runnable, longValue);
                return RadioUtils2.UNIT;
            }
            default: {
                // Builds the status in stages. First comes a title and subtitle pair chosen by
                // mode. Then come the elapsed time of the first network transmission, a path
                // state, a mode-specific number, a caller subtitle, a caller name, the caller info
                // to show, a link-active flag and an IP display name.
                PathState ready = PathState.READY;
                RadioMode2 ip = RadioMode2.IP;
                RadioController radioController = (RadioController) o;
                Context context = (Context) o2;
                radioController.getClass();
                context.getClass();
                // The time is read once, so the elapsed text is measured against a single instant.
                long timeMillis = System.currentTimeMillis();
                // Resource strings below are looked up through this formatter on the given
                // context.
                StringFormatter res = new StringFormatter(context, (byte) 11);
                RadioMode2 mode = radioController.mode;
                FrequencySummary radioSettings = radioController.radioSettings;
                PttSession channelSettings = radioController.channelSettings;
                ConnectionStatusFormatter statusSnapshot = radioController.statusSnapshot;
                // Null checks on the four controller snapshots, so a missing one throws before any
                // text is built.
                mode.getClass();
                radioSettings.getClass();
                channelSettings.getClass();
                statusSnapshot.getClass();
                // Ordinals 0, 1 and 2 each build a title pair. Any other ordinal hits
                // Errors.noWhenBranchMatched and returns null.
                int ordinal = mode.ordinal();
                Pair2 pair2;
                if (ordinal == 0) {
                    String channelName = ArrayMapper.formatNumber(radioSettings.startValue).concat(" MHz");
                    int direction = radioSettings.direction;
                    // The band ordinal from Crypto.fromFlag(direction) picks one of two label
                    // resources. Any other ordinal returns null.
                    int bandOrdinal = Crypto.fromFlag(direction).ordinal();
                    int labelRes;
                    if (bandOrdinal != 0) {
                        if (bandOrdinal != 1) {
                            Errors.noWhenBranchMatched();
                            return null;
                        }
                        labelRes = 2131821630;
                    } else {
                        labelRes = 2131821631;
                    }
                    // The label argument is "UHF" when startValue exceeds 200.0 and "VHF"
                    // otherwise. For example, 433.0 gives UHF, while 145.0 and exactly 200.0 give
                    // VHF.
                    String bandLabel = ArrayMapper.getString(res, labelRes, radioSettings.startValue > 200.0d ? "UHF" : "VHF");
                    pair2 = new Pair2(channelName, bandLabel);
                } else if (ordinal == 1) {
                    int length = channelSettings.label.length();
                    int i = channelSettings.id;
                    // With a non-empty label, id 91 and label "Local" give "TG 91 Local". With an
                    // empty label, the title comes from MixUtils.concatStringInt("TG ", id).
                    String channelName = length > 0 ? "TG " + i + " " + channelSettings.label : MixUtils.concatStringInt("TG ", i);
                    String frequency = ArrayMapper.formatNumber(channelSettings.lowFreq);
                    int timeslot = channelSettings.timeslot;
                    int colorCode = channelSettings.first;
                    // The detail reads frequency, " TS", timeslot, " CC", then the first field.
                    // For example, timeslot 2 and first 1 give "<frequency> TS2 CC1".
                    String details = new StringBuilder(frequency).append(" TS").append(timeslot).append(" CC").append(colorCode).toString();
                    pair2 = new Pair2(channelName, details);
                } else {
                    if (ordinal != 2) {
                        Errors.noWhenBranchMatched();
                        return null;
                    }
                    Character k;
                    // A channel letter is derived only when ModeUtils.isModeAvailable accepts the
                    // source callsign. Otherwise the talkgroup form below is used.
                    if (ModeUtils.isModeAvailable(statusSnapshot.sourceCallsign)) {
                        k = ModeUtils.toChannelLetter(statusSnapshot.channelNumber);
                    } else {
                        k = null;
                    }
                    String str4 = statusSnapshot.channelName;
                    String channelName;
                    // With letter B and name "Hub", the title is "B — Hub". With letter B and no
                    // name, it is "Module B".
                    if (k != null) {
                        if (str4.length() > 0) {
                            String name = statusSnapshot.channelName;
                            channelName = k + " — " + name;
                        } else {
                            channelName = "Module " + k;
                        }
                    } else {
                        int length = str4.length();
                        int i2 = statusSnapshot.channelNumber;
                        // Without a letter, the title is "TG n name" when there is a name, the
                        // concatStringInt form when n is above 0, and "—" otherwise.
                        channelName = length > 0 ? "TG " + i2 + " " + statusSnapshot.channelName : i2 > 0 ? MixUtils.concatStringInt("TG ", i2) : "—";
                    }
                    String callsign = statusSnapshot.callsign;
                    // An empty callsign is shown as "Not Connected".
                    String str5 = callsign.length() == 0 ? "Not Connected" : callsign;
                    pair2 = new Pair2(channelName, str5);
                }
                String str6 = (String) pair2.first;
                String str7 = (String) pair2.second;
                // Only the first entry of networks is used. An empty list gives null and empty
                // elapsed text.
                Transmission transmission = (Transmission) ListUtils.firstOrNull(radioController.networks);
                String elapsed;
                if (transmission != null) {
                    elapsed = AppLocator.formatElapsed(context, timeMillis - transmission.startedAt);
                } else {
                    elapsed = null;
                }
                // Covers both the no-transmission case and a null result from formatElapsed.
                if (elapsed == null) {
                    elapsed = "";
                }
                LatencySnapshot latencySnapshot = radioController.talkerInfo;
                PathState pathState;
                // IP mode is always READY. Other modes start at OFF and stay OFF when rfOnAtStart
                // is set. Otherwise A and B together give READY, and either A or C gives STARTING.
                // For example, A true and B false gives STARTING, while A, B and C all false stays
                // OFF.
                if (mode != ip) {
                    Object companion = PathState.Companion;
                    boolean rfOnAtStart = radioController.rfOnAtStart;
                    boolean sessionFlagA = radioController.sessionFlagA;
                    boolean sessionFlagB = radioController.sessionFlagB;
                    boolean sessionFlagC = radioController.sessionFlagC;
                    companion.getClass();
                    pathState = PathState.OFF;
                    if (!rfOnAtStart) {
                        if (!sessionFlagA || !sessionFlagB) {
                            if (sessionFlagA || sessionFlagC) {
                                pathState = PathState.STARTING;
                            }
                        } else {
                            pathState = ready;
                        }
                    }
                } else {
                    pathState = ready;
                }
                AudioPath2 audioPath23 = radioController.txState2;
                ConnectionState3 connectionState3 = radioController.lastConnState;
                int i3 = radioController.rxRetryCount;
                int i4 = radioController.txRetryCount;
                float f = latencySnapshot.latency;
                float f2 = latencySnapshot.jitter;
                // Stays 0 unless the path is READY. FM then takes radioSettings.colorCode and DMR
                // takes channelSettings.timeslot. IP is READY but matches neither, so it keeps 0.
                int i5 = 0;
                if (pathState == ready) {
                    if (mode == RadioMode2.FM) {
                        i5 = radioController.radioSettings.colorCode;
                    } else if (mode == RadioMode2.DMR) {
                        i5 = radioController.channelSettings.timeslot;
                    }
                }
                long j = radioController.txStartTime;
                long j2 = radioController.rxStartTime;
                String str3;
                // The labelled block lets the case with no caller and no duration leave early with
                // an empty subtitle.
                subtitle: {
                    if (transmission != null) {
                        CallerInfo callerInfo = transmission.caller;
                        String caller;
                        // The caller is the callsign if non-empty. Otherwise it is a resource
                        // string built from radioId when radioId is above 0. Otherwise it is
                        // empty.
                        if (callerInfo.callsign.length() > 0) {
                            caller = callerInfo.callsign;
                        } else {
                            int radioId = callerInfo.radioId;
                            if (radioId > 0) {
                                caller = ArrayMapper.getString(res, 2131821187, radioId);
                            } else {
                                caller = "";
                            }
                        }
                        List parts;
                        if (caller.length() > 0) {
                            int i6 = callerInfo.talkgroupId;
                            String str8 = callerInfo.talkgroupName;
                            // A positive talkgroupId replaces the stored talkgroup name with
                            // ChannelHelper.resolveChannel's result. A null name then becomes the
                            // empty string.
                            if (i6 > 0) {
                                str8 = ChannelHelper.resolveChannel(transmission.network, i6, str8, res);
                            }
                            parts = CollectionUtils2.listOf(new String[]{caller, callerInfo.firstName, str8 == null ? "" : str8});
                        } else {
                            Long l = transmission.durationMs;
                            if (l == null) {
                                str3 = "";
                                break subtitle;
                            }
                            // With no caller, the subtitle is one resource string built from a
                            // number derived from durationMs.
                            parts = StringUtils2.singletonList(ArrayMapper.getString(res, 2131821199, ArrayMapper.formatNumber(l.longValue() / 1E06)));
                        }
                        // Elapsed text is appended and empty parts are dropped before joining. For
                        // example, ["X", "", "Local", "2m"] becomes "X · Local · 2m".
                        ArrayList withElapsed = ListUtils.plus(parts, elapsed);
                        ArrayList arrayList = new ArrayList<>();
                        int size = withElapsed.size();
                        int i7 = 0;
                        while (i7 < size) {
                            Object part = withElapsed.get(i7);
                            i7++;
                            if (((String) part).length() > 0) {
                                arrayList.add(part);
                            }
                        }
                        str3 = ListUtils.joinToString(arrayList, " · ", null, null, 62);
                    } else {
                        str3 = null;
                    }
                }
                // No transmission leaves the subtitle null, which is shown as the empty string.
                String str10 = str3 == null ? "" : str3;
                String callerName;
                // Uses the same caller rule as the subtitle. An empty result is possible, and no
                // transmission gives "".
                if (transmission != null) {
                    CallerInfo callerInfo = transmission.caller;
                    if (callerInfo.callsign.length() > 0) {
                        callerName = callerInfo.callsign;
                    } else {
                        int radioId = callerInfo.radioId;
                        if (radioId > 0) {
                            callerName = ArrayMapper.getString(res, 2131821187, radioId);
                        } else {
                            callerName = "";
                        }
                    }
                } else {
                    callerName = null;
                }
                String str11 = callerName == null ? "" : callerName;
                CallerInfo k3;
                // When txState2 is not RX, pendingRxInfoB is used. When it is RX with a pending
                // channel name, nothing is shown. When it is RX without one, IP uses
                // pendingRxInfoB and other modes use the current call's caller, or null if there
                // is no call.
                if (radioController.txState2 != AudioPath2.RX) {
                    k3 = radioController.pendingRxInfoB;
                } else if (radioController.pendingChannelName == null) {
                    if (radioController.mode == ip) {
                        k3 = radioController.pendingRxInfoB;
                    } else {
                        Transmission current = radioController.currentCall;
                        if (current != null) {
                            k3 = current.caller;
                        } else {
                            k3 = null;
                        }
                    }
                } else {
                    k3 = null;
                }
                // True for every stage other than IDLE.
                boolean z3 = radioController.stage != LinkMode.IDLE;
                String str9;
                // IP mode shows the status name, or the callsign when the name is empty. Other
                // modes show nothing.
                if (mode == ip) {
                    String name = radioController.statusSnapshot.name;
                    str9 = name.length() == 0 ? radioController.statusSnapshot.callsign : name;
                } else {
                    str9 = "";
                }
                // The constructor arguments are positional, so reordering them changes which
                // RadioStatus field each value fills.
                return new RadioStatus(mode, audioPath23, connectionState3, str6, str7, i3, i4, f, f2, i5, j, j2, str10, str11, elapsed, k3, pathState, z3, str9);
            }
        }
    }
}
