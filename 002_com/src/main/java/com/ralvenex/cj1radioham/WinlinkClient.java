/*
 * Runs one mail exchange at a time between the radio's packet link, or an Internet connection, and
 * a native engine process that speaks one JSON object per line over stdin and stdout. start
 * validates settings and opens the link. connected launches the engine on the io thread, writes
 * the configuration first, and posts each response line to handle on the main thread. Link bytes
 * that arrive before the engine is ready wait in early. Each session bumps generation, and every
 * posted task compares its captured copy so that work from an ended session is dropped.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/** Main-thread Winlink controller.  Runs exchanges through the native mail engine
 * and gives each connection a generation number so stale callbacks are ignored. */
final class WinlinkClient implements PacketSession.BinarySink {
    /**
     * Process-wide instance, created lazily by get around the application context so that it is
     * not tied to any activity.
     */
    private static WinlinkClient instance;
    private final Context context;

    static synchronized WinlinkClient get(Context context) {
        if (instance == null) instance = new WinlinkClient(context.getApplicationContext());
        return instance;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Runs the self-test and then each session's blocking launch and read loop; because it has one
     * thread, a new session's task waits until the previous task has returned.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Holds link bytes received before the engine can take input; data caps it at 64 chunks, and
     * it is cleared on every start and finish.
     */
    private final ArrayDeque<byte[]> early = new ArrayDeque<>();
    /**
     * Serialises engine writes off the main thread so that messages reach the engine in the order
     * send queued them.
     */
    private final ExecutorService writes = Executors.newSingleThreadExecutor();
    volatile boolean verified;
    volatile boolean active;
    volatile String status = "Ready";
    private final StringBuilder history = new StringBuilder();
    /**
     * Incremented by every event so a reader can tell that log or status changed without comparing
     * text.
     */
    volatile long revision;
    private Process engine;
    private BufferedWriter writer;
    private PacketSession packet;
    private JSONObject configuration;
    /**
     * Counts sessions and is bumped by start and by finish; background tasks capture it and
     * discard their results once it has moved on.
     */
    private volatile int generation;
    /**
     * engineReady chooses between forwarding and queuing; pendingWrite marks one outgoing chunk
     * not yet acknowledged; started keeps connected from launching a second engine in the same
     * session.
     */
    private boolean engineReady;
    private boolean pendingWrite;
    private boolean started;

    private WinlinkClient(Context context) {
        this.context = context;
        // Runs the engine once with --selftest; it passes only with exit code 0 within 15 seconds
        // and selftest-ok in the first read of its combined output.
        io.execute(() -> {
            try {
                Process check = new ProcessBuilder(
                        new File(context.getApplicationInfo().nativeLibraryDir,
                                "libwinlink_engine.so").getAbsolutePath(),
                        "--selftest")
                        .redirectErrorStream(true).start();
                if (!check.waitFor(15, TimeUnit.SECONDS)) {
                    check.destroy();
                    throw new IOException("Mail engine check timed out");
                }
                byte[] output = new byte[4096];
                int count = check.getInputStream().read(output);
                if (check.exitValue() != 0 || count <= 0
                        || !new String(output, 0, count, "UTF-8").contains("selftest-ok"))
                    throw new IOException("Mail engine self-test failed");
                verified = true;
                // Replaces the status only if no exchange has begun in the meantime.
                main.post(() -> { if (!active) event("Ready\nLocal mail engine verified"); });
            } catch (Exception error) {
                main.post(() -> event("Mail engine unavailable: " + error.getMessage()));
            }
        });
    }

    /**
     * Prepends a timestamped line so the newest entry comes first. Past 16000 characters it cuts
     * at the first line break at or after index 12000, keeping whole lines; a break at 12040
     * leaves 12041 characters.
     */
    private synchronized void event(String status) {
        String timestamp = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        history.insert(0, timestamp + " · " + status + "\n");
        if (history.length() > 16000) {
            int trim = history.indexOf("\n", 12000);
            history.setLength(trim >= 0 ? trim + 1 : 12000);
        }
        revision++;
        this.status = status;
    }

    synchronized String log() { return history.toString(); }

    void start() throws Exception { start(false); }

    /**
     * All validation happens before active is set, so a thrown exception leaves the client idle.
     */
    void start(boolean inetEnabled) throws Exception {
        if (active) throw new IllegalStateException("Winlink exchange already active");
        if (!verified) throw new IllegalStateException("Mail engine is not ready · see session status");
        RadioService service = RadioService.current;
        if (!inetEnabled && service == null) throw new IllegalStateException("Connect the hardware radio first");
        SharedPreferences settings = WinlinkStore.settings(context);
        String call = settings.getString("call", "N0CALL").trim().toUpperCase(Locale.US);
        if (!call.matches("[A-Z0-9]{3,6}"))
            throw new IllegalArgumentException("Enter your Winlink account callsign without SSID");
        String password = WinlinkStore.password(context);
        if (password.isEmpty())
            throw new IllegalStateException("Save your Winlink password in Account settings");
        String gateway = inetEnabled ? "WL2K" : Ax25Frame.call(settings.getString("gateway", "N0CALL-10"));
        long rf = 0;
        if (!inetEnabled) {
            // Converts MHz to Hz exactly: 145.0100 becomes 145010000. More than six decimal places
            // leaves a fraction, and longValueExact then throws ArithmeticException.
            rf = new BigDecimal(settings.getString("frequency", "145.0100")).movePointRight(6).longValueExact();
        }
        configuration = new JSONObject()
                .put("Transport", inetEnabled ? "telnet" : "packet")
                .put("Call", call)
                .put("Peer", gateway)
                .put("Password", password)
                .put("Outbox", WinlinkStore.get(context).outbox(call))
                .put("Known", WinlinkStore.get(context).known());
        // Resets the per-session state and bumps generation before the link can call back, so
        // leftovers from an earlier session are discarded.
        active = true;
        started = false;
        engineReady = false;
        early.clear();
        pendingWrite = false;
        generation++;
        packet = null;
        event(inetEnabled ? "Connecting · Telnet / Internet" : "Connecting to " + gateway);
        // Internet mode has no link handshake, so the engine is launched at once.
        if (inetEnabled) { connected(); return; }
        try {
            service.startPacket(rf, call, gateway, settings.getString("path", ""));
            packet = service.packetSession;
            packet.binarySink = this;
        } catch (Exception start) {
            // Undoes the activation so that a failed link start leaves the client idle and
            // rethrows to the caller.
            active = false; configuration = null; throw start;
        }
    }

    /**
     * Called by the packet session once the link is up, or directly in telnet mode; started makes
     * repeat calls do nothing. The configuration is taken and cleared on the main thread before
     * the io task uses it.
     */
    @Override public void connected() {
        if (!active || started) return;
        started = true;
        final int expected = generation;
        final JSONObject startConfig = configuration;
        configuration = null;
        event(startConfig.optString("Transport").equals("telnet") ?
                "Starting Winlink Telnet / TCP" : "Negotiating Winlink B2F / secure login");
        io.execute(() -> {
            try {
                if (startConfig.optString("Transport").equals("telnet")) {
                    main.post(() -> { if (active && expected == generation) event("Resolving cms-z.winlink.org · Android DNS"); });
                    JSONArray cached = new JSONArray();
                    // In telnet mode the host is resolved with the platform resolver, and the
                    // address list reaches the engine as CMSAddresses.
                    for (InetAddress address : InetAddress.getAllByName("cms-z.winlink.org"))
                        cached.put(address.getHostAddress());
                    if (cached.length() == 0)
                        throw new IOException("Android DNS returned no CMS addresses");
                    startConfig.put("CMSAddresses", cached);
                    // The session may have been cancelled during the DNS wait.
                    if (!active || expected != generation) return;
                }
                Process runtime = new ProcessBuilder(new File(context.getApplicationInfo().nativeLibraryDir,
                        "libwinlink_engine.so").getAbsolutePath()).redirectErrorStream(false).start();
                // Uses the same lock as write and finish, so either finish sees this process and
                // destroys it, or this block sees the new generation and destroys it itself.
                synchronized (WinlinkClient.this) {
                    if (expected != generation || !active) { runtime.destroy(); return; }
                    engine = runtime;
                    writer = new BufferedWriter(new OutputStreamWriter(runtime.getOutputStream(), "UTF-8"));
                }
                // The configuration is always the engine's first input line. Only after it is
                // written does the main thread set engineReady and replay queued link bytes in
                // arrival order.
                write(startConfig);
                main.post(() -> {
                    if (!active || expected != generation) return;
                    engineReady = true;
                    while (!early.isEmpty()) data(early.remove());
                });
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(runtime.getInputStream(), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A single response line longer than 4,194,304 characters ends the
                        // session.
                        if (line.length() > 4_194_304) throw new IOException("Engine response too large");
                        JSONObject response = new JSONObject(line);
                        // Responses are handled in order on the main thread, and the generation
                        // check drops any that arrive after finish.
                        main.post(() -> { if (active && expected == generation) handle(response); });
                    }
                }
                // Reached when the engine closes its output; the exit code ends the session if
                // nothing else has ended it first.
                int code = runtime.waitFor();
                main.post(() -> {
                    if (active && expected == generation) finish("Winlink engine stopped (" + code + ")");
                });
            } catch (Exception error) {
                main.post(() -> {
                    if (active && expected == generation)
                        finish(error instanceof UnknownHostException ?
                                "CMS lookup failed · check phone internet / DNS" :
                                "Winlink session failed: " + error.getMessage());
                });
            }
        });
    }

