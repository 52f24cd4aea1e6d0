/*
 * Holds mutable connection and channel state and turns it into a FaceDisplayModel for the radio
 * face. create builds a hero title, a channel or private-call name, a station subtitle and a
 * status line chosen by connection state. It then returns either a reduced disconnected model or a
 * full one with a row for each monitored talkgroup. setChannel and setTarget switch between
 * channel mode and target mode over the shared channelNumber. formatRemaining gives the countdown
 * or station text that some states show. Reads of the volatile fields need no lock and see the
 * latest write from any thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ConnectionStatusFormatter implements ScreenFactory {
    public volatile byte remainingSeconds;
    public ConnectionState3 state;
    public String name;
    public String callsign;
    public String mode;
    public String subtitle;
    public String prefix;
    public String notes;
    public String details;
    public int index;
    public int total;
    public List items;
    public Map labels;
    public int selectedIndex;
    public String targetName;
    public boolean hasTarget;
    public Integer badgeCount;
    public int counter;
    public boolean active;
    public String channelName;
    public String sourceCallsign;
    public String title;
    public int channelNumber;
    public volatile boolean connecting;
    public String overrideText;
    public volatile int remainingMinutes;
    /** The connect dialog's status line: label (the network) and detail (the server). */
    public String label = "";
    public String detail = "";
    /** The server connected to, and the network's server list, for the connected dialog. */
    public ServerInfo serverInfo;
    public List serverList;
    /** Authentication is under way; a disconnected link is shown as authenticating meanwhile. */
    public volatile boolean authenticating;
    /** The link row's first choice of label (before name and notes). */
    public String suffix = "";
    /** The talkgroup type (slot) chosen for the connection; null when none was chosen. */
    public Integer slotPreference;
    /** The password the connection used, shown again in the connected dialog. */
    public String savedPassword;
    /** The network and server chosen last (StatusUpdater.applyStatus), as stored in the preferences. */
    public String serverAddress;
    public String serverId;
    public String networkShortName;
    public boolean featured;
    public int channelCount;
    public Integer dmrId;
    public List peers;
    public String qth;
    public String contact;

    /**
     * There are three outcomes. When remainingMinutes is above 0, it shows a countdown from
     * minutes and seconds. When name and callsign are both empty, it shows a fixed string.
     * Otherwise it shows the name, or the callsign if the name is empty. Example: minutes 0, name
     * "", callsign "X1" gives the 2131821111 string with "X1". name and callsign must not be null.
     */
    public final String formatRemaining(BinaryFunction binaryFunction) {
        if (this.remainingMinutes > 0) {
            return ArrayMapper.getString(binaryFunction, 2131821112, Integer.valueOf(this.remainingMinutes), Integer.valueOf(this.remainingSeconds));
        }
        if (this.name.length() == 0) {
            if (this.callsign.length() == 0) {
                return ArrayMapper.getString(binaryFunction, 2131821110);
            }
        }
        String str = this.name;
        if (str.length() == 0) {
            str = this.callsign;
        }
        return ArrayMapper.getString(binaryFunction, 2131821111, str);
    }

    /**
     * Channel mode and target mode share channelNumber. Each setter clears the other mode's name
     * and mirrors the mode into vc.privateSession.
     */
    public final void setChannel(int channel, String channelName, Controller vc) {
        this.channelNumber = channel;
        this.channelName = channelName;
        this.hasTarget = false;
        this.targetName = "";
        if (vc != null) {
            vc.privateSession = false;
        }
    }

    public final void setTarget(int target, String targetName, Controller vc) {
        this.channelNumber = target;
        this.channelName = "";
        this.hasTarget = true;
        this.targetName = targetName;
        if (vc != null) {
            vc.privateSession = true;
        }
    }

    @Override
    public final FaceDisplayModel create(RadioFaceCallback resolver) {
        // Empty when there is no title. The title alone when there is no subtitle. Otherwise
        // subtitle and title are joined through a format string.
        String heroTitle = this.title.length() == 0
                ? ""
                : this.subtitle.length() == 0
                ? this.title
                : ArrayMapper.getString(resolver, 2131821242, this.subtitle, this.title);
        // isDmr decides whether talkgroup rows get a channel letter below.
        boolean isDmr = ModeUtils.isModeAvailable(this.sourceCallsign);
        // Target mode with a positive number gives call-status text. Channel mode with a positive
        // number resolves the channel, passing null for an empty channelName. Zero or negative
        // gives null, which the fallback string then replaces.
        String heroName = this.hasTarget && this.channelNumber > 0
                ? NotificationUtils.formatCallStatus(this.channelNumber, this.targetName, resolver)
                : (
                this.channelNumber > 0
                        ? ChannelHelper.resolveChannel(this.sourceCallsign, this.channelNumber, this.channelName.length() == 0 ? null : this.channelName, resolver)
                        : null
        );
        if (heroName == null) {
            heroName = ArrayMapper.getString(resolver, 2131821540);
        }
        // Callsign wins over name, and the shared fallback string covers both being empty.
        String stationName = this.callsign.length() != 0 ? this.callsign : this.name.length() != 0 ? this.name : ArrayMapper.getString(resolver, 2131821540);
        String operator;
        if (this.prefix.length() > 0) {
            // Operator text is the prefix without the leading name, falling back to the full prefix
            operator = this.name.length() > 0 ? TextUtils2.trim(TextUtils2.removePrefix(this.prefix, this.name)).toString() : this.prefix;
            if (operator.length() == 0) {
                operator = this.prefix;
            }
        } else {
            operator = "";
        }
        // The operator part gets its own format string only when it is non-empty, so an empty
        // operator adds nothing.
        String detailSubtitle = ArrayMapper.getString(resolver, 2131821107, stationName, operator.length() == 0 ? "" : ArrayMapper.getString(resolver, 2131821108, operator));
        String statusText = "";
        // Cases map to ConnectionState3 ordinals, so reordering its constants changes the text
        // shown; state must not be null. Case 2 shows index and total plus one when both are
        // positive: index 2, total 4 gives 2 and 5.
        switch (state.ordinal()) {
            case 0:
                statusText = this.connecting
                        ? formatRemaining(resolver)
                        : ArrayMapper.getString(resolver, 2131821207);
                break;
            case 1:
                statusText = formatRemaining(resolver);
                break;
            case 2:
                statusText = this.index > 0 && this.total > 0
                        ? ArrayMapper.getString(resolver, 2131821115, Integer.valueOf(this.index), Integer.valueOf(this.total + 1))
                        : ArrayMapper.getString(resolver, 2131821114);
                break;
            case 3:
                statusText = ArrayMapper.getString(resolver, 2131821109);
                break;
            case 4:
            case 5:
                statusText = ArrayMapper.getString(resolver, 2131821116);
                break;
            case 6:
            case 7:
                statusText = ArrayMapper.getString(resolver, 2131821113);
                break;
            default:
                // Ordinals past 7 end in the unreachable-path error, and create returns null.
                Errors.unreachable();
                return null;
        }
        // This branch discards the status text worked out above. shownTitle is the name, or the
        // callsign if the name is empty, and it is shown only when that text and mode are both
        // non-empty.
        if (this.state == ConnectionState3.DISCONNECTED && !this.connecting) {
            String noDataMessage = ArrayMapper.getString(resolver, 2131821207);
            String errorDetail = ArrayMapper.getString(resolver, 2131821210);
            String errorTitle = this.name.length() == 0 ? this.callsign : this.name;
            String shownTitle = errorTitle.length() > 0 && this.mode.length() > 0 ? errorTitle : null;
            return new FaceDisplayModel(heroTitle, noDataMessage, null, errorDetail, null, "", null, null, null, null, false, 0, 0, shownTitle, 8148);
        }
        StateSpans heroSpans = StateSpans.EMPTY;
        // The second argument is true when the selected talkgroup equals the current channel
        // number.
        StateSpans nameSpans = ChannelHelper.buildSpans(heroName, this.selectedIndex == this.channelNumber, true);
        // A non-empty overrideText replaces the state's status, and overrideVisible below follows
        // the same test.
        String statusOverride = this.overrideText;
        if (statusOverride.length() == 0) {
            statusOverride = statusText;
        }
        List chips = this.items;
        // items must be an Iterable of Numbers. Its size only presizes the row list.
        ArrayList rows = new ArrayList(CollectionUtils3.sizeOrDefault(chips));
        for (Number value : (Iterable<? extends Number>) chips) {
            int talkgroupId = value.intValue();
            // talkgroupId is boxed to an Integer, so labels must use Integer keys for the lookup
            // to find anything.
            String db = (String) this.labels.get(talkgroupId);
            if (db == null) {
                db = "";
            }
            Character code = isDmr ? ModeUtils.toChannelLetter(talkgroupId) : null;
            // The label is chosen in this order: letter with name, letter alone, id with name,
            // then the bare id. Example: a non-DMR talkgroup 91 with no label shows "91".
            String labelText = code != null && db.length() > 0
                    ? ArrayMapper.getString(resolver, 2131821204, code.toString(), db)
                    : (
                    code != null
                            ? ArrayMapper.getString(resolver, 2131821314, code.toString())
                            : (
                            db.length() > 0
                                    ? ArrayMapper.getString(resolver, 2131821240, Integer.valueOf(talkgroupId), db)
                                    : String.valueOf(talkgroupId)
                    )
            );
            // A row is marked selected when its id equals selectedIndex.
            rows.add(new MonitoredTalkgroup(talkgroupId, labelText, talkgroupId == this.selectedIndex));
        }
        boolean overrideVisible = this.overrideText.length() > 0;
        // Target mode reports 0 as the control number, so the channel number shows only in channel
        // mode.
        int controlNumber = this.hasTarget ? 0 : this.channelNumber;
        int contentDesc = this.selectedIndex;
        return new FaceDisplayModel(heroTitle, heroName, nameSpans, detailSubtitle, null, statusOverride, null, null, null, rows, overrideVisible, controlNumber, contentDesc, null, 8656);
    }
}
