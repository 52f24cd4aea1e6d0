/*
 * Drives a radio module through a hardware bridge over two serial ports: a control UART that
 * carries framed commands and a voice UART that carries 8 kHz 16-bit PCM in 160-byte frames.
 * connect() powers the module through sysfs GPIO writes and waits for a fixed start-up byte
 * sequence. It then starts a reader thread that parses control frames and an audio thread that
 * plays received voice. Commands go through request(), which lets one caller at a time write a
 * frame and wait for the reader to pass back the matching reply. Transmit paths share volatile
 * flags such as transmitting, smsActive and txModuleEnded with both threads, and modeLock keeps
 * tuning and TX start from overlapping.
 */
package com.ralvenex.cj1radioham.hardware;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.tordavio.radio.rf.HalBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Owns the radio UARTs, the module power/PTT GPIOs and the app's radio ownership lock.
 */
public final class RadioEngine implements AutoCloseable {
    /**
     * Listener methods are called from the control reader thread, the audio thread and whichever
     * thread calls into the engine, so implementations can see calls from several threads.
     */
    public interface Listener {
        void state(String value);
        void receiving(boolean active, boolean digital);
        /**
         * Receives the raw call-state codes 0x05, 0x07, 0x08 and 0x09 from readLoop, whether or
         * not an SMS is active.
         */
        void smsEvent(int value);
        void log(String value);
        void caller(RadioProtocol.CallerData value);
        /**
         * Receives the nonzero sender decoded from an unsolicited 0x28/0x02 frame with status 0.
         */
        void callAlert(int id);
        /**
         * Called when the module reports state 0x04 while a call alert is active.
         */
        void callAlertTxEnded();
        /** Length in ms of the chirp at TX start; microphone audio is muted through it (0 for none) */
        int transmitChirp();
    }
    private final HalBridge hal = HalBridge.INSTANCE; private final Listener listener;
    /**
     * writeLock serializes UART writes from request callers and from the reader's acknowledgments.
     * requestLock allows only one request at a time, because responses and waiting are shared by
     * all requests.
     */
    private final Object writeLock = new Object(), requestLock = new Object();
    /**
     * Bounded at 32 frames; offer() drops replies once it is full, and each request clears it
     * first.
     */
    private final BlockingQueue<RadioProtocol.Frame> responses = new LinkedBlockingQueue<>(32);
    /**
     * -1 means closed or nothing pending. waiting holds the command code of the request in flight;
     * the reader queues only operation 0x00 frames with that code.
     */
    private volatile int control = -1, voice = -1, waiting = -1;
    /**
     * running starts true and is never set true again, so once it is cleared the engine cannot be
     * reused and check() fails everywhere.
     */
    private volatile boolean running = true, ready = false, powered, digital,
        transmitting, tuning, receiveOnly, smsActive, alertActive, txModuleEnded, packetTurnaround;
    public volatile boolean receiving;
    /** Cleared on PTT release; stops a pending or in-flight MDC1200 end ID */
    private volatile boolean mdcTailAllowed;
    /**
     * Analog-only MDC1200 bursts sent at key-down and after release; null skips the burst. Each
     * transmission reads them once at its start.
     */
    public volatile byte[] mdcStart, mdcEnd;
    /** Serializes PTT assert/release so release cannot race a stale key-down write */
    private final Object gateLock = new Object();
    /**
     * Guards the check-then-set of mode flags in tune, tuneFull, probeAnalogTone and every TX
     * start.
     */
    private final Object modeLock = new Object();
    /**
     * Set under gateLock just before the key-down frame; transmitPcm's fast-receive hold counts
     * 250 ms from it.
     */
    private volatile long pttKeyedAt;
    /**
     * Thread running a TX loop, interrupted and joined by close().
     */
    private volatile Thread transmitter;
    private Thread reader, audio;
    /**
     * Shared so releaseTransmit can stop recording from another thread while the TX thread is in a
     * microphone read.
     */
    private volatile AudioRecord microphone;
    /**
     * Receives decoded samples only on an analog channel while not transmitting.
     */
    public volatile Consumer<short[]> analogAudio;
    private RandomAccessFile lockFile;
    private FileLock lock;
    private final RadioProtocol.Parser parser = new RadioProtocol.Parser();
    /**
     * Module TX timeout as sent with command 0x3B; transmitPcm treats it as seconds. It starts at
     * 60, matching the value connect() sends.
     */
    private volatile int txTimeout = 60;
    /**
     * -1 until queried, and again whenever the reply carries no data.
     */
    public volatile int rssi = -1;
    /** Mutes local playback of received audio */
    private volatile boolean mutePacketSpeaker;
    private volatile AudioTrack speaker;
    /**
     * Applies at once to a live track; audioLoop also reads the flag to skip playback and to set
     * the volume of a newly built track. IllegalStateException from a track being released is
     * ignored.
     */
    public void setPacketSpeakerMuted(boolean muted) {
        mutePacketSpeaker = muted;
        AudioTrack track = speaker;
        if (track != null) {
            try { track.setVolume(muted ? 0f : AudioTrack.getMaxVolume()); }
            catch (IllegalStateException ignored) {}
        }
    }

    /**
     * FileChannel.tryLock returns null when another process holds the lock and throws
     * OverlappingFileLockException when this JVM already does. Both cases close the file and
     * surface as IOException. The file stays open while the lock is held, and close() releases
     * both.
     */
    public RadioEngine(File appData, Listener listener) throws IOException {
        this.listener = listener;
        lockFile = new RandomAccessFile(new File(appData, "radio-owner.lock"), "rw");
        try {
            lock = lockFile.getChannel().tryLock();
            if (lock == null) throw new IOException("Radio is already owned by this app");
        } catch (Exception e) {
            lockFile.close();
            throw new IOException("Radio ownership unavailable", e);
        }
    }

    /**
     * Called before every GPIO and UART write, so cancel() or an interrupt aborts a multi-step
     * sequence at the next step.
     */
    private void check() throws IOException {
        if (!running || Thread.currentThread().isInterrupted()) throw new IOException("Radio connection cancelled");
    }