    /**
     * Writes each object as one flushed line. The lock keeps a write from running while connected
     * or finish swaps the writer.
     */
    private synchronized void write(JSONObject value) throws IOException {
        if (writer == null) throw new IOException("Engine not ready");
        writer.write(value.toString());
        writer.newLine();
        writer.flush();
    }

    /**
     * Queues a {kind, ok, data} message, with data as unwrapped Base64, on the writes thread. The
     * generation is captured at call time, so a message from an ended session is never written.
     */
    private void send(String kind, boolean ok, byte[] data) {
        final int expected = generation;
        try {
            final JSONObject message = new JSONObject().put("kind", kind).put("ok", ok);
            if (data != null) message.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            writes.execute(() -> {
                if (!active || expected != generation) return;
                try { write(message); }
                catch (Exception error) { main.post(() -> {
                    if (active && expected == generation) finish("Winlink transport failed");
                }); }
            });
        } catch (Exception error) {
            finish("Winlink transport failed");
        }
    }

    /**
     * Copies the bytes into early until the engine is ready, so that later changes to the caller's
     * array cannot alter them. A 65th queued chunk ends the session instead of growing the queue.
     */
    @Override public void data(byte[] data) {
        if (!active) return;
        if (!engineReady) {
            if (early.size() >= 64) { finish("Winlink input buffer full"); return; }
            early.add(data.clone()); return;
        }
        send("data", true, data);
    }

