/*
 * Runnable carrying one of three jobs, chosen by the constructor that built it: playing DTMF tones
 * (type 0), recalling a saved memory onto a connection (type 1), or applying a resolved callsign
 * to an autocomplete view (type 2). The shared fields hold different things per job, so each
 * branch casts them back to the types its constructor took. Types 1 and 2 first compare the stored
 * generation with a current value held elsewhere and do nothing when it no longer matches, so only
 * the latest request takes effect. Recall problems the code checks for are logged as warnings and
 * shown as toasts.
 */
package unnamed;

import kotlin.collections.MapsKt;

import kotlin.collections.EmptyList;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class UiTask implements Runnable {

    public final byte type;
    /**
     * Request number captured when the job was created; type 0 passes it to the player, types 1
     * and 2 drop the job when it is no longer current.
     */
    public final int generation;
    public final Object owner;
    public final String text;
    /**
     * Per-type payload: the Transform for type 0, the MemoryEntry for type 1, the Integer id for
     * type 2.
     */
    public final Object data;
    /**
     * Holds the second Transform for type 0, the NetworkInfo for type 1, and for type 2 the
     * TextView hidden when the text is empty.
     */
    public final Object view;
    /**
     * Holds the Task handed to the player for type 0, the RecallServerState for type 1, and for
     * type 2 the Task run after non-empty text is shown.
     */
    public final Object callback;

    public UiTask(int generation, CallsignAutoComplete callsignAutoComplete, String text, Integer data, TextView textView, Task task) {
        this.type = 2;
        this.generation = generation;
        this.owner = callsignAutoComplete;
        this.text = text;
        this.data = data;
        this.view = textView;
        this.callback = task;
    }

    public UiTask(DtmfPlayer dtmfPlayer, int generation, String text, Transform pair, Task task, Transform unit) {
        this.type = 0;
        this.owner = dtmfPlayer;
        this.generation = generation;
        this.text = text;
        this.data = pair;
        this.callback = task;
        this.view = unit;
    }

    public UiTask(RadioActivity radioActivity, int generation, MemoryEntry memoryEntry, NetworkInfo networkInfo, RecallServerState serverState, String text) {
        this.type = 1;
        this.owner = radioActivity;
        this.generation = generation;
        this.data = memoryEntry;
        this.view = networkInfo;
        this.callback = serverState;
        this.text = text;
    }

    @Override
    public final void run() {
        byte type = this.type;
        String text = this.text;
        int generation = this.generation;
        Object callback = this.callback;
        Object view = this.view;
        Object data = this.data;
        Object owner = this.owner;
        switch (type) {
            case 0:
                DtmfPlayer dtmfPlayer = (DtmfPlayer) owner;
                try {
                    // Any Throwable from playback is caught and logged under the audio tag, using
                    // the class name when there is no message.
                    dtmfPlayer.play(generation, text, (Transform) data, (Task) callback, (Transform) view);
                    return;
                } catch (Throwable error) {
                    String message = error.getMessage();
                    Logger.log('W', "UR-AUDIO", "DTMF playback failed: %s", new Object[]{message == null ? error.getClass().getSimpleName() : message});
                    return;
                }
            case 1:
                RadioActivity radioActivity = (RadioActivity) owner;
                MemoryEntry memoryEntry = (MemoryEntry) data;
                String network = memoryEntry.network;
                String serverIp = memoryEntry.serverIp;
                NetworkInfo networkInfo = (NetworkInfo) view;
                RecallServerState serverState = (RecallServerState) callback;
                // Recall proceeds only while the activity is alive and the view model still
                // reports this generation as the current group; otherwise the job ends silently.
                if (!radioActivity.isFinishing() && !radioActivity.isDestroyed()) {
                    if (radioActivity.getViewModel().isCurrentGroup(generation)) {
                        RadioApp radioApp = AppLocator.getApp(radioActivity);
                        // With no NetworkInfo the memory's network name is logged and shown in a
                        // short toast, using empty text for a null name.
                        if (networkInfo == null) {
                            Logger.log('W', "UR-SYNC", "Memory recall: unknown network '%s'", new Object[]{network == null ? "" : network});
                            String string = radioActivity.getString(2131822194, network == null ? "" : network);
                            string.getClass();
                            Toast.makeText(radioActivity, string, 0).show();
                        } else {
                            String protocol = networkInfo.protocol;
                            String key = networkInfo.key;
                            ServerListEntry server = serverState.server;
                            boolean fallback = serverState.fallback;
                            // With no server the fallback flag picks the message: when set, a long
                            // toast names the memory and its saved server IP; when clear, a short
                            // toast reports that no server was found for the network.
                            if (server == null) {
                                if (fallback) {
                                    Logger.log('W', "UR-SYNC", "Memory recall: saved server '%s' not listed on '%s'", new Object[]{serverIp == null ? "" : serverIp, key});
                                    String string2 = radioActivity.getString(2131822137, memoryEntry.memoryName, serverIp == null ? "" : serverIp);
                                    string2.getClass();
                                    Toast.makeText(radioActivity, string2, 1).show();
                                } else {
                                    Logger.log('W', "UR-SYNC", "Memory recall: no server found for network '%s'", new Object[]{key});
                                    Toast.makeText(radioActivity, radioActivity.getString(2131822104), 0).show();
                                }
                            } else {
                                String serverName = server.name;
                                String address = server.address;
                                Integer talkgroup = memoryEntry.contact;
                                // The talkgroup comes from the protocol: P25 parses it from the
                                // server name, YSF uses 0, and every other protocol uses the
                                // memory's saved contact, which may be null.
                                if (ModeUtils.isP25(protocol)) {
                                    talkgroup = ModeUtils.parseChannelNumber(protocol, serverName);
                                } else if (ModeUtils.isYsf(protocol)) {
                                    talkgroup = 0;
                                }
                                if (talkgroup == null) {
                                    Logger.log('W', "UR-UI", "Memory recall: no talkgroup saved for network '%s'", new Object[]{key});
                                    Toast.makeText(radioActivity, 2131822134, 0).show();
                                } else {
                                    int talkgroupId = talkgroup;
                                    AuthStore authStore = radioApp.authStore;
                                    if (authStore != null) {
                                        AccountData account = authStore.readAccount();
                                        if (account != null) {
                                            Integer radioId = account.radioId;
                                            if (radioId != null) {
                                                // A radio id of zero or below is treated like a
                                                // missing one, so both reach the no-DMR-ID message
                                                // below.
                                                if (radioId.intValue() <= 0) {
                                                    radioId = null;
                                                }
                                                if (radioId != null) {
                                                    int accountRadioId = radioId;
                                                    ServerInfo serverInfo = new ServerInfo(serverName, address, server.port, key, protocol, networkInfo.subscriptionType, networkInfo.maxRx, networkInfo.subscriptionDelay, networkInfo.usesEssid);
                                                    String callsign = account.callsign;
                                                    // Credentials combine the account radio id, the
                                                    // stored DMR_ID preference, this job's text and the
                                                    // callsign, with empty text for a null callsign.
                                                    Credentials credentials = new Credentials(accountRadioId, ((Number) RadioApp.readPreference(radioApp, PrefKeys.DMR_ID)).intValue(), text, callsign == null ? "" : callsign);
                                                    Iterable rxContacts = memoryEntry.rxContacts;
                                                    // A null rxContacts yields the shared empty list.
                                                    List list = EmptyList.INSTANCE;
                                                    if (rxContacts != null) {
                                                        list = new ArrayList();
                                                        // Drop invalid ids and the primary talkgroup itself
                                                        for (Object contact : rxContacts) {
                                                            int contactId = ((Number) contact).intValue();
                                                            // For talkgroup 91 and contacts [91, 0, 3100] only
                                                            // 3100 is kept.
                                                            if (contactId > 0 && contactId != talkgroupId) {
                                                                list.add(contact);
                                                            }
                                                        }
                                                    }
                                                    // When the current status already matches this
                                                    // network, address, talkgroup and receive list, the
                                                    // memory is applied and a call error toast is shown
                                                    // instead of connecting.
                                                    if (!ReconnectCheck.matchesChannel(radioActivity.getViewModel().statusSnapshot, key, address, talkgroupId, list)) {
                                                        // A refused connect ends the job without applying
                                                        // the memory or changing the status.
                                                        if (!radioActivity.getSession().refuseConnect(serverInfo)) {
                                                            // When fallback is set, a long toast naming the
                                                            // saved IP and the server actually used appears
                                                            // before connecting.
                                                            if (fallback) {
                                                                String string3 = radioActivity.getString(2131822136, serverIp == null ? "" : serverIp, serverName);
                                                                string3.getClass();
                                                                Toast.makeText(radioActivity, string3, 1).show();
                                                            }
                                                            // The memory and the displayed status are applied
                                                            // before connect is called, and the join is recorded
                                                            // after connect returns, tagged with the memory
                                                            // source.
                                                            MemoryHelper.applyMemory(radioActivity, memoryEntry);
                                                            RadioController viewModel = radioActivity.getViewModel();
                                                            new StatusUpdater(radioApp, viewModel).applyStatus(networkInfo, serverName, address, server.port, talkgroupId, "", false, list, MapsKt.emptyMap(), memoryEntry.memoryName, memoryEntry.zoneName);
                                                            radioActivity.getSession().connect(serverInfo, credentials);
                                                            SessionUtils.recordJoin(radioActivity.getSession(), talkgroupId, list, false, SessionSource.MEMORY);
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    MemoryHelper.applyMemory(radioActivity, memoryEntry);
                                                    NotificationUtils.showCallErrorToast(talkgroupId, radioActivity, protocol);
                                                    return;
                                                }
                                            }
                                            // Reached when the account exists but its radio id is
                                            // null or not positive.
                                            Logger.log('W', "UR-UI", "Memory recall: account has no DMR ID");
                                            Toast.makeText(radioActivity, 2131822107, 0).show();
                                            return;
                                        }
                                    }
                                    // Reached when there is no auth store or it returns no
                                    // account.
                                    Logger.log('W', "UR-UI", "Memory recall: no paired account");
                                    Toast.makeText(radioActivity, 2131822147, 0).show();
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                CallsignAutoComplete callsignAutoComplete = (CallsignAutoComplete) owner;
                AtomicInteger counter = callsignAutoComplete.completedCounter;
                Activity activity = callsignAutoComplete.activity;
                // The result applies only if no newer lookup has moved the counter and the
                // activity is still alive.
                if (generation == counter.get()) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Any non-null text, even empty, replaces the selected item with the id
                        // and text pair.
                        if (text != null) {
                            callsignAutoComplete.selectedItem = new Pair2((Integer) data, text);
                        }
                        // Non-empty text is shown in the autocomplete's output view when one
                        // exists and the callback then runs; empty or null text hides the TextView
                        // passed in instead.
                        if (text != null && text.length() != 0) {
                            TextView textView = callsignAutoComplete.output;
                            if (textView != null) {
                                textView.setText(text);
                                textView.setVisibility(View.VISIBLE);
                            }
                            ((Task) callback).call();
                            return;
                        }
                        ((TextView) view).setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