    /**
     * Every write is logged; a negative bridge result throws, unlike the unchecked writes in
     * powerOff.
     */
    private void gpio(String path, String value) throws IOException {
        check();
        int result = hal.writeSysfs(path, value);
        listener.log("GPIO " + path + "=" + value + " result=" + result);
        if (result < 0) throw new IOException("GPIO failed: " + path + " (" + result + ")");
    }

    /**
     * Releases PTT ("1" on dmrptt) first, then drops control and power. Results are ignored so
     * shutdown goes through every step even when one write fails.
     */
    private void powerOff() {
        if (!powered) return;
        hal.writeSysfs("/sys/devices/platform/dmr_gpio/dmrptt", "1");
        hal.writeSysfs("/sys/bus/platform/drivers/dmr_gpio/auctusctl", "4");
        hal.writeSysfs("/sys/bus/platform/drivers/dmr_gpio/auctusctl", "0");
        hal.writeSysfs("/sys/bus/platform/drivers/dmr_gpio/dmr_pwr", "0");
        powered = false;
    }

    public void connect() throws Exception {
        listener.state("Opening radio");
        check();
        // powered is forced true so powerOff runs its full sequence even on a first connect,
        // resetting the module from any earlier state. The one-second sleep lets it settle.
        powered = true;
        powerOff();
        Thread.sleep(1000);
        check();
        control = hal.openSerialRaw("/dev/ttyS1", 38400);
        if (control < 0) throw new IOException("Control UART open failed: " + control);
        int custom = hal.setCustomBaud(control, 1625000, 28);
        listener.log("Custom UART base=1625000 divisor=28 result=" + custom);
        if (custom < 0) throw new IOException("Custom baud failed: " + custom);
        // Discards anything pending on the control port before the module is powered.
        hal.flushSerial(control, 2);
        voice = hal.openSerialRaw("/dev/ttyS0", 230400);
        if (voice < 0) throw new IOException("Voice UART open failed: " + voice);
        hal.flushSerial(voice, 2);

        check();
        // PTT is held released while power comes up. powered is set only after the power write
        // succeeds, so close() runs powerOff only for a module that was actually powered.
        gpio("/sys/devices/platform/dmr_gpio/dmrptt", "1");
        gpio("/sys/bus/platform/drivers/dmr_gpio/auctusctl", "0");
        gpio("/sys/bus/platform/drivers/dmr_gpio/dmr_pwr", "1");
        powered = true;
        gpio("/sys/bus/platform/drivers/dmr_gpio/auctusctl", "1");

        // Wait for the module's initialization magic on the control UART.
        listener.state("Waiting for module initialization");
        // Fixed start-up sequence from the module; it may arrive split across several reads.
        byte[] magic = {(byte) 0xBF, (byte) 0xAA, (byte) 0xBB, (byte) 0xFA, (byte) 0xB3, (byte) 0xF5, (byte) 0xCA, (byte) 0xBC,
            (byte) 0xBB, (byte) 0xAF, (byte) 0xCD, (byte) 0xEA, (byte) 0xB3, (byte) 0xC9};
        // received keeps every byte read so far, so a sequence split between reads is still found;
        // the whole buffer is rescanned after each read.
        byte[] buffer = new byte[256]; ByteArrayOutputStream received = new ByteArrayOutputStream();
        long deadline = SystemClock.elapsedRealtime() + 5000; boolean found = false;
        while (!found && SystemClock.elapsedRealtime() < deadline) {
            check();
            // A read of 0 bytes after the 200 ms timeout simply loops until the 5 s deadline.
            int read = hal.readSerialTimeout(control, buffer, buffer.length, 200);
            if (read < 0) throw new IOException("Init UART read failed: " + read);
            received.write(buffer, 0, read);
            byte[] seen = received.toByteArray(); outer:
            for (int i = 0; i <= seen.length - magic.length; i++) {
                boolean matched = true;
                for (int j = 0; j < magic.length; j++) if (seen[i + j] != magic[j]) { matched = false; break; }
                if (matched) { found = true; break outer; }
            }
        }
        listener.log("Initialization magic=" + found + " bytes=" + received.size());
        if (!found) throw new IOException("Module initialization timed out");
        // After a 500 ms settle, the flush drops bytes that followed the sequence, so the parser
        // starts on a fresh stream.
        Thread.sleep(500); check(); hal.flushSerial(control, 2);

        // The reader must be running before the first request, because replies reach request()
        // only through readLoop.
        reader = new Thread(this::readLoop, "cj1-control-rx"); reader.start();
        // The firmware reply is logged as text with NUL bytes removed.
        byte[] firmware = request(0x34, 0x01, new byte[]{0x01}, 2000);
        listener.log("Firmware: " + new String(firmware, StandardCharsets.UTF_8).replace("\0", "").trim());
        // 0x3B is the TX timeout command that tuneFull and transmitPcm also send. 0x2E and 0x2A
        // are the same commands tuneFull sends; each command is spaced by 200 ms.
        Thread.sleep(200); request(0x3B, 0x01, new byte[]{60}, 1000);
        Thread.sleep(200); request(0x2E, 0x01, new byte[]{8}, 1000);
        Thread.sleep(200); request(0x2A, 0x01, new byte[]{3}, 1000);
        // ready is set only after every initialization reply succeeds; tune and all TX paths
        // refuse before it.
        ready = true; listener.state("Radio ready");
        // Voice reads start last, once the control link is configured.
        audio = new Thread(this::audioLoop, "cj1-voice-rx"); audio.start();
    }

    /**
     * Plain request with no PTT gating.
     */
    public byte[] request(int command, int operation, byte[] data, int timeoutMs) throws Exception {
        return request(command, operation, data, timeoutMs, null);
    }

