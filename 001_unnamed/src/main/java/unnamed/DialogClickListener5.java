/*
 * Handles a dialog button in one of two modes, chosen by the constructor. Kind 0 posts a
 * TaggedTask2 holding the alias, key and channel through NotificationUtils. Kind 1 applies a
 * chosen mode or channel. For DMR it clears the channel's callsign and starts a background pass
 * fetch. Otherwise it switches the active channel, saves it, rebuilds the recent-channel list and
 * labels, records the join, applies the channel theme and fires any pending action. Both kind-1
 * paths end by scheduling a view-model update.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.content.DialogInterface;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DialogClickListener5 implements DialogInterface.OnClickListener {

    public final byte $kind;
    public final Object $ctx0;
    public final Object $ctx1;
    /**
     * Holds the channel number in both kinds, while $ctx0 to $ctx2 change type by kind.
     */
    public final int $ctx3;
    public final Object $ctx2;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.$kind) {
            case 0:
                RadioAlertPresenter presenter = (RadioAlertPresenter) this.$ctx0;
                String alias = (String) this.$ctx1;
                String key = (String) this.$ctx2;
                final RadioActivity activity = presenter.activity;
                // Throws NullPointerException if alias is null, before anything is posted.
                alias.getClass();
                NotificationUtils.post(activity, new TaggedTask2(activity, alias, key, this.$ctx3, (byte) 2));
                return;
            default:
                RadioMode2 newMode = (RadioMode2) this.$ctx0;
                RadioActivity activity2 = (RadioActivity) this.$ctx1;
                RadioApp app = (RadioApp) this.$ctx2;
                String previousAlias = "";
                RadioMode2 mode = RadioMode2.DMR;
                int channel = this.$ctx3;
                if (newMode == mode) {
                    PttSession pttVm = activity2.getViewModel().channelSettings;
                    pttVm.setCallsign("", channel);
                    ActivityDialogHelper dialogHelper = activity2.dialogHelper;
                    // callsign is read after setCallsign, so the fetch sees whatever value that
                    // call left.
                    String callsign = pttVm.callsign;
                    dialogHelper.getClass();
                    ValueTask onPass = new ValueTask(dialogHelper, channel, (byte) 2);
                    RadioApp radioApp = AppLocator.getApp(dialogHelper.activity);
                    // The fetch runs on the app's background executor and reports through onPass,
                    // a kind-2 ValueTask bound to the helper and channel.
                    radioApp.bgWorker.execute(new PassFetchRunnable(radioApp, callsign, channel, dialogHelper, onPass));
                    activity2.overlayHelper.refresh();
                    activity2.getViewModel().scheduleUpdate();
                } else {
                    ConnectionStatusFormatter connectionStatus = activity2.getViewModel().statusSnapshot;
                    // The previous channel number, name and target flag are captured before
                    // setChannel, so the values from before the switch are kept.
                    int previousChannel = connectionStatus.channelNumber;
                    String name = connectionStatus.channelName;
                    boolean hasTarget = connectionStatus.hasTarget;
                    String oldAlias = (String) connectionStatus.labels.get(channel);
                    // A channel with no stored label keeps previousAlias as the empty string, and
                    // that empty string is what gets saved.
                    if (oldAlias != null) {
                        previousAlias = oldAlias;
                    }
                    connectionStatus.setChannel(channel, previousAlias, activity2.getSession());
                    app.putSetting(PrefKeys.lastChannel, channel);
                    app.putSetting(PrefKeys.lastChannelName, previousAlias);
                    Integer max = connectionStatus.badgeCount;
                    List<Integer> recents = EmptyList.INSTANCE;
                    // Recents are rebuilt only when badgeCount is null or above 1. With a limit of
                    // 1, items and the saved setting stay untouched and recordJoin gets the empty
                    // list.
                    if (max == null || max.intValue() > 1) {
                        List<Integer> list = connectionStatus.items;
                        Integer limit = connectionStatus.badgeCount;
                        list.getClass();
                        if (limit == null || limit.intValue() > 1) {
                            List copy = new ArrayList(list);

                            recents = copy;
                            // The chosen channel is removed so it is never listed as recent. The
                            // previous channel goes to the front only when there was no target, it
                            // is positive, it differs from the new channel and it is not already
                            // listed.
                            copy.remove(Integer.valueOf(channel));
                            if (!hasTarget && previousChannel > 0 && previousChannel != channel && !copy.contains(Integer.valueOf(previousChannel))) {
                                copy.add(0, Integer.valueOf(previousChannel));
                            }

                            if (limit != null) {
                                // Example: badgeCount 4 keeps at most the first 3 recents. A null
                                // limit keeps them all.
                                int max2 = limit.intValue() - 1;
                                recents = ListUtils.take(recents, max2);
                            }
                        }

                        connectionStatus.items = recents;
                        // The previous channel's name is stored only if the channel survived the
                        // trim and had a non-empty name. The labels are written into a new
                        // LinkedHashMap, leaving the old map as it was.
                        if (recents.contains(Integer.valueOf(previousChannel)) && name.length() > 0) {
                            Map<Integer, String> labels2 = connectionStatus.labels;
                            labels2.getClass();
                            Map map = new LinkedHashMap(labels2);

                            map.put(Integer.valueOf(previousChannel), name);
                            connectionStatus.labels = map;
                        }

                        // Saves the recents as a single string joined with commas.
                        app.putSetting(PrefKeys.recentChannels, ListUtils.joinToString(recents, ",", null, null, 62));
                    }

                    SessionUtils.recordJoin(activity2.getSession(), channel, recents, false, SessionSource.USER);
                    Set zeroBandStates = StatusUpdater.trackedStates;

                    ThemeResolver.applyChannel(app, channel, false);
                    ActionTrigger actionTrigger = activity2.getViewModel().pendingAction;
                    // pendingAction may be null. When present, it fires after the new channel has
                    // been applied and saved.
                    if (actionTrigger != null) {
                        actionTrigger.fire();
                    }

                    activity2.getViewModel().scheduleUpdate();
                }
                return;
        }
    }

    /**
     * Kind-0 constructor: the alias, key and channel are forwarded unchanged to the TaggedTask2.
     */
    public DialogClickListener5(RadioAlertPresenter controller, String alias, String key, int channel) {
        this.$kind = 0;
        this.$ctx0 = controller;
        this.$ctx1 = alias;
        this.$ctx2 = key;
        this.$ctx3 = channel;
    }

    /**
     * Kind-1 constructor: newMode picks the DMR branch or the channel-switch branch.
     */
    public DialogClickListener5(RadioMode2 newMode, RadioActivity activity, int channel, RadioApp app) {
        this.$kind = 1;
        this.$ctx0 = newMode;
        this.$ctx1 = activity;
        this.$ctx3 = channel;
        this.$ctx2 = app;
    }
}
