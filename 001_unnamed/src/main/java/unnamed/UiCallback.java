/*
 * Handles results sent back to the activity: apply picks a branch by kind and treats its argument
 * as that branch's type. The types are a transmitter list (0), a toast text (1), a session failure
 * reason (2), a mic-silent flag (3), a server message (4) or an RF module mode. holder.host is
 * used as the RadioActivity in every branch, and holder.state serves as a PrivateCallNotifier for
 * string lookups. The failure branch first turns the reason into a user message, then picks an
 * ErrorAction that decides between a plain toast and a snackbar with a button, enqueued through
 * the activity's messageRef sink. Paths that match no known case call Errors.noWhenBranchMatched
 * and return null; the others return RadioUtils2.UNIT.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.List;

public final class UiCallback implements Transform {
    /**
     * Fixed at construction, so each instance handles one kind of result.
     */
    public final byte kind;
    /**
     * Supplies the activity (host), the string source for refusal texts (state), and the slot
     * where a server message waits while the app is backgrounded (pending).
     */
    public final UpdateController holder;

    public UiCallback(UpdateController holder, byte value) {
        this.kind = value;
        this.holder = holder;
    }

    @Override
    public final Object apply(Object f) {
        switch (this.kind) {
            case 0: {
                List transmitters = (List) f;
                // getClass on a null list throws NullPointerException here, before either fragment
                // is touched; the later getClass calls check their values the same way.
                transmitters.getClass();
                TransmitterListFragment fragment = ((RadioActivity) holder.host).callLogFragment;
                // The call-log fragment may not exist. The face fragment below is refreshed either
                // way, but only once it has a view holder.
                if (fragment != null) {
                    fragment.transmitters = transmitters;
                    fragment.refreshList();
                }
                RadioFaceFragment faceFragment = ((RadioActivity) holder.host).faceFragment;
                if (faceFragment != null && faceFragment.viewHolder != null) {
                    faceFragment.refreshRecentCallers();
                }
                return RadioUtils2.UNIT;
            }

            case 1: {
                String msg = (String) f;
                msg.getClass();
                // Duration 1 is Toast.LENGTH_LONG; no finishing or backgrounded check is made
                // before it.
                Toast.makeText((RadioActivity) holder.host, msg, (int) 1).show();
                return RadioUtils2.UNIT;
            }

            case 2: {
                // DISMISS is kept unless the action rules below replace it with PORTAL, SUBSCRIBE,
                // SETTINGS, RECONNECT or null, where null means a plain toast.
                ErrorAction action = ErrorAction.DISMISS;
                AuthResponse reason = (AuthResponse) f;
                reason.getClass();
                // isChannel and isServerVerify are computed once and reused for both the message
                // and the action choice.
                boolean isChannel = reason instanceof ChannelSource;
                if (isChannel) {
                    ChannelSource channelSource = (ChannelSource) reason;
                    // A ChannelSource copies its remaining minutes into the status snapshot, sets
                    // remainingSeconds to 5 and releases resources. This step and the chunk-buffer
                    // reset below run before the finishing and backgrounded checks, so they happen
                    // even when no message appears.
                    ConnectionStatusFormatter validCallsign = ((RadioActivity) holder.host).getViewModel().statusSnapshot;
                    validCallsign.remainingMinutes = channelSource.remainingMinutes;
                    validCallsign.remainingSeconds = 5;
                    ((RadioActivity) holder.host).getViewModel().releaseResources();
                } else {
                    boolean isServerVerify = reason instanceof SubscriptionRefusal;
                    // A SubscriptionRefusal resets the activity's chunk buffer.
                    if (isServerVerify) {
                        ((RadioActivity) holder.host).chunkBuffer.reset();
                    }
                    // These singleton reasons are compared with equals, while the reasons that
                    // carry data are matched with instanceof.
                    NeedsSubscription needsSubscription = NeedsSubscription.INSTANCE;
                    // The sessions' names for these reasons: the link dropped from the remote side,
                    // VoIP blocked for the account, the reconnects ran out, the server stopped the
                    // session, and the link is listen-only.
                    RemoteEnd linkDropped = RemoteEnd.INSTANCE;
                    VoipDisabled serviceBlocked = VoipDisabled.INSTANCE;
                    ExhaustedEnd connectionLost = ExhaustedEnd.INSTANCE;
                    PendingCallEnd fatalError = PendingCallEnd.INSTANCE;
                    ChannelBusy channelBusy = ChannelBusy.INSTANCE;
                    ConfigMissing configMissing = ConfigMissing.INSTANCE;
                    ListenOnlyRefusal permissionDenied = ListenOnlyRefusal.INSTANCE;
                    DisconnectReason disconnectReason = DisconnectReason.INSTANCE;
                    PortalRequired portalRequired = PortalRequired.INSTANCE;
                    // Nothing is shown when the activity is finishing or destroyed or the app is
                    // backgrounded, and the message is not kept for later, unlike kind 4.
                    if (!((RadioActivity) holder.host).isFinishing() && !((RadioActivity) holder.host).isDestroyed()) {
                        RadioApp app = AppLocator.getApp((RadioActivity) holder.host);
                        if (!app.backgrounded) {
                            String userMessage = null;
                            boolean isAuth = reason instanceof AuthRejection;
                            if (isAuth) {
                                AuthRejection auth = (AuthRejection) reason;
                                HotspotRefusal uiError = auth.refusal;
                                // A refusal becomes text by its type. A hotspot id or a module
                                // code is formatted into its string, and portalRequired and
                                // disconnectReason get fixed strings. Any other refusal type
                                // returns null before any message or action.
                                if (uiError != null) {
                                    PrivateCallNotifier resolveUiError = (PrivateCallNotifier) holder.state;
                                    String refusalText;
                                    if (uiError instanceof RefusedHotspotId) {
                                        refusalText = ArrayMapper.getString(resolveUiError, 2131821010, ((RefusedHotspotId) uiError).hotspotId);
                                    } else if (uiError.equals(portalRequired)) {
                                        refusalText = ArrayMapper.getString(resolveUiError, 2131821021);
                                    } else if (uiError instanceof RefusedModule) {
                                        // The module code is passed as text, so code 7 is
                                        // formatted as "7".
                                        refusalText = ArrayMapper.getString(resolveUiError, 2131821014, String.valueOf(((RefusedModule) uiError).code));
                                    } else {
                                        if (!uiError.equals(disconnectReason)) {
                                            Errors.noWhenBranchMatched();
                                            return null;
                                        }
                                        refusalText = ArrayMapper.getString(resolveUiError, 2131821005);
                                    }
                                    userMessage = refusalText;
                                }
                                // The server's own text is only used when the refusal gave no message
                                if (userMessage == null) {
                                    // Text that TextUtils2.isBlank accepts counts as absent, so a
                                    // whitespace-only server text falls through to the generic
                                    // string.
                                    String reason2 = auth.serverText;
                                    if (reason2 != null) {
                                        if (TextUtils2.isBlank(reason2)) {
                                            reason2 = null;
                                        }
                                        if (reason2 != null) {
                                            // The non-blank server text is formatted into a
                                            // wrapper string.
                                            userMessage = ((RadioActivity) holder.host).getString(2131821003, reason2);
                                        }
                                    }
                                    if (userMessage == null) {
                                        String string = ((RadioActivity) holder.host).getString(2131821002);
                                        string.getClass();
                                        userMessage = string;
                                    }
                                }
                            } else if (reason instanceof NoServerResponse) {
                                // The server name is formatted into the no-response text.
                                String string = ((RadioActivity) holder.host).getString(2131821015, ((NoServerResponse) reason).serverName);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(permissionDenied)) {
                                String string = ((RadioActivity) holder.host).getString(2131821006);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(configMissing)) {
                                String string = ((RadioActivity) holder.host).getString(2131821013);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(channelBusy)) {
                                String string = ((RadioActivity) holder.host).getString(2131821004);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(fatalError)) {
                                String string = ((RadioActivity) holder.host).getString(2131821018);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(connectionLost)) {
                                String string = ((RadioActivity) holder.host).getString(2131821009);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(serviceBlocked)) {
                                String string = ((RadioActivity) holder.host).getString(2131821017);
                                string.getClass();
                                userMessage = string;
                            } else if (reason.equals(linkDropped)) {
                                String string = ((RadioActivity) holder.host).getString(2131821016);
                                string.getClass();
                                userMessage = string;
                            } else if (reason instanceof ServerError) {
                                // A ServerError with non-blank text formats it into one string.
                                // Missing or blank text, or a null result from that lookup, uses
                                // the plain fallback string instead.
                                ServerError serverError = (ServerError) reason;
                                PrivateCallNotifier resolveUiError = (PrivateCallNotifier) holder.state;
                                String resolved = serverError.message;
                                if (resolved != null) {
                                    if (TextUtils2.isBlank(resolved)) {
                                        resolved = null;
                                    }
                                    if (resolved != null) {
                                        String refusalText = ArrayMapper.getString(resolveUiError, 2131821012, resolved);
                                        if (refusalText == null) {
                                            refusalText = ArrayMapper.getString(resolveUiError, 2131821011);
                                        }
                                        userMessage = refusalText;
                                    } else {
                                        userMessage = ArrayMapper.getString(resolveUiError, 2131821011);
                                    }
                                } else {
                                    userMessage = ArrayMapper.getString(resolveUiError, 2131821011);
                                }
                            } else if (isServerVerify) {
                                // The snapshot callsign must be non-null: getClass below throws on
                                // null before any channel lookup.
                                String callsign = ((RadioActivity) holder.host).getViewModel().statusSnapshot.callsign;
                                Context context = (RadioActivity) holder.host;
                                SubscriptionRefusal denial = (SubscriptionRefusal) reason;
                                int requestedId = denial.requestedId;
                                callsign.getClass();
                                // Both channel ids are resolved against the callsign; an id with
                                // no name falls back to its decimal text, so requestedId 9 becomes
                                // "9".
                                String requestedName = ChannelHelper.resolveChannel(callsign, requestedId, null, new StringFormatter(context, (byte) 17));
                                if (requestedName == null) {
                                    requestedName = String.valueOf(requestedId);
                                }
                                int linkedId = denial.linkedId;
                                RadioActivity context2 = (RadioActivity) holder.host;
                                String linkedName = ChannelHelper.resolveChannel(callsign, linkedId, null, new StringFormatter(context2, (byte) 17));
                                if (linkedName == null) {
                                    linkedName = String.valueOf(linkedId);
                                }
                                String msg = context.getString(2131821019, requestedName, linkedName);
                                msg.getClass();
                                userMessage = msg;
                            } else if (isChannel) {
                                int remainingMinutes = ((ChannelSource) reason).remainingMinutes;
                                // The minutes go in with a fixed 5, the same value written into
                                // remainingSeconds above, so remainingMinutes 3 gives the
                                // arguments 3 and 5.
                                String msg = ((RadioActivity) holder.host).getString(2131821112, Integer.valueOf(remainingMinutes), Integer.valueOf(5));
                                msg.getClass();
                                userMessage = msg;
                            } else if (reason instanceof UnsupportedProtocol) {
                                String msg = ((RadioActivity) holder.host).getString(2131821020, ((UnsupportedProtocol) reason).protocol);
                                msg.getClass();
                                userMessage = msg;
                            } else if (reason.equals(needsSubscription)) {
                                // The fixed string fetched here, named callsign, is passed into
                                // whichever subscription text is built.
                                String callsign = ((RadioActivity) holder.host).getString(2131821260);
                                RadioApp owner = AppLocator.getApp((RadioActivity) holder.host);
                                RadioSettings settingsProxy = owner.settings;
                                PowerSaveMode mode;
                                // A known power-save mode lets ThemeResolver.describe build the
                                // text. Otherwise the subscription status picks a string resource
                                // from the second element of the looked-up pair, and a null pair
                                // falls back to the generic subscription text.
                                if (settingsProxy != null && (mode = settingsProxy.getMode()) != null) {
                                    RadioActivity context = (RadioActivity) holder.host;
                                    callsign.getClass();
                                    String subMsg = ThemeResolver.describe(context, mode, callsign);
                                    userMessage = subMsg;
                                } else {
                                    Pair2 p = ThemeResolver.lookupMessage(owner.subscriptionStatus);
                                    if (p != null) {
                                        int id = ((Number) p.second).intValue();
                                        String text = ((RadioActivity) holder.host).getString(id);
                                        userMessage = text;
                                    } else {
                                        userMessage = null;
                                    }
                                    if (userMessage == null) {
                                        String string = ((RadioActivity) holder.host).getString(2131820996, callsign);
                                        string.getClass();
                                        userMessage = string;
                                    }
                                }
                            } else if (reason instanceof CodecRefusal) {
                                // canOpenSettings picks between two format strings, and in the
                                // action rules it also picks the SETTINGS action. The mode's
                                // ordinal 0 to 4 picks the label, and any higher ordinal returns
                                // null.
                                Context context = (RadioActivity) holder.host;
                                CodecRefusal modeWarning = (CodecRefusal) reason;
                                int format;
                                if (modeWarning.canOpenSettings) {
                                    format = 2131821008;
                                } else {
                                    format = 2131821007;
                                }
                                int label;
                                switch (modeWarning.mode.ordinal()) {
                                    case 0:
                                        label = 2131821625;
                                        break;
                                    case 1:
                                        label = 2131821626;
                                        break;
                                    case 2:
                                        label = 2131821629;
                                        break;
                                    case 3:
                                        label = 2131821628;
                                        break;
                                    case 4:
                                        label = 2131821627;
                                        break;
                                    default:
                                        Errors.noWhenBranchMatched();
                                        return null;
                                }
                                String msg = context.getString(format, context.getString(label));
                                msg.getClass();
                                userMessage = msg;
                            } else {
                                // Any reason type not matched above shows nothing and returns
                                // null.
                                Errors.noWhenBranchMatched();
                                return null;
                            }
                            RadioApp app2 = AppLocator.getApp((RadioActivity) holder.host);
                            // Stays null without settings; it is only compared with SUBSCRIPTION
                            // below.
                            PowerSaveMode propFlags = null;
                            RadioSettings settings = app2.settings;
                            if (settings != null) {
                                propFlags = settings.getMode();
                            }
                            // Connection-lost, fatal, channel-busy, no-response and server-error
                            // reasons get RECONNECT.
                            if (!reason.equals(connectionLost) && !reason.equals(fatalError)
                                    && !reason.equals(channelBusy) && !(reason instanceof NoServerResponse)
                                    && !(reason instanceof ServerError)) {
                                if (isAuth) {
                                    HotspotRefusal uiError = ((AuthRejection) reason).refusal;
                                    // Auth refusals with a hotspot id, a portal requirement or a
                                    // disconnect reason get PORTAL. A RefusedModule or null
                                    // refusal keeps DISMISS, and any other refusal type returns
                                    // null.
                                    if (!(uiError instanceof RefusedHotspotId)
                                            && !RadioHelpers.safeEquals(uiError, portalRequired)
                                            && !RadioHelpers.safeEquals(uiError, disconnectReason)) {
                                        if (!(uiError instanceof RefusedModule) && uiError != null) {
                                            Errors.noWhenBranchMatched();
                                            return null;
                                        }
                                    } else {
                                        action = ErrorAction.PORTAL;
                                    }
                                } else if (reason.equals(needsSubscription)) {
                                    // A reason needing a subscription gets SUBSCRIBE only in
                                    // SUBSCRIPTION power-save mode and keeps DISMISS otherwise.
                                    if (propFlags == PowerSaveMode.SUBSCRIPTION) {
                                        action = ErrorAction.SUBSCRIBE;
                                    }
                                } else if (reason instanceof CodecRefusal) {
                                    // A codec refusal without settings access keeps DISMISS.
                                    if (((CodecRefusal) reason).canOpenSettings) {
                                        action = ErrorAction.SETTINGS;
                                    }
                                } else if (!reason.equals(permissionDenied) && !reason.equals(serviceBlocked)
                                        && !(reason instanceof UnsupportedProtocol)) {
                                    // permissionDenied, serviceBlocked and UnsupportedProtocol
                                    // reasons skip this block and keep DISMISS. configMissing,
                                    // linkDropped, subscription-refusal and channel-source reasons
                                    // get null, which shows a toast, and anything else returns
                                    // null.
                                    if (!reason.equals(configMissing) && !reason.equals(linkDropped)
                                            && !isServerVerify && !isChannel) {
                                        Errors.noWhenBranchMatched();
                                        return null;
                                    }
                                    action = null;
                                }
                            } else {
                                action = ErrorAction.RECONNECT;
                            }
                            RadioActivity activity = (RadioActivity) holder.host;
                            if (action == null) {
                                // Duration 0 is Toast.LENGTH_SHORT, and no action button is
                                // offered.
                                Toast.makeText(activity, userMessage, (int) 0).show();
                            } else {
                                ActivityRef ref = activity.messageRef;
                                // The button handler is bound to this holder and the chosen
                                // action, and the button label comes from action.labelRes.
                                CallerSheetAction iconRes = new CallerSheetAction(holder, action, (byte) 16);
                                // Throws NullPointerException if userMessage is still null at this
                                // point.
                                userMessage.getClass();
                                int id = action.labelRes;
                                ServerError serverError;
                                if (reason instanceof ServerError) {
                                    serverError = (ServerError) reason;
                                } else {
                                    serverError = null;
                                }
                                // Only a ServerError with non-blank text gets a key, built the
                                // same way as kind 4's snackbar tags: the message "Down" gives
                                // "server_message:Down".
                                String serverKey = null;
                                if (serverError != null) {
                                    String reason3 = serverError.message;
                                    if (reason3 != null) {
                                        if (TextUtils2.isBlank(reason3)) {
                                            reason3 = null;
                                        }
                                        if (reason3 != null) {
                                            serverKey = "server_message:".concat(reason3);
                                        }
                                    }
                                }
                                // The snackbar is tagged "ip_error" and carries the text, the
                                // label, the handler and the server key.
                                ValueSpec notification = new ValueSpec("ip_error", userMessage, id, iconRes, null, serverKey, null, 80);
                                ref.getClass();
                                ref.sink.enqueueSnackbar(notification);
                            }
                        }
                    }
                }
                return RadioUtils2.UNIT;
            }

            case 3: {
                // Only Boolean.TRUE picks the first of the two strings; false picks the second.
                Boolean silent = (Boolean) f;
                // Skipped with nothing stored when the activity is finishing or destroyed or the
                // app is backgrounded.
                if (!((RadioActivity) holder.host).isFinishing() && !((RadioActivity) holder.host).isDestroyed()
                        && !AppLocator.getApp((RadioActivity) holder.host).backgrounded) {
                    ActivityRef ref = ((RadioActivity) holder.host).messageRef;
                    PrivateCallNotifier msg = (PrivateCallNotifier) holder.state;
                    boolean visible = RadioHelpers.safeEquals(silent, Boolean.TRUE);
                    // The snackbar is tagged "tx_mic_silent" and uses the same label resource as
                    // kind 4.
                    ValueSpec spec = new ValueSpec("tx_mic_silent", ArrayMapper.getString(msg, visible ? 2131821584 : 2131821585), (int) 2131820652, new BackgroundInitializer((byte) 25), null, null, null, 112);
                    ref.getClass();
                    ref.sink.enqueueSnackbar(spec);
                }
                return RadioUtils2.UNIT;
            }

            case 4: {
                String message = (String) f;
                message.getClass();
                RadioApp appProxy = AppLocator.getApp((RadioActivity) holder.host);
                // While the app is backgrounded the text is stored in holder.pending instead,
                // replacing any message stored before. Finishing or destroyed activities are not
                // checked here.
                if (!appProxy.backgrounded) {
                    ActivityRef ref = ((RadioActivity) holder.host).messageRef;
                    // The tag is the message prefixed with "server_message:", so "Maintenance"
                    // gives "server_message:Maintenance".
                    ValueSpec spec = new ValueSpec("server_message:".concat(message), message, (int) 2131820652, new BackgroundInitializer((byte) 23), null, null, null, 112);
                    ref.getClass();
                    ref.sink.enqueueSnackbar(spec);
                } else {
                    holder.pending = message;
                }
                return RadioUtils2.UNIT;
            }

            default: {
                // Every kind other than 0 to 4 lands here and must carry a RfModuleMode.
                RfModuleMode mode = (RfModuleMode) f;
                mode.getClass();
                // The volume is synced, and the radio screen, if any, is told about the mode
                // change before the DMR-specific steps.
                LocationHelper.syncVolume((RadioActivity) holder.host);
                RadioScreen proxy = AppLocator.getApp((RadioActivity) holder.host).radioScreen;
                if (proxy != null) {
                    proxy.onModeChanged();
                }
                if (mode == RfModuleMode.DMR) {
                    RadioScreen radio = AppLocator.getApp((RadioActivity) holder.host).radioScreen;
                    if (radio != null) {
                        radio.enableDmr();
                    }
                }
                LinkMode phase = ((RadioActivity) holder.host).getViewModel().stage;
                // PROGRAMMING moves to IDLE unless the radio screen needs stabilizing. In that
                // case it moves to STABILIZING, and a DelayedModeCheck runs 10000 ms (10 s) later.
                // INITIALIZING moves to IDLE, and any other stage is left as is.
                if (phase == LinkMode.PROGRAMMING) {
                    RadioScreen radio = AppLocator.getApp((RadioActivity) holder.host).radioScreen;
                    if (radio == null || !radio.needsStabilizing()) {
                        ((RadioActivity) holder.host).getViewModel().setStage(LinkMode.IDLE);
                    } else {
                        ((RadioActivity) holder.host).getViewModel().setStage(LinkMode.STABILIZING);
                        // timeoutHelper is the token for this post, so callbacks posted under it
                        // can be removed together through the main handler.
                        androidx.core.os.HandlerCompat.postDelayed(((RadioActivity) holder.host).mainHandler, new DelayedModeCheck(holder, (byte) 1), ((RadioActivity) holder.host).timeoutHelper, 10000L);
                    }
                } else if (phase == LinkMode.INITIALIZING) {
                    ((RadioActivity) holder.host).getViewModel().setStage(LinkMode.IDLE);
                }
                CountUpStartUpTimer count = ((RadioActivity) holder.host).rebuildCount;
                // The rebuild counter restarts on each mode result.
                count.restart();
                if (mode == RfModuleMode.DMR) {
                    // In DMR mode a pending private call is resumed after the stage update.
                    NotificationUtils.resumePendingPrivateCall((RadioActivity) holder.host, RadioMode2.DMR);
                }
                Dialogs dialogs = StatusNotifier.dialogs;
                // Each mode result ends with the ON_AIR status shown.
                StatusNotifier.show((RadioActivity) holder.host, ReceiverMode.ON_AIR, (int) 2131820840);
                return RadioUtils2.UNIT;
            }
        }
    }
}