    /**
     * @param keyDown optional predicate checked under gateLock at the instant of key-down;
     *                when false the frame is not sent and PTT is not engaged (avoids keying a
     *                stale request after the user stops holding).
     */
    private byte[] request(int command, int operation, byte[] data, int timeoutMs,
                           BooleanSupplier keyDown) throws Exception {
        // requestLock is held across both the send and the wait, so a slow reply blocks every
        // other request for up to timeoutMs.
        synchronized (requestLock) {
            check();
            // Clearing before setting waiting keeps a late reply to an earlier, timed-out request
            // from being taken as this one's.
            responses.clear(); waiting = command;
            try {
                if (keyDown == null) {
                    write(RadioProtocol.frame(command, operation, data));
                } else {
                    // gateLock is shared with releaseTransmit, so the key-held check, the PTT GPIO
                    // write and the frame happen as one step. A release lands either before it
                    // (the check fails and nothing is keyed) or after it (PTT goes back high).
                    synchronized (gateLock) {
                        if (!keyDown.getAsBoolean()) throw new IOException("PTT released before keying");
                        // "0" on dmrptt asserts PTT; releaseTransmit and powerOff write "1" to
                        // release it.
                        gpio("/sys/devices/platform/dmr_gpio/dmrptt", "0");
                        pttKeyedAt = SystemClock.elapsedRealtime();
                        write(RadioProtocol.frame(command, operation, data));
                    }
                }
                // poll returns null once timeoutMs passes with no matching reply.
                RadioProtocol.Frame frame = responses.poll(timeoutMs, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    // A missing Call Alert reply does not take the link down;
                    // any other missing reply does.
                    if (command == 0x28) throw new IOException("Call Alert command unanswered · firmware support unverified");
                    // Clearing running ends both worker loops and fails every later check(), so
                    // the engine has to be recreated.
                    running = false;
                    throw new IOException("No reply for command 0x" + Integer.toHexString(command) + "; reconnect required");
                }
                // Status 1 on an SMS fetch is not treated as a rejection.
                if (frame.status != 0 && !(command == 0x2D && frame.status == 1))
                    throw new IOException("Module rejected 0x" + Integer.toHexString(command) + " status=" + frame.status);
                return frame.data;
            } finally { waiting = -1; }
        }
    }

    /**
     * writeLock spans the write and its log line, so the log order matches the order on the wire.
     */
    private void write(byte[] frame) throws IOException {
        synchronized (writeLock) {
            check();
            // close() may set control to -1 at any moment; the local copy keeps one value through
            // the check and the write.
            int control = this.control;
            if (control < 0) throw new IOException("Control UART closed");
            // SMS bodies are user content, so they stay out of the debug log.
            int result = hal.writeSerial(control, frame, frame.length);
            // Frames whose second byte is 0x2C are logged by length only.
            listener.log("TX " + ((frame[1] & 0xff) == 0x2C ? "SMS payload redacted (" + frame.length + " bytes)" : hex(frame)));
            // A short write throws, which fails the surrounding request or acknowledgment.
            if (result != frame.length) throw new IOException("Incomplete UART write " + result + "/" + frame.length);
        }
    }

    /**
     * Formats each byte as two uppercase hex digits joined by spaces; for example {0x0A, (byte)
     * 0xFF} becomes "0A FF". Locale.US keeps the digits fixed.
     */
    private static String hex(byte[] data) {
        StringBuilder s = new StringBuilder(); for (byte b : data) s.append(String.format(Locale.US, "%02X ", b & 0xff));
        return s.toString().trim();
    }

    /**
     * Runs until running is cleared or the control port closes. The 200 ms read timeout lets it
     * notice shutdown, and any exception stops the whole link.
     */
    private void readLoop() {
        byte[] buffer = new byte[256];
        try {
            while (running) {
                int control = this.control;
                if (control < 0) return;
                int read = hal.readSerialTimeout(control, buffer, buffer.length, 200);
                if (read < 0) throw new IOException("Control UART read failed " + read);
                // One read may yield several frames, or none.
                for (RadioProtocol.Frame frame : parser.feed(buffer, read)) {
                    // SMS bodies stay out of the debug log; only their size is logged.
                    listener.log("RX cmd=" + Integer.toHexString(frame.command) + " op=" + frame.operation
                        + " status=" + frame.status + " data=" + (frame.command == 0x2C || frame.command == 0x2D
                            ? "[SMS redacted, " + frame.data.length + " bytes]" : hex(frame.data)));
                    // Unsolicited 0x36/0x02 events report the module's call state;
                    // each one is acknowledged.
                    if (frame.command == 0x36 && frame.operation == 0x02 && frame.data.length > 0) {
                        // The acknowledgment is written from the reader thread through writeLock,
                        // even while a request is waiting.
                        write(RadioProtocol.frame(0x36, 0x01, new byte[]{0x01}));
                        // State groups: 0x01/0x0A/0x0C start receive, 0x02/0x0B/0x0D end it, 0x03
                        // means TX started, 0x04 means TX ended, and 0x07 means the channel is
                        // busy.
                        int state = frame.data[0] & 0xff;
                        if (state == 0x01 || state == 0x0A || state == 0x0C) {
                            // Ignore receive events during local tuning unless a tone probe is running.
                            if (!transmitting && (!tuning || toneProbing)) {
                                // start is true only on the transition, so receiving(true) fires
                                // and the caller query goes out once per call, not once per event.
                                boolean start = !receiving;
                                receiving = true;
                                if (start) listener.receiving(true, digital);
                                // callerInfo only writes the 0x2B query; its reply is handled by
                                // the 0x2B branch below.
                                listener.state("Receiving"); if (digital && start) callerInfo();
                            }
                        } else if (state == 0x02 || state == 0x0B || state == 0x0D) {
                            boolean end = receiving;
                            // An end event is reported only when a receive had been reported.
                            receiving = false; if (end) listener.receiving(false, digital);
                            if (!transmitting) listener.state("Listening");
                        } else if (state == 0x03) {
                            // 0x03 with nothing local transmitting means the module keyed on its
                            // own, so PTT is released.
                            if (smsActive) listener.state(alertActive ? "Sending call alert" : "Sending SMS");
                            else if (transmitting) listener.state("Transmitting " + (digital ? "DMR" : "analog"));
                            else { listener.state("Unexpected TX event"); releaseTransmit(); }
                        } else if (state == 0x04) {
                            // The module ended its transmission; this stops the TX loops.
                            txModuleEnded = true; listener.log("Module TX ended");
                            // txModuleEnded makes sourceHeld and hold false, which ends the voice
                            // and PCM loops.
                            if (alertActive) listener.callAlertTxEnded();
                        } else if (state == 0x07) { txModuleEnded = true; listener.state("Channel busy"); }
                        if (state == 0x05 || state == 0x08 || state == 0x09 || state == 0x07)
                            listener.smsEvent(state);
                    } else if (frame.command == 0x28 && frame.operation == 0x02 && frame.status == 0) {
                        // A sender of 0 is ignored.
                        int caller = CallAlertProtocol.sender(frame.data);
                        if (caller != 0) listener.callAlert(caller);
                    } else if (frame.command == 0x2B && frame.operation == 0x00 && frame.status == 0) {
                        // Caller data is only surfaced on a DMR channel while not transmitting.
                        RadioProtocol.CallerData caller = RadioProtocol.callerData(frame.data);
                        // A null parse result is skipped.
                        if (caller != null && digital && !transmitting) listener.caller(caller);
                    } else if (frame.command == waiting && frame.operation == 0x00) responses.offer(frame);
                }
            }
        } catch (Exception e) {
            // Reported only while still running, so a deliberate close or cancel does not show a
            // control error.
            if (running) { running = false; listener.state("Control error: " + e.getMessage()); listener.log(e.toString()); }
        }
    }

