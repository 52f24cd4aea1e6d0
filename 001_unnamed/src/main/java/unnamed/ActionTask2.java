/*
 * Performs one of twenty-nine small UI, radio and storage jobs as a Task, picked by the kind byte
 * given at construction. call() switches on kind, casts target to the type that case expects and
 * acts on it, so the pair must match or the cast throws ClassCastException. Most cases return the
 * shared RadioUtils2.UNIT. Some return a computed value such as a Boolean, a bus number or a
 * fragment, and kinds outside 0 to 28 return target unchanged. Cases 0 to 2 first null out the
 * owner's pending-task field, so the owner no longer sees the job as scheduled.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.rf.HalBridge;
import com.tordavio.radio.satellite.notify.SatellitePassBootReceiver;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Runs one of several small actions on a target object, chosen by kind. */
public final class ActionTask2 implements Task {
    /**
     * Object acted on; each case casts it to its own expected type, and the default case hands it
     * back as is.
     */
    public final Object target;
    /**
     * Selects the case in call(); it is fixed at construction, so one instance always runs the
     * same job.
     */
    public final byte kind;

    public ActionTask2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (kind) {
            // Clears the tracker's pending handle first, then recreates the activity with the
            // night_changed trigger only if the host is still active and the UI mode really
            // changed.
            case 0: {
                AppearanceTracker tracker = (AppearanceTracker)target;
                tracker.pending = null;
                ActivityDialogHelper host = tracker.host;
                if (host.isActive() && tracker.isUiModeChanged()) {
                    tracker.recreateWithTrigger(AppLocator.getApp(host.activity), "night_changed");
                }
                return RadioUtils2.UNIT;
            }
            case 1: {
                // Clears the pending slot, then runs the three sync steps in this fixed order: a
                // community store, the probe, then the second community store.
                NetworkSync sync = (NetworkSync)target;
                sync.fifth = null;
                ((CommunityStore)sync.second).call();
                ((ProbeTask)sync.third).call();
                ((CommunityStore)sync.fourth).call();
                return RadioUtils2.UNIT;
            }
            case 2: {
                ChannelMonitor monitor = (ChannelMonitor)target;
                // Cleared before the route change and audio route refresh, so the monitor no
                // longer treats this job as pending while it runs.
                monitor.pendingTask = null;
                monitor.applyRouteChange(false);
                monitor.updateAudioRoute();
                return RadioUtils2.UNIT;
            }
            case 3: {
                // Looks up this input device's kernel bus number in /proc/bus/input/devices. A
                // block counts when its name line equals the device name and its hex vendor and
                // product equal the device's ids; its hex bus value is then collected. Example: a
                // matching block with bus 0005 yields 5.
                InputDevice device = (InputDevice)target;
                String devices = null;
                try {
                    devices = StringUtils2.readText(new File("/proc/bus/input/devices"));
                } catch (IOException | SecurityException e) {
                    // not readable here; no result
                }
                // Stays null when the file could not be read, when no block matches, or when
                // matching blocks disagree.
                Object result = null;
                if (devices != null) {
                    String name = device.getName();
                    int vendorId = device.getVendorId();
                    int productId = device.getProductId();
                    List<Integer> found = new ArrayList<>();
                    // Blocks are split on blank lines, and each block's lines are searched for the
                    // first ID line and the first name line.
                    for (String block : (Iterable<String>) StringsKt.split(devices, new String[]{"\n\n"}, false, 0)) {
                        Iterable<String> lines = StringsKt.lines(block);
                        MatchResult idMatch = null;
                        for (String line : lines) {
                            idMatch = InputDevicePatterns.ID_LINE.find(line, 0);
                            if (idMatch != null) {
                                break;
                            }
                        }
                        Integer busValue = null;
                        if (idMatch != null) {
                            MatchResult nameMatch = null;
                            for (String line : lines) {
                                nameMatch = InputDevicePatterns.NAME_LINE.find(line, 0);
                                if (nameMatch != null) {
                                    break;
                                }
                            }
                            String deviceName = nameMatch != null
                                    ? (String) nameMatch.getGroupValues().get(1) : null;
                            // Group 1 is taken as the bus, groups 2 and 3 as vendor and product,
                            // all parsed as base 16. An unparsable value simply fails the match.
                            String busHex = (String) idMatch.getGroupValues().get(1);
                            String vendorHex = (String) idMatch.getGroupValues().get(2);
                            String productHex = (String) idMatch.getGroupValues().get(3);
                            if (Errors.areEqual(deviceName, name)) {
                                Integer vendor = IntParser.toIntOrNull(vendorHex, 16);
                                if (vendor != null && vendor.intValue() == vendorId) {
                                    Integer product = IntParser.toIntOrNull(productHex, 16);
                                    if (product != null && product.intValue() == productId) {
                                        busValue = IntParser.toIntOrNull(busHex, 16);
                                    }
                                }
                            }
                        }
                        if (busValue != null) {
                            found.add(busValue);
                        }
                    }
                    // The LinkedHashSet collapses duplicates, so two blocks reporting the same bus
                    // still count as one match, while two different buses give null.
                    List<Integer> unique = ListUtils.toList(new LinkedHashSet<>(found));
                    // only an unambiguous match counts
                    if (unique.size() == 1) {
                        result = unique.get(0);
                    }
                }
                return result;
            }
            // Reads the btPttEnabled preference through the app of the holder's primary activity.
            case 4:
                return (Boolean) RadioApp.readPreference(
                        AppLocator.getApp((RadioActivity) ((TaggedHolder2)target).primary),
                        PrefKeys.btPttEnabled);
            // True when the activity is finishing or already destroyed.
            case 5: {
                Activity activity = (Activity)target;
                return activity.isFinishing() || activity.isDestroyed();
            }
            case 6: {
                // Rebinds every row with the sentinel payload; skipped when no adapter is attached
                // or it has no items.
                HighlightListAdapter adapter = ((TransmitterListFragment)target).adapter;
                if (adapter != null && adapter.getItemCount() > 0) {
                    int count = adapter.getItemCount();
                    adapter.notifyItemRangeChanged(0, count, HighlightListAdapter.PAYLOAD_SENTINEL);
                }
                return RadioUtils2.UNIT;
            }
            case 7:
                // Shows a short toast (duration 0) from a string resource; requireContext throws
                // if the fragment is not attached.
                Toast.makeText(((MapFragment)target).requireContext(), 
                        2131822101, 0).show();
                return RadioUtils2.UNIT;
            // Reports the activity fully drawn, then leaves the switch, so call() returns null for
            // this kind.
            case 8:
                ((ActivityBase)target).reportFullyDrawn();
                break;
            case 9:
                ((Spinner)target).setSelection(1);
                return RadioUtils2.UNIT;
            case 10:
                ((KeypadController)target).handler.removeCallbacksAndMessages(null);
                return RadioUtils2.UNIT;
            case 11: {
                // True only while the activity is usable in the foreground: not finishing or
                // destroyed, keyguard not locked, and lifecycle at least RESUMED.
                RadioActivity activity = ((ActivityHandle)target).activity;
                return !activity.isFinishing() && !activity.isDestroyed()
                        && !activity.isKeyguardLocked() && (activity.lifecycle.state
                        .compareTo(LifecycleState.RESUMED) >= 0);
            }
            case 12: {
                // Returns the first connected source from the holder's list when the native HAL
                // library loaded. The result is null if none is connected, or if the library is
                // missing, which is also logged.
                TaggedHolder2 holder = (TaggedHolder2)target;
                if (HalBridge.LOADED) {
                    for (Object candidate: (List) holder.primary) {
                        if (((RadioStatusSource) candidate).isConnected()) {
                            return (RadioStatusSource) candidate;
                        }
                    }
                } else {
                    Logger.log('W', "UR-RF", "HAL native library unavailable — RF hardware disabled");
                }
                return null;
            }
            case 13: {
                // Handles a login timeout. Nothing happens without a pending call request, in
                // IDLE, or while the owner is active in LOGIN_SENT or KEY_SENT. Once linkStep
                // reaches 3, it logs exhaustion with linkStep + 1 attempts and, outside those two
                // login steps, completes the call stats as OK. Otherwise it resends the packet for
                // the current step, counts the retry and reschedules the timer.
                TimeoutTimer timeoutTimer = (TimeoutTimer)target;
                if (timeoutTimer.owner.callRequest != null) {
                    LinkState loginState = timeoutTimer.owner.state;
                    if (loginState != LinkState.IDLE) {
                        boolean isLoginStep = loginState == LinkState.LOGIN_SENT
                                || loginState == LinkState.KEY_SENT;
                        if (!isLoginStep || !timeoutTimer.owner.active) {
                            if (timeoutTimer.owner.linkStep >= 3) {
                                Logger.log('W', "UR-PROTO",
                                        "Homebrew login retry exhausted at %s (%d attempts)",
                                        loginState, timeoutTimer.owner.linkStep + 1);
                                if (!isLoginStep) {
                                    timeoutTimer.owner.callStats.complete(LoginResult.OK);
                                }
                            } else {
                                // the packet to resend depends on the state's ordinal
                                int ordinal = loginState.ordinal();
                                if (ordinal != 0) {
                                    byte[] packet;
                                    boolean resendWholeChain = false;
                                    // Ordinal 1 rebuilds the RPTL login packet from the colour
                                    // code, the prefix and an empty hash.
                                    if (ordinal == 1) {
                                        byte[] loginKeysHash = HomebrewPacket.EMPTY;
                                        packet = Crypto.concatWithInt(timeoutTimer.owner.colorCode,
                                                HomebrewPacket.RPTL_PREFIX, loginKeysHash);
                                    } else if (ordinal == 2) {
                                        packet = timeoutTimer.owner.lastAuthPacket;
                                        if (timeoutTimer.owner.linkStep != 0 || packet == null) {
                                            timeoutTimer.owner.lastAuthPacket = null;
                                            timeoutTimer.owner.state = LinkState.LOGIN_SENT;
                                            byte[] loginKeysHash = HomebrewPacket.EMPTY;
                                            packet = Crypto.concatWithInt(timeoutTimer.owner.colorCode,
                                                    HomebrewPacket.RPTL_PREFIX, loginKeysHash);
                                            resendWholeChain = true;
                                        }
                                    } else if (ordinal == 3) {
                                        packet = timeoutTimer.owner.lastAuthPacket;
                                        if (packet == null) return RadioUtils2.UNIT;
                                    } else if (ordinal == 4) {
                                        packet = timeoutTimer.owner.lastLinkPacket;
                                        if (packet == null) return RadioUtils2.UNIT;
                                    } else {
                                        Errors.unreachable();
                                        return null;
                                    }
                                    // Example: linkStep 2 becomes 3 and logs retry 3/3; the next
                                    // timeout then sees linkStep 3 and logs exhaustion with 4
                                    // attempts.
                                    timeoutTimer.owner.linkStep++;
                                    Logger.log('W', "UR-PROTO",
                                            "Homebrew login retry %d/%d at %s",
                                            timeoutTimer.owner.linkStep, 3, loginState);
                                    timeoutTimer.owner.transport.send(packet);
                                    CallStats stats = timeoutTimer.owner.callStats;
                                    // A restarted chain counts a resend only while a session is
                                    // active and is recorded as RPTL. Otherwise the label follows
                                    // loginState, which still holds the state read before any
                                    // fallback.
                                    if (resendWholeChain) {
                                        synchronized (stats.lock) {
                                            if (stats.sessionActive) {
                                                stats.resends++;
                                            }
                                        }
                                        stats.recordSent("RPTL");
                                    } else if (loginState == LinkState.LOGIN_SENT) {
                                        stats.recordSent("RPTL");
                                    } else if (loginState == LinkState.KEY_SENT) {
                                        stats.recordSent("RPTK");
                                    } else if (loginState == LinkState.CONFIG_SENT) {
                                        stats.recordSent("RPTC");
                                    } else {
                                        stats.recordSent("RPTO");
                                    }
                                    // Rearms the timer so the next timeout checks whether this
                                    // retry got through.
                                    timeoutTimer.schedule();
                                }
                            }
                        }
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 14: {
                // Writes the batch to a .tmp file beside the target and renames it over the
                // target, so the file is replaced whole. A failed rename is only logged.
                LastHeardStore store = (LastHeardStore)target;
                // writeLock keeps writes in order. lock is held only to take the batch, so
                // producers are not blocked during file I/O.
                synchronized (store.writeLock) {
                    List toWrite;
                    synchronized (store.lock) {
                        // Taking and clearing snapshot means each batch is written at most once,
                        // and a null means nothing new. A failed write is only logged; the batch
                        // is not put back.
                        toWrite = store.snapshot;
                        store.snapshot = null;
                    }
                    if (toWrite != null) {
                        try {
                            File tmp = new File(store.file.getPath() + ".tmp");
                            StringUtils2.writeText(tmp, LastHeardStore.serialize(toWrite));
                            if (!tmp.renameTo(store.file)) {
                                Logger.log('W', "UR-UI", "Kept Last Heard not replaced");
                            }
                        } catch (IOException e) {
                            String detail = e.getMessage();
                            Logger.log('W', "UR-UI",
                                    "Kept Last Heard not written: %s",
                                    detail == null ? e.getClass().getSimpleName() : detail);
                        } catch (Throwable e) {
                            String detail = e.getMessage();
                            Logger.log('W', "UR-UI",
                                    "Kept Last Heard write failed: %s",
                                    detail == null ? e.getClass().getSimpleName() : detail);
                        }
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 15:
                ((Refreshable)target).refresh();
                return RadioUtils2.UNIT;
            case 16: {
                AppAlertDialog alarmDialog = ((MemoryEditor)target).callback;
                // Skipped when the editor holds no dialog.
                if (alarmDialog != null) {
                    NotificationUtils.dismissIfAttached(alarmDialog);
                }
                return RadioUtils2.UNIT;
            }
            case 17: {
                P25Voice voice = (P25Voice)target;
                // Only while the voice is not already sending, sends an alias record built from
                // the session key and 240, then resets the keep-alive.
                if (!voice.sending) {
                    voice.transport.send(P25Records.encodeAlias(voice.sessionKey, 240));
                    voice.keepAlive.reset();
                }
                return RadioUtils2.UNIT;
            }
            case 18: {
                PermissionDialogTask pdt = (PermissionDialogTask)target;
                final RadioUtils2 done = RadioUtils2.UNIT;
                final Activity activity = pdt.activity;
                // The dialog is built only for a live activity. Its positive button gets a
                // settings click listener of kind 0, and the negative button has no listener.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AlertBuilder builder = new AlertBuilder(activity);
                    builder.setTitle(2131820896);
                    builder.setMessage(2131820844);
                    builder.setPositiveButton(2131820654,
                            new SettingsDialogClickListener(pdt, (byte)0));
                    builder.setNegativeButton(2131820832, null);
                    builder.show();
                }
                return done;
            }
            case 19: {
                ContextProvider panel = ((RadioFaceAction)target).fragment.host;
                // False when the fragment has no host; otherwise the host is cast to RadioActivity
                // and its plcFailures tracker's active flag is returned.
                return panel != null && ((RadioActivity)panel).plcFailures.isActive();
            }
            case 20:
                // Returns the connection's session field directly.
                return ((SppPttConnection)target).session;
            case 21:
                ((AutoCompleteTextView)target).setText("");
                return RadioUtils2.UNIT;
            case 22: {
                AccessibilityManager manager = (AccessibilityManager)target;
                // A null manager counts as disabled.
                return manager != null && manager.isEnabled();
            }
            case 23: {
                // Builds a PropagationFragment seeded with the current location fix. Without a
                // fix, lat and lng are left out of the arguments rather than stored as zero.
                ObserverLocation observer = AppLocator.getApp(
                        ((LayoutState)target).activity).getLocationFix();
                DateTimeFormatter formatter = PropagationFragment.DATE_TIME_FORMATTER;
                Double lat = observer != null ? observer.latDeg : null;
                Double lng = null;
                if (observer != null) {
                    lng = observer.lngDeg;
                }
                Fragment2 f = new PropagationFragment();
                Bundle args = new Bundle();
                if (lat != null) {
                    args.putDouble("lat", lat);
                }
                if (lng != null) {
                    args.putDouble("lng", lng);
                }
                f.setArguments(args);
                return f;
            }
            case 24: {
                RewindReceiver receiver = (RewindReceiver)target;
                RadioUtils2 done = RadioUtils2.UNIT;
                // Resubscribes with false only once the receiver has started; otherwise nothing
                // happens.
                if (receiver.started) {
                    receiver.resubscribe(false);
                }
                return done;
            }
            case 25: {
                TextView emptyText = ((SatellitePassFragment)target).emptyText;
                // Sets the empty-state text only when the view exists.
                if (emptyText != null) {
                    emptyText.setText(2131821914);
                }
                return RadioUtils2.UNIT;
            }
            case 26: {
                BroadcastReceiver.PendingResult pending
                        = (BroadcastReceiver.PendingResult)target;
                Set<String> actions = SatellitePassBootReceiver.HANDLED_ACTIONS;
                // Finishing the pending result tells the system this broadcast's async work is
                // done.
                pending.finish();
                return RadioUtils2.UNIT;
            }
            case 27:
                // Returns whatever ArrayMapper.map produces for the provider.
                return ArrayMapper.map(((ConfigProvider)target));
            case 28: {
                Session session = (Session)target;
                // The restore observer follows the session's own lifecycle.
                session.getLifecycle().addObserver(new DispatchAction(session, (byte)0));
                return RadioUtils2.UNIT;
            }
            default:
                // Unknown kinds return the target itself.
                return target;
        }
        return null;
    }
}
