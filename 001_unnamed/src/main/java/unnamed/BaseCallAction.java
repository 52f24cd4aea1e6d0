package unnamed;

import android.view.View;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.Locale;

/**
 * Base of the call and PTT events (PttDownEvent, AcceptEvent, Reject, PreemptAction,
 * AuthFailedResult), and the few statics the call screen shares: when the app was paused for a
 * phone call and the id of the current call.
 */
public abstract class BaseCallAction {
    /** elapsedRealtime when the activity paused, consumed once by the resume check. */
    public static Long pausedAt;
    /** Set when the resume check found a phone call still going. */
    public static boolean resumedFromCall;
    public static long callId;

    /**
     * The radio ID typed into the settings dialog, as it is stored: the trimmed number when it is
     * a DMR id (MemoryEditor.ID_RANGE), else null.
     */
    public static String parseRadioId(String text) {
        Integer id = IntParser.toIntOrNull(TextUtils2.trim(text).toString());
        IntRange2 ids = MemoryEditor.ID_RANGE;
        if (id == null || id < ids.first || id > ids.last) {
            return null;
        }
        return String.valueOf(id);
    }

    /**
     * The talkgroups of a repeater slot as DmrTgItems: text lists them comma separated, each as
     * its number and an optional name ("91 Local, 3100"); an item without a leading number is
     * skipped, and null or blank text gives an empty list. timeslot is stored on each item.
     */
    public static java.util.List splitItems(String text, int timeslot) {
        java.util.ArrayList items = new java.util.ArrayList();
        if (text == null) {
            return items;
        }
        for (String part : text.split(",")) {
            String item = part.trim();
            int end = 0;
            while (end < item.length() && Character.isDigit(item.charAt(end))) {
                end++;
            }
            Integer tgId = end > 0 ? IntParser.toIntOrNull(item.substring(0, end), 10) : null;
            if (tgId != null) {
                items.add(new DmrTgItem(tgId, timeslot, item.substring(end).trim()));
            }
        }
        return items;
    }

    /** A Maidenhead locator written the usual way: field letters upper case, subsquare lower. */
    public static String formatGrid(String locator) {
        if (locator == null) {
            return null;
        }
        String upper = locator.toUpperCase(Locale.ROOT);
        if (upper.length() <= 4) {
            return upper;
        }
        return upper.substring(0, 4) + upper.substring(4).toLowerCase(Locale.ROOT);
    }