    /**
     * Loads a channel with 0x22 (digital) or 0x23 (analog), then sends 0x2E with the volume byte.
     * this.digital changes only after both replies succeed, so a failed load keeps the old mode.
     * receiveOnly and txTimeout are left as they were.
     */
    public void tune(boolean digital, long rxHz, long txHz, int privacy, int nac, int colorCode, int timeslot, int volume, int txLevel) throws Exception {
        synchronized (modeLock) {
        if (!ready) throw new IOException("Radio not ready");
        if (transmitting || smsActive) throw new IOException("Radio is busy");
        // Block concurrent PTT for the entire tune sequence.
        tuning = true;
        // Re-channeling supersedes any received call. Do not keep claiming a
        // stale receive while the new mode/frequency is being loaded.
        if (receiving) { receiving = false; listener.receiving(false, this.digital); }
        try {
            request(digital ? 0x22 : 0x23, 0x01, RadioProtocol.channel(digital, rxHz, txHz, privacy, nac, colorCode, timeslot, volume, txLevel), 1500);
            // A 100 ms gap follows the channel load before the next command.
            Thread.sleep(100); request(0x2E, 0x01, new byte[]{(byte) volume}, 1000); this.digital = digital;
            listener.state("Listening");
        } finally { tuning = false; }
        }
    }

    /**
     * Loads an analog channel receive-only and opens a short window in which
     * received audio energy is measured into the toneAudio counters.
     */
    public void probeAnalogTone(byte[] channel) throws Exception {
        synchronized (modeLock) {
            if (!ready || digital) throw new IOException("Analog radio not ready");
            if (transmitting || smsActive) throw new IOException("Radio is busy");
            tuning = true; toneProbing = true; receiveOnly = true;
            if (receiving) { receiving = false; listener.receiving(false, false); }
            try {
                // A zero end time closes any previous window, since audioLoop counts only while
                // now < toneAudioUntil.
                toneAudioUntil = 0; // close previous window before the load opens
                request(0x23, 0x01, channel, 1500);
                // Counters reset after the load reply. If the reply arrives at t=10000, samples
                // count from 10200 until just before 12200, well after this method returns.
                toneAudioSamples = 0; toneAudioLast = 0; toneAudioPeak = 0;
                toneAudioStart = SystemClock.elapsedRealtime() + 200;
                toneAudioUntil = toneAudioStart + 2000;
            } finally { toneProbing = false; tuning = false; }
        }
    }

    public int txTimeout() { return txTimeout; }


    private volatile boolean toneProbing;
    /**
     * Like tune, but with caller-built channel bytes; it also records receiveOnly and the TX
     * timeout. The byte casts keep only the low 8 bits, so a timeout of 300 is sent as 44 while
     * txTimeout stores 300.
     */
    public void tuneFull(boolean digital, boolean receiveOnly, byte[] channelData,
                         int rssiTh, int sqDelay, int timeout) throws Exception {
        synchronized (modeLock) {
        if (!ready) throw new IOException("Radio not ready");
        if (transmitting || smsActive) throw new IOException("Radio is busy");
        tuning = true;
        if (receiving) { receiving = false; listener.receiving(false, this.digital); }
        try {
            request(digital ? 0x22 : 0x23, 0x01, channelData, 1500);
            Thread.sleep(100);
            request(0x2E, 0x01, new byte[]{(byte) rssiTh}, 1000);
            request(0x2A, 0x01, new byte[]{(byte) sqDelay}, 1000);
            request(0x3B, 0x01, new byte[]{(byte) timeout}, 1000);
            // Fields change only after all four replies succeed.
            this.digital = digital; this.receiveOnly = receiveOnly; txTimeout = timeout;
            listener.state(receiveOnly ? "Listening · RX only" : "Listening");
        } finally { tuning = false; }
        }
    }

    public boolean canTransmit() { return running && ready && !tuning && !transmitting && !smsActive && !receiveOnly; }
    /**
     * SMS and call-alert sends count as transmitting here.
     */
    public boolean isTransmitting() { return transmitting || smsActive; }

    /**
     * Clearing mdcTailAllowed first stops any end ID burst in progress. Under gateLock, PTT is
     * written high only while powered. A failed release stops the engine and powers the module
     * down. The microphone is stopped outside the lock. Repeated calls rewrite the GPIO each time.
     */
    public void releaseTransmit() {
        mdcTailAllowed = false;
        synchronized (gateLock) {
            if (powered) {
                int result = hal.writeSysfs("/sys/devices/platform/dmr_gpio/dmrptt", "1");
                listener.log("PTT release GPIO result=" + result);
                if (result < 0) { running = false; powerOff(); listener.state("PTT release failed; radio powered down"); }
            }
        }
        AudioRecord microphone = this.microphone;
        if (microphone != null) try { microphone.stop(); } catch (IllegalStateException ignored) {}
    }

