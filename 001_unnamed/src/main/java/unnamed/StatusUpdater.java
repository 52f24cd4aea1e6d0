/*
 * Applies a chosen network, server and channel. applyStatus copies them into the controller's
 * statusSnapshot, writes them as string key/value pairs to the app cache, records the current
 * network and server ids, and applies the channel. It then reads the channel and network
 * preferences. When a network name is stored, it builds short and long RejoinLabels and runs them
 * in a TaggedTask on the app's background worker. trackedStates holds five ConnectionState3
 * values: IDLE, TX_STARTING, TX_ACTIVE, RX_STARTING and RX_ACTIVE.
 */
package unnamed;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatusUpdater {
    public static final Set trackedStates;
    public final RadioApp app;
    public final RadioController session;

    static {
        ConnectionState3[] states = new ConnectionState3[5];
        ConnectionState3 rxStarting = ConnectionState3.RX_STARTING;
        ConnectionState3 rxActive = ConnectionState3.RX_ACTIVE;
        states[0] = ConnectionState3.IDLE;
        states[1] = ConnectionState3.TX_STARTING;
        states[2] = ConnectionState3.TX_ACTIVE;
        states[3] = rxStarting;
        states[4] = rxActive;
        trackedStates = CollectionUtils.setOf(states);
    }

    public StatusUpdater(RadioApp app, RadioController session) {
        this.app = app;
        this.session = session;
    }

    public final void applyStatus(NetworkInfo network, String serverAddress, String serverId, int serverPort, int channel,
            String channelName, boolean joined, List peers, Map labels, String qth, String contact) {
        Controller controller = this.app.getVoipController();
        String id = network.key;
        String region = network.protocol;
        Integer dmrId = network.maxRx;
        int channelCount = network.subscriptionDelay;
        String name = network.displayName;
        String shortName = network.shortName;
        boolean featured = network.hasServerDirectory;
        Source userSource = Source.USER;
        ConnectionStatusFormatter snapshot = this.session.statusSnapshot;
        snapshot.serverAddress = serverAddress;
        snapshot.serverId = serverId;
        // The connect dialog's status line: the network, then the server (as StatusHelper fills it).
        snapshot.label = name;
        snapshot.detail = serverAddress;
        // joined picks setTarget over setChannel for the same channel number and name.
        if (joined) {
            snapshot.setTarget(channel, channelName, controller);
        } else {
            snapshot.setChannel(channel, channelName, controller);
        }
        // The face reads the network's key as notes (its talkgroup look-up), its name as callsign
        // and name, and its protocol as mode and sourceCallsign (module letters, server-bound).
        snapshot.notes = id;
        snapshot.callsign = name;
        snapshot.networkShortName = shortName;
        snapshot.mode = region;
        snapshot.sourceCallsign = region;
        snapshot.featured = featured;
        snapshot.channelCount = channelCount;
        snapshot.dmrId = dmrId;
        snapshot.name = name;
        // The connect dialog's status line (as StatusHelper fills it): the network, then the server.
        snapshot.label = name;
        snapshot.detail = serverAddress;
        snapshot.peers = peers;
        snapshot.labels = labels;
        snapshot.qth = qth;
        snapshot.contact = contact;
        controller.networkName = network.displayName;
        // Cache entries are Pair2 values of key and value; the write loop casts both parts to
        // String, so every value produced here must already be text.
        Pair2[] networkPairs = new Pair2[4];
        StringPref networkIdKey = PrefKeys.networkId;
        String networkId = network.key;
        networkPairs[0] = ThemeResolver.entry(networkIdKey, networkId);
        networkPairs[1] = ThemeResolver.entry(PrefKeys.networkName, network.displayName);
        networkPairs[2] = ThemeResolver.entry(PrefKeys.networkShortName, network.shortName);
        networkPairs[3] = ThemeResolver.entry(PrefKeys.networkRegion, network.protocol);
        List networkList = CollectionUtils2.listOf(networkPairs);
        ChannelMode mode = network.subscriptionType;
        Integer networkDmrId = network.maxRx;
        int networkChannelCount = network.subscriptionDelay;
        boolean talkerAlias = network.usesEssid;
        // The network mode is stored by its code.
        Pair2 modePair = new Pair2(PrefKeys.networkMode.key, mode.code);
        String channelLabel = "";
        String dmrIdText;
        // A missing DMR id is stored as an empty string.
        if (networkDmrId == null || (dmrIdText = networkDmrId.toString()) == null) {
            dmrIdText = "";
        }
        Pair2 dmrIdPair = new Pair2(PrefKeys.dmrId.key, dmrIdText);
        Pair2 channelCountPair = new Pair2(PrefKeys.channelCount.key, String.valueOf(networkChannelCount));
        // Talker alias is stored as "1" or "0".
        String talkerAliasText = talkerAlias ? "1" : "0";
        ArrayList detailList = ListUtils.plus(networkList, CollectionUtils2.listOf(new Pair2[]{modePair, dmrIdPair, channelCountPair, new Pair2(PrefKeys.talkerAlias.key, talkerAliasText)}));
        Pair2 featuredPair = ThemeResolver.entry(PrefKeys.featured, network.hasServerDirectory);
        BooleanConverter userAddedKey = PrefKeys.userAdded;
        Source source = network.authType;
        boolean isJoined = true;
        // userAdded is true only when the network's authType is Source.USER.
        Pair2 userAddedPair = ThemeResolver.entry(userAddedKey, source == userSource);
        Pair2 channelPair = ThemeResolver.entry(PrefKeys.channelNumber, channel);
        Pair2 channelNamePair = ThemeResolver.entry(PrefKeys.channelName, channelName);
        IntCodec joinedChannelKey = PrefKeys.joinedChannel;
        // Not joined is stored as joined channel 0, which the label step below treats as not
        // joined.
        int joinedChannel = joined ? channel : 0;
        Pair2[] channelPairs = new Pair2[10];
        channelPairs[0] = featuredPair;
        channelPairs[1] = userAddedPair;
        channelPairs[2] = channelPair;
        channelPairs[3] = channelNamePair;
        channelPairs[4] = ThemeResolver.entry(joinedChannelKey, joinedChannel);
        channelPairs[5] = ThemeResolver.entry(PrefKeys.serverAddress, serverAddress);
        channelPairs[6] = ThemeResolver.entry(PrefKeys.serverId, serverId);
        channelPairs[7] = ThemeResolver.entry(PrefKeys.serverPort, serverPort);
        StringPref peersKey = PrefKeys.peers;
        RejoinLabels rejoinLabels = null;
        // Peers are joined with commas, so [A, B] becomes "A,B".
        channelPairs[8] = ThemeResolver.entry(peersKey, ListUtils.joinToString(peers, ",", null, null, 62));
        // Records the server under a key built from the network id, so each network keeps its own
        // last server.
        String serverKey = "server_for_network_".concat(networkId);
        channelPairs[9] = new Pair2(serverKey, serverId);
        ArrayList allPairs = ListUtils.plus(detailList, CollectionUtils2.listOf(channelPairs));
        int size = allPairs.size();
        int index = 0;
        // Pairs go to putCache in list order: network details, then mode, ids and counts, then
        // channel and server entries.
        while (index < size) {
            Object item = allPairs.get(index);
            index++;
            Pair2 pair = (Pair2) item;
            String key = (String) pair.first;
            String value = (String) pair.second;
            this.app.putCache(key, value);
        }
        this.app.currentNetworkId = network.key;
        this.app.currentServerId = serverId;
        ThemeResolver.applyChannel(this.app, channel, joined);
        RadioApp app = this.app;
        // Labels are built from the stored preferences, read after applyChannel, not from the
        // method arguments.
        int storedChannel = ((Number) RadioApp.readPreference(app, PrefKeys.channelNumber)).intValue();
        String storedName = (String) RadioApp.readPreference(app, PrefKeys.networkName);
        String storedShortName = (String) RadioApp.readPreference(app, PrefKeys.networkShortName);
        String storedChannelName = (String) RadioApp.readPreference(app, PrefKeys.channelName);
        int storedJoinedChannel = ((Number) RadioApp.readPreference(app, PrefKeys.joinedChannel)).intValue();
        // The channel counts as joined only when a nonzero joined channel matches the stored
        // channel number; for example, joined 0 or 7 against channel 5 both count as not joined.
        if (storedJoinedChannel == 0 || storedJoinedChannel != storedChannel) {
            isJoined = false;
        }
        // With neither name nor short name stored, rejoinLabels stays null and nothing is queued.
        if (storedName.length() != 0 || storedShortName.length() != 0) {
            // When joined, the label is the channel name, or the channel number when unnamed. When
            // not joined with a positive channel, it uses one of the QRG formats. When not joined
            // with channel 0 or below, there is no channel label.
            if (isJoined) {
                if (storedChannelName.length() == 0) {
                    channelLabel = String.valueOf(storedChannel);
                } else {
                    channelLabel = storedChannelName;
                }
            } else if (storedChannel > 0) {
                if (storedChannelName.length() > 0) {
                    channelLabel = app.getString(R.string.channel_qrg_with_label, Integer.valueOf(storedChannel), storedChannelName);
                    channelLabel.getClass();
                } else {
                    channelLabel = app.getString(R.string.channel_qrg_only, Integer.valueOf(storedChannel));
                    channelLabel.getClass();
                }
            }
            // The long label falls back to the short name when no full name is stored.
            if (storedName.length() == 0) {
                storedName = storedShortName;
            }
            // Empty parts are dropped before joining with a space, so short name "ABC" and label
            // "91" give "ABC 91", and an empty label gives just "ABC".
            Iterable shortParts = CollectionUtils2.listOf(new String[]{storedShortName.length() == 0 ? storedName : storedShortName, channelLabel});
            ArrayList shortList = new ArrayList<>();
            for (Object part : shortParts) {
                if (((String) part).length() > 0) {
                    shortList.add(part);
                }
            }
            String shortLabel = ListUtils.joinToString(shortList, " ", null, null, 62);
            // The long label pairs the full name with the same channel label and drops empty parts
            // the same way.
            Iterable longParts = CollectionUtils2.listOf(new String[]{storedName, channelLabel});
            ArrayList longList = new ArrayList<>();
            for (Object part : longParts) {
                if (((String) part).length() > 0) {
                    longList.add(part);
                }
            }
            String longLabel = ListUtils.joinToString(longList, " ", null, null, 62);
            rejoinLabels = new RejoinLabels(shortLabel, longLabel);
        }
        if (rejoinLabels == null) {
            return;
        }
        // The labels are handed to the app's background worker rather than handled inline.
        app.bgWorker.execute(new TaggedTask(app, rejoinLabels, (byte) 11));
    }
}
