/*
 * Groups static helpers used by the radio code. One set packs bytes for network packets: a
 * four-byte big-endian integer placed between two arrays, a fixed 55-byte packet layout, a flags
 * byte and a prefix test. Another set maps codes, names and keys to enum entries, most with a
 * default, and parses API JSON into friend records and filtered repeater lists. diffChannels
 * reconciles local and remote memory entries into upserts and removals, and toRowValues flattens
 * one entry into a positional value array. Instances hold only a kind byte that onResult switches
 * on, and getDatabase lazily creates one shared SatelliteDatabase.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import kotlin.text.Charsets;

import kotlin.collections.EmptyList;
import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Crypto implements ResultCallback {
    /**
     * Fixed at construction and read by onResult; kind 17 ignores every result.
     */
    public final byte kind;

    public Crypto(byte kind) {
        this.kind = kind;
    }

    /**
     * Builds head, then i as four big-endian bytes, then tail, in a new array of head.length + 4 +
     * tail.length bytes. Example: head {1}, i 258 and tail {9} give {1, 0, 0, 1, 2, 9}.
     */
    public static byte[] concatWithInt(int i, byte[] head, byte[] tail) {
        byte[] result = new byte[head.length + 4 + tail.length];
        System.arraycopy(head, 0, result, 0, head.length);
        ByteBuffer.wrap(result, head.length, 4).order(ByteOrder.BIG_ENDIAN).putInt(i);
        System.arraycopy(tail, 0, result, head.length + 4, tail.length);
        return result;
    }

    /**
     * Packs one byte-sized value. Bit 7 is always set and bit 6 only for a PRIVATE call. Bits 4-5
     * come from i. Bits 0-3 come from sysByte unless bit 3 of index is set, which zeroes them.
     * Example: PRIVATE, i 0x30, sysByte 5 and index 0 give 192 | 48 | 5 = 245; with index 8 the
     * result is 240.
     */
    public static int permissionFlags(CallInfo action, int i, int sysByte, int index) {
        byte[] table = HomebrewPacket.EMPTY;
        byte slotByte = (index & 8) != 0 ? (byte) 0 : (byte) sysByte;
        return (action.callType == ContactType.PRIVATE ? 192 : 128) | (i & 48) | (slotByte & 15);
    }

    /**
     * Writes at most maxLength UTF-8 bytes of text at offset and leaves the rest of target
     * unchanged. The limit counts bytes, so a character whose bytes straddle it is only partly
     * written. The copy throws if offset plus the copied length runs past the end of target.
     */
    public static final void copyStringBytes(byte[] target, int offset, int maxLength, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, target, offset, Math.min(bytes.length, maxLength));
    }

    /**
     * Checks in order: success wins, then a network error is UNREACHABLE. Only a 403 whose message
     * equals subscription_lapsed is NOT_SUBSCRIBED, and every other failure, including a 403 with
     * any other message, is REJECTED.
     */
    public static RegistrationResult classifyResult(ApiResponse apiResponse) {
        if (apiResponse.success) {
            return RegistrationResult.ACCEPTED;
        }
        if (apiResponse.errorKind == ErrorKind.NETWORK) {
            return RegistrationResult.UNREACHABLE;
        }
        return (apiResponse.statusCode == 403 && RadioHelpers.safeEquals(apiResponse.message, "subscription_lapsed")) ? RegistrationResult.NOT_SUBSCRIBED : RegistrationResult.REJECTED;
    }

    /**
     * Scans LayoutMode.ENTRIES in order and returns the first entry whose code matches; an
     * unmatched code falls back to STANDARD rather than null.
     */
    public static LayoutMode fromCode(int code) {
        Object obj;
        CompositeIterator it = new CompositeIterator(LayoutMode.ENTRIES, (byte) 0);
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((LayoutMode) obj).code == code) {
                break;
            }
        }
        LayoutMode layoutMode = (LayoutMode) obj;
        return layoutMode == null ? LayoutMode.STANDARD : layoutMode;
    }

    /**
     * Unlike the lookups around it, this returns null when no entry's id equals name, so callers
     * must handle null.
     */
    public static RadioMode2 findByName(String name) {
        Object obj;
        CompositeIterator it = new CompositeIterator(RadioMode2.entries, (byte) 0);
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((RadioMode2) obj).id.equals(name)) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        return (RadioMode2) obj;
    }

    /**
     * Compares flag with 1 for a wide entry and 0 otherwise, so only 0 or 1 can match; any other
     * flag, or no match, yields NARROW.
     */
    public static BandwidthMode fromFlag(int flag) {
        Object obj;
        CompositeIterator it = new CompositeIterator(BandwidthMode.ENTRIES, (byte) 0);
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if ((((BandwidthMode) obj).wide ? 1 : 0) == flag) {
                break;
            }
        }
        BandwidthMode mode = (BandwidthMode) obj;
        return mode == null ? BandwidthMode.NARROW : mode;
    }

    /**
     * Same first-match scan over LocationSourceType.VALUES by key, with UNKNOWN for no match.
     */
    public static LocationSourceType fromKey(String key) {
        Object obj;
        CompositeIterator it = new CompositeIterator(LocationSourceType.VALUES, (byte) 0);
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((LocationSourceType) obj).key.equals(key)) {
                break;
            }
        }
        LocationSourceType locationSourceType = (LocationSourceType) obj;
        return locationSourceType == null ? LocationSourceType.UNKNOWN : locationSourceType;
    }

    public static BandEntry findByLowerName(String name) {
        if (name == null) {
            return null;
        }
        // Lower-cases with Locale.ROOT so the result doesn't depend on the device language; a name
        // with no entry in BY_NAME gives null.
        return (BandEntry) BandEntry.BY_NAME.get(name.toLowerCase(Locale.ROOT));
    }

    // Keeps FM and DMR repeaters in the 2 m (136-174 MHz) and 70 cm (400-500 MHz) ranges
    public static ArrayList filterAnalog(ArrayList list) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            RepeaterEntry repeaterEntry = (RepeaterEntry) obj;
            String mode = repeaterEntry.mode;
            boolean inBand = false;
            // The mode test is exact and case-sensitive, so "fm" is dropped. Both band limits are
            // inclusive, so 174.0 MHz is kept and 174.1 MHz is not.
            if (mode.equals("FM") || mode.equals("DMR")) {
                double mhz = repeaterEntry.frequency;
                if ((136.0d <= mhz && mhz <= 174.0d) || (400.0d <= mhz && mhz <= 500.0d)) {
                    inBand = true;
                }
                if (inBand) {
                    arrayList.add(obj);
                }
            }
        }
        return arrayList;
    }

    /**
     * True when both coordinates are within 0.1 degree of position. The longitude gap is measured
     * around the circle: 179.95 against -179.98 gives 359.93, and min(359.93, 0.07) = 0.07, so the
     * points count as near. Latitude is compared directly.
     */
    public static boolean isNear(double lat, double lng, ObserverPosition position) {
        double abs = Math.abs(lng - position.lngDeg) % 360.0d;
        double min = Math.min(abs, 360.0d - abs);
        return Math.abs(lat - position.latDeg) <= 0.1d && min <= 0.1d;
    }

    /**
     * Builds a FriendRecord from each JSON object that has a callsign, in array order; items that
     * are not objects or lack a callsign are skipped.
     */
    public static List parseDevices(JSONArray array) {
        Iterable indices = RadioUtils.range(0, array.length());
        ArrayList devices = new ArrayList();
        Iterator it = indices.iterator();
        while (true) {
            IntRangeIterator rangeIterator = (IntRangeIterator) it;
            // The range iterator is read through its hasMore field and nextInt, and the loop ends
            // only here, returning the collected list.
            if (!rangeIterator.hasMore) {
                return devices;
            }
            JSONObject item = array.optJSONObject(rangeIterator.nextInt());
            FriendRecord trackedDevice = null;
            if (item != null) {
                String callsign = AppLocator.stringOrNull(item, "callsign");
                if (callsign != null) {
                    JSONObject distanceInfo = item.optJSONObject("distance_info");
                    String name = AppLocator.stringOrNull(item, "name");
                    String nickname = AppLocator.stringOrNull(item, "nickname");
                    int radioId = item.optInt("radio_id");
                    String manufacturer = AppLocator.stringOrNull(item, "device_manufacturer");
                    String model = AppLocator.stringOrNull(item, "device_model");
                    String source = AppLocator.stringOrNull(item, "source");
                    if (source == null) {
                        source = "unknown";
                    }
                    String presence = AppLocator.stringOrNull(item, "presence");
                    // presence decides first; only when it maps to no status does is_online
                    // decide, and a missing flag means OFFLINE.
                    OnlineStatus status = RadioUtils2.onlineStatusOf(presence);
                    if (status == null) {
                        status = item.optBoolean("is_online") ? OnlineStatus.ONLINE : OnlineStatus.OFFLINE;
                    }
                    double optDouble = item.optDouble("lat");
                    // optDouble gives NaN for a missing or non-numeric value, and NaN fails the
                    // abs <= MAX_VALUE test just as infinities do, so all of these become null.
                    Double latitude = Math.abs(optDouble) <= Double.MAX_VALUE ? Double.valueOf(optDouble) : null;
                    double optDouble2 = item.optDouble("lng");
                    Double longitude = Math.abs(optDouble2) <= Double.MAX_VALUE ? Double.valueOf(optDouble2) : null;
                    Object rawDistance = distanceInfo != null ? distanceInfo.opt("value") : null;
                    Number number = rawDistance instanceof Number ? (Number) rawDistance : null;
                    // A numeric value inside distance_info wins, otherwise the top-level distance
                    // is used if finite, else null. unit and bearing_deg follow the same
                    // nested-first order.
                    Double distance = number != null ? Double.valueOf(number.doubleValue()) : Math.abs(item.optDouble("distance")) <= Double.MAX_VALUE ? Double.valueOf(item.optDouble("distance")) : null;
                    String unit = distanceInfo != null ? AppLocator.stringOrNull(distanceInfo, "unit") : null;
                    if (unit == null) {
                        unit = AppLocator.stringOrNull(item, "distance_unit");
                    }
                    Object rawBearing = distanceInfo != null ? distanceInfo.opt("bearing_deg") : null;
                    Number number2 = rawBearing instanceof Number ? (Number) rawBearing : null;
                    // isNull is true for a missing key and for JSON null, so either gives a null
                    // bearing; a value that isn't a number gives 0 from optInt.
                    Integer bearing = number2 != null ? Integer.valueOf(number2.intValue()) : item.isNull("bearing_deg") ? null : Integer.valueOf(item.optInt("bearing_deg"));
                    Integer lastSeen = item.isNull("last_seen_min") ? null : Integer.valueOf(item.optInt("last_seen_min"));
                    // notify_online defaults to true when absent, unlike is_online above.
                    trackedDevice = new FriendRecord(callsign, name, nickname, radioId, manufacturer, model, source, status, latitude, longitude, distance, unit, bearing, lastSeen, AppLocator.stringOrNull(item, "network"), AppLocator.stringOrNull(item, "server"), item.isNull("talkgroup") ? null : Integer.valueOf(item.optInt("talkgroup")), item.optBoolean("notify_online", true), item.isNull("network_age_min") ? null : Integer.valueOf(item.optInt("network_age_min")), AppLocator.stringOrNull(item, "protocol"));
                }
            }
            if (trackedDevice != null) {
                devices.add(trackedDevice);
            }
        }
    }

    /**
     * A failed response becomes an error state, OFFLINE for network errors and LOAD_FAILED
     * otherwise. A success with no body or no repeaters array gives an empty cache. Otherwise the
     * array is mapped and then passed through filterAnalog.
     */
    public static CacheState toLoadResult(ApiResponse apiResponse) {
        if (!apiResponse.success) {
            return new ErrorLoad(apiResponse.errorKind == ErrorKind.NETWORK ? LoadError.OFFLINE : LoadError.LOAD_FAILED);
        }
        JSONArray repeaters = apiResponse.body != null ? apiResponse.body.optJSONArray("repeaters") : null;
        return repeaters == null ? new LoadedCache(EmptyList.INSTANCE) : new LoadedCache(Crypto.filterAnalog(ArrayMapper.toList(repeaters)));
    }

    /**
     * Flattens a channel into 24 positional values. localId fills both the first and third slots,
     * rxContacts becomes a JSON array string or null, and synced and deleted become 1 or 0.
     */
    public static Object[] toRowValues(final MemoryEntry channel) {
        Map map = channel.unknownWire;
        // For power, bandwidth and contact_type, a string kept under the same key in unknownWire
        // takes precedence over the typed field; contact type stays null when neither is present.
        String power = (String) map.get("power");
        if (power == null) {
            power = channel.power.type;
        }
        String bandwidth = (String) map.get("bandwidth");
        if (bandwidth == null) {
            bandwidth = channel.bandwidth.key;
        }
        String contactType = (String) map.get("contact_type");
        if (contactType == null) {
            contactType = channel.contactType != null ? channel.contactType.key : null;
        }
        List list = channel.rxContacts;
        return new Object[]{channel.localId, channel.memoryId, channel.localId, channel.zoneName, channel.zoneOrder, channel.memoryName, channel.memoryOrder, channel.getRadioMode(), channel.rxFreq, channel.txFreq, power, bandwidth, channel.rxSquelch, channel.txSquelch, channel.color, channel.timeslot, channel.contact, contactType, channel.network, list != null ? new JSONArray(list).toString() : null, channel.serverIp, channel.updatedAt, Integer.valueOf(channel.synced ? 1 : 0), Integer.valueOf(channel.deleted ? 1 : 0)};
    }

    private final void handleEvent(int i, Object obj) {
    }

    public static Double parseDouble(String str) {
        // Trims and turns commas into periods so a decimal comma parses: " 3,25 " becomes 3.25.
        String localized = StringUtils.replaceChar(TextUtils2.trim(str).toString(), ',', '.');
        Double doubleOrNull = NumberParser.parseDoubleOrNull(localized);
        // The range test rejects NaN and infinities, so only finite values come back.
        if (doubleOrNull != null && Math.abs(doubleOrNull.doubleValue()) <= Double.MAX_VALUE) {
            return doubleOrNull;
        }
        return null;
    }

    public static Double parsePositive(String str) {
        Double doubleOrNull = Crypto.parseDouble(str);
        // Zero, negative values and unparsable text all give null.
        if (doubleOrNull != null && doubleOrNull.doubleValue() > 0.0d) {
            return doubleOrNull;
        }
        return null;
    }

    /**
     * Merges local entries with remote ones. Local entries that are unsynced or
     * have a sync error reserve their positive memory ids: remote entries with those ids are
     * ignored. Synced local entries that share a reserved id are removed. When removeMissing is set, synced
     * entries with no id, or whose id no remote entry has, are removed too. Returns the remote
     * entries to upsert and the local ids to remove.
     */
    public static ChannelDiff diffChannels(ArrayList local, List remote, boolean removeMissing) {
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        Iterator it = local.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            MemoryEntry memoryEntry = (MemoryEntry) next;
            // First pass: an entry that is unsynced or has a sync error reserves its id if that id
            // is positive. Synced entries without an error go on as candidates.
            if (!memoryEntry.synced || memoryEntry.syncError != null) {
                Integer num2 = memoryEntry.memoryId;
                if (num2 != null) {
                    if (!(num2.intValue() > 0)) {
                        num2 = null;
                    }
                    if (num2 != null) {
                        hashSet.add(num2);
                    }
                }
            } else {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        HashMap hashMap = new HashMap();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Object next2 = it2.next();
            MemoryEntry memoryEntry2 = (MemoryEntry) next2;
            String str = memoryEntry2.localId;
            Integer num = null;
            Integer num3 = memoryEntry2.memoryId;
            if (num3 != null) {
                if (!(num3.intValue() > 0)) {
                    num3 = null;
                }
                if (num3 != null) {
                    num = num3;
                }
            }
            // A synced entry with no positive id can't be matched, so it is removed only when
            // removeMissing is set.
            if (num == null) {
                if (removeMissing) {
                    arrayList2.add(str);
                }
            } else if (hashSet.contains(num) || hashMap.containsKey(num)) {
                arrayList2.add(str);
            } else {
                hashMap.put(num, next2);
            }
        }
        HashSet hashSet2 = new HashSet();
        ArrayList arrayList3 = new ArrayList();
        // Remote entries without a positive id are ignored. Only the first remote entry per id is
        // used and later duplicates are skipped; hashSet2 records the id even when it is reserved.
        for (Object obj2 : remote) {
            MemoryEntry memoryEntry3 = (MemoryEntry) obj2;
            Integer num4 = memoryEntry3.memoryId;
            if (num4 != null) {
                if (!(num4.intValue() > 0)) {
                    num4 = null;
                }
                if (num4 != null && hashSet2.add(num4) && !hashSet.contains(num4)) {
                    MemoryEntry pending = (MemoryEntry) hashMap.get(num4);
                    // The remote entry takes over the local id of the matching synced entry
                    if (pending != null) {
                        memoryEntry3 = MemoryEntry.copy(memoryEntry3, pending.localId, null, 0, 0, null, null, null, null, null, false, null, 33554430);
                    }
                    // A remote entry equal to its local match is left out, so unchanged channels
                    // are not upserted.
                    if (!memoryEntry3.equals(pending)) {
                        arrayList3.add(memoryEntry3);
                    }
                }
            }
        }
        // Example: local A is synced with id 5, B is unsynced with id 5, and C is synced with id
        // 7; remote ids are 5, 7 and 9. Id 5 is reserved, so A is removed and remote 5 is ignored.
        // Remote 7 takes C's localId and is upserted if it differs from C, and remote 9 is
        // upserted. C stays because id 7 was seen.
        if (removeMissing) {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                int intValue = ((Number) entry.getKey()).intValue();
                MemoryEntry memoryEntry4 = (MemoryEntry) entry.getValue();
                if (!hashSet2.contains(Integer.valueOf(intValue))) {
                    arrayList2.add(memoryEntry4.localId);
                }
            }
        }
        return new ChannelDiff(arrayList3, arrayList2);
    }

    public static String joinAll(String str) {
        // Splits str with BaseCallAction.splitItems, maps each piece through an ActionFunction,
        // and joins the results with a comma and a space.
        return ListUtils.joinToString(BaseCallAction.splitItems(str, 0), ", ", null, new ActionFunction((byte) 23), 30);
    }

    /**
     * validLength is the number of valid bytes in data. An empty prefix always matches.
     */
    public static boolean matchesPrefix(int validLength, byte[] data, byte[] prefix) {
        // Checking validLength first rejects data shorter than the prefix before any byte is
        // indexed.
        if (validLength < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * out needs at least 55 bytes and payload at least 33. Layout: 0-3 header, 4 seq, 5-7 srcId and
     * 8-10 id as 24-bit big-endian with the top byte dropped, 11-14 sysByte, 15 flags, 16-19 streamId,
     * 20-52 payload, 53-54 zero. Example: id 0x012345 becomes 01 23 45.
     */
    public static void buildPacket(int seq, int srcId, int id, int sysByte, int flags, int streamId, byte[] payload, byte[] out) {
        byte[] table = HomebrewPacket.EMPTY;
        System.arraycopy(HomebrewPacket.DMRD_PREFIX, 0, out, 0, 4);
        out[4] = (byte) seq;
        out[5] = (byte) ((srcId >> 16) & 255);
        out[6] = (byte) ((srcId >> 8) & 255);
        out[7] = (byte) (srcId & 255);
        out[8] = (byte) ((id >> 16) & 255);
        out[9] = (byte) ((id >> 8) & 255);
        out[10] = (byte) (id & 255);
        // The nine-byte window at offset 11 holds exactly sysByte (4 bytes), flags (1) and
        // streamId (4); writing more would throw BufferOverflowException.
        ByteBuffer order = ByteBuffer.wrap(out, 11, 9).order(ByteOrder.BIG_ENDIAN);
        order.putInt(sysByte);
        order.put((byte) flags);
        order.putInt(streamId);
        // Exactly 33 payload bytes are copied; a shorter payload makes arraycopy throw.
        System.arraycopy(payload, 0, out, 20, 33);
        // Bytes 53 and 54 are cleared here because nothing else writes them, so earlier contents
        // of out don't carry over.
        out[53] = 0;
        out[54] = 0;
    }

    @Override // unnamed.ResultCallback
    public void onResult(int i, Object obj) {
        switch (kind) {
            case 17:
                return;
            default:
                if (i != 6 && i != 7 && i != 8) {
                    return;
                }
                Throwable th = (Throwable) obj;
                return;
        }
    }

    /**
     * Double-checked creation: the unlocked read skips the lock once the shared instance exists,
     * and the second read inside the lock on Crypto.class stops two threads from each creating
     * one. The instance gets the application context, not the caller's context.
     */
    public SatelliteDatabase getDatabase(Context context) {
        SatelliteDatabase satelliteDatabase = SatelliteDatabase.instance;
        if (satelliteDatabase == null) {
            synchronized (Crypto.class) {
                satelliteDatabase = SatelliteDatabase.instance;
                if (satelliteDatabase == null) {
                    SatelliteDatabase satelliteDatabase2 = new SatelliteDatabase(Objects.requireNonNull(context.getApplicationContext()), "satellite.db", null, 1);
                    SatelliteDatabase.instance = satelliteDatabase2;
                    satelliteDatabase = satelliteDatabase2;
                }
            }
        }
        return satelliteDatabase;
    }
}