    /**
     * Releases voice PTT. On analog with an MDC1200 end ID pending, only the
     * microphone stops so the end ID can still be sent; otherwise the
     * transmitter is released.
     */
    private volatile boolean voicePttReleased;
    /**
     * Falls back to a full release when nothing is transmitting, the channel is digital or no end
     * ID is armed. Otherwise it only marks the release and stops capture, and release() in
     * transmitVoice sends the end ID.
     */
    public void releaseVoicePtt() {
        if (!transmitting || digital || !mdcTailAllowed) { releaseTransmit(); return; }
        voicePttReleased = true;
        AudioRecord mic = microphone;
        if (mic != null) { try { mic.stop(); } catch (IllegalStateException ignored) {} }
    }

    /**
     * Writes one MDC1200 burst to the voice UART, counting full 160-byte frames.
     * @param keyHeld stops the burst once it turns false.
     */
    private void writeMdc(byte[] burst, BooleanSupplier keyHeld) throws Exception {
        // Adapts the engine's clock, sleep and voice port to MdcBurst; each write goes to the
        // voice UART.
        MdcBurst.write(burst, keyHeld, new MdcBurst.Io() {
            @Override public long now() { return SystemClock.elapsedRealtime(); }
            @Override public void sleep(long ms) throws Exception { Thread.sleep(ms); }
            @Override public int write(byte[] data) {
                int result = hal.writeSerial(voice, data, data.length);
                // Only full 160-byte writes are counted in txFrames.
                if (result == 160) txFrames++; return result;
            }
        });
    }

