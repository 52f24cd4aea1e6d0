/*
 * Runs the hardware radio as a foreground service and routes every operator action and module
 * event through it. onCreate posts the notification, builds the MDC controller, publishes the
 * instance in current and queues open(), which builds the RadioEngine, fans its analog audio out
 * to the APRS, SSTV, MDC and packet decoders, connects, and tunes through restore(). Blocking
 * engine requests run in order on the radio executor, and PCM transmissions (APRS beacons, packet
 * frames, SSTV) run on the rf executor. Push-to-talk and scans run on their own threads. State
 * shared with screens and these threads lives in volatile fields, and several flags double as stop
 * signals that running loops poll.
 */
package com.ralvenex.cj1radioham;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ralvenex.cj1radioham.hardware.CallAlertProtocol;
import com.ralvenex.cj1radioham.hardware.PttHold;
import com.ralvenex.cj1radioham.hardware.RadioEngine;
import com.ralvenex.cj1radioham.hardware.RadioProtocol;
import com.ralvenex.cj1radioham.hardware.SmsProtocol;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.AnysecuLink;

/**
 * Foreground service that owns the hardware radio (RadioEngine) and every session that runs on
 * it or beside it: network voice modes, APRS, packet, SSTV, MDC1200, SMS and call alert. Screens
 * reach it through {@link #current}, which is set while the service runs.
 */
public final class RadioService extends Service implements RadioEngine.Listener {
    /**
     * Set in onCreate before open() is queued and cleared first in onDestroy, so null means no
     * service is running.
     */
    static volatile RadioService current;

    /**
     * connected follows engine liveness after bring-up. aprsSending allows one beacon in flight.
     * sstvSending is also the keep-going test passed to the SSTV transmission.
     */
    volatile boolean connected, smartBeaconing, aprsSending, sstvSending;
    /**
     * Status lines that screens read. They are written from the main thread, executors and scan
     * threads, so they are volatile.
     */
    volatile String state = "Radio stopped", smartStatus = "Smart beaconing stopped", aprsStatus = "APRS idle",
            alertStatus = "", scanStatus = "";
    /**
     * Each network mode has one slot. Its connect method reads the profile, clears and closes the
     * old session, then stores the new one. Its disconnect method nulls the slot before closing,
     * so networkPtt stops routing to it at once.
     */
    volatile DstarVoice dstarVoice;
    volatile EchoVoice echoVoice;
    volatile M17Voice m17Voice;
    volatile YsfVoice ysfVoice;
    volatile RoipVoice roipVoice;
    volatile P25Voice p25Voice;
    /**
     * One long-lived client is reused across connects; connectBrandMeister and
     * disconnectBrandMeister start, stop and swap its audio sink.
     */
    final BrandMeisterClient brandMeister = new BrandMeisterClient();
    /**
     * Assigned in onCreate before open() is queued on the executor, so open() sees it when it
     * calls attach.
     */
    MdcController mdc;
    /**
     * While set, restore() tunes its frequency and the analog audio callback feeds it samples.
     */
    volatile PacketSession packetSession;
    /**
     * Published inside open() before connect(), so listener callbacks arriving during bring-up can
     * already read it.
     */
    volatile RadioEngine engine;

