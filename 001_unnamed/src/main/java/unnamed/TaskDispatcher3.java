/*
 * Transform whose apply runs one of seventeen actions chosen by kind, using first and second from
 * construction plus the per-call argument. Each branch casts all three to its own types, so kind,
 * targets and argument must match what that branch expects, or a ClassCastException results. The
 * branches cover contact-action menus, zone and memory strings and dialogs, frequency field
 * syncing, list fan-out, settings-change notifications, background scheduling, a repeater report
 * request and audio path attachment. Most return RadioUtils2.UNIT; kinds 3 and 5 return a
 * formatted string, and kind 12 returns the request result. Any Throwable leaves apply unchanged
 * through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskDispatcher3 implements Transform {
    public final byte kind;
    /**
     * What first and second hold depends on kind; for example, kind 4 expects two zone-name
     * Strings, and kind 12 expects a RepeaterEntry and a reason String.
     */
    public final Object first;
    public final Object second;

    public TaskDispatcher3(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) {
        // Checked exceptions (e.g. from JSONObject.put) are rethrown unchanged without being declared.
        try {
            switch (this.kind) {
                case (byte) 0:
                    ContactAction contactAction = (ContactAction) obj;
                    RadioUiHelper radioUiHelper = (RadioUiHelper) this.first;
                    CompatWrapper compatWrapper = (CompatWrapper) radioUiHelper.secondary;
                    // network and callsign are read once before the action switch and may be null;
                    // callsign is passed to the dialogs as it is.
                    String network = ((ActiveUser) this.second).network;
                    String callsign = ((ActiveUser) this.second).callsign;
                    CommunityHost directory;
                    // Branching on ordinal() ties each case to ContactAction's declaration order,
                    // so reordering its constants changes which action runs; ordinals with no case
                    // do nothing.
                    switch (contactAction.ordinal()) {
                        case 0:
                            String server = ((ActiveUser) this.second).server;
                            Integer num2 = ((ActiveUser) this.second).talkgroup;
                            // talkgroup is unboxed with intValue, so a null network or talkgroup
                            // skips the dialog; server may be null and is passed through.
                            if (!(network == null || num2 == null)) {
                                // If getDirectory returns null, no dialog appears and the branch
                                // still returns UNIT.
                                directory = compatWrapper.getDirectory();
                                if (directory != null) {
                                    ((RadioAlertPresenter) directory).showIpModeDialog(network, server, num2.intValue(), null, null);
                                    break;
                                }
                            }
                            break;
                        case 3:
                            directory = compatWrapper.getDirectory();
                            if (directory != null) {
                                ActiveUser activeUser = (ActiveUser) this.second;
                                ((RadioAlertPresenter) directory).showReceivedDialog(callsign, activeUser.radioId, network, activeUser.server);
                                break;
                            }
                            break;
                        case 4:
                            // Builds the same title, view and buttons as kind 2; if getContext
                            // returns null, nothing is shown.
                            Context context = ((Fragment2) radioUiHelper.primary).getContext();
                            if (context != null) {
                                String string = context.getString(2131820890, new Object[]{callsign});
                                Disposables paramList = (Disposables) radioUiHelper.tertiary;
                                ActionDispatcher2 deferredAction = new ActionDispatcher2(radioUiHelper, callsign, (byte) 1);
                                // The dialog's content is the LinearLayout in a fresh helper's
                                // tertiary field; the positive button passes that helper and the
                                // deferred ActionDispatcher2 (kind 1, for this callsign) to
                                // ClickListener2 kind 3.
                                RadioUiHelper radioUiHelper2 = new RadioUiHelper(context, null, true);
                                AlertBuilder alertBuilder = new AlertBuilder(context);
                                ((AlertParams) alertBuilder.target).title = string;
                                alertBuilder.setView((LinearLayout) radioUiHelper2.tertiary);
                                alertBuilder.setPositiveButton(context.getString(2131820600), new ClickListener2(deferredAction, radioUiHelper2, (byte) 3));
                                alertBuilder.setNegativeButton(context.getString(2131820832), null);
                                // The shown dialog is added to the helper's tertiary Disposables.
                                paramList.add(alertBuilder.show());
                                break;
                            }
                            break;
                        case 5:
                            directory = compatWrapper.getDirectory();
                            if (directory != null) {
                                ((RadioAlertPresenter) directory).openCommunity(callsign);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    return RadioUtils2.UNIT;
                // Mirrors kind 0 for a FriendRecord, but has no case 4 and adds case 6, which
                // opens an edit dialog for the record, and case 7, which opens a confirm dialog
                // for its callsign.
                case (byte) 1:
                    ContactAction contactAction2 = (ContactAction) obj;
                    RadioUiHelper radioUiHelper3 = (RadioUiHelper) this.first;
                    CompatWrapper compatWrapper2 = (CompatWrapper) radioUiHelper3.secondary;
                    String network2 = ((FriendRecord) this.second).network;
                    String callsign2 = ((FriendRecord) this.second).callsign;
                    CommunityHost directory2;
                    switch (contactAction2.ordinal()) {
                        case 0:
                            String server2 = ((FriendRecord) this.second).server;
                            Integer num3 = ((FriendRecord) this.second).talkgroup;
                            if (!(network2 == null || num3 == null)) {
                                directory2 = compatWrapper2.getDirectory();
                                if (directory2 != null) {
                                    ((RadioAlertPresenter) directory2).showIpModeDialog(network2, server2, num3.intValue(), null, null);
                                    break;
                                }
                            }
                            break;
                        case 3:
                            directory2 = compatWrapper2.getDirectory();
                            if (directory2 != null) {
                                FriendRecord friendRecord = (FriendRecord) this.second;
                                ((RadioAlertPresenter) directory2).showReceivedDialog(callsign2, friendRecord.radioId, network2, friendRecord.server);
                                break;
                            }
                            break;
                        case 5:
                            directory2 = compatWrapper2.getDirectory();
                            if (directory2 != null) {
                                ((RadioAlertPresenter) directory2).openCommunity(callsign2);
                                break;
                            }
                            break;
                        case 6:
                            radioUiHelper3.showEditDialog((FriendRecord) this.second);
                            break;
                        case 7:
                            radioUiHelper3.showConfirmDialog(callsign2);
                            break;
                        default:
                            break;
                    }
                    return RadioUtils2.UNIT;
                case (byte) 2:
                    RadioUiHelper radioUiHelper4 = (RadioUiHelper) this.first;
                    String callsign3 = (String) this.second;
                    ContactAction contactAction3 = (ContactAction) obj;
                    // Only ADD_FRIEND has an effect; any other action returns UNIT and does
                    // nothing.
                    if (contactAction3 == ContactAction.ADD_FRIEND) {
                        Context context2 = ((Fragment2) radioUiHelper4.primary).getContext();
                        if (context2 != null) {
                            String string2 = context2.getString(2131820890, new Object[]{callsign3});
                            Disposables paramList2 = (Disposables) radioUiHelper4.tertiary;
                            ActionDispatcher2 deferredAction2 = new ActionDispatcher2(radioUiHelper4, callsign3, (byte) 1);
                            RadioUiHelper radioUiHelper5 = new RadioUiHelper(context2, null, true);
                            AlertBuilder alertBuilder2 = new AlertBuilder(context2);
                            ((AlertParams) alertBuilder2.target).title = string2;
                            alertBuilder2.setView((LinearLayout) radioUiHelper5.tertiary);
                            alertBuilder2.setPositiveButton(context2.getString(2131820600), new ClickListener2(deferredAction2, radioUiHelper5, (byte) 3));
                            alertBuilder2.setNegativeButton(context2.getString(2131820832), null);
                            paramList2.add(alertBuilder2.show());
                        }
                    }
                    return RadioUtils2.UNIT;
                case (byte) 3:
                    Fragment2 zoneListFragment = (ZoneListFragment) this.first;
                    String str = (String) this.second;
                    List items = (List) obj;
                    // Picks the plural form from the list size and formats it with the zone name
                    // and count; for example, three items in zone "A" use the quantity form for 3
                    // with the arguments ("A", 3).
                    int size = items.size();
                    Resources resources = zoneListFragment.getResources();
                    Integer valueOf = Integer.valueOf(size);
                    String quantityString = resources.getQuantityString(2131689488, size, new Object[]{str, valueOf});
                    return quantityString;
                case (byte) 4:
                    String oldZoneName = (String) this.first;
                    String newZoneName = (String) this.second;
                    SQLiteOpenHelper helper = (ChannelController) obj;
                    // The bind order must match the placeholders: new name, then current time in
                    // milliseconds, then old name.
                    String[] bindArgs = new String[]{newZoneName, String.valueOf(System.currentTimeMillis()), oldZoneName};
                    // Moves every non-deleted memory row from the old zone name to the new one,
                    // sets synced to 0, clears sync_error and stamps updated_at; for example,
                    // renaming "Home" to "Work" touches only rows with zone_name "Home" and
                    // deleted = 0.
                    helper.getWritableDatabase()
                            .execSQL("UPDATE memories SET zone_name = ?, synced = 0, sync_error = NULL, updated_at = ? WHERE zone_name = ? AND deleted = 0",
                            bindArgs);
                    return RadioUtils2.UNIT;
                case (byte) 5:
                    Fragment2 zoneListFragment2 = (ZoneListFragment) this.first;
                    MemoryEntry memoryEntry2 = (MemoryEntry) this.second;
                    String text = zoneListFragment2.getString(2131822133, new Object[]{memoryEntry2.memoryName});
                    return text;
                case (byte) 6:
                    SpinnerBinder spinnerBinder = (SpinnerBinder) this.first;
                    AdapterView spinner = (Spinner) this.second;
                    String txFreqText = (String) obj;
                    // Stores the new transmit text first, then recomputes the offset index only
                    // when the receive text parses. Unparseable transmit text falls back to the
                    // receive value, so rx "145.5" with tx "abc" calls offsetIndex(145.5, 145.5).
                    ChannelSettings channelSettings = spinnerBinder.model;
                    channelSettings.txFreqText = txFreqText;
                    Double parseDoubleOrNull = NumberParser.parseDoubleOrNull(channelSettings.rxFreqText);
                    Integer valueOf2 = null;
                    if (parseDoubleOrNull != null) {
                        double doubleValue = parseDoubleOrNull.doubleValue();
                        Double parseDoubleOrNull2 = NumberParser.parseDoubleOrNull(txFreqText);
                        int indexFor = FrequencyTable.offsetIndex(doubleValue, parseDoubleOrNull2 != null ? parseDoubleOrNull2.doubleValue() : doubleValue);
                        // The model and spinner change only when the index differs, so an
                        // unchanged offset leaves the spinner selection alone.
                        if (indexFor != channelSettings.channelIndex) {
                            channelSettings.channelIndex = indexFor;
                            valueOf2 = Integer.valueOf(indexFor);
                        }
                    }
                    if (valueOf2 != null) {
                        spinner.setSelection(valueOf2.intValue());
                    }
                    return RadioUtils2.UNIT;
                case (byte) 7:
                    SpinnerBinder spinnerBinder2 = (SpinnerBinder) this.first;
                    TextView editText = (EditText) this.second;
                    String rxFreqText = (String) obj;
                    ChannelSettings channelSettings2 = spinnerBinder2.model;
                    // Stores the receive text, then copies nextChannelFreq into the other field
                    // only when it is non-null; a null result keeps the field's current text.
                    channelSettings2.rxFreqText = rxFreqText;
                    String derived = channelSettings2.nextChannelFreq();
                    if (derived != null) {
                        editText.setText(derived);
                    }
                    return RadioUtils2.UNIT;
                case (byte) 8:
                    MemoryEntry memoryEntry = (MemoryEntry) this.first;
                    ItemEditorView itemEditorView = (ItemEditorView) this.second;
                    Context context3 = itemEditorView.context;
                    View view = (View) obj;
                    // getClass() throws NullPointerException for a null view, before any dialog
                    // work starts.
                    view.getClass();
                    // A null memoryEntry shows nothing; otherwise the dialog's message names the
                    // memory, and its positive button passes the editor and entry to
                    // ClickListener2 kind 5.
                    if (memoryEntry != null) {
                        AlertBuilder alertBuilder3 = new AlertBuilder(context3);
                        alertBuilder3.setTitle(2131820903);
                        ((AlertParams) alertBuilder3.target).message = context3.getString(2131820847, new Object[]{memoryEntry.memoryName});
                        alertBuilder3.setPositiveButton(2131820623, new ClickListener2(itemEditorView, memoryEntry, (byte) 5));
                        alertBuilder3.setNegativeButton(2131820832, null);
                        alertBuilder3.show();
                    }
                    return RadioUtils2.UNIT;
                case (byte) 9:
                    Transform transform = (Transform) this.first;
                    RadioActivity radioActivity = (RadioActivity) this.second;
                    List list = (List) obj;
                    // As in kind 8, getClass() rejects a null list; the optional transform sees
                    // the list before any receiver does.
                    list.getClass();
                    if (transform != null) {
                        transform.apply(list);
                    }
                    // components.store supplies both the set of receivers (secondary) and the
                    // function applied to each of them (primary).
                    ActivityComponents components = radioActivity.components;
                    TaggedHolder2 handler = components.store;
                    TransmitterListFragment logList = components.activity.callLogFragment;
                    // Passes the list to every member of the LinkedHashSet in insertion order,
                    // except the call log fragment, which is skipped by identity.
                    for (Object obj2 : ListUtils.toList((LinkedHashSet) handler.secondary)) {
                        if (obj2 != logList) {
                            ((BinaryFunction) handler.primary).combine(obj2, list);
                        }
                    }
                    return RadioUtils2.UNIT;
                case (byte) 10:
                    RadioApp radioApp = (RadioApp) this.first;
                    RadioActivity radioActivity2 = (RadioActivity) this.second;
                    Transform transform2 = (Transform) obj;
                    // Only queues BackgroundTask4 kind 13 with the app, activity and transform on
                    // bgWorker, and returns without waiting for it.
                    radioApp.bgWorker.execute(new BackgroundTask4(radioApp, radioActivity2, transform2, (byte) 13));
                    return RadioUtils2.UNIT;
                // Hands a TaskRunnable kind 7, built from the controller, the String in second and
                // the JSONArray argument, to syncExecutor instead of doing the work here.
                case (byte) 11:
                    ((RadioController) this.first).syncExecutor.apply(new TaskRunnable((RadioController) this.first, (String) this.second, (JSONArray) obj, (byte) 7));
                    return RadioUtils2.UNIT;
                case (byte) 12:
                    RadioApiClient radioApiClient = (RadioApiClient) obj;
                    RepeaterEntry repeaterEntry = (RepeaterEntry) this.first;
                    String reason = (String) this.second;
                    JSONObject jSONObject = new JSONObject();
                    // With org.json, putting a null value removes the key, so a null mode, id or
                    // reason is left out of the body rather than sent as JSON null.
                    jSONObject.put("mode", repeaterEntry.mode);
                    jSONObject.put("repeater_id", repeaterEntry.repeaterId);
                    jSONObject.put("reason", reason);
                    // POSTs the body to the URL built for /repeaters/report and returns
                    // executeRequest's result as apply's value.
                    return radioApiClient.executeRequest(radioApiClient.buildUrl("/repeaters/report", null), "POST", jSONObject);
                case (byte) 13:
                    SettingsSwitchBinder settingsSwitchBinder = (SettingsSwitchBinder) this.first;
                    Fragment2 settingsFragment = (RadioSettingsFragment) this.second;
                    // Unboxing throws NullPointerException for a null argument; true maps to 1 and
                    // false to 0.
                    int enabled = ((Boolean) obj).booleanValue() ? 1 : 0;
                    RadioSettingsFragment boundFragment = settingsSwitchBinder.fragment;
                    SettingsListener listener = boundFragment.listener;
                    // The same value goes to the listener under two keys, and each call checks for
                    // a listener separately.
                    if (listener != null) {
                        ((RadioActivity) listener).onSettingChanged(PrefKeys.LINKED_SWITCH.key, enabled);
                    }
                    SettingsListener listener2 = boundFragment.listener;
                    if (listener2 != null) {
                        ((RadioActivity) listener2).onSettingChanged(PrefKeys.LINKED_SWITCH_PAIR.key, enabled);
                    }
                    // The switch is then refreshed from the stored LINKED_SWITCH_STATE preference
                    // rather than from the toggled argument, so it shows whatever value was saved.
                    settingsSwitchBinder.updateSwitch((Boolean) RadioApp.readPreference(AppLocator.getApp(settingsFragment.requireContext()), PrefKeys.LINKED_SWITCH_STATE));
                    return RadioUtils2.UNIT;
                case (byte) 14:
                    PreferenceItemHolder preferenceItemHolder = (PreferenceItemHolder) this.first;
                    AppSetting setting = (AppSetting) this.second;
                    // Uses the same 1/0 mapping as kind 13, reported under the AppSetting's own
                    // key and only when a listener is set.
                    int enabled2 = ((Boolean) obj).booleanValue() ? 1 : 0;
                    SettingsListener listener3 = preferenceItemHolder.fragment.listener;
                    if (listener3 != null) {
                        ((RadioActivity) listener3).onSettingChanged(setting.key, enabled2);
                    }
                    return RadioUtils2.UNIT;
                // Posting to the holder's mainHandler runs the SelectionCallback with the index
                // later, instead of inside apply.
                case (byte) 15:
                    ((ActivityTaskHolder) this.first).mainHandler.post(new SelectionRunnable(((SelectionCallback) this.second), ((Integer) obj).intValue(), (byte) 5));
                    return RadioUtils2.UNIT;
                // Reached by any kind other than 0 to 15.
                default:
                    TxRecordThread txRecordThread = (TxRecordThread) this.first;
                    PlayoutController playoutController = (PlayoutController) this.second;
                    AudioPath audioPath = (AudioPath) obj;
                    // With directEncode, attachRequest runs on the calling thread; otherwise
                    // BackgroundTask4 kind 21, carrying both objects and the path, is queued on
                    // hubExecutor.
                    if (txRecordThread.directEncode) {
                        playoutController.attachRequest(audioPath);
                    } else {
                        playoutController.hubExecutor.execute(new BackgroundTask4(playoutController, txRecordThread, audioPath, (byte) 21));
                    }
                    return RadioUtils2.UNIT;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its RuntimeException return type only lets this line be a
            // throw statement, so the compiler sees that the path ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so no throws clause is needed; the cast
     * is erased at runtime, so the original Throwable, checked or not, is what propagates.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