    /**
     * Acknowledges the outstanding chunk with a wrote message once the link goes idle; clearing
     * pendingWrite is what lets handle accept the next send.
     */
    @Override public void idle() {
        if (active && pendingWrite) { pendingWrite = false; send("wrote", true, null); }
    }

    /**
     * Takes the last transcript line as the reason when it starts with "*** " and strips those
     * four characters, so "*** Link timeout" becomes "Link timeout".
     */
    @Override public void closed() {
        if (!active) return;
        String reason = "Packet link disconnected";
        if (packet != null) {
            String log = packet.transcript().trim();
            String[] lines = log.split("\n");
            if (lines.length > 0 && lines[lines.length - 1].startsWith("*** "))
                reason = lines[lines.length - 1].substring(4);
        }
        finish(reason + " · unsent mail remains in Outbox");
    }

    /**
     * Dispatches on kind and ignores unknown kinds. Any exception, whether a missing field, a
     * failed store call or a flow-control breach, sends a failed stored message and ends the
     * session.
     */
    private void handle(JSONObject response) {
        try {
            String kind = response.getString("kind");
            if (kind.equals("status")) {
                event(response.optString("error")); return;
            }
            if (kind.equals("send")) {
                byte[] data = Base64.decode(response.getString("data"), Base64.NO_WRAP);
                // At most one chunk of up to 128 bytes may be outstanding; a second send before
                // idle clears pendingWrite counts as a protocol error.
                if (data.length > 128 || pendingWrite) throw new IOException("Engine flow control error");
                pendingWrite = true;
                packet.link.sendBytes(data, SystemClock.elapsedRealtime()); return;
            }
            if (kind.equals("received")) {
                JSONObject mail = response.getJSONObject("mail");
                // The mail is filed in Inbox and saved before stored is sent, so the engine hears
                // of success only after the save has returned.
                mail.put("folder", "Inbox").put("receivedAs", "Inbox");
                WinlinkStore.get(context).save(mail);
                event("Received: " + mail.optString("subject"));
                send("stored", true, null); return;
            }
            if (kind.equals("invalid")) {
                WinlinkStore store = WinlinkStore.get(context);
                JSONObject item = store.read(response.getString("mid"));
                item.put("folder", "Drafts").put("queueError", response.optString("error", "Message needs editing"));
                store.save(item);
                event("Queued message moved to Drafts: " + response.optString("error")); return;
            }
            if (kind.equals("sent")) {
                WinlinkStore.get(context).move(response.getString("mid"), "Sent");
                event("Gateway accepted queued message"); return;
            }
            if (kind.equals("deferred")) {
                event("Gateway deferred message · retained in Outbox"); return;
            }
            if (kind.equals("done")) { finish("Exchange complete"); return; }
            if (kind.equals("error")) finish("Exchange failed: " + response.optString("error", "Protocol error"));
        } catch (Exception error) {
            send("stored", false, null);
            finish("Mail exchange failed: " + error.getMessage());
        }
    }

    void cancel() { finish("Exchange stopped · unsent mail remains in Outbox"); }

    /**
     * Only the first call acts, because of the active check. Bumping generation cancels every
     * pending callback and queued write. The engine is detached under the lock and then destroyed
     * outside it, which ends the read loop in connected. Clearing binarySink before disconnect
     * keeps the link's later callbacks from reaching this client.
     */
    private void finish(String result) {
        if (!active) return;
        active = false;
        generation++;
        event(result);
        configuration = null;
        engineReady = false;
        early.clear();
        pendingWrite = false;
        Process old;
        synchronized (this) { old = engine; engine = null; writer = null; }
        if (old != null) old.destroy();
        if (packet != null && packet.running) {
            packet.binarySink = null;
            packet.disconnect();
        }
    }
}