    /**
     * The mode flags are claimed under modeLock, then AnalogTxLoop drives the Io callbacks
     * (prepare, start, frame, release, close). chunkLen is passed on as the loop's limit and sets
     * the end ID deadline in seconds; for chunkLen 60 at t=5000 that deadline is 65000.
     */
    public void transmitVoice(BooleanSupplier keyHeld, int chunkLen) throws Exception {
        synchronized (modeLock) {
            // A DMR receive blocks TX, while an analog receive is cut off below.
            if (digital && receiving) throw new IOException("Busy DMR channel · release PTT and try again");
            if (!canTransmit()) throw new IOException("Radio is not ready for TX");
            // Frame and peak counters reset for each transmission.
            transmitting = true; transmitter = Thread.currentThread(); txModuleEnded = false; txFrames = 0; txPeak = 0;
        }
        // MDC1200 start/end IDs apply to analog transmissions only.
        byte[] start = digital ? null : mdcStart;
        byte[] end = digital ? null : mdcEnd;
        // Reset so a release flag left from an earlier transmission cannot trigger an end ID.
        voicePttReleased = false;
        // Armed only in start(), after keying succeeds.
        mdcTailAllowed = false;
        // The end ID may only be sent within the transmit time limit.
        final long endDeadline = chunkLen * 1000L + SystemClock.elapsedRealtime();
        // Transmit continues while the link is up, the module has not ended TX
        // and the key is held.
        BooleanSupplier sourceHeld =
            () -> running && !txModuleEnded && keyHeld.getAsBoolean();
        // Local transmit ends any receive in progress.
        boolean captureOnAir = receiving;
        if (captureOnAir) { receiving = false; listener.receiving(false, digital); }
        listener.state("Preparing " + (digital ? "DMR" : "analog") + " transmit");
        try {
            AnalogTxLoop.run(new AnalogTxLoop.Io() {
                private AudioRecord mic; private long nextFrame; private boolean startSent;
                /** microphone audio is zeroed until this time */
                private long muteUntil;
                @Override public void prepare() throws Exception {
                    check();
                    // 8 kHz mono 16-bit, so each 160-byte frame is 80 samples, or 10 ms.
                    int needed = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    if (needed < 0) throw new IOException("Microphone format unavailable");
                    // The buffer is at least 640 bytes, or 40 ms.
                    mic = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(640, needed));
                    // Published before the state checks so releaseTransmit can stop it; close()
                    // releases it if a check throws.
                    microphone = mic;
                    if (mic.getState() != AudioRecord.STATE_INITIALIZED) throw new IOException("Microphone initialization failed");
                    mic.startRecording();
                    if (mic.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) throw new IOException("Microphone did not start");
                }
                @Override public void start() throws Exception {
                    // Key the radio only while the key is still held.
                    startSent = true;
                    request(0x26, 0x01, new byte[]{0x01}, 1000, sourceHeld);
                    listener.state("Transmitting " + (digital ? "DMR" : "analog"));
                    // The end ID is only allowed once keying succeeded.
                    mdcTailAllowed = end != null && sourceHeld.getAsBoolean();
                    if (start != null && sourceHeld.getAsBoolean()) {
                        // 200 ms of silence, then the start ID
                        writeMdc(new byte[3200], sourceHeld);
                        writeMdc(start, sourceHeld);
                        if (sourceHeld.getAsBoolean()) { mic.stop(); mic.startRecording(); }
                    }
                    // Mute the microphone through the TX chirp plus 60 ms.
                    if (sourceHeld.getAsBoolean()) {
                        int chirp = listener.transmitChirp();
                        // A chirp of 150 ms mutes the microphone until now + 210; a chirp of 0
                        // sets muteUntil to now, so nothing is muted.
                        muteUntil = SystemClock.elapsedRealtime() + (chirp > 0 ? chirp + 60 : 0);
                    }
                    // The first voice frame may go out at once.
                    nextFrame = SystemClock.elapsedRealtime();
                }
                @Override public void frame() throws Exception {
                    byte[] pcm = new byte[160]; int got = 0;
                    while (got < pcm.length && sourceHeld.getAsBoolean()) {
                        // Partial reads add up to a full frame. A non-positive result throws only
                        // while still held; after a release it returns quietly.
                        int result = mic.read(pcm, got, pcm.length - got); if (result > 0) got += result; else if (sourceHeld.getAsBoolean()) throw new IOException("Microphone read failed: " + result); else return;
                    }
                    // A partial frame is dropped, never written.
                    if (got < pcm.length || !sourceHeld.getAsBoolean()) return;
                    // zero audio during the start mute window
                    if (SystemClock.elapsedRealtime() < muteUntil) Arrays.fill(pcm, (byte) 0);
                    // Builds little-endian samples: the low byte is masked and the high byte
                    // shifted with its sign. Bytes 0x10, 0xFF give 0xFF10 = -240, counted as 240.
                    for (int o = 0; o + 1 < pcm.length; o += 2) txPeak = Math.max(txPeak, Math.abs((short) ((pcm[o] & 0xff) | (pcm[o + 1] << 8))));
                    // Frames are paced to at least 10 ms apart, measured from the previous write.
                    long wait = nextFrame - SystemClock.elapsedRealtime();
                    if (wait > 0) Thread.sleep(wait);
                    // Checked again after the sleep so no audio is written after a release.
                    if (!sourceHeld.getAsBoolean()) return;
                    int result = hal.writeSerial(voice, pcm, pcm.length);
                    // A short write ends the transmission through the loop's error path.
                    if (result != 160) throw new IOException("Voice UART short write: " + result);
                    txFrames++; nextFrame = SystemClock.elapsedRealtime() + 10;
                }
                // The end ID goes out only after a voice PTT release, with the link up, the module
                // still keyed and the deadline not passed. The finally block then releases PTT and
                // sends the 0x26 stop command whenever keying was attempted.
                @Override public void release() throws Exception {
                    try {
                        // Send the MDC1200 end ID after voice PTT was released.
                        if (startSent && end != null && voicePttReleased && mdcTailAllowed && running && !txModuleEnded &&
                            SystemClock.elapsedRealtime() < endDeadline) {
                            listener.state("Transmitting MDC1200 end ID");
                            // The end ID no longer depends on the key being held.
                            writeMdc(end, () -> mdcTailAllowed && running && !txModuleEnded &&
                                SystemClock.elapsedRealtime() < endDeadline);
                        }
                    } finally { releaseTransmit(); if (startSent && running) request(0x26, 0x01, new byte[]{0x02}, 1000); }
                }
                // The shared reference is cleared before the recorder is released.
                @Override public void close() {
                    microphone = null;
                    if (mic != null) { try { mic.stop(); } catch (IllegalStateException ignored) {} mic.release(); }
                    listener.log((digital ? "DMR" : "Analog") + " TX finished; PCM frames=" + txFrames +
                        " peak=" + txPeak);
                }
            }, sourceHeld, () -> SystemClock.elapsedRealtime(), chunkLen);
        } catch (Throwable transmitError) {
            // Cleanup mirrors the normal exit; clearing transmitting lets audioLoop resume
            // playback before the error is rethrown.
            releaseTransmit(); transmitting = false; transmitter = null; if (running) listener.state("Listening"); throw transmitError;
        }
        releaseTransmit(); transmitting = false; transmitter = null; if (running) listener.state("Listening");
    }

    /**
     * Transmits 8 kHz 16-bit PCM on the current analog channel.
     * @param progress receives 0–100 as PCM is written to the module
     */
    public void transmitPcm(byte[] pcm, BooleanSupplier keyHeld,
                            IntConsumer progress) throws Exception {
        // Same as the four-argument form with fastReceive false.
        transmitPcm(pcm, keyHeld, progress, false);
    }

    /**
     * Like transmitPcm, but with fastReceive squelch is opened at key-down and
     * the receive path resumes right after the audio is sent, before the
     * PTT-stop acknowledgment.
     */
    public void transmitPcm(byte[] pcm, BooleanSupplier keyHeld,
                            IntConsumer progress,
                            boolean fastReceive) throws Exception {
        // Needs at least one 160-byte frame and whole 16-bit samples. 4,000,000 bytes is 250 s at
        // 16,000 bytes per second.
        if (pcm == null || pcm.length < 160 || pcm.length % 2 != 0 || pcm.length > 4000000)
            throw new IOException("Invalid transmit audio");
        // The module TX timeout is raised to fit the audio plus 4 s and restored afterwards.
        final int clock = (pcm.length + 15999) / 16000 + 4;
        // Captured before anything changes, so the restore sends the timeout in force before this
        // transmission.
        final int releaseTimeout = txTimeout;
        synchronized (modeLock) {
            if (digital || !canTransmit()) throw new IOException("Select an idle, transmit-enabled analog channel");
            // audioLoop reads this to poll faster and to keep buffered voice UART data when
            // playback resumes.
            packetTurnaround = fastReceive;
            transmitting = true; transmitter = Thread.currentThread(); txModuleEnded = false; txFrames = 0; txPeak = 0;
        }
        BooleanSupplier hold = () -> running && !txModuleEnded && keyHeld.getAsBoolean();
        // A one-element array so the Io callbacks can advance the offset into pcm.
        int[] sent = new int[1];
        try {
            // Raises the module timeout before keying; the txTimeout field itself is left
            // unchanged.
            request(0x3B, 0x01, new byte[]{(byte) clock}, 1000);
            AnalogTxLoop.run(new AnalogTxLoop.Io() {
                long next; boolean attempted;
                @Override public void prepare() throws Exception { check(); }
                @Override public void start() throws Exception {
                    // attempted makes release() send the stop command even if key-down throws.
                    attempted = true; request(0x26, 0x01, new byte[]{0x01}, 1000, hold);
                    // With fast receive, open squelch and hold about 250 ms after
                    // key-down before sending audio.
                    if (fastReceive) {
                        // Level 0 is the lowest squelch setting squelch() accepts.
                        squelch(0);
                        long end = pttKeyedAt + 250;
                        while (hold.getAsBoolean()) {
                            long left = end - SystemClock.elapsedRealtime();
                            if (left <= 0) break;
                            Thread.sleep(Math.min(10, left));
                        }
                    }
                    next = SystemClock.elapsedRealtime();
                }
                @Override public void frame() throws Exception {
                    byte[] frame = new byte[160];
                    // The last frame may be short, and the rest of the new array stays zero. For
                    // 330 bytes, the frames carry 160, 160 and 10 bytes, the last one padded with
                    // 150 zero bytes.
                    int length = Math.min(160, pcm.length - sent[0]);
                    System.arraycopy(pcm, sent[0], frame, 0, length);
                    long wait = next - SystemClock.elapsedRealtime();
                    // next advances by a fixed 10 ms per frame, so a late frame is followed by
                    // frames sent without sleeping until the schedule catches up.
                    if (wait > 0) Thread.sleep(wait);
                    if (!hold.getAsBoolean()) return;
                    if (hal.writeSerial(voice, frame, frame.length) != frame.length) {
                        throw new IOException("Transmit audio write failed");
                    }
                    sent[0] += length; txFrames++;
                    // Integer percentage: 160 of 16,000 bytes reports 1. The product stays under
                    // 400,000,000, within int range.
                    progress.accept(sent[0] * 100 / pcm.length);
                    next += 10;
                }
                @Override public void release() throws Exception {
                    // With fast receive, let the last frame play out before releasing PTT.
                    if (fastReceive && sent[0] >= pcm.length && keyHeld.getAsBoolean()) {
                        long shortWait = next - SystemClock.elapsedRealtime();
                        if (shortWait > 0) Thread.sleep(Math.min(10, shortWait));
                    }
                    releaseTransmit();
                    // Clearing transmitting before the stop request lets audioLoop resume with the
                    // buffered voice data while the acknowledgment is still pending.
                    if (fastReceive) {
                        transmitting = false; transmitter = null;
                        listener.log("Packet RX enabled before PTT-stop acknowledgment");
                    }
                    if (attempted && running) request(0x26, 0x01, new byte[]{0x02}, 1000);
                }
                @Override public void close() { }
            }, () -> hold.getAsBoolean() && sent[0] < pcm.length, () -> SystemClock.elapsedRealtime(), clock);
            // A stop while the key is still held means the link or the module ended it, so that
            // case throws; a user release returns normally.
            if (keyHeld.getAsBoolean() && sent[0] < pcm.length)
                throw new IOException("Audio transmission stopped before completion");
        } catch (Throwable transmitError) {
            // The error path restores the module timeout as the normal path does, logging a failed
            // restore rather than hiding the original error.
            releaseTransmit();
            if (fastReceive) { transmitting = false; transmitter = null; }
            if (running)
                try { request(0x3B, 0x01, new byte[]{(byte) releaseTimeout}, 1000); }
                catch (Exception e) { listener.log("Transmit timeout restore failed: " + e.getMessage()); }
            transmitting = false; transmitter = null;
            throw transmitError;
        }
        releaseTransmit();
        if (fastReceive) { transmitting = false; transmitter = null; }
        if (running)
            try { request(0x3B, 0x01, new byte[]{(byte) releaseTimeout}, 1000); }
            catch (Exception e) { listener.log("Transmit timeout restore failed: " + e.getMessage()); }
        transmitting = false; transmitter = null;
    }

    /**
     * Requires a DMR channel that can transmit and is not receiving. smsActive stays set after
     * success until endSms or abortSms, and is cleared if either request fails.
     */
    public void beginSms(int type, byte[] content) throws Exception {
        synchronized (modeLock) {
        if (!digital || !canTransmit() || receiving) throw new IOException("DMR radio is busy or receive-only");
        smsActive = true;
        }
        try {
            request(0x3A, 0x01, new byte[]{(byte) SmsProtocol.moduleFormat(type)}, 1500);
            request(0x2C, 0x01, content, 2000);
        }
        catch (Exception e) { smsActive = false; throw e; }
    }

    /** Sends a call alert; the radio stays busy until endCallAlert(). */
    public void beginCallAlert(int target) throws Exception {
        // The frame is built before the lock is taken. The 8 s reply wait and the special no-reply
        // case in request() keep a silent module from taking the link down.
        byte[] data = CallAlertProtocol.send(target);
        synchronized (modeLock) {
            if (!digital || !canTransmit() || receiving) throw new IOException("DMR radio is busy or receive-only");
            smsActive = true; alertActive = true;
        }
        try { request(0x28, 0x01, data, 8000); }
        catch (Exception e) { alertActive = false; smsActive = false; throw e; }
    }

    /**
     * Clears both flags; called once the alert TX is over.
     */
    public void endCallAlert() { alertActive = false; smsActive = false; }
    /** Fetches a received SMS from the module. */
    public byte[] fetchSms() throws Exception {
        // A status 1 reply is accepted here, as request() allows for 0x2D.
        return request(0x2D, 0x01, new byte[]{0x01}, 1500);
    }
    public void endSms() { smsActive = false; }
    /**
     * Releases PTT, sends the stop command while the link is up, and clears smsActive even if that
     * command fails.
     */
    public void abortSms() throws Exception { releaseTransmit(); try { if (running) request(0x26, 0x01, new byte[]{0x02}, 1000); } finally { smsActive = false; } }

    public int queryRssi() throws Exception {
        // Uses operation 0x00 with no data.
        byte[] data = request(0x32, 0x00, new byte[0], 1000);
        // The first byte is read unsigned, 0 to 255.
        rssi = data.length > 0 ? data[0] & 0xff : -1; return rssi;
    }

    /**
     * Only writes the query; it does not take requestLock or wait, and the reply arrives through
     * readLoop's 0x2B branch.
     */
    public void callerInfo() throws Exception { write(RadioProtocol.frame(0x2B, 0x00, new byte[0])); }

    public void squelch(int level) throws Exception {
        // Accepts levels 0 to 9 only.
        if (level < 0 || level > 9) throw new IllegalArgumentException("Squelch 0–9");
        request(0x30, 0x01, new byte[]{(byte) level}, 1000);
    }

    public void monitor(boolean enabled) throws Exception {
        // Sends 0x01 to enable and 0x02 to disable.
        request(0x2F, 0x01, new byte[]{(byte) (enabled ? 0x01 : 0x02)}, 1000);
    }

    /**
     * The level is cast to a byte, keeping only its low 8 bits.
     */
    public void volume(int level) throws Exception { request(0x2E, 0x01, new byte[]{(byte) level}, 1000); }
    /**
     * Diagnostic counters written by the audio thread and the TX paths for other threads to read.
     */
    public volatile long audioRecords, rxVoiceDiscarded, rxVoiceBytes, txFrames,
        toneAudioSamples, toneAudioLast;
    private volatile long toneAudioStart, toneAudioUntil;
    public volatile int txPeak, toneAudioPeak;

    /**
     * Plays received voice until running is cleared. Playback pauses and flushes while
     * transmitting, and the decoder restarts after each pause. Any exception clears ready and
     * running.
     */
    private void audioLoop() {
        AudioTrack track = null;
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            int minimum = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (minimum < 0) throw new IOException("Audio output unsupported");
            track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(8000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setBufferSizeInBytes(Math.max(5 * 1024, minimum)).setTransferMode(AudioTrack.MODE_STREAM).build();
            if (track.getState() != AudioTrack.STATE_INITIALIZED) throw new IOException("Audio output initialization failed");
            // Published so setPacketSpeakerMuted can act on the live track.
            speaker = track;
            track.play();
            // Applies a mute that was set before the track existed.
            track.setVolume(mutePacketSpeaker ? 0f : AudioTrack.getMaxVolume());
            // A fresh RadioAudio is built after every TX pause so no partial state carries across.
            RadioAudio processor = new RadioAudio(); byte[] buffer = new byte[1024]; boolean paused = false;
            while (running) {
                if (transmitting) {
                    // Pause playback while transmitting; poll faster during a packet turnaround.
                    if (!paused) { track.pause(); track.flush(); paused = true; }
                    // A 1 ms poll during a packet turnaround resumes receive quickly.
                    Thread.sleep(packetTurnaround ? 1 : 10); continue;
                }
                if (paused) {
                    // After a packet turnaround the buffered voice UART data is kept.
                    processor = new RadioAudio(); if (!packetTurnaround) hal.flushSerial(voice, 2);
                    // packetTurnaround applies to one resume only.
                    packetTurnaround = false; track.play(); paused = false;
                }
                // The read waits up to 300 ms and may return 0 bytes.
                int count = hal.readSerialTimeout(voice, buffer, buffer.length, 300); if (count < 0) throw new IOException("Voice UART read failed " + count);
                // Checked again because TX may have started during the read; those bytes are
                // dropped.
                if (!transmitting) {
                    if (count > 0) rxVoiceBytes += count;
                    AudioTrack output = track;
                    // feed gets two callbacks: the first forwards samples to analogAudio on analog
                    // only, and the second measures tone energy and plays audio.
                    processor.feed(buffer, count, samples -> {
                        Consumer<short[]> sink = analogAudio;
                        if (!digital && sink != null && !transmitting) sink.accept(samples);
                    }, samples -> {
                        long now = SystemClock.elapsedRealtime();
                        // During a tone probe window, count samples whose mean energy
                        // is at least 10000 per sample.
                        if (now >= toneAudioStart && now < toneAudioUntil && !digital) {
                            int peak = 0; long energy = 0;
                            for (short v : samples) { peak = Math.max(peak, Math.abs(v)); energy += (long) v * v; }
                            toneAudioPeak = Math.max(toneAudioPeak, peak);
                            // Mean square of at least 10,000, so RMS at least 100. Eighty samples
                            // of ±100 give 800,000, which equals 10,000 × 80 and counts.
                            if (energy >= 10_000L * samples.length) {
                                toneAudioSamples += samples.length; toneAudioLast = now;
                            }
                        }
                        // A muted speaker skips playback.
                        if (mutePacketSpeaker) return;
                        // AudioTrack may accept fewer samples than offered, so the loop writes
                        // until all are taken or the engine stops.
                        int offset = 0; while (running && offset < samples.length) {
                            int written = output.write(samples, offset, samples.length - offset);
                            if (written <= 0) throw new IllegalStateException("Audio write failed " + written); offset += written;
                        }
                    });
                    // Copies the decoder's counters for other threads.
                    audioRecords = processor.records; rxVoiceDiscarded = processor.discarded;
                }
            }
        } catch (Exception e) { if (running) { ready = false; running = false; listener.state("Audio error: " + e.getMessage()); listener.log(e.toString()); } }
        finally {
            // The reference is cleared before the track is released.
            speaker = null;
            if (track != null) { try { track.pause(); track.flush(); } catch (Exception ignored) {} track.release(); }
        }
    }

    /**
     * Stops the engine without joining threads, closing the ports or releasing the lock; close()
     * does those.
     */
    public void cancel() {
        releaseTransmit(); running = false; ready = false;
    }

    /** True while the engine is running and both UART reader threads are alive. */
    public boolean isAlive() {
        // ready is cleared by cancel, close and audio errors, so an engine that has cancelled
        // reports not alive.
        return running && ready && reader != null && reader.isAlive()
            && audio != null && audio.isAlive();
    }

    /**
     * Order matters: PTT release and the stop flags come first, then threads are joined, the
     * module is powered down, and the ports and lock go last.
     */
    @Override public void close() {
        releaseTransmit(); running = false; ready = false;
        // Each thread gets at most 1.2 s; the current thread is skipped so close() can run on one
        // of these threads.
        for (Thread thread : new Thread[]{transmitter, reader, audio})
            if (thread != null && thread != Thread.currentThread()) {
                // The interrupt flag is restored if the join itself is interrupted.
                thread.interrupt(); try { thread.join(1200); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
        powerOff();
        // Fields go to -1 before the devices close, so loops that read them see a closed port.
        int oldControl = control, oldVoice = voice; control = voice = -1;
        if (oldControl >= 0) hal.closeDevice(oldControl); if (oldVoice >= 0) hal.closeDevice(oldVoice);
        // Lock release and file close errors are ignored, since the engine is already shut down.
        try { if (lock != null) lock.release(); if (lockFile != null) lockFile.close(); } catch (IOException ignored) {}
    }
}