    /** Asks for the permission's Android permissions that are not granted yet (request code: its ordinal). */
    public static void requestPermission(RadioActivity activity, AppPermission permission) {
        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        for (String name : permission.permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, name) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), permission.ordinal());
        }
    }

    /** Puts the settings screen, opened at section (null for the first), into containerId. */
    public static void showSettings(RadioActivity activity, int containerId, String section) {
        RadioSettingsFragment settings = new RadioSettingsFragment();
        settings.setArguments(ArrayMapper.bundleOf(new Pair2[]{new Pair2("section", section)}));
        PanelTransaction ft = new PanelTransaction(activity.fragmentManager());
        ft.replace(containerId, settings, "settings");
        ft.commit();
    }

    /** On a phone the settings cover the radio face in the content overlay. */
    public static void startSettingsForPhone(RadioActivity activity, String section) {
        View overlay = activity.contentOverlay;
        if (overlay == null) {
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        showSettings(activity, R.id.content_overlay_container, section);
    }

    /** An empty-state view with its title, message, icon and action (AsyncHelpers.bindEmptyState). */
    public static void showEmptyState(android.view.View view, int titleRes, int messageRes, int iconRes, AlertBuilder action) {
        AsyncHelpers.bindEmptyState(view, iconRes, titleRes, messageRes, action);
    }

    /** The color state list resource resId, resolved against context's theme (as TintTypedArray does). */
    public static android.content.res.ColorStateList findColorStateList(android.content.Context context, int resId) {
        return androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resId);
    }

    /**
     * The network choice last connected to, read back through reader (RadioController.txExecutor,
     * DispatchFunction2 tag 3: a stored setting by key) from what StatusUpdater.applyStatus stored
     * and TaskRunnable kind 7 updates; null with no radio app or when no network and server are
     * stored. applyStatus's callers hand it the server's name as serverAddress and its address as
     * serverId (server_for_network_ keeps the same address), so they are read back that way. The
     * network fields go back to the NetworkInfo fields applyStatus took them from; its default
     * port (not stored) is the server's port and its talkgroup directory (not stored) is taken as
     * absent (guesses). user_added is preferLookup: TRUE for a network with the user's own
     * password, FALSE for one whose password comes with the server list, null when never stored.
     */
    public static NetworkEntry peek(DispatchFunction2 reader) {
        if (reader.owner.radioApp == null) {
            return null;
        }
        String key = (String) stored(reader, PrefKeys.networkId);
        String address = (String) stored(reader, PrefKeys.serverId);
        if (key.length() == 0 || address.length() == 0) {
            return null;
        }
        String protocol = (String) stored(reader, PrefKeys.networkRegion);
        ChannelMode mode = TileLoader.findServerType((String) stored(reader, PrefKeys.networkMode));
        Integer maxRx = IntParser.toIntOrNull((String) stored(reader, PrefKeys.dmrId));
        int delay = ((Number) stored(reader, PrefKeys.channelCount)).intValue();
        boolean usesEssid = Boolean.TRUE.equals(stored(reader, PrefKeys.talkerAlias));
        int port = ((Number) stored(reader, PrefKeys.serverPort)).intValue();
        Boolean userAdded = (Boolean) stored(reader, PrefKeys.userAdded);
        NetworkInfo network = new NetworkInfo(key, (String) stored(reader, PrefKeys.networkName),
                (String) stored(reader, PrefKeys.networkShortName), protocol, mode, maxRx, delay, usesEssid, port,
                Boolean.TRUE.equals(stored(reader, PrefKeys.featured)), false,
                Boolean.TRUE.equals(userAdded) ? Source.USER : null);
        ServerInfo server = new ServerInfo((String) stored(reader, PrefKeys.serverAddress), address, port, key, protocol,
                mode, maxRx, delay, usesEssid);
        java.util.List<Integer> channels = new java.util.ArrayList<>();
        for (String peer : ((String) stored(reader, PrefKeys.peers)).split(",")) {
            Integer channel = IntParser.toIntOrNull(peer.trim());
            if (channel != null) {
                channels.add(channel);
            }
        }
        return new NetworkEntry(network, server, ((Number) stored(reader, PrefKeys.channelNumber)).intValue(), channels,
                userAdded);
    }

    /** The option's stored value read through reader; its default (null if it has none) when unset. */
    private static Object stored(DispatchFunction2 reader, PrefOption option) {
        String raw = (String) reader.apply(option.key);
        Object value = raw != null ? option.parse(raw) : null;
        if (value == null && option instanceof AbstractTaggedEntry) {
            return ((AbstractTaggedEntry) option).defaultValue;
        }
        return value;
    }

    /** The network entry of the session in use: the one peek finds (one server is used at a time). */
    public static NetworkEntry activeSession(DispatchFunction2 resolver) {
        return peek(resolver);
    }

    /**
     * The password of the server at address:port in a network's server list (TaskRunnable kind 6,
     * from NetworkSync.getServers); null with no list or no such server. A listed server without a
     * port counts as being on the given one, as the list gives it the network's default port.
     */
    public static String withEndpoint(org.json.JSONArray servers, String address, int port) {
        if (servers == null) {
            return null;
        }
        for (Object item : AppConfig.filterServers(servers, port, Boolean.TRUE)) {
            ServerListEntry entry = (ServerListEntry) item;
            if (entry.address.equals(address) && entry.port == port) {
                return entry.password;
            }
        }
        return null;
    }

    /** The "rejoin" launcher shortcut: opens RadioActivity with the rejoin extra, under labels. */
    public static ShortcutSpec buildRejoinShortcut(com.tordavio.radio.RadioApp app, RejoinLabels labels) {
        android.content.Intent intent = new android.content.Intent(app, RadioActivity.class)
                .setAction(android.content.Intent.ACTION_VIEW)
                .putExtra("rejoin", true);
        ShortcutSpec spec = new ShortcutSpec();
        spec.context = app;
        spec.shortLabel = labels.shortLabel;
        spec.longLabel = labels.longLabel;
        spec.intents = new android.content.Intent[]{intent};
        return spec;
    }

    /**
     * A community check response: the friends now on the air ("online", parsed as stations, as the
     * nearby list is) and the callsigns of those gone off it ("offline"); a missing array is empty.
     */
    public static CommunityCheck parseNearby(org.json.JSONObject body) {
        org.json.JSONArray online = body.optJSONArray("online"), offline = body.optJSONArray("offline");
        java.util.List offlineCallsigns = new java.util.ArrayList();
        for (int i = 0; offline != null && i < offline.length(); i++) offlineCallsigns.add(offline.optString(i));
        return new CommunityCheck(online == null ? new java.util.ArrayList() : RadioUtils2.parseStations(online), offlineCallsigns);
    }

    /**
     * The network session for a server's protocol (Controller.startSession); its packets go out
     * through the controller's UDP client. An unknown protocol throws IllegalArgumentException.
     */
    public static SessionHandler create(String protocol, ChannelMode type, boolean usesEssidPrefix, Integer maxRx,
            int dropHeader, ControllerCallback callback) {
        Controller controller = callback.controller;
        Transport transport = packet -> controller.udpClient.sendPacket(packet.length, packet);
        ProtocolFamily family = EnumLookup.protocolFromName(protocol);
        if (family != null) {
            switch (family) {
                case HOMEBREW:
                    return new HomebrewLink(transport, type, usesEssidPrefix, maxRx, dropHeader);
                case REWIND:
                    return new RewindReceiver(transport);
                case DPLUS:
                    return new DPlusSession(transport);
                case DCS:
                    return new DcsClient(transport);
                case YSF:
                    return new YsfSession(transport);
                case P25:
                    return new P25Voice(transport);
                case M17:
                    return new M17Session(transport);
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("Unsupported protocol: " + protocol);
    }
}
