/*
 * Implements one Transform whose behavior is fixed by the kind byte given at construction. apply
 * switches on kind, casts the value to the type that branch expects, and returns a result or
 * Unit.INSTANCE. Most branches are small accessors, hex formatting of a byte or diagnostic event
 * reports. Kind 15 sends a registration packet to resolved servers under one shared six-second
 * deadline. Kind 28 parses a memories JSON stream into entries plus a server time. Any throwable
 * from a branch, checked ones included, leaves apply unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.text.Charsets;
import kotlin.Unit;
import android.os.SystemClock;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Holds no state besides kind. A value of the wrong type for its kind fails with
 * ClassCastException inside apply.
 */
public final class ResultDispatcher3 implements Transform {

    /**
     * Selects the branch of apply and never changes; values outside 0 to 28 reach the default
     * branch.
     */
    public final byte kind;

    public ResultDispatcher3(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        // The whole switch sits in one try, so InterruptedException from sleep, IOException from
        // the JSON reader and any other throwable are rethrown as they are rather than wrapped.
        try {
            switch (kind) {
                case 0:
                    // Blocks the calling thread for value milliseconds; an interrupt surfaces as
                    // InterruptedException through the outer catch.
                    Thread.sleep(((Long) value).longValue());
                    return Unit.INSTANCE;
                case 1:
                    boolean started = ((Boolean) value).booleanValue();
                    // A false value only logs a warning; either way the result is Unit.
                    if (!started) Logger.log('W', "UR-AUDIO",
                                              "SCO headset came back but SCO did not start");
                    return Unit.INSTANCE;
                case 2:
                    return ((Handle) value).read();
                case 3:
                    // Masking with 0xff turns the signed byte into 0 to 255 before formatting, so
                    // -1 prints as ff and 10 as 0a. This branch and kind 5 use the default locale,
                    // unlike kinds 14 and 16, which pass Locale.US.
                    return String.format("%02x",
                                         Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) value).byteValue() & 0xff)}, 1));
                case 4:
                    // A null value and a toString that returns null both yield the empty string.
                    String text = value != null ? value.toString() : null;
                    if (text == null) {
                        text = "";
                    }
                    return text;
                case 5:
                    return String.format("%02x",
                                         Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) value).byteValue() & 0xff)}, 1));
                case 6:
                    // true is the default handed to getFlag for the qrz flag.
                    return ((RadioSettings) value).getFlag("qrz", true);
                case 7:
                    RadioApiClient client = (RadioApiClient) value;
                    JSONObject body = new JSONObject();
                    body.put("event", "stop");
                    // Posts a JSON body of event set to stop to the /calls URL; any failure there
                    // propagates out of apply.
                    client.executeRequest(client.buildUrl("/calls", null), "POST", body);
                    return Unit.INSTANCE;
                case 8:
                    // Kinds 8, 11, 12, 22 and 23 all run this same readiness query.
                    return ((RadioSettings) value).isReady();
                case 9:
                    // Kinds 9 and 10 only cast the value back, so a value of another type fails
                    // here with ClassCastException.
                    return (Integer) value;
                case 10:
                    return (String) value;
                case 11:
                    return ((RadioSettings) value).isReady();
                case 12:
                    return ((RadioSettings) value).isReady();
                case 13:
                    Pair2[] connectAttrs = (Pair2[]) value;
                    // reportEvent gets a fresh array holding the same pairs; kinds 21 and 27 do
                    // the same for their events.
                    Pair2[] attrs = Arrays.copyOf(connectAttrs, connectAttrs.length);
                    DiagReporter.reportEvent("ip_connect", attrs);
                    return Unit.INSTANCE;
                case 14:
                    Object[] formatArgs = new Object[1];
                    byte byteValue = (Byte) value;
                    // Same unsigned masking as kind 3, so 0x80 prints as 80, but formatted with
                    // Locale.US.
                    formatArgs[0] = Integer.valueOf(
                            byteValue & 255);
                    return String.format(
                            Locale.US,
                            "%02x",
                            Arrays.copyOf(formatArgs, 1));
                case 15:
                    String callsign = (String) value;
                    byte[] header = RegistrationReader.HEADER;
                    // One deadline, six seconds from now on the elapsed-realtime clock, bounds the
                    // lookup wait and every later connect and exchange.
                    long deadlineMs = SystemClock.elapsedRealtime() + 6000L;
                    // Resolve the registration host on a daemon thread so the lookup can be bounded
                    FutureTask lookupTask = new FutureTask<>(new ResolverCallable(InetAddressLookup.INSTANCE, (byte) 0));
                    Thread lookupThread = new Thread(lookupTask, "dplus-lookup");
                    // A daemon thread cannot keep the process alive if the lookup is still running
                    // after the wait gives up.
                    lookupThread.setDaemon(true);
                    lookupThread.start();
                    Iterable addresses;
                    try {
                        // Waits at most 6000 ms for the resolved array. Each failure path below
                        // logs and leaves an empty address list, which makes the server loop try
                        // nothing and return UNCLEAR.
                        Object resolved = lookupTask.get(6000L, TimeUnit.MILLISECONDS);
                        addresses = Bytes.toList((Object[]) resolved);
                    } catch (TimeoutException e) {
                        Logger.log('W', "UR-PROTO", "DPlus registration: lookup of %s took over %d ms",
                                    new Object[]{"auth.dstargateway.org", 6000L});
                        addresses = EmptyList.INSTANCE;
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        Logger.log('W', "UR-PROTO", "DPlus registration: lookup of %s failed: %s",
                                    new Object[]{"auth.dstargateway.org",
                                            (cause != null ? cause.getClass() : e.getClass()).getSimpleName()});
                        addresses = EmptyList.INSTANCE;
                    } catch (InterruptedException e) {
                        // get clears the interrupt flag when it throws, so setting it again lets
                        // callers further up still see the interrupt.
                        Thread.currentThread().interrupt();
                        addresses = EmptyList.INSTANCE;
                    }
                    ArrayList servers = new ArrayList(CollectionUtils3.sizeOrDefault(addresses));
                    for (Object address : addresses) {
                        // Every resolved address is paired with port 20001, in the order the
                        // lookup returned them.
                        servers.add(new InetSocketAddress((InetAddress) address, 20001));
                    }
                    Iterator serverIterator = servers.iterator();
                    // The 56-byte packet starts filled with ASCII spaces (32), so any byte no
                    // field overwrites stays a space.
                    byte[] packet = new byte[56];
                    for (int i = 0; i < 56; i++) {
                        packet[i] = 32;
                    }
                    byte[] HEADER = RegistrationReader.HEADER;
                    // HEADER is written into the packet first; the callsign and code fields are
                    // copied over it afterwards.
                    Bytes.copyInto(
                            HEADER,
                            packet,
                            0,
                            14);
                    // Locale.ROOT keeps uppercasing the same whatever the device locale. The
                    // callsign is then padded and cut to 8 characters, so a 10-character callsign
                    // keeps only its first 8.
                    String upperCallsign = callsign.toUpperCase(Locale.ROOT);
                    String paddedCallsign = TextUtils2.padEnd(upperCallsign, 8).substring(0, 8);
                    byte[] callsignBytes = paddedCallsign.getBytes(Charsets.US_ASCII);
                    Bytes.copyInto(callsignBytes, packet, 4, 12);
                    // Each KNOWN_CODES pair gives an offset and a string whose ASCII bytes are
                    // written at that offset.
                    for (Pair2 code : (List<Pair2>) RegistrationReader.KNOWN_CODES) {
                        int offset = ((Number) code.first).intValue();
                        byte[] codeBytes = ((String) code.second).getBytes(Charsets.US_ASCII);
                        Bytes.copyInto(codeBytes, packet, offset, 12);
                    }
                    // Counts servers already attempted, which sets each remaining server's share
                    // of the time left.
                    int tries = 0;
                    while (serverIterator.hasNext()) {
                        int tries2 = tries + 1;
                        InetSocketAddress since = (InetSocketAddress) serverIterator.next();
                        long remaining = deadlineMs - ((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue();
                        // Out of time before the next server: the result is UNCLEAR even when
                        // servers remain.
                        if (remaining <= 0L) return CallPromptResult.UNCLEAR;
                        // A connect may use at most 3000 ms, or less when the overall deadline is
                        // nearer.
                        long connectSlice = Math.min(remaining, 3000L);
                        // Servers left including this one, never below 1, so the division below
                        // cannot be by zero.
                        int remainingServers = Math.max(
                                servers.size() - tries,
                                1);
                        Socket socket = new Socket();
                        Object result;
                        try {
                            try {
                                socket.connect(since, (int) connectSlice);
                                socket.getOutputStream().write(packet);
                                long exchangeStart = ((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue();
                                long dplusRemaining = deadlineMs - exchangeStart;
                                // The exchange gets an equal share of the time left, at least 2000
                                // ms, but never past the overall deadline. Example with 3 servers:
                                // on the first try with 5400 ms left, 5400/3 = 1800 rises to 2000,
                                // giving start + 2000. On a later try with 2 servers and 1200 ms
                                // left, 600 rises to 2000, but min(1200, 2000) caps it at start +
                                // 1200.
                                long exchangeMs = Math.max(
                                        dplusRemaining / remainingServers,
                                        2000L);
                                long exchangeDeadline = exchangeStart + Math.min(dplusRemaining, exchangeMs);
                                InputStream input = socket.getInputStream();
                                ActionRouter onDiscard = new ActionRouter(socket, (byte) 7);
                                // readAcceptance gets the overall deadline, the per-server
                                // exchange deadline and an ActionRouter built over this socket.
                                result = RegistrationReader.readAcceptance(input, deadlineMs, onDiscard, exchangeDeadline);
                            } catch (IOException e) {
                                Logger.log('W',
                                            "UR-PROTO",
                                            "DPlus registration: %s failed: %s",
                                            new Object[]{socket.isConnected() ? "exchange" : "connect",
                                                    e.getClass().getSimpleName()});
                                // A failed server counts as not accepted, so the loop goes on to
                                // the next one.
                                result = null;
                            }
                        } finally {
                            try {
                                // The socket is closed after every attempt, whatever the outcome;
                                // a failure to close is ignored.
                                socket.close();
                            } catch (IOException ignored) {}
                        }
                        // Only ACCEPTED ends the loop early. Any other result tries the next
                        // server, and running out of servers yields UNCLEAR.
                        if (result == CallPromptResult.ACCEPTED) return CallPromptResult.ACCEPTED;
                        tries = tries2;
                    }
                    return CallPromptResult.UNCLEAR;
                case 16:
                    Object[] formatArgs16 = new Object[1];
                    byte byteValue16 = (Byte) value;
                    formatArgs16[0] = Integer.valueOf(
                            byteValue16 & 255);
                    return String.format(
                            Locale.US,
                            "%02x",
                            Arrays.copyOf(formatArgs16, 1));
                case 17:
                    File expired = (File) value;
                    // Passes the expired file to recordEvicted with the _expired label.
                    DiagReporter.recordEvicted(expired,
                                               "_expired");
                    return Unit.INSTANCE;
                case 18:
                    ApiResponse response = (ApiResponse) value;
                    JSONObject responseBody = response.body;
                    // True only when a body exists and its enabled field is false. A missing body,
                    // or a missing enabled key, which defaults to true, both give false.
                    return Boolean.valueOf(responseBody != null && !responseBody.optBoolean("enabled", true));
                case 19:
                    // One breadcrumb line of the diag verbose log.
                    return ((Breadcrumb) value).toString();
                case 20:
                    // Always false, whatever the value.
                    return Boolean.FALSE;
                case 21:
                    Pair2[] playoutAttrs = (Pair2[]) value;
                    Pair2[] attrs2 = Arrays.copyOf(playoutAttrs, playoutAttrs.length);
                    DiagReporter.reportEvent("rx_hw_playout", attrs2);
                    return Unit.INSTANCE;
                case 22:
                    return ((RadioSettings) value).isReady();
                case 23:
                    return ((RadioSettings) value).isReady();
                case 24:
                    return ((RadioIdMatch) value).callsign;
                case 25:
                    return ((RadioIdMatch) value).dmrId;
                case 26:
                    Map.Entry mapEntry = (Map.Entry) value;
                    Object entryKey = mapEntry.getKey();
                    int count = ((EntryInfo) mapEntry.getValue()).count;
                    // Joins the key and the entry's count: key abc with count 3 gives abc:3, and a
                    // null key gives null:3.
                    return entryKey + ":" + count;
                case 27:
                    Pair2[] loginAttrs = (Pair2[]) value;
                    Pair2[] attrs3 = Arrays.copyOf(loginAttrs, loginAttrs.length);
                    DiagReporter.reportEvent("ip_login", attrs3);
                    return Unit.INSTANCE;
                case 28:
                    InputStream json = (InputStream) value;
                    // The stream is read as UTF-8 and must start with an object; anything else
                    // throws from beginObject out of apply.
                    JsonReader reader = new JsonReader(new InputStreamReader(json,
                                                                             Charsets.UTF_8));
                    ArrayList entries = new ArrayList(256);
                    String serverTime = null;
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        // Only memories and server_time are read; every other top-level key is
                        // skipped whole.
                        if (RadioHelpers.safeEquals(key, "memories")) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                MemoryEntry entry = null;
                                // Containers of this row still open: the row object, then rx_contacts.
                                int open = 0;
                                try {
                                    // open counts the containers of this row entered so far, so
                                    // the catch below closes exactly those.
                                    reader.beginObject();
                                    open = 1;
                                    String zoneName = "";
                                    String memoryName = "";
                                    String updatedAt = "";
                                    int memoryId = 0;
                                    String contactType = null;
                                    String radioMode = null;
                                    String power = null;
                                    String bandwidth = null;
                                    int zoneOrder = 0;
                                    int memoryOrder = 0;
                                    Double rxFreq = null;
                                    Double txFreq = null;
                                    String rxSquelch = null;
                                    String txSquelch = null;
                                    Integer color = null;
                                    Integer timeslot = null;
                                    Integer contact = null;
                                    String network = null;
                                    ArrayList rxContacts = null;
                                    String serverHost = null;
                                    while (reader.hasNext()) {
                                        String name = reader.nextName();
                                        JsonToken jsonToken = reader.peek();
                                        JsonToken peek = JsonToken.NULL;
                                        // A JSON null for any field is consumed and leaves that
                                        // field at its default. A null memory_id stays 0 and the
                                        // row is later dropped.
                                        if (jsonToken == peek) {
                                            reader.nextNull();
                                        } else {
                                            switch (name) {
                                                case "bandwidth":
                                                    bandwidth = reader.nextString();
                                                    // continue goes on to the next field of the row; an
                                                    // unknown field's value is skipped in the default
                                                    // branch.
                                                    continue;
                                                case "color":
                                                    color = Integer.valueOf(reader.nextInt());
                                                    continue;
                                                case "contact":
                                                    contact = Integer.valueOf(reader.nextInt());
                                                    continue;
                                                case "contact_type":
                                                    contactType = reader.nextString();
                                                    continue;
                                                case "memory_id":
                                                    memoryId = reader.nextInt();
                                                    continue;
                                                case "memory_name":
                                                    memoryName = reader.nextString();
                                                    continue;
                                                case "memory_order":
                                                    memoryOrder = reader.nextInt();
                                                    continue;
                                                case "network":
                                                    String networkValue = reader.nextString();
                                                    // An empty network string is stored as null; empty
                                                    // rx_squelch, tx_squelch and server_ip are treated
                                                    // the same way.
                                                    if (networkValue.length() <= 0) networkValue = null;
                                                    network = networkValue;
                                                    continue;
                                                case "power":
                                                    power = reader.nextString();
                                                    continue;
                                                case "radio_mode":
                                                    radioMode = reader.nextString();
                                                    continue;
                                                case "rx_contacts":
                                                    // Each rx_contacts element must be an integer. A
                                                    // non-number throws while open is 2, and the catch
                                                    // then closes the array before the row.
                                                    rxContacts = new ArrayList();
                                                    reader.beginArray();
                                                    open = 2;
                                                    while (reader.hasNext()) {
                                                        rxContacts.add(Integer.valueOf(reader.nextInt()));
                                                    }
                                                    reader.endArray();
                                                    open = 1;
                                                    continue;
                                                case "rx_freq":
                                                    // Frequencies are boxed, so an absent field stays
                                                    // null rather than 0.
                                                    rxFreq = Double.valueOf(reader.nextDouble());
                                                    continue;
                                                case "rx_squelch":
                                                    String rxSquelchValue = reader.nextString();
                                                    if (rxSquelchValue.length() <= 0) rxSquelchValue = null;
                                                    rxSquelch = rxSquelchValue;
                                                    continue;
                                                case "server_ip":
                                                    String serverIpValue = reader.nextString();
                                                    if (serverIpValue.length() <= 0) serverIpValue = null;
                                                    serverHost = serverIpValue;
                                                    continue;
                                                case "timeslot":
                                                    timeslot = Integer.valueOf(reader.nextInt());
                                                    continue;
                                                case "tx_freq":
                                                    txFreq = Double.valueOf(reader.nextDouble());
                                                    continue;
                                                case "tx_squelch":
                                                    String txSquelchValue = reader.nextString();
                                                    if (txSquelchValue.length() <= 0) txSquelchValue = null;
                                                    txSquelch = txSquelchValue;
                                                    continue;
                                                case "updated_at":
                                                    updatedAt = reader.nextString();
                                                    continue;
                                                case "zone_name":
                                                    zoneName = reader.nextString();
                                                    continue;
                                                case "zone_order":
                                                    zoneOrder = reader.nextInt();
                                                    continue;
                                                default:
                                                    reader.skipValue();
                                            }
                                        }
                                    }
                                    reader.endObject();
                                    // The row object is fully consumed at this point, so no
                                    // container of it is left open.
                                    open = 0;
                                    // A row needs a positive memory_id; a missing, null, zero or
                                    // negative id drops the row with a warning. The id goes into
                                    // the entry both as a string and as an Integer.
                                    if (memoryId > 0) {
                                        MemoryEntry parsed = new MemoryEntry(
                                                String.valueOf(memoryId),
                                                Integer.valueOf(
                                                        memoryId),
                                                zoneName,
                                                zoneOrder,
                                                memoryName,
                                                memoryOrder,
                                                null,
                                                rxFreq,
                                                txFreq,
                                                null,
                                                null,
                                                rxSquelch,
                                                txSquelch,
                                                color,
                                                timeslot,
                                                contact,
                                                null,
                                                network,
                                                rxContacts,
                                                serverHost,
                                                updatedAt,
                                                true,
                                                false,
                                                null,
                                                null,
                                                29427264);
                                        // Mode, power, bandwidth and contact type go in through
                                        // withParsedFields, not through the constructor.
                                        entry = parsed.withParsedFields(
                                                radioMode,
                                                power,
                                                bandwidth,
                                                contactType);
                                    } else
                                        Logger.log('W',
                                                   "UR-SYNC",
                                                   "Pull memories: skipping row without a memory_id");
                                } catch (Exception rowError) {
                                    Logger.log('W',
                                                "UR-SYNC",
                                                "Pull memories: skipping malformed row: %s",
                                                new Object[]{rowError.getMessage()});
                                    // The reader steps past the bad value (or the whole row when
                                    // it is no object), then past the rest of the containers of the
                                    // row still open. If that also fails, it is only logged.
                                    try {
                                        reader.skipValue();
                                        // Containers close innermost first: with open at 2 the
                                        // rest of rx_contacts is drained and ended, then the rest
                                        // of the row object.
                                        for (; open > 0; open--) {
                                            while (reader.hasNext()) reader.skipValue();
                                            if (open == 2) reader.endArray(); else reader.endObject();
                                        }
                                    } catch (Exception skipError) {
                                        Logger.log('W',
                                                    "UR-SYNC",
                                                    "Pull memories: skip after malformed row failed: %s",
                                                    new Object[]{skipError.getMessage()});
                                    }
                                    entry = null;
                                }
                                // Skipped and malformed rows leave entry null and add nothing, so
                                // later rows are still parsed.
                                if (entry != null) entries.add(
                                        entry);
                            }
                            reader.endArray();
                        } else if (RadioHelpers.safeEquals(
                                key,
                                "server_time")) {
                            // server_time is kept only when it is a string; any other type is
                            // skipped and leaves it null.
                            if (reader.peek() == JsonToken.STRING) {
                                serverTime = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    // Pairs the parsed entries, possibly none, with the server time, which is null
                    // when absent or not a string.
                    return new Pair2(entries, serverTime);
                default:
                    // A kind outside 0 to 28 returns this string instead of throwing.
                    return "crashed";
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw is never reached; the original throwable
            // leaves apply with its own type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // throwable propagates whether it is checked or not.
        throw (T) thrown;
    }
}
