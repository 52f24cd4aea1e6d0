/*
 * Pushes locally changed radio memories to a server's /sync/memories endpoint and writes the
 * per-entry answers back into the local memories table. scheduleSync checks that an API client, a
 * channel controller and the sync gate are all present, then hands a task to the executor;
 * performSync does the transfer. performSync reads the unsynced entries, removes deletions the
 * server never saw, packs the rest into size-bounded batches and posts each batch with a last-sync
 * marker. It then applies acknowledged, rejected, updated, created and new_from_server results.
 * When the server refuses a batch for a memory cap, the new entries are flagged and the rest are
 * resent, and a cap state that changed is reported through capListener.
 */
package unnamed;

import kotlin.text.Charsets;
import kotlin.collections.EmptyList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemorySync {
    /**
     * Entry limit for the single-request path. With more unsynced entries than this, performSync
     * splits them into several batches even when their byte and leaf totals would fit.
     */
    private static final int MAX_BATCH_ENTRIES = 1000;

    /**
     * Read once at the start of scheduleSync and passed to the queued task. The task therefore
     * carries the value from scheduling time, even if another thread writes the volatile field
     * before the task runs.
     */
    public volatile int generation;
    /**
     * The last cap violation passed to capListener. performSync compares each new violation with
     * it by equals, so the listener hears only about changes. It is cleared only after a run in
     * which every batch succeeded with no cap refusal.
     */
    public MemoryCapViolation lastCapState;
    public Long lastSyncMillis;
    /**
     * dbHelper, stateHolder and syncGate are called afresh on every scheduleSync. The first
     * returns the RadioApiClient or null, the second the ChannelController or null, and the third
     * a Boolean that must be true for a sync to be queued.
     */
    public final CommunityStore dbHelper;
    public final CommunityStore stateHolder;
    public final CommunityStore syncGate;
    /**
     * Holds the two last-sync markers. memories_synced_at is the server_time string from a
     * successful response; memories_updated_at is the local wall-clock millis, as a string,
     * written after each successful batch.
     */
    public final Preferences preferences;
    public final ExecutorService executor;
    public final CapListener capListener;
    public final MainHandler handlerProvider;
    /**
     * Read under monitor in hasPendingRetries and compared directly with the Long deadlines in
     * pausedUntil, so those deadlines must use the same time base as this clock.
     */
    public final Task clock;
    public final Transform scheduler;
    /**
     * One Runnable instance, built in the constructor, so that postDelayedSync can cancel a
     * pending post of exactly this object before posting it again.
     */
    public final DeferredCall resyncRunnable;
    public final ReentrantLock lock;
    public final Object monitor;
    /**
     * Deadlines as Long values, guarded by monitor. Expired values are never removed eagerly;
     * hasPendingRetries drops them the next time it runs.
     */
    public final HashMap pausedUntil;
    public int sequence;

    /**
     * Only the first six collaborators come from the caller. The main-thread handler, the clock
     * and the dispatcher are built here and cannot be replaced.
     */
    public MemorySync(CommunityStore dbHelper, CommunityStore stateHolder, CommunityStore syncGate, Preferences preferences, ExecutorService executor, CapListener capListener) {
        MainHandler mainHandler = new MainHandler((byte) 1);
        ElapsedRealtimeFunction5 elapsedRealtime = ElapsedRealtimeFunction5.INSTANCE;
        ResultDispatcher3 dispatcher = new ResultDispatcher3((byte) 28);
        this.dbHelper = dbHelper;
        this.stateHolder = stateHolder;
        this.syncGate = syncGate;
        this.preferences = preferences;
        this.executor = executor;
        this.capListener = capListener;
        this.handlerProvider = mainHandler;
        this.clock = elapsedRealtime;
        this.scheduler = dispatcher;
        this.resyncRunnable = new DeferredCall(this, (byte) 0);
        this.lock = new ReentrantLock();
        this.monitor = new Object();
        this.pausedUntil = new HashMap<>();
        this.sequence = 1;
    }

    /**
     * Builds {"last_sync": marker, "memories": [...]}, converting each entry with memoryToJson in
     * list order. With a null marker, org.json's put leaves last_sync out. An empty list gives an
     * empty array, which performSync uses to measure the fixed size of a request.
     */
    public static JSONObject buildPayload(List list, String str) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("last_sync", str);
        JSONArray jSONArray = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            jSONArray.put(memoryToJson((MemoryEntry) it.next()));
        }
        jSONObject.put("memories", jSONArray);
        return jSONObject;
    }

    /**
     * Serializes one entry for the request body. A deleted entry carries only local_id,
     * deleted=true and memory_id when present. A live entry adds its zone, name, orders and radio
     * settings. Nullable fields are left out rather than written as JSON null, so the server sees
     * them as absent.
     */
    public static JSONObject memoryToJson(MemoryEntry memoryEntry) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        String localId = memoryEntry.localId;
        Map map = memoryEntry.unknownWire;
        boolean z = memoryEntry.deleted;
        jSONObject.put("local_id", localId);
        Number number = memoryEntry.memoryId;
        // Written whenever the id is non-null, including zero or negative ids; the positive-id
        // checks happen elsewhere.
        if (number != null) {
            jSONObject.put("memory_id", number.intValue());
        }
        jSONObject.put("deleted", z);
        if (!z) {
            jSONObject.put("zone_name", memoryEntry.zoneName);
            jSONObject.put("zone_order", memoryEntry.zoneOrder);
            jSONObject.put("memory_name", memoryEntry.memoryName);
            jSONObject.put("memory_order", memoryEntry.memoryOrder);
            jSONObject.put("radio_mode", memoryEntry.getRadioMode());
            Number number2 = memoryEntry.rxFreq;
            if (number2 != null) {
                jSONObject.put("rx_freq", number2.doubleValue());
            }
            Number number3 = memoryEntry.txFreq;
            if (number3 != null) {
                jSONObject.put("tx_freq", number3.doubleValue());
            }
            // For power, bandwidth and contact_type, a string stored under the same key in
            // unknownWire takes precedence over the typed field. Example: unknownWire
            // {"power":"X"} sends "X" whatever memoryEntry.power holds.
            String str = (String) map.get("power");
            jSONObject.put("power", str == null ? memoryEntry.power.type : str);
            String str2 = (String) map.get("bandwidth");
            jSONObject.put("bandwidth", str2 == null ? memoryEntry.bandwidth.key : str2);
            String str3 = memoryEntry.rxSquelch;
            if (str3 != null) {
                jSONObject.put("rx_squelch", str3);
            }
            String str4 = memoryEntry.txSquelch;
            if (str4 != null) {
                jSONObject.put("tx_squelch", str4);
            }
            Number number4 = memoryEntry.color;
            if (number4 != null) {
                jSONObject.put("color", number4.intValue());
            }
            Number number5 = memoryEntry.timeslot;
            if (number5 != null) {
                jSONObject.put("timeslot", number5.intValue());
            }
            Number number6 = memoryEntry.contact;
            if (number6 != null) {
                jSONObject.put("contact", number6.intValue());
            }
            // Resolution order: the unknownWire string first, then contactType.key. When both are
            // missing, contact_type is left out instead of sent as null.
            String str5 = (String) map.get("contact_type");
            if (str5 == null) {
                ContactType contactType = memoryEntry.contactType;
                if (contactType != null) {
                    str5 = contactType.key;
                } else {
                    str5 = null;
                }
            }
            if (str5 != null) {
                jSONObject.put("contact_type", str5);
            }
            String str6 = memoryEntry.network;
            if (str6 != null) {
                jSONObject.put("network", str6);
            }
            // The list is wrapped as-is in a JSONArray, so its elements appear in the request in
            // list order.
            List list = memoryEntry.rxContacts;
            if (list != null) {
                jSONObject.put("rx_contacts", new JSONArray(list));
            }
            String str7 = memoryEntry.serverIp;
            if (str7 != null) {
                jSONObject.put("server_ip", str7);
            }
        }
        return jSONObject;
    }

    /**
     * Kind code used in batch grouping keys: 0 for a deleted entry, 1 for a live entry with a
     * positive server id (an update), and 2 for a live entry whose id is null or not positive (a
     * creation). Example: deleted=false with memoryId=null gives 0 > 0 false, so 2.
     */
    public static int classifyMemory(MemoryEntry memoryEntry) {
        if (memoryEntry.deleted) {
            return 0;
        }
        Integer num = memoryEntry.memoryId;
        return (num != null ? num.intValue() : 0) > 0 ? 1 : 2;
    }

    /**
     * Removes every deadline at or before the clock's current reading, then reports whether any
     * remain. The removal goes through the iterator so the map is not modified behind the loop.
     * Example: now=100 with deadlines {90, 150} removes 90 and returns true; with {90} alone it
     * returns false and leaves the map empty.
     */
    public final boolean hasPendingRetries() {
        boolean zIsEmpty;
        synchronized (this.monitor) {
            long now = ((Number) this.clock.call()).longValue();
            Iterator iterator = this.pausedUntil.values().iterator();
            while (iterator.hasNext()) {
                Long pausedUntilMillis = (Long) iterator.next();
                if (pausedUntilMillis.longValue() <= now) {
                    iterator.remove();
                }
            }
            zIsEmpty = !this.pausedUntil.isEmpty();
        }
        return zIsEmpty;
    }

    /**
     * The generation is captured before any checks, so the queued task holds the value current
     * when this call began. If the client or the controller is null, or the gate returns false,
     * nothing is queued and nothing is reported. The flag is passed to the task unexamined.
     */
    public final void scheduleSync(boolean z) {
        int i = this.generation;
        RadioApiClient apiClient = (RadioApiClient) this.dbHelper.call();
        if (apiClient == null) {
            return;
        }
        ChannelController channelController = (ChannelController) this.stateHolder.call();
        // The || short-circuits, so the gate is not consulted when no controller is available.
        if (channelController == null || !((Boolean) this.syncGate.call()).booleanValue()) {
            return;
        }
        this.executor.execute(new SessionReleaseTask(this, i, z, channelController, apiClient));
    }

    /**
     * Debounce: removing the pending callback and then posting it again means repeated calls
     * within 5000 ms keep pushing the run back. At most one post of resyncRunnable is pending on
     * the handler at a time.
     */
    public final void postDelayedSync() {
        MainHandler mainHandler = this.handlerProvider;
        DeferredCall deferredCall = this.resyncRunnable;
        Handler handler = mainHandler.handler;
        handler.removeCallbacks(deferredCall);
        handler.postDelayed(deferredCall, 5000L);
    }

    /**
     * Runs on the executor, not the main thread: local cleanup first, then batching, then one POST
     * per batch with result handling, then cap reporting. If toSync ends up empty, no request is
     * sent and lastCapState is left unchanged. Any Throwable, checked or not, is rethrown
     * unchanged through sneakyThrow.
     */
    public final void performSync(RadioApiClient radioApiClient, ChannelController channelController) throws IOException, JSONException {
        try {
            ArrayList memories = channelController.getUnsyncedMemories();
            if (hasPendingRetries()) {
                // While retries are paused, only push deletions-by-name and new entries that do not collide with them.
                ArrayList deletedOnServer = new ArrayList<>();
                // First pass: collects the deletions the server knows about, meaning deleted
                // entries with a positive memory_id.
                int memoryCount = memories.size();
                int memoryIndex = 0;
                while (memoryIndex < memoryCount) {
                    Object item = memories.get(memoryIndex);
                    memoryIndex++;
                    MemoryEntry memoryEntry = (MemoryEntry) item;
                    if (memoryEntry.deleted) {
                        Integer memoryId = memoryEntry.memoryId;
                        if ((memoryId != null ? memoryId.intValue() : 0) > 0) {
                            deletedOnServer.add(item);
                        }
                    }
                }
                // Each key is the pair of normalized zone name and normalized memory name.
                // Matching in the next pass runs on these normalized forms, not the raw strings.
                HashSet deletedKeys = new HashSet<>();
                int deletedCount = deletedOnServer.size();
                int deletedIndex = 0;
                while (deletedIndex < deletedCount) {
                    Object item = deletedOnServer.get(deletedIndex);
                    deletedIndex++;
                    MemoryEntry memoryEntry = (MemoryEntry) item;
                    String zoneKey = StringUtils.normalize(memoryEntry.zoneName);
                    String nameKey = StringUtils.normalize(memoryEntry.memoryName);
                    deletedKeys.add(new Pair2(zoneKey, nameKey));
                }
                // Filter actually applied while paused: every deletion is held back. A live entry
                // with a server id is kept unless its normalized (zone, name) matches a pending
                // server-side deletion. A live entry without a server id is kept only if there are
                // no such deletions at all. Example: pending deletion ("A","Ch1") id 5; update
                // ("A","Ch1") id 7 is held back, and new ("B","X") is also held back because
                // deletedOnServer is non-empty.
                ArrayList unsuppressed = new ArrayList<>();
                int keepCount = memories.size();
                int keepIndex = 0;
                while (keepIndex < keepCount) {
                    Object item = memories.get(keepIndex);
                    keepIndex++;
                    MemoryEntry memoryEntry = (MemoryEntry) item;
                    boolean keep;
                    if (!memoryEntry.deleted) {
                        Integer memoryId = memoryEntry.memoryId;
                        if ((memoryId != null ? memoryId.intValue() : 0) <= 0) {
                            keep = deletedOnServer.isEmpty();
                        } else {
                            String zoneKey = StringUtils.normalize(memoryEntry.zoneName);
                            String nameKey = StringUtils.normalize(memoryEntry.memoryName);
                            if (!deletedKeys.contains(new Pair2(zoneKey, nameKey))) {
                                keep = true;
                            } else {
                                keep = false;
                            }
                        }
                    } else {
                        keep = false;
                    }
                    if (keep) {
                        unsuppressed.add(item);
                    }
                }
                // Counts the active memories; the count itself is not used.
                if (!memories.isEmpty()) {
                    int totalCount = memories.size();
                    int activeCount = 0;
                    int countIndex = 0;
                    while (countIndex < totalCount) {
                        Object item = memories.get(countIndex);
                        countIndex++;
                        if (!((MemoryEntry) item).deleted && ++activeCount < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
                unsuppressed.size();
                // From here on only the filtered list is processed; this branch neither deletes
                // nor alters any row.
                memories = unsuppressed;
            }
            // Deletions of memories the server never saw are dropped locally.
            ArrayList toDelete = new ArrayList<>();
            // Split rule: deleted entries whose id is null or not positive go to toDelete;
            // everything else, including deletions with a positive id, goes to toSync. Example:
            // deleted with memoryId=null is removed locally, while deleted with memoryId=12 is
            // sent.
            ArrayList toSync = new ArrayList<>();
            int entryCount = memories.size();
            int entryIndex = 0;
            while (entryIndex < entryCount) {
                Object item = memories.get(entryIndex);
                entryIndex++;
                MemoryEntry memoryEntry = (MemoryEntry) item;
                if (memoryEntry.deleted) {
                    Integer memoryId = memoryEntry.memoryId;
                    if ((memoryId != null ? memoryId.intValue() : 0) <= 0) {
                        toDelete.add(item);
                        continue;
                    }
                }
                toSync.add(item);
            }
            // These rows are removed one statement each, with no surrounding transaction and
            // before any request is made. They are therefore gone even if every later POST fails.
            int deleteCount = toDelete.size();
            int deleteIndex = 0;
            while (deleteIndex < deleteCount) {
                String[] whereArgs = new String[1];
                Object item = toDelete.get(deleteIndex);
                deleteIndex++;
                whereArgs[0] = ((MemoryEntry) item).localId;
                channelController.getWritableDatabase().delete("memories", "local_id = ?", whereArgs);
            }
            // When toSync is empty, control leaves the try normally: no request is made and
            // lastCapState keeps its value.
            if (!toSync.isEmpty()) {
                Preferences preferences = this.preferences;
                // Marker selection: memories_synced_at is used when it is non-empty. Otherwise
                // memories_updated_at is used, whether it is null, empty or set. Example:
                // synced_at "" is turned into null and replaced by updated_at.
                String lastSync = preferences.getString("memories_synced_at");
                if (lastSync != null) {
                    if (lastSync.length() <= 0) {
                        lastSync = null;
                    }
                    if (lastSync == null) {
                        lastSync = preferences.getString("memories_updated_at");
                    }
                } else {
                    lastSync = preferences.getString("memories_updated_at");
                }
                // Fixed request overhead: the UTF-8 byte length of a payload with no memories,
                // plus its leaf count from ByTimeCache.countLeaves. Every size check adds entries
                // to this base.
                JSONObject basePayload = buildPayload(EmptyList.INSTANCE, lastSync);
                String baseJson = basePayload.toString();
                byte[] baseBytes = baseJson.getBytes(Charsets.UTF_8);
                int baseLength = baseBytes.length;
                int baseLeaves = ByTimeCache.countLeaves(basePayload);
                IntPoint baseSize = new IntPoint(baseLength, baseLeaves);
                ArrayList sized = new ArrayList<>(CollectionUtils3.sizeOrDefault(toSync));
                int syncCount = toSync.size();
                int syncIndex = 0;
                while (syncIndex < syncCount) {
                    Object item = toSync.get(syncIndex);
                    syncIndex++;
                    MemoryEntry memoryEntry = (MemoryEntry) item;
                    JSONObject entryJson = memoryToJson(memoryEntry);
                    String entryString = entryJson.toString();
                    byte[] entryBytes = entryString.getBytes(Charsets.UTF_8);
                    int entryLength = entryBytes.length;
                    int entryLeaves = ByTimeCache.countLeaves(entryJson);
                    // Each entry costs its own UTF-8 byte length plus one byte, covering the comma
                    // that separates elements in the memories array, together with its leaf count.
                    // sized keeps each entry paired with that cost in toSync order.
                    IntPoint entrySize = new IntPoint(entryLength + 1, entryLeaves);
                    sized.add(new TypedPair(memoryEntry, entrySize));
                }
                int sizedCount = sized.size();
                // The total starts from the base size and adds every entry's cost with
                // IntPoint.plus. It decides between one request and several.
                IntPoint total = baseSize;
                int sizedIndex = 0;
                while (sizedIndex < sizedCount) {
                    Object item = sized.get(sizedIndex);
                    sizedIndex++;
                    total = total.plus(((TypedPair) item).second);
                }
                List batches;
                // Single-batch path: at most MAX_BATCH_ENTRIES entries whose combined size passes
                // isWithinLimits go out as one batch sorted by ItemComparator. Example: 300 small
                // entries produce one request; 1001 entries always take the split path.
                if (toSync.size() <= MAX_BATCH_ENTRIES && total.isWithinLimits()) {
                    batches = StringUtils2.singletonList(ListUtils.sortedWith(toSync, new ItemComparator(this, (byte) 13)));
                } else {
                    // Entries too large for any batch are sent alone; the rest are grouped by kind and zone.
                    ArrayList oversized = new ArrayList<>();
                    ArrayList fitting = new ArrayList<>();
                    int splitCount = sized.size();
                    int splitIndex = 0;
                    while (splitIndex < splitCount) {
                        Object item = sized.get(splitIndex);
                        splitIndex++;
                        // An entry counts as oversized only when it fails the limits even alone on
                        // top of the base overhead. An entry that merely does not fit alongside
                        // others stays in fitting.
                        if (!baseSize.plus(((TypedPair) item).second).isWithinLimits()) {
                            oversized.add(item);
                            continue;
                        }
                        fitting.add(item);
                    }
                    // Sorting happens before the split into deletions and changes. Both lists keep
                    // this order, and the LinkedHashMap below keeps group keys in the order their
                    // first entry appears.
                    Iterable sortedFitting = ListUtils.sortedWith(fitting, new ItemComparator(this, (byte) 12));
                    ArrayList deletions = new ArrayList<>();
                    ArrayList changes = new ArrayList<>();
                    for (Object item : sortedFitting) {
                        if (((TypedPair) item).first.deleted) {
                            deletions.add(item);
                            continue;
                        }
                        changes.add(item);
                    }
                    // Every deletion becomes its own one-entry group, so the packer can place
                    // deletions one at a time.
                    ArrayList deletionGroups = new ArrayList<>(CollectionUtils3.sizeOrDefault(deletions));
                    int deletionCount = deletions.size();
                    int deletionIndex = 0;
                    while (deletionIndex < deletionCount) {
                        Object item = deletions.get(deletionIndex);
                        deletionIndex++;
                        deletionGroups.add(StringUtils2.singletonList((TypedPair) item));
                    }
                    // Changes are grouped by (classifyMemory kind, raw zoneName), so updates and
                    // creations in the same zone fall into different groups. Example: two new
                    // entries in zone "A" plus one update in "A" give groups (2,"A") of two and
                    // (1,"A") of one.
                    LinkedHashMap groups = new LinkedHashMap<>();
                    int changeCount = changes.size();
                    int changeIndex = 0;
                    while (changeIndex < changeCount) {
                        Object item = changes.get(changeIndex);
                        changeIndex++;
                        TypedPair typedPair = (TypedPair) item;
                        Integer kind = classifyMemory(typedPair.first);
                        String zoneName = typedPair.first.zoneName;
                        Pair2 groupKey = new Pair2(kind, zoneName);
                        Object group = groups.get(groupKey);
                        if (group == null) {
                            group = new ArrayList<>();
                            groups.put(groupKey, group);
                        }
                        ((List) group).add(item);
                    }
                    // Deletion groups come first, then change groups in first-seen order; the
                    // packer walks this combined list in order.
                    ArrayList allGroups = ListUtils.plus(deletionGroups, groups.values());
                    // The packer's fields are used as follows: second is the list of committed
                    // batches, third holds the pending batch's entries and fourth its accumulated
                    // size. canAddItem and commitPendingBatch decide when the pending batch is
                    // full and move it into second.
                    AppController appController = new AppController(baseSize);
                    ArrayList batchList = (ArrayList) appController.second;
                    int groupCount = allGroups.size();
                    int groupIndex = 0;
                    while (groupIndex < groupCount) {
                        Object item = allGroups.get(groupIndex);
                        groupIndex++;
                        List group = (List) item;
                        IntPoint groupSize = new IntPoint(0, 0);
                        Iterator groupIterator = group.iterator();
                        while (groupIterator.hasNext()) {
                            groupSize = groupSize.plus(((TypedPair) groupIterator.next()).second);
                        }
                        // Packing rule: if the whole group does not fit the pending batch, the
                        // pending batch is committed first. If the group then fits, it is added
                        // whole. Otherwise its entries are added one by one, committing whenever
                        // the next one does not fit. A group is therefore split only when it fails
                        // canAddItem right after a commit.
                        if (!appController.canAddItem(group.size(), groupSize)) {
                            appController.commitPendingBatch();
                        }
                        if (appController.canAddItem(group.size(), groupSize)) {
                            for (TypedPair typedPair : (List<TypedPair>) group) {
                                ((ArrayList) appController.third).add(typedPair.first);
                                appController.fourth = ((IntPoint) appController.fourth).plus(typedPair.second);
                            }
                            continue;
                        }
                        // Fallback for a group too large for one batch: each entry is checked on
                        // its own, so the group spreads over consecutive batches while keeping its
                        // order.
                        for (TypedPair typedPair : (List<TypedPair>) group) {
                            if (!appController.canAddItem(1, typedPair.second)) {
                                appController.commitPendingBatch();
                            }
                            ((ArrayList) appController.third).add(typedPair.first);
                            appController.fourth = ((IntPoint) appController.fourth).plus(typedPair.second);
                        }
                    }
                    // Commits whatever is still pending after the last group, so the final partial
                    // batch is not lost.
                    appController.commitPendingBatch();
                    // Oversized entries are appended after all packed batches, each as a batch of
                    // one, whatever their kind or zone.
                    int oversizedCount = oversized.size();
                    int oversizedIndex = 0;
                    while (oversizedIndex < oversizedCount) {
                        Object item = oversized.get(oversizedIndex);
                        oversizedIndex++;
                        batchList.add(StringUtils2.singletonList(((TypedPair) item).first));
                    }
                    batches = batchList;
                }
                // With more than one batch, last_sync is left out of every request, because
                // buildPayload skips a null marker. Only a single-batch run sends the stored
                // marker.
                if (batches.size() != 1) {
                    lastSync = null;
                }
                Iterator batchIterator = batches.iterator();
                MemoryCapViolation capViolation = null;
                int allSucceeded;
                // Outer loop over batches: it stops at the first batch whose result is
                // unsuccessful, setting allSucceeded to 0. Reaching the end sets it to 1. Batches
                // after a failure are not sent in this run.
                while (true) {
                    if (!batchIterator.hasNext()) {
                        allSucceeded = 1;
                        break;
                    }
                    List batch = (List) batchIterator.next();
                    MemoryCapViolation batchCap = null;
                    BatchResult result;
                    // Inner loop: resends the same batch, shrunk after each cap refusal, until a
                    // normal response arrives, nothing new is left to strip, or nothing remains to
                    // send.
                    while (true) {
                        JSONObject payload = buildPayload(batch, lastSync);
                        ApiResponse response = radioApiClient.executeRequest(radioApiClient.buildUrl("/sync/memories", null), "POST", payload);
                        JSONObject json = response.body;
                        int statusCode = response.statusCode;
                        // A cap refusal needs both a status of 422 or 409 and either the error
                        // code or the reason equal to memory_cap_exceeded. Every other response,
                        // including a 422 for another reason, goes through normal result handling.
                        if (statusCode != 422 && statusCode != 409
                                || !RadioHelpers.safeEquals(response.errorCode(), "memory_cap_exceeded") && !RadioHelpers.safeEquals(response.reason(), "memory_cap_exceeded")) {
                            boolean success;
                            // Success needs the response's success flag, a non-null body and a
                            // "memories" array. A successful status without that array counts as a
                            // failed batch.
                            if (response.success && json != null) {
                                JSONArray results = json.optJSONArray("memories");
                                if (results == null) {
                                    success = false;
                                } else {
                                    // The map is sized from the batch size but never below 16
                                    // buckets of capacity.
                                    int capacity = MapUtils.calcHashCapacity(CollectionUtils3.sizeOrDefault(batch));
                                    if (capacity < 16) {
                                        capacity = 16;
                                    }
                                    // Result rows are matched to sent entries by local_id. A row
                                    // whose local_id is missing or was not in this batch gets a
                                    // null entry, which makes acknowledged, updated and created
                                    // skip it. rejected only logs it.
                                    LinkedHashMap byLocalId = new LinkedHashMap<>(capacity);
                                    for (Object item : batch) {
                                        byLocalId.put(((MemoryEntry) item).localId, item);
                                    }
                                    // The set of memory ids already stored locally is wrapped in
                                    // SynchronizedLazy. Its value is requested only in the
                                    // new_from_server branch.
                                    SynchronizedLazy knownIds = new SynchronizedLazy(new MemoryIdSetLoader(channelController, (byte) 0));
                                    int resultCount = results.length();
                                    for (int resultIndex = 0; resultIndex < resultCount; resultIndex++) {
                                        JSONObject resultJson = results.optJSONObject(resultIndex);
                                        if (resultJson != null) {
                                            String localId = AppLocator.stringOrNull(resultJson, "local_id");
                                            MemoryEntry entry;
                                            if (localId != null) {
                                                entry = (MemoryEntry) byLocalId.get(localId);
                                            } else {
                                                entry = null;
                                            }
                                            String action = resultJson.optString("action");
                                            if (action != null) {
                                                // Dispatch on the result's action: every case
                                                // confirms the exact string with equals before
                                                // acting. Any other action, or a result row that is
                                                // not an object, is ignored.
                                                switch (action.hashCode()) {
                                                    case -1366527672:
                                                        {
                                                            // Deletes the row only if its updated_at still
                                                            // equals the value sent. A row edited locally while
                                                            // the request was in flight no longer matches and is
                                                            // kept for the next sync.
                                                            if (!action.equals("acknowledged") || localId == null || entry == null) {
                                                                break;
                                                            }
                                                            Object[] bindArgs = new Object[2];
                                                            bindArgs[0] = localId;
                                                            bindArgs[1] = entry.updatedAt;
                                                            channelController.getWritableDatabase()
                                                                    .execSQL("DELETE FROM memories WHERE local_id = ? AND updated_at = ?",
                                                                    bindArgs);
                                                            break;
                                                        }
                                                    case -608496514:
                                                        {
                                                            if (!action.equals("rejected")) {
                                                                break;
                                                            }
                                                            // A missing reason becomes "unknown" and a missing
                                                            // detail becomes "", so the log line always has both
                                                            // values.
                                                            String reason = AppLocator.stringOrNull(resultJson, "reason");
                                                            if (reason == null) {
                                                                reason = "unknown";
                                                            }
                                                            String detail = AppLocator.stringOrNull(resultJson, "detail");
                                                            if (detail == null) {
                                                                detail = "";
                                                            }
                                                            Logger.log('W', "UR-SYNC",
                                                                    "Memory rejected by server: %s — %s",
                                                                    new Object[]{reason, detail});
                                                            // Database changes happen only when the rejected row
                                                            // maps to a sent entry; otherwise the rejection is
                                                            // only logged.
                                                            if (localId != null && entry != null) {
                                                                String updatedAt = entry.updatedAt;
                                                                Integer rejectedId = AppLocator.intOrNull(resultJson, "memory_id");
                                                                boolean hasServerId = (rejectedId != null ? rejectedId.intValue() : 0) > 0;
                                                                // An unsynced memory with an invalid frequency is flagged; other rejections drop the change.
                                                                if (reason.equals("invalid_frequency") && !hasServerId) {
                                                                    channelController.getWritableDatabase()
                                                                            .execSQL("UPDATE memories SET sync_error = ? WHERE local_id = ? AND deleted = 0 AND updated_at = ?",
                                                                            new Object[]{reason, localId, updatedAt});
                                                                    break;
                                                                }
                                                                channelController.getWritableDatabase()
                                                                        .execSQL("DELETE FROM memories WHERE local_id = ? AND updated_at = ?",
                                                                        new Object[]{localId, updatedAt});
                                                            }
                                                            break;
                                                        }
                                                    case -234430277:
                                                        // Passes the sent updated_at and the server's
                                                        // zone_order and memory_order (null when absent) to
                                                        // markSynced for the matching local row.
                                                        if (!action.equals("updated") || localId == null || entry == null) {
                                                            break;
                                                        }
                                                        channelController.markSynced(localId, entry.updatedAt,
                                                                AppLocator.intOrNull(resultJson, "zone_order"),
                                                                AppLocator.intOrNull(resultJson, "memory_order"));
                                                        break;
                                                    case 1028554472:
                                                        {
                                                            if (!action.equals("created")) {
                                                                break;
                                                            }
                                                            // optInt gives 0 when memory_id is missing or not
                                                            // numeric, so such a row changes nothing. Storing
                                                            // the new id and marking the row synced share one
                                                            // transaction, so either both persist or neither
                                                            // does.
                                                            int createdId = resultJson.optInt("memory_id");
                                                            if (localId != null && createdId > 0 && entry != null) {
                                                                String updatedAt = entry.updatedAt;
                                                                Integer zoneOrder = AppLocator.intOrNull(resultJson, "zone_order");
                                                                Integer memoryOrder = AppLocator.intOrNull(resultJson, "memory_order");
                                                                SQLiteDatabase writableDatabase = channelController.getWritableDatabase();
                                                                writableDatabase.beginTransaction();
                                                                try {
                                                                    writableDatabase.execSQL("UPDATE memories SET memory_id = ? WHERE local_id = ?",
                                                                            new Object[]{Integer.valueOf(createdId), localId});
                                                                    channelController.markSynced(localId, updatedAt, zoneOrder, memoryOrder);
                                                                    writableDatabase.setTransactionSuccessful();
                                                                } finally {
                                                                    writableDatabase.endTransaction();
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    case 2121177433:
                                                        {
                                                            if (!action.equals("new_from_server")) {
                                                                break;
                                                            }
                                                            // Builds a local entry from a row the server created
                                                            // elsewhere. Its local_id is the decimal form of the
                                                            // server id, missing strings default to "" and
                                                            // missing orders to 0. Enum-like fields pass through
                                                            // withParsedFields. Rows with no id, or an id that
                                                            // is not positive, produce no entry.
                                                            Integer memoryId = AppLocator.intOrNull(resultJson, "memory_id");
                                                            MemoryEntry serverEntry;
                                                            if (memoryId != null) {
                                                                if (memoryId.intValue() <= 0) {
                                                                    memoryId = null;
                                                                }
                                                                if (memoryId != null) {
                                                                    String newLocalId = String.valueOf(memoryId.intValue());
                                                                    String zoneNameValue = AppLocator.stringOrNull(resultJson, "zone_name");
                                                                    String zoneName = zoneNameValue == null ? "" : zoneNameValue;
                                                                    Integer zoneOrderValue = AppLocator.intOrNull(resultJson, "zone_order");
                                                                    int zoneOrder = zoneOrderValue != null ? zoneOrderValue.intValue() : 0;
                                                                    String memoryNameValue = AppLocator.stringOrNull(resultJson, "memory_name");
                                                                    String memoryName = memoryNameValue == null ? "" : memoryNameValue;
                                                                    Integer memoryOrderValue = AppLocator.intOrNull(resultJson, "memory_order");
                                                                    int memoryOrder = memoryOrderValue != null ? memoryOrderValue.intValue() : 0;
                                                                    Double rxFreq = AppLocator.doubleOrNull(resultJson, "rx_freq");
                                                                    Double txFreq = AppLocator.doubleOrNull(resultJson, "tx_freq");
                                                                    String rxSquelch = AppLocator.stringOrNull(resultJson, "rx_squelch");
                                                                    String txSquelch = AppLocator.stringOrNull(resultJson, "tx_squelch");
                                                                    Integer color = AppLocator.intOrNull(resultJson, "color");
                                                                    Integer timeslot = AppLocator.intOrNull(resultJson, "timeslot");
                                                                    Integer contact = AppLocator.intOrNull(resultJson, "contact");
                                                                    String network = AppLocator.stringOrNull(resultJson, "network");
                                                                    JSONArray rxContactsJson = resultJson.optJSONArray("rx_contacts");
                                                                    ArrayList rxContacts;
                                                                    if (rxContactsJson != null) {
                                                                        IntRange2 indices = RangeUtils.until(0, rxContactsJson.length());
                                                                        rxContacts = new ArrayList<>();
                                                                        Iterator indexIterator = indices.iterator();
                                                                        while (true) {
                                                                            IntRangeIterator rangeIterator = (IntRangeIterator) indexIterator;
                                                                            if (!rangeIterator.hasNext()) {
                                                                                break;
                                                                            }
                                                                            // Only positive ids are kept; optInt turns
                                                                            // non-numeric elements into 0, which are then
                                                                            // dropped. Example: [3, 0, "x", 5] becomes [3, 5].
                                                                            int contactId = rxContactsJson.optInt(rangeIterator.nextInt());
                                                                            Integer boxedContactId = contactId;
                                                                            if (contactId <= 0) {
                                                                                boxedContactId = null;
                                                                            }
                                                                            if (boxedContactId != null) {
                                                                                rxContacts.add(boxedContactId);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        rxContacts = null;
                                                                    }
                                                                    String serverIp = AppLocator.stringOrNull(resultJson, "server_ip");
                                                                    String updatedAtValue = AppLocator.stringOrNull(resultJson, "updated_at");
                                                                    String updatedAt = updatedAtValue == null ? "" : updatedAtValue;
                                                                    serverEntry = new MemoryEntry(newLocalId, memoryId, zoneName, zoneOrder, memoryName,
                                                                            memoryOrder, null, rxFreq, txFreq, null, null, rxSquelch, txSquelch, color,
                                                                            timeslot, contact, null, network, rxContacts, serverIp, updatedAt, true,
                                                                            false, null, null, 29427264)
                                                                            .withParsedFields(AppLocator.stringOrNull(resultJson, "radio_mode"),
                                                                            AppLocator.stringOrNull(resultJson, "power"),
                                                                            AppLocator.stringOrNull(resultJson, "bandwidth"),
                                                                            AppLocator.stringOrNull(resultJson, "contact_type"));
                                                                } else {
                                                                    serverEntry = null;
                                                                }
                                                            } else {
                                                                serverEntry = null;
                                                            }
                                                            // Skips a server row whose id is already among the
                                                            // locally known memory ids, so it does not overwrite
                                                            // a local copy.
                                                            if (serverEntry != null
                                                                    && ListUtils.contains((HashSet) ((SynchronizedLazy) knownIds).getValue(), serverEntry.memoryId)) {
                                                                break;
                                                            }
                                                            if (serverEntry != null) {
                                                                Integer serverId = serverEntry.memoryId;
                                                                if (serverId != null) {
                                                                    if (serverId.intValue() <= 0) {
                                                                        serverId = null;
                                                                    }
                                                                    if (serverId != null) {
                                                                        int serverIdValue = serverId;
                                                                        // Merge step: reads the existing rows with this
                                                                        // memory_id in rowid order, diffs them against the
                                                                        // single server entry with Crypto.diffChannels and
                                                                        // writes the result, all inside one transaction. The
                                                                        // cursor is closed after reading, or closed with the
                                                                        // error attached before rethrowing.
                                                                        SQLiteDatabase writableDatabase = channelController.getWritableDatabase();
                                                                        writableDatabase.beginTransaction();
                                                                        try {
                                                                            Cursor cursor = writableDatabase.rawQuery("SELECT * FROM memories WHERE memory_id = ? ORDER BY rowid",
                                                                                    new String[]{String.valueOf(serverIdValue)});
                                                                            ArrayList existingRows;
                                                                            try {
                                                                                existingRows = ChannelController.readMemories(cursor);
                                                                            } catch (Throwable th) {
                                                                                AppConfig.closeSuppressing(cursor, th);
                                                                                throw th;
                                                                            }
                                                                            cursor.close();
                                                                            ChannelController.writeMemories(writableDatabase,
                                                                                    Crypto.diffChannels(existingRows, StringUtils2.singletonList(serverEntry), false));
                                                                            writableDatabase.setTransactionSuccessful();
                                                                        } finally {
                                                                            writableDatabase.endTransaction();
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                            // Reached only when the row had no positive
                                                            // memory_id, so serverEntry stayed null.
                                                            Logger.log('W', "UR-SYNC",
                                                                    "Memory sync: skipping new_from_server row without a memory_id");
                                                            break;
                                                        }
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // After a successful batch, memories_updated_at becomes the
                                    // current wall-clock millis. memories_synced_at is replaced
                                    // only when server_time is present and non-empty; otherwise
                                    // the earlier value stays.
                                    String serverTime = AppLocator.stringOrNull(json, "server_time");
                                    preferences.put("memories_updated_at", String.valueOf(System.currentTimeMillis()));
                                    if (serverTime != null && serverTime.length() != 0) {
                                        preferences.put("memories_synced_at", serverTime);
                                    }
                                    results.length();
                                    success = true;
                                }
                            } else {
                                // A non-success status, or a missing body, is logged with the
                                // status code and error code ("" when absent), and the batch
                                // counts as failed.
                                Integer statusValue = statusCode;
                                String errorCode = response.errorCode();
                                if (errorCode == null) {
                                    errorCode = "";
                                }
                                Logger.log('W', "UR-SYNC", "Memory sync failed: HTTP %d %s", new Object[]{statusValue, errorCode});
                                success = false;
                            }
                            result = new BatchResult(success, batchCap);
                            break;
                        }
                        // The server refused the batch for exceeding a memory cap.
                        String capKey = json != null ? AppLocator.stringOrNull(json, "cap") : null;
                        // The cap key from the body is matched against each CapType's key. A
                        // missing key or a key no CapType has gives UNKNOWN. current and limit
                        // default to 0 when absent.
                        Iterator capIterator = CapType.entries.iterator();
                        Object candidate;
                        while (true) {
                            if (!capIterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = capIterator.next();
                            if (RadioHelpers.safeEquals(((CapType) candidate).key, capKey)) {
                                break;
                            }
                        }
                        CapType capType = (CapType) candidate;
                        if (capType == null) {
                            capType = CapType.UNKNOWN;
                        }
                        Integer currentValue;
                        int current;
                        if (json != null && (currentValue = AppLocator.intOrNull(json, "current")) != null) {
                            current = currentValue;
                        } else {
                            current = 0;
                        }
                        Integer limitValue;
                        int limit;
                        if (json != null && (limitValue = AppLocator.intOrNull(json, "limit")) != null) {
                            limit = limitValue;
                        } else {
                            limit = 0;
                        }
                        String zone = json != null ? AppLocator.stringOrNull(json, "zone") : null;
                        MemoryCapViolation memoryCapViolation = new MemoryCapViolation(capType, current, limit, zone);
                        Logger.log('W', "UR-SYNC", "Memory sync rejected by server: cap=%s current=%d limit=%d",
                                new Object[]{capType, current, limit});
                        // Within one batch's retries only the first violation is kept; later
                        // refusals of the shrunken batch are logged but do not replace it.
                        if (batchCap == null) {
                            batchCap = memoryCapViolation;
                        }
                        // New memories are marked with the cap error and the rest of the batch is retried.
                        ArrayList capped = new ArrayList<>();
                        Iterator batchEntries = batch.iterator();
                        while (batchEntries.hasNext()) {
                            Object pending = batchEntries.next();
                            MemoryEntry memoryEntry = (MemoryEntry) pending;
                            if (!memoryEntry.deleted) {
                                Integer memoryId = memoryEntry.memoryId;
                                if ((memoryId != null ? memoryId.intValue() : 0) <= 0) {
                                    capped.add(pending);
                                }
                            }
                        }
                        // A refused batch with no new entries has nothing to strip. It counts as a
                        // success carrying the violation and is not resent. Example: a batch of
                        // only updates refused for a cap returns success=true with batchCap.
                        if (capped.isEmpty()) {
                            result = new BatchResult(true, batchCap);
                            break;
                        }
                        int cappedCount = capped.size();
                        int cappedIndex = 0;
                        while (cappedIndex < cappedCount) {
                            Object pending = capped.get(cappedIndex);
                            cappedIndex++;
                            MemoryEntry memoryEntry = (MemoryEntry) pending;
                            Object[] bindArgs = new Object[]{"memory_cap_exceeded", memoryEntry.localId, memoryEntry.updatedAt};
                            // The flag lands only on rows that are not deleted and whose
                            // updated_at is unchanged since the entry was read.
                            channelController.getWritableDatabase()
                                    .execSQL("UPDATE memories SET sync_error = ? WHERE local_id = ? AND deleted = 0 AND updated_at = ?",
                                    bindArgs);
                        }
                        HashSet cappedIds = new HashSet<>();
                        int idCount = capped.size();
                        int idIndex = 0;
                        while (idIndex < idCount) {
                            Object pending = capped.get(idIndex);
                            idIndex++;
                            cappedIds.add(((MemoryEntry) pending).localId);
                        }
                        // The batch is rebuilt without the flagged local_ids. Example: a refused
                        // batch of three new entries and two updates flags the three and resends
                        // the two updates. If nothing remains, the batch counts as a success.
                        ArrayList remaining = new ArrayList<>();
                        Iterator remainingEntries = batch.iterator();
                        while (remainingEntries.hasNext()) {
                            Object pending = remainingEntries.next();
                            if (!cappedIds.contains(((MemoryEntry) pending).localId)) {
                                remaining.add(pending);
                            }
                        }
                        if (remaining.isEmpty()) {
                            result = new BatchResult(true, batchCap);
                            break;
                        }
                        batch = remaining;
                    }
                    // Across batches, the first violation any batch reported is the one kept for
                    // reporting.
                    if (capViolation == null) {
                        capViolation = (MemoryCapViolation) result.capViolation;
                    }
                    if (!result.success) {
                        allSucceeded = 0;
                        break;
                    }
                }
                // The listener is called only when the violation differs from lastCapState by
                // equals. The new state is stored even if a later batch failed, and the method
                // returns here.
                if (capViolation != null) {
                    if (!capViolation.equals(this.lastCapState)) {
                        this.capListener.apply(capViolation);
                    }
                    this.lastCapState = capViolation;
                    return;
                }
                // lastCapState is cleared only when every batch succeeded and none hit a cap;
                // after a failure it keeps its earlier value.
                if (allSucceeded != 0) {
                    this.lastCapState = null;
                }
                return;
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged, with no wrapping, so callers see the same
            // IOException, JSONException or runtime error.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throw delivers the original object as is. The
     * declared RuntimeException return type lets callers write throw sneakyThrow(...), but the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
