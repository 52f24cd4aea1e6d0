/*
 * Runs one of several jobs chosen by kind, each turning looked-up data into a task for the screen.
 * The jobs are memory-channel recall (0), autocomplete results (1), the satellite browser list
 * (2), the tracker's next pass (3), the satellite map (4), a satellite's pass list (5) and the
 * up-next list (any other kind). target, first, second and number are untyped slots whose meaning
 * depends on kind, and each case casts them to the types it expects. Most cases catch failures,
 * log them with Logger and hand the screen a failure or null result.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.app.Activity;
import android.widget.ArrayAdapter;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class RadioUiTask implements Runnable {
    // Selects which background job run() performs
    public final byte kind;
    /**
     * Carries a channel number, request id, generation or satellite id, depending on kind.
     */
    public final int number;
    public final Object target;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind to 1, the autocomplete case, so the slots hold the widget, its new items and the
     * query.
     */
    public RadioUiTask(int number, CallsignAutoComplete target, ArrayList first, String second) {
        this.kind = 1;
        this.number = number;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Used by the satellite cases, which cast target to SatelliteRepository.
     */
    public RadioUiTask(SatelliteRepository satelliteRepository, int number, Object first, Object second, byte kind) {
        this.kind = kind;
        this.target = satelliteRepository;
        this.number = number;
        this.first = first;
        this.second = second;
    }

    public RadioUiTask(Object target, Object first, Object second, int number, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.number = number;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        int number = this.number;
        switch (kind) {
            case 0: {
                RadioApp app = (RadioApp) target;
                NetworkSync networkSync = app.networkSync;
                MemoryEntry memoryEntry = (MemoryEntry) first;
                RadioActivity activity = (RadioActivity) second;
                int channelNumber = this.number;
                NetworkInfo networkInfo;
                RecallServerState serverState;
                try {
                    String network = memoryEntry.network;
                    // A failed network lookup is logged and treated as no network, so recall still
                    // goes ahead without one.
                    try {
                        networkInfo = App1config.findNetwork(networkSync.getNetworks(), network);
                    } catch (Exception e) {
                        // When an exception has no message, the log uses its simple class name
                        // instead; every log call in this class except the satellite map one does
                        // the same.
                        String message = e.getMessage();
                        Logger.log('W', "UR-SYNC", "Memory recall network lookup failed: %s",
                                new Object[]{message == null ? e.getClass().getSimpleName() : message});
                        networkInfo = null;
                    }
                    // A network whose protocol the app does not allow stops the recall with a
                    // toast built from a string resource, posted to the UI thread.
                    if (networkInfo != null && !app.isAllowedMode(networkInfo.protocol)) {
                        String string = activity.getString(2131822108);
                        string.getClass();
                        activity.runOnUiThread(new ToastRunnable((byte) 1, 0, activity, string));
                        return;
                    }
                    if (networkInfo != null) {
                        String serverName = memoryEntry.serverIp;
                        try {
                            // A failed server lookup falls back to an empty RecallServerState, the
                            // same result used when there is no network.
                            serverState = ServerMatcher.matchServer(networkSync.getServers(networkInfo.key), serverName,
                                    networkInfo);
                        } catch (Exception e) {
                            String message = e.getMessage();
                            Logger.log('W', "UR-SYNC", "Memory recall server lookup failed: %s",
                                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
                            serverState = new RecallServerState(null, false);
                        }
                    } else {
                        serverState = new RecallServerState(null, false);
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-SYNC", "Memory recall failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    return;
                }
                try {
                    // The password stays empty unless both a network and a matched server exist.
                    String password = "";
                    if (networkInfo != null) {
                        ServerListEntry server = serverState.server;
                        if (server != null) {
                            String storedPassword = server.password;
                            // For USER authentication the server's stored password is ignored and
                            // the name saved for the network key is used, if there is one. Other
                            // auth types decode the stored server password.
                            if (networkInfo.authType == Source.USER) {
                                String saved = app.lookupName(networkInfo.key);
                                if (saved != null) {
                                    password = saved;
                                }
                            } else {
                                password = PasswordCodec.decode(storedPassword);
                            }
                        }
                    }
                    // The resolved network, server state and password are handed to the UI thread
                    // together with the channel number.
                    activity.runOnUiThread(new UiTask(activity, channelNumber, memoryEntry, networkInfo, serverState, password));
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-SYNC", "Memory recall failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                }
                return;
            }
            case 1: {
                CallsignAutoComplete autoComplete = (CallsignAutoComplete) target;
                ArrayList items = (ArrayList) first;
                String query = (String) second;
                AtomicInteger generation = autoComplete.requestCounter;
                Activity activity = autoComplete.activity;
                ArrayAdapter adapter = autoComplete.adapter;
                // Results of a superseded request are dropped
                if (number == generation.get() && !activity.isFinishing() && !activity.isDestroyed()) {
                    // clear then addAll replaces the list, and filtering with the query makes the
                    // shown suggestions match the current text, reporting to filterListener.
                    adapter.clear();
                    adapter.addAll(items);
                    adapter.getFilter().filter(query, autoComplete.filterListener);
                }
                return;
            }
            case 2: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) target;
                SatelliteDatabase satelliteDatabase = satelliteRepository.dbHelper;
                SatellitePassFragment satellitePassFragment = (SatellitePassFragment) first;
                ObserverPosition observerPosition = (ObserverPosition) second;
                int requestId = this.number;
                LinkedHashSet favoriteIds;
                try {
                    // The favorite ids feed both the pass list built here and the next-pass step
                    // below.
                    favoriteIds = satelliteDatabase.getFavoriteIds();
                    List passItems = SatellitePassFragment.buildPassItems(satelliteRepository, favoriteIds, observerPosition);
                    long lastSyncTime = satelliteDatabase.getLastSyncTime();
                    // A catalog older than one week counts as stale
                    boolean syncStale = lastSyncTime == 0L
                            || ((Number) CurrentTimeSupplier2.INSTANCE.call()).longValue() - lastSyncTime > 604800000L;
                    satellitePassFragment.postToActivity(
                            new ViewUpdateTask(satellitePassFragment, requestId, passItems, syncStale, observerPosition));
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-UI", "Satellite browser load failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    // On failure the screen gets a kind-0 SatellitePassTask for this request and
                    // the next-pass step is skipped.
                    satellitePassFragment.postToActivity(new SatellitePassTask(satellitePassFragment, requestId, (byte) 0));
                    return;
                }
                // Next passes are computed only with an observer position and at least one
                // favorite. The list was already posted, so a failure here is only logged, and an
                // empty result posts nothing.
                if (observerPosition != null && !favoriteIds.isEmpty()) {
                    try {
                        Map nextPasses = SatellitePassFragment.computeNextPasses(satelliteRepository, favoriteIds,
                                observerPosition);
                        if (!nextPasses.isEmpty()) {
                            satellitePassFragment.postToActivity(
                                    new TaskDispatcher(satellitePassFragment, requestId, nextPasses, (byte) 6));
                        }
                    } catch (Throwable e) {
                        String message = e.getMessage();
                        Logger.log('W', "UR-UI", "Satellite browser next passes failed: %s",
                                new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    }
                }
                return;
            }
            case 3: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) target;
                ObserverPosition observerPosition = (ObserverPosition) first;
                PassPrefs satelliteTracker = (PassPrefs) second;
                SatellitePass passWindow;
                try {
                    // Passes from the repository are searched from time 0 up to now for the next
                    // window.
                    passWindow = WindowUtils.findNextPass(satelliteRepository.getPasses(number, observerPosition), 0L,
                            System.currentTimeMillis());
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-UI", "Satellite tracker next pass failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    passWindow = null;
                }
                // The tracker always gets a result; passWindow is null when the lookup failed or
                // found nothing.
                satelliteTracker.runOnUi(new MicGainCommand(satelliteTracker, passWindow, (byte) 5));
                return;
            }
            case 4: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) target;
                SatelliteMapFragment satelliteMapFragment = (SatelliteMapFragment) first;
                ObserverPosition observerPosition = (ObserverPosition) second;
                try {
                    // Sync is started if needed before the catalog lookup, so a missing satellite
                    // may only be in an older catalog.
                    satelliteRepository.startSyncIfNeeded();
                    Satellite satellite = satelliteRepository.dbHelper.getSatellite(number);
                    if (satellite == null) {
                        Logger.log('W', "UR-UI", "Satellite map: %d is not in the catalog", number);
                        // A missing satellite posts a kind-1 ValueGetter, a parse-invalid TLE
                        // posts a kind-6 MicGainCommand, and any thrown failure posts a kind-0
                        // ValueGetter.
                        satelliteMapFragment.postToMainThread(new ValueGetter(satelliteMapFragment, (byte) 1));
                    } else {
                        TleElements tleElements = new TleElements(satellite.tleLine1, satellite.tleLine2);
                        if (AppLocator.isInvalid(tleElements)) {
                            satelliteMapFragment.postToMainThread(new MicGainCommand(satelliteMapFragment, satellite, (byte) 6));
                        } else {
                            long timeMillis = System.currentTimeMillis();
                            ArrayList orbitTrack = SatelliteMapFragment.buildOrbitTrack(tleElements, timeMillis);
                            // First pass that has not yet started
                            SatellitePass nextPass = null;
                            if (observerPosition != null) {
                                Iterator iterator = satelliteRepository.getPasses(number, observerPosition).iterator();
                                while (iterator.hasNext()) {
                                    Object candidate = iterator.next();
                                    // Strictly later than now: a pass whose AOS equals timeMillis
                                    // is skipped, and the first pass that starts later is used.
                                    if (((SatellitePass) candidate).aosTimeMs > timeMillis) {
                                        nextPass = (SatellitePass) candidate;
                                        break;
                                    }
                                }
                            }
                            List passTrack;
                            if (nextPass != null) {
                                passTrack = SatelliteMapFragment.buildPassTrack(tleElements, nextPass);
                            } else {
                                passTrack = null;
                            }
                            // With no upcoming pass the map gets an empty track rather than null.
                            List track = passTrack == null ? EmptyList.INSTANCE : passTrack;
                            satelliteMapFragment.postToMainThread(new RouteOverlayTask(satelliteMapFragment, satellite,
                                    tleElements, nextPass, orbitTrack, timeMillis, track));
                        }
                    }
                } catch (Throwable e) {
                    Logger.log('W', "UR-UI", "Satellite map load failed: %s", new Object[]{e.getMessage()});
                    satelliteMapFragment.postToMainThread(new ValueGetter(satelliteMapFragment, (byte) 0));
                }
                return;
            }
            case 5: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) target;
                SatelliteDatabase satelliteDatabase = satelliteRepository.dbHelper;
                SatellitePassesFragment satellitePassesFragment = (SatellitePassesFragment) first;
                ObserverPosition observerPosition = (ObserverPosition) second;
                List orderedIds = SatellitePassesFragment.indexOrder;
                try {
                    // Sync is started if needed before the satellite is read from the catalog.
                    satelliteRepository.startSyncIfNeeded();
                    Satellite satellite = satelliteDatabase.getSatellite(number);
                    if (satellite == null) {
                        Logger.log('W', "UR-UI", "Satellite pass list: satellite %d not in the catalog", number);
                        satellitePassesFragment.onPassesLoaded(new PassListFailure(satellitePassesFragment, (byte) 1));
                    } else {
                        List passes = satelliteRepository.getPasses(number, observerPosition);
                        long timeMillis = System.currentTimeMillis();
                        boolean isPassCacheFresh = satelliteRepository.isPassCacheFresh(number);
                        long tleAge = timeMillis - satellite.tleUpdatedAt;
                        TleElements tleElements;
                        // The TLE is parsed only when there are no passes, to explain the empty
                        // list. With passes present, both the long-period flag and the invalid-TLE
                        // flag stay false.
                        if (passes.isEmpty()) {
                            tleElements = new TleElements(satellite.tleLine1, satellite.tleLine2);
                        } else {
                            tleElements = null;
                        }
                        boolean longPeriod;
                        // 2 pi divided by the mean motion gives minutes per orbit when mean motion
                        // is in radians per minute. For example, 0.0044 gives about 1428 minutes,
                        // above the 960-minute limit (16 hours), so the satellite counts as
                        // long-period.
                        if (tleElements != null && 6.283185307179586 / tleElements.meanMotionRadPerMin > 960.0) {
                            longPeriod = true;
                        } else {
                            longPeriod = false;
                        }
                        // The TLE age in days uses integer division, so 3.5 days reads as 3. The
                        // stale flag needs more than 7 days. The invalid-TLE flag is only tested
                        // for parsed, non-long-period elements, and the last flag marks an empty
                        // list from a fresh pass cache.
                        PassListState state = new PassListState(satellite, passes, tleAge / 86400000L, tleAge > 604800000L,
                                longPeriod, tleElements != null && !longPeriod && AppLocator.isInvalid(tleElements),
                                passes.isEmpty() && isPassCacheFresh);
                        int passWindowDays = satelliteRepository.passWindowDays;
                        // number is boxed to Integer for the lookup in the favorite id set.
                        boolean contains = satelliteDatabase.getFavoriteIds().contains(number);
                        satellitePassesFragment.onPassesLoaded(
                                new PassListUpdate(satellitePassesFragment, state, passWindowDays, contains));
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-UI", "Satellite pass list load failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    // A thrown failure is reported as kind 2, which differs from kind 1 for a
                    // satellite missing from the catalog.
                    satellitePassesFragment.onPassesLoaded(new PassListFailure(satellitePassesFragment, (byte) 2));
                }
                return;
            }
            default: {
                SatelliteRepository satelliteRepository = (SatelliteRepository) target;
                SatelliteDatabase satelliteDatabase = satelliteRepository.dbHelper;
                ObserverPosition observerPosition = (ObserverPosition) first;
                Fragment2 fragment2 = (UpNextFragment) second;
                ArrayList upcoming;
                try {
                    upcoming = new ArrayList<>();
                    Set favoriteIds = satelliteDatabase.getFavoriteIds();
                    ArrayList activeSatellites = satelliteRepository.getActiveSatellites();
                    int count = activeSatellites.size();
                    int index = 0;
                    while (index < count) {
                        Satellite satellite = (Satellite) activeSatellites.get(index);
                        index++;
                        int noradId = satellite.noradId;
                        // Transmitters are read for every active satellite, favorites included,
                        // though favorites do not need them.
                        ArrayList transmitters = satelliteDatabase.getTransmitters(noradId);
                        // Favorites always count; other amateur satellites need an active FM transmitter in an amateur band
                        boolean include;
                        if (favoriteIds.contains(satellite.noradId)) {
                            include = true;
                        } else {
                            include = false;
                            if (satellite.categories.contains("amateur") && !transmitters.isEmpty()) {
                                int transmitterCount = transmitters.size();
                                for (int t = 0; t < transmitterCount; t++) {
                                    Transmitter transmitter = (Transmitter) transmitters.get(t);
                                    if (transmitter.isActive && transmitter.isFm() && transmitter.isInAmateurBand()) {
                                        include = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (include) {
                            // Every pass the repository returns for an included satellite becomes
                            // a row, grouped satellite by satellite in repository order.
                            for (SatellitePass passWindow : (List<SatellitePass>) satelliteRepository.getPasses(noradId, observerPosition)) {
                                upcoming.add(new PassRow(Integer.valueOf(noradId), satellite.name, passWindow));
                            }
                        }
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-UI", "Up Next load failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    // A failure yields null instead of a partial list, which lets the screen tell
                    // a failed load from an empty one.
                    upcoming = null;
                }
                TaskDispatcher dispatcher = new TaskDispatcher(fragment2, number, upcoming, (byte) 7);
                Activity activity = fragment2.getActivity();
                // With no activity (the fragment is detached), the result is dropped.
                if (activity != null) {
                    activity.runOnUiThread(new BackgroundTask(fragment2, dispatcher, (byte) 12));
                }
                return;
            }
        }
    }
}