    /**
     * Packet session callbacks are posted here so PacketSession always runs on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Engine requests block for up to seconds, so they run here in order, off the main thread. */
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    /** PCM transmissions (APRS, SSTV, packet) one after another. */
    private final ExecutorService rf = Executors.newSingleThreadExecutor();
    /**
     * press hands out a token, and the transmit thread checks and finishes the hold by that token.
     */
    private final PttHold ptt = new PttHold();
    private final PttChirp chirp = new PttChirp();
    /**
     * Receive changes and PTT presses record activity here, and a pending beacon waits until
     * ready() allows it.
     */
    private final AprsVoicePriority voicePriority = new AprsVoicePriority();
    /**
     * Receiving a packet marks the window, and packetIdle() treats the channel as busy while the
     * window lasts.
     */
    private final ReceiveBusyWindow packetBusy = new ReceiveBusyWindow();
    /**
     * ready turns true only after connect() succeeds; until then state() leaves connected alone.
     * scanning is also the stop flag that both scan loops poll.
     */
    private volatile boolean ready, digital, scanning;
    /**
     * aprsHz of 0 means no APRS listening, so restore() falls back to the selected memory.
     */
    private volatile long tunedHz, aprsHz;
    /**
     * At most one SMS waits for its result. It is cleared when the module reports a final result
     * or when sending fails.
     */
    private volatile SmsStore.Entry pendingSms;
    /** Smart Beaconing settings as started: frequency, callsign, SSID, path and comment. */
    private long beaconHz;
    private String beaconCall, beaconPath, beaconComment;
    private int beaconSsid;
    /**
     * Recreated on every start, so timing from an earlier beaconing run does not carry over.
     */
    private SmartBeaconPolicy policy;
    /**
     * Registered with the main looper, so fix() runs on the main thread.
     */
    private final LocationListener beaconFixes = new LocationListener() {
        @Override public void onLocationChanged(Location location) { fix(location); }
        @Override public void onProviderDisabled(String provider) { smartStatus = "Smart beaconing · GPS disabled"; }
        @Override public void onProviderEnabled(String provider) { smartStatus = "Smart beaconing · waiting for GPS fix"; }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * The service cannot be bound; screens reach it through current.
     */
    @Override public IBinder onBind(Intent intent) { return null; }

    @Override public void onCreate() {
        super.onCreate();
        NotificationManager notifications = getSystemService(NotificationManager.class);
        // The channel must exist before startForeground posts a notification on the "radio"
        // channel.
        notifications.createNotificationChannel(new NotificationChannel("radio", "Radio", NotificationManager.IMPORTANCE_LOW));
        // Received audio plays as media; location joins when granted, for beaconing in the background.
        if (Build.VERSION.SDK_INT >= 29) startForeground(1, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                | (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0));
        else startForeground(1, notification());
        // Each MDC1200 decode becomes a heard entry whose unit is shown as four hex digits. For
        // example, unit 42 gives "MDC1200 002A".
        mdc = new MdcController(this, (unit, operation, status, channel, hertz) ->
                HeardStore.get(this).analogMdc(channel, hertz, String.format(Locale.US, "MDC1200 %04X", unit)));
        // Published before the radio opens, so screens can show "Radio stopped" or progress while
        // bring-up blocks on the executor.
        current = this;
        radio.execute(this::open);
    }

    private Notification notification() {
        // Tapping the notification opens MainActivity; the flag marks the PendingIntent as
        // immutable.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Rebuilt with the latest state text each time state() posts it.
        return new Notification.Builder(this, "radio").setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("CJ1 Radio Command").setContentText(state).setContentIntent(open).setOngoing(true).build();
    }

    /** Powers the module up, loads the selected channel and starts feeding receive audio. */
    private void open() {
        try {
            RadioEngine e = new RadioEngine(getFilesDir(), this);
            engine = e;
            // Every block of analog receive samples goes, in order, to the APRS decoder, SSTV, MDC
            // and any packet session. mdc and packetSession are read into locals so the null check
            // and the call see the same object.
            e.analogAudio = samples -> {
                AprsReceive.get(this).receive(samples);
                SstvSession.get(this).receive(samples);
                MdcController m = mdc;
                // MDC gets the channel name and tuned frequency to label its heard entries.
                if (m != null) m.feed(samples, prefs().getString("name", ""), tunedHz);
                PacketSession session = packetSession;
                if (session != null) session.receive(samples);
            };
            e.connect();
            // MDC is attached only after connect() succeeds.
            mdc.attach(e);
            // ready is set before restore(), so state() calls made while tuning already track
            // engine liveness.
            ready = true; connected = true;
            // A tuning failure here lands in the catch below and marks the radio unavailable like
            // a connect failure.
            restore();
        } catch (Exception error) {
            connected = false;
            state("Radio unavailable: " + error.getMessage());
            log(error.toString());
        }
    }

    @Override public void onDestroy() {
        // Cleared first, so any state() call during shutdown stops re-posting the notification.
        current = null;
        // Clearing these flags tells running scans, beacon waits and SSTV transmissions to stop.
        connected = false; ready = false; scanning = false; smartBeaconing = false; sstvSending = false;
        // Wrapped in a try because location updates may never have been requested or permitted.
        try { getSystemService(LocationManager.class).removeUpdates(beaconFixes); } catch (Exception ignored) {}
        closeVoices();
        PacketSession session = packetSession;
        if (session != null) session.close();
        packetSession = null;
        AprsReceive.get(this).listening(0);
        SstvSession.get(this).listening(false);
        mdc.close();
        // shutdownNow drops queued work and interrupts running tasks before the engine closes.
        radio.shutdownNow(); rf.shutdownNow();
        // The module is powered down and its ports and lock released before the service is gone.
        RadioEngine e = engine;
        if (e != null) e.close();
        super.onDestroy();
    }

    private void closeVoices() {
        // Each disconnect nulls its slot before closing. EchoLink is handled inline because it has
        // no disconnect method here.
        disconnectDstar(); disconnectM17(); disconnectYsf(); disconnectBrandMeister(); disconnectP25();
        EchoVoice echo = echoVoice; echoVoice = null;
        if (echo != null) echo.close();
    }

    /**
     * Read fresh on each call; it holds the selected channel, volume, squelch and zone settings
     * that the methods below read.
     */
    private SharedPreferences prefs() { return getSharedPreferences("radio", MODE_PRIVATE); }

    // ---- RadioEngine.Listener ----

    @Override public void state(String value) {
        state = value;
        // Read once so the liveness check and the notification use the same engine.
        RadioEngine e = engine;
        // After bring-up a control or audio failure stops the engine, which ends the connection.
        if (ready && e != null) connected = e.isAlive();
        // The notification shows the state while the service runs.
        if (current == this) getSystemService(NotificationManager.class).notify(1, notification());
        // Every state change is also logged under the CJ1Hardware tag.
        Log.i("CJ1Hardware", "Radio: " + value);
    }

    @Override public void receiving(boolean active, boolean digitalCall) {
        // Both the start and the end of reception count as channel activity for beacon priority.
        voicePriority.activity(SystemClock.elapsedRealtime());
        HeardStore heard = HeardStore.get(this);
        // The heard entry takes the channel name, or "Current channel" when none is saved, plus
        // the tuned frequency.
        if (active) heard.begin(digitalCall, prefs().getString("name", "Current channel"), tunedHz);
        else heard.end();
    }

    @Override public void smsEvent(int value) {
        // This event value queues a fetch of a message from the module. Any other value is passed
        // to SmsProtocol.result for the pending SMS.
        if (value == 0x05) { radio.execute(this::fetchSms); return; }
        SmsStore.Entry sent = pendingSms;
        String result = SmsProtocol.result(value, 0, sent != null && sent.confirmed);
        // A null result leaves the SMS pending, so later events can still finish it.
        if (sent == null || result == null) return;
        // Cleared before endSms so a new SMS can be sent as soon as this one ends.
        pendingSms = null;
        SmsStore.get(this).status(sent.id, result);
        RadioEngine e = engine;
        if (e != null) e.endSms();
        // sendSms retuned to the message's destination channel, so the listening channel is
        // restored afterwards.
        radio.execute(this::restoreQuietly);
    }

    private void fetchSms() {
        try {
            // When the engine is null the call fails, and the exception is only logged.
            SmsProtocol.Incoming message = SmsProtocol.receive(engine.fetchSms());
            // Stored as incoming under the current channel name.
            SmsStore.get(this).add(false, message.type, message.source, message.text, 0, true, prefs().getString("name", ""));
        } catch (Exception error) { log("SMS fetch failed: " + error.getMessage()); }
    }

    @Override public void log(String value) { Log.d("CJ1Hardware", value); }

    @Override public void caller(RadioProtocol.CallerData value) {
        HeardStore.get(this).caller(value.source, value.destination, value.type);
    }

    @Override public void callAlert(int id) {
        // Stamped with device-local time as HH:mm:ss.
        alertStatus = "Call alert from " + id + " · " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    @Override public void callAlertTxEnded() {
        RadioEngine e = engine;
        if (e != null) e.endCallAlert();
        alertStatus = "Call alert sent";
    }

    /**
     * The engine asks for the chirp, and the result of play() is handed back to it.
     */
    @Override public int transmitChirp() { return chirp.play(); }

    // ---- channel, volume, squelch, PTT ----

    private RadioEngine requireEngine() {
        RadioEngine e = engine;
        // Screens catch this message, so every action that goes through here fails fast when the
        // radio is down.
        if (!connected || e == null) throw new IllegalStateException("Connect the hardware radio first");
        return e;
    }

    /** Loads the selected channel memory into the module. */
    private void tuneChannel() throws Exception {
        // MemoryIO builds the full channel payload from the whole prefs map.
        MemoryIO.Tuning tuning = MemoryIO.tuning(prefs().getAll());
        engine.tuneFull(tuning.digital, tuning.receiveOnly, tuning.payload, tuning.volume, tuning.mic, tuning.timeout);
        // Records the saved receive frequency, or 446000000 Hz when none is saved.
        tuned(tuning.digital, prefs().getLong("rx", 446_000_000L));
    }

    /** Tunes an analog simplex frequency (APRS, packet) with the current radio settings. */
    private void tuneAnalog(long hz) throws Exception {
        SharedPreferences p = prefs();
        // Simplex: receive and transmit both use hz. Missing settings default to id 888, group 9,
        // colour code 1, slot 1, volume 8 and squelch 3.
        engine.tune(false, hz, hz, p.getInt("id", 888), p.getInt("group", 9), p.getInt("cc", 1), p.getInt("slot", 1),
                p.getInt("volume", 8), p.getInt("squelch", 3));
        tuned(false, hz);
    }

    private void tuned(boolean digitalChannel, long hz) {
        digital = digitalChannel; tunedHz = hz;
        // SSTV decoding is enabled only on analog channels.
        SstvSession.get(this).listening(!digitalChannel);
    }

    /** Returns to what the radio should be listening to: a packet session, the APRS channel or the selected memory. */
    private void restore() throws Exception {
        PacketSession session = packetSession;
        // Priority is packet session, then APRS, then the selected memory. With no session and
        // aprsHz 0, the memory is loaded.
        long hz = session != null ? session.frequency : aprsHz;
        if (hz != 0) tuneAnalog(hz); else tuneChannel();
    }

    private void restoreQuietly() {
        // Errors become a state message and are never thrown, so this can run in finally blocks
        // and executor tasks.
        try { if (connected) restore(); } catch (Exception error) { state("Tune failed: " + error.getMessage()); }
    }

    /** Applies a newly selected or saved channel memory. */
    void retune() { if (connected) radio.execute(this::restoreQuietly); }

    void volume(int level) {
        RadioEngine e = requireEngine();
        // The range is checked before saving, so an invalid level is neither stored nor sent. The
        // engine call runs later on the radio executor.
        FieldChannel.range(level, 1, 9, "Volume");
        prefs().edit().putInt("volume", level).apply();
        radio.execute(() -> { try { e.volume(level); } catch (Exception error) { state("Volume failed: " + error.getMessage()); } });
    }

    void squelch(int level) {
        RadioEngine e = requireEngine();
        // Squelch allows 0 to 9, while volume starts at 1.
        FieldChannel.range(level, 0, 9, "Squelch");
        prefs().edit().putInt("squelch", level).apply();
        radio.execute(() -> { try { e.squelch(level); } catch (Exception error) { state("Squelch failed: " + error.getMessage()); } });
    }

    boolean pttHeld() { return ptt.down(); }

    /**
     * The push-to-talk button. A connected network voice mode takes the press; otherwise the
     * hardware radio transmits the microphone for as long as the button is held.
     */
    void ptt(boolean pressed) {
        // Presses and releases both count as activity, so a beacon does not start right after a
        // voice transmission.
        voicePriority.activity(SystemClock.elapsedRealtime());
        if (!pressed) {
            // A release clears all three paths (hardware hold, engine voice PTT and the network
            // mode), whichever one took the press.
            ptt.release();
            RadioEngine e = engine;
            if (e != null) e.releaseVoicePtt();
            networkPtt(false);
            return;
        }
        // A connected network mode takes the press first, and the hardware radio is not keyed.
        if (networkPtt(true)) return;
        RadioEngine e = engine;
        // A zero token means the press did not get the transmitter.
        int owned = ptt.press(connected && e != null && e.canTransmit());
        // No blocked message when the hold is already active from an earlier press.
        if (owned == 0) { if (!ptt.held()) state("PTT blocked · radio not ready for TX"); return; }
        // Voice transmits on its own thread while the hold for this token lasts, capped by the
        // engine's TX timeout. finish releases only this token.
        new Thread(() -> {
            try { e.transmitVoice(() -> ptt.held(owned), e.txTimeout()); }
            catch (Exception error) { state(error.getMessage()); }
            finally { ptt.finish(owned); }
        }, "cj1-radio-ptt").start();
    }

    private boolean networkPtt(boolean pressed) {
        // The fields are read once. The first connected mode in the order D-STAR, EchoLink, M17,
        // YSF, BrandMeister, P25 takes the PTT. The BrandMeister test uses the shared client's
        // state, not the voice object.
        DstarVoice d = dstarVoice; EchoVoice echo = echoVoice; M17Voice m = m17Voice; YsfVoice y = ysfVoice;
        RoipVoice r = roipVoice; P25Voice p = p25Voice;
        if (d != null && d.client.connected) d.ptt(pressed);
        else if (echo != null && echo.client.connected) echo.ptt(pressed);
        else if (m != null && m.client.connected) m.ptt(pressed);
        else if (y != null && y.client.connected) y.ptt(pressed);
        else if (r != null && brandMeister.connected) r.ptt(pressed);
        else if (p != null && p.client.connected) p.ptt(pressed);
        else return false;
        // true tells ptt() that a network mode handled the press.
        return true;
    }

    // ---- network voice modes ----

    void connectDstar() throws Exception {
        // The profile is read before disconnecting, so a bad profile throws and leaves the current
        // connection up.
        DcsFrame.Profile profile = DstarPanel.profile(this);
        disconnectDstar();
        // If the constructor throws, the slot stays null after the disconnect above.
        DstarVoice voice = new DstarVoice(this, profile);
        dstarVoice = voice;
    }

    void disconnectDstar() {
        DstarVoice voice = dstarVoice; dstarVoice = null;
        if (voice != null) voice.close();
    }

    void connectEchoLink() throws Exception {
        EchoSettings.Profile profile = new EchoSettings.Profile(this);
        EchoVoice old = echoVoice;
        if (old != null) old.close();
        EchoVoice voice = new EchoVoice(this, profile);
        echoVoice = voice;
    }

    void connectM17() throws Exception {
        M17Frame.Profile profile = M17Panel.profile(this);
        disconnectM17();
        M17Voice voice = new M17Voice(this, profile);
        m17Voice = voice;
    }

    void disconnectM17() {
        M17Voice voice = m17Voice; m17Voice = null;
        if (voice != null) voice.close();
    }

    void connectYsf() throws Exception {
        YsfFrame.Profile profile = YsfPanel.profile(this);
        disconnectYsf();
        YsfVoice voice = new YsfVoice(this, profile);
        ysfVoice = voice;
    }

    void disconnectYsf() {
        YsfVoice voice = ysfVoice; ysfVoice = null;
        if (voice != null) voice.close();
    }

    /** Logs in to the saved BrandMeister master; RoipVoice then joins the saved talkgroup. */
    void connectBrandMeister() throws Exception {
        SharedPreferences p = IpSettings.prefs(this);
        int master = p.getInt("master", 0);
        // An index outside HOSTS is refused. The port defaults to 62031.
        if (master < 0 || master >= IpSettings.HOSTS.length) throw new IllegalArgumentException("Choose a US master");
        BrandMeisterClient.Profile profile = new BrandMeisterClient.Profile(IpSettings.HOSTS[master], p.getInt("port", 62031),
                p.getString("callsign", ""), p.getInt("id", 0), p.getInt("essid", 0), IpSettings.password(this));
        disconnectBrandMeister();
        // The voice and audio sink are in place before start(), so no early packet arrives with no
        // sink.
        RoipVoice voice = new RoipVoice(this, brandMeister);
        roipVoice = voice;
        brandMeister.audio = voice::packet;
        brandMeister.start(profile);
    }

    void disconnectBrandMeister() {
        RoipVoice voice = roipVoice; roipVoice = null;
        // Stopped before the sink is cleared, so packets stop arriving first.
        brandMeister.stop();
        brandMeister.audio = null;
        if (voice != null) voice.close();
    }

    void connectP25() throws Exception {
        P25Frame.Profile profile = MainActivity.p25Profile(this);
        disconnectP25();
        P25Voice voice = new P25Voice(this, profile);
        p25Voice = voice;
    }

    void disconnectP25() {
        P25Voice voice = p25Voice; p25Voice = null;
        if (voice != null) voice.close();
    }

    // ---- APRS ----

    /** Listens for APRS on hz, or returns to the selected channel for 0. */
    void aprsReceive(long hz) {
        // An unchanged frequency skips the retune.
        if (hz == aprsHz) return;
        aprsHz = hz;
        AprsReceive.get(this).listening(hz);
        if (connected) radio.execute(this::restoreQuietly);
    }

    void startSmartBeaconing(long hz, String call, int ssid, String path, String comment) {
        // Only the connection state is checked here; the engine itself is fetched per beacon.
        if (!connected) throw new IllegalStateException("Connect the hardware radio first");
        // Builds a frame once so a bad callsign, path or comment is refused before anything starts.
        AnalogAprs.frame(call, ssid, path, AnalogAprs.position(0, 0, comment));
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new IllegalStateException("Precise GPS permission required");
        // Saved so fix() builds each beacon from the settings as started, not from later edits.
        beaconHz = hz; beaconCall = call; beaconSsid = ssid; beaconPath = path; beaconComment = comment;
        policy = new SmartBeaconPolicy();
        smartBeaconing = true;
        smartStatus = "Smart beaconing · waiting for GPS fix";
        // While beaconing the receiver leaves the APRS channel, so voice stays on the selected channel.
        aprsReceive(0);
        // Fixes are requested every 5000 ms with no minimum distance and delivered on the main
        // looper.
        getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, 5_000, 0, beaconFixes, Looper.getMainLooper());
    }

    void stopSmartBeaconing() {
        // Cleared first so a beacon waiting for a clear channel or in transmission stops at its
        // next check.
        smartBeaconing = false;
        getSystemService(LocationManager.class).removeUpdates(beaconFixes);
        smartStatus = "Smart beaconing stopped";
    }

    private void fix(Location location) {
        // Only GPS fixes count; a late fix after stopping is ignored.
        if (!smartBeaconing || !LocationManager.GPS_PROVIDER.equals(location.getProvider())) return;
        long now = SystemClock.elapsedRealtime();
        float speed = location.hasSpeed() ? location.getSpeed() : 0;
        // A fix without speed counts as stationary. The policy decides from speed and bearing
        // whether a beacon is due.
        if (aprsSending || !policy.due(now, speed, location.hasBearing(), location.getBearing())) return;
        byte[] pcm;
        try {
            AprsPosition.message(location.getLatitude(), location.getLongitude(),
                    location.hasAccuracy() ? location.getAccuracy() : Float.NaN,
                    (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000L);
            // The frame is encoded to audio on the main thread, so an encoding error only updates
            // the status.
            pcm = AnalogAprs.encode(AnalogAprs.frame(beaconCall, beaconSsid, beaconPath,
                    AnalogAprs.position(location.getLatitude(), location.getLongitude(), beaconComment)));
        } catch (Exception error) { smartStatus = "Smart beaconing · " + error.getMessage(); return; }
        // Set before queueing, so fixes arriving during the send are skipped.
        aprsSending = true;
        long hz = beaconHz;
        rf.execute(() -> {
            try {
                RadioEngine e = requireEngine();
                // Tunes the beacon frequency. The finally block's restoreQuietly returns the radio
                // to what it was listening to.
                tuneAnalog(hz);
                // Voice has priority: the beacon waits for a clear channel and gives up after 12 s.
                AprsChannelWait wait = new AprsChannelWait(SystemClock.elapsedRealtime());
                // The channel counts as busy while the engine receives or while voice priority is
                // not yet ready.
                while (!wait.clear(SystemClock.elapsedRealtime(), e.receiving || !voicePriority.ready(SystemClock.elapsedRealtime(), e.receiving))) {
                    if (wait.expired(SystemClock.elapsedRealtime()) || !smartBeaconing) throw new IOException("APRS channel busy");
                    Thread.sleep(100);
                }
                aprsStatus = "Sending position";
                // The send continues while beaconing stays on, and progress percentages update the
                // APRS status.
                e.transmitPcm(pcm, () -> smartBeaconing, percent -> aprsStatus = "Sending position · " + percent + "%");
                if (!smartBeaconing) throw new IOException("Smart beaconing stopped");
                // The policy learns of a send only when it completes, so a failed beacon does not
                // delay the next attempt.
                policy.sent(SystemClock.elapsedRealtime(), location.hasBearing(), location.getBearing());
                aprsStatus = "Position sent · " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
                // The interval is in milliseconds, so dividing by 1000 shows seconds.
                smartStatus = "Smart beaconing · next in " + SmartBeaconPolicy.interval(speed) / 1000 + " s or on a turn";
            } catch (Exception error) {
                aprsStatus = "Beacon failed · " + error.getMessage();
            } finally {
                aprsSending = false;
                restoreQuietly();
            }
        });
    }

    // ---- packet ----

    /** Opens an AX.25 session on rxHz. packetSession is set before this returns. */
    void startPacket(long rxHz, String local, String peer, String path) throws Exception {
        requireEngine();
        PacketSession old = packetSession;
        // A stopped earlier session may be replaced; a running one must be disconnected first.
        if (old != null && old.running) throw new IllegalStateException("Disconnect the packet session first");
        PacketSession session = new PacketSession(this, rxHz, local, peer, path);
        // Set before tuning so restore() and the audio fan-out already use this session.
        packetSession = session;
        // The speaker is muted for the session's lifetime and unmuted in finishPacket.
        engine.setPacketSpeakerMuted(true);
        radio.execute(() -> {
            // begin runs on the main thread only after the session frequency is tuned.
            try { tuneAnalog(rxHz); main.post(session::begin); }
            catch (Exception error) { main.post(() -> session.fail("Tune failed: " + error.getMessage())); }
        });
    }

    void finishPacket(PacketSession session) {
        // A session that has already been replaced is ignored.
        if (packetSession != session) return;
        packetSession = null;
        RadioEngine e = engine;
        if (e != null) e.setPacketSpeakerMuted(false);
        radio.execute(this::restoreQuietly);
    }

    void receivedPacket() { packetBusy.frame(SystemClock.elapsedRealtime(), true); }

    boolean packetIdle() {
        RadioEngine e = engine;
        // Idle means connected, not receiving, not transmitting and outside the busy window after
        // the last received frame.
        return connected && e != null && !e.receiving && !e.isTransmitting() && !packetBusy.busy(SystemClock.elapsedRealtime());
    }

    /** Sends one AX.25 frame as AFSK; the session hears back through transmitted() or retry(). */
    void transmitPacket(PacketSession session, byte[] ax25) throws Exception {
        RadioEngine e = requireEngine();
        // Encoded on the caller's thread, so an encoding error is thrown to the session directly.
        byte[] pcm = AnalogAprs.encode(ax25);
        rf.execute(() -> {
            try {
                // The send continues while the session runs. Success or failure is posted back to
                // the main thread.
                e.transmitPcm(pcm, () -> session.running, percent -> {}, true);
                main.post(session::transmitted);
            } catch (Exception error) { main.post(() -> session.retry(ax25, error.getMessage())); }
        });
    }

    // ---- SSTV ----

    void sendSstv(byte[] pcm8k) {
        RadioEngine e = requireEngine();
        // Only one SSTV transmission at a time.
        if (sstvSending) throw new IllegalStateException("SSTV transmit already running");
        SstvSession session = SstvSession.get(this);
        // Set before queueing; stopSstv clears it to cut the transmission short.
        sstvSending = true;
        session.transmitStatus = "Transmitting SSTV";
        rf.execute(() -> {
            try {
                e.transmitPcm(pcm8k, () -> sstvSending, percent -> session.transmitStatus = "Transmitting SSTV · " + percent + "%");
                // A cleared flag after transmitPcm returns means the transmission was stopped.
                session.transmitStatus = sstvSending ? "SSTV image sent" : "SSTV transmit stopped";
            } catch (Exception error) { session.transmitStatus = "SSTV transmit failed · " + error.getMessage(); }
            finally { sstvSending = false; }
        });
    }

    void stopSstv() { sstvSending = false; }

    // ---- DMR SMS, call alert, monitor ----

    /** Sends a DMR SMS on the selected DMR channel; the module reports the outcome as an SMS event. */
    void sendSms(int type, int destination, String text, boolean confirmed, int format) {
        RadioEngine e = requireEngine();
        // Encoded before anything is stored, so invalid content throws to the caller.
        byte[] content = SmsProtocol.send(type, destination, text, confirmed, format);
        if (pendingSms != null) throw new IllegalStateException("Wait for the previous SMS");
        SmsStore store = SmsStore.get(this);
        // The outgoing row is stored first, and its status is updated as the send progresses.
        SmsStore.Entry row = store.add(true, type, destination, text, format, confirmed, prefs().getString("name", ""));
        pendingSms = row;
        radio.execute(() -> {
            try {
                MemoryIO.Tuning tuning = MemoryIO.tuning(prefs().getAll());
                // A non-DMR channel fails the row and restores the radio.
                if (!tuning.digital) throw new IllegalStateException("Select a DMR channel first");
                // The SMS goes out on the channel with the message's destination and call type.
                e.tuneFull(true, tuning.receiveOnly, SmsProtocol.channel(tuning.payload, type, destination), tuning.volume, tuning.mic, tuning.timeout);
                e.beginSms(format, content);
                store.status(row.id, "Accepted · awaiting result");
            } catch (Exception error) {
                // Cleared only if no result event has already replaced or cleared it.
                if (pendingSms == row) pendingSms = null;
                store.status(row.id, "Send failed · " + error.getMessage());
                restoreQuietly();
            }
        });
    }

    void sendCallAlert(int target) {
        RadioEngine e = requireEngine();
        CallAlertProtocol.send(target);
        // The status changes before the module call, which runs later on the radio executor.
        alertStatus = "Sending call alert to " + target;
        radio.execute(() -> {
            try { e.beginCallAlert(target); }
            catch (Exception error) { alertStatus = "Call alert failed · " + error.getMessage(); }
        });
    }

    /** DMR monitor: on, the channel receives every saved group contact; off, only its selected talkgroup. */
    void dmrMonitor(boolean on) throws Exception {
        RadioEngine e = requireEngine();
        MemoryIO.Tuning tuning = MemoryIO.tuning(prefs().getAll());
        if (!tuning.digital) throw new IllegalStateException("Select a DMR channel first");
        byte[] payload;
        if (on) {
            // Monitor mode expands the channel payload with every saved group contact, and the
            // status reports how many groups were added.
            DmrMonitor.Plan plan = DmrMonitor.expand(tuning.payload, MemoryIO.groupContacts(prefs().getAll()));
            payload = plan.payload;
            scanStatus = "DMR monitor · " + plan.groups + " groups";
        } else {
            // Turning monitor off keeps only the channel's selected talkgroup.
            payload = DmrMonitor.selectedOnly(tuning.payload);
            scanStatus = "DMR monitor off";
        }
        // The payload is built on the caller's thread; only the tune runs on the executor.
        radio.execute(() -> {
            try { e.tuneFull(true, tuning.receiveOnly, payload, tuning.volume, tuning.mic, tuning.timeout); }
            catch (Exception error) { scanStatus = "DMR monitor failed · " + error.getMessage(); }
        });
    }

    // ---- scans ----

    boolean scanning() { return scanning; }

    void stopScan() { scanning = false; }

    /** Tries each CTCSS tone on the selected analog channel until one opens with steady audio. */
    void ctcssScan() throws Exception {
        RadioEngine e = requireEngine();
        MemoryIO.Tuning tuning = MemoryIO.tuning(prefs().getAll());
        if (tuning.digital) throw new IllegalStateException("Select an analog channel first");
        if (scanning) throw new IllegalStateException("A scan is already running");
        // Set before the thread starts, so a second scan request is refused at once.
        scanning = true;
        scanStatus = "CTCSS scan";
        new Thread(() -> {
            int found = 0;
            try {
                // Tones are numbered from 1. The loop stops when the scan is stopped or a tone is
                // found.
                for (int tone = 1; tone <= AnysecuLink.FREQUENCIES.length && scanning && found == 0; tone++) {
                    e.probeAnalogTone(CtcssScan.probe(tuning.payload, tone));
                    scanStatus = "CTCSS scan · tone " + tone;
                    // A fresh carrier tracker is used for each tone so readings do not carry over.
                    CtcssScan.Carrier carrier = new CtcssScan.Carrier();
                    // Each tone gets 2.2 s. first holds when the carrier became steady and resets
                    // to 0 when it drops.
                    long first = 0, until = SystemClock.elapsedRealtime() + 2_200;
                    while (scanning && SystemClock.elapsedRealtime() < until) {
                        long now = SystemClock.elapsedRealtime();
                        if (!carrier.update(e.queryRssi())) first = 0;
                        else if (first == 0) first = now;
                        // toneAudioSamples counts loud 8 kHz samples, so samples / 8 is milliseconds of audio.
                        if (CtcssScan.matched(now, first) && CtcssScan.audioMatched(now, e.toneAudioLast, e.toneAudioSamples / 8)) { found = tone; break; }
                        Thread.sleep(100);
                    }
                }
                // Tone n is shown from FREQUENCIES[n - 1], divided by ten for one decimal place.
                scanStatus = found > 0 ? "CTCSS tone " + found + String.format(Locale.US, " · %.1f Hz", AnysecuLink.FREQUENCIES[found - 1] / 10.0) : "CTCSS scan · no tone found";
            } catch (Exception error) { scanStatus = "CTCSS scan failed · " + error.getMessage(); }
            finally { scanning = false; restoreQuietly(); }
        }, "cj1-ctcss-scan").start();
    }

    /** Steps through the FM memories of the current zone, holding on each while its squelch is open. */
    void fmScan() throws Exception {
        requireEngine();
        if (scanning) throw new IllegalStateException("A scan is already running");
        scanning = true;
        scanStatus = "FM scan";
        new Thread(() -> {
            FmScan dwell = new FmScan();
            try {
                List<JSONObject> channels = new ArrayList<>();
                // Only FM memories of the saved zone (default "Local") are scanned.
                for (JSONObject memory : ZoneChannels.inZone(ZoneChannels.all(this), prefs().getString("zone", "Local")))
                    if ("FM".equals(memory.getString("mode"))) channels.add(memory);
                if (channels.isEmpty()) throw new IllegalStateException("No FM channel in this zone");
                // Round robin: with three channels, i runs 0, 1, 2, 0 and so on until the scan is
                // stopped.
                for (int i = 0; scanning; i = (i + 1) % channels.size()) {
                    JSONObject memory = channels.get(i);
                    // Selecting writes the memory as the current channel, so tuneChannel loads it.
                    ZoneChannels.select(this, memory);
                    tuneChannel();
                    // The dwell timer restarts on each channel.
                    dwell.tuned(SystemClock.elapsedRealtime());
                    scanStatus = "FM scan · " + memory.getString("name");
                    while (scanning && !dwell.advance(SystemClock.elapsedRealtime(), engine.receiving)) Thread.sleep(50);
                }
                // The scan leaves the radio on the last selected memory.
                scanStatus = "FM scan stopped";
            } catch (Exception error) { scanStatus = "FM scan failed · " + error.getMessage(); }
            finally { scanning = false; }
        }, "cj1-fm-scan").start();
    }
}
