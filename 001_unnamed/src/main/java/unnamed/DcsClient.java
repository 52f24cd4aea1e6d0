package unnamed;

import kotlin.text.Charsets;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Locale;

public final class DcsClient implements SessionHandler {
    public static final long[] RETRY_DELAYS = {2000, 4000, 6000};

    private final char DEFAULT_MODULE = 'A';
    private final int INIT_SIZE = 9;
    private final int RX_SIZE = 100;
    private final int CALLSIGN_LEN = 8;
    private final long ACK_MIN_INTERVAL = 500;
    private final long HEADER_MIN_INTERVAL = 200;
    private final long EXTEND_THRESHOLD = 8000;

    public static final byte[] ACK_BYTES = "ACK".getBytes(Charsets.US_ASCII);
    public static final byte[] NAK_BYTES = "NAK".getBytes(Charsets.US_ASCII);
    public static final byte[] MAGIC_HEADER = "0001".getBytes(Charsets.US_ASCII);
    public static final byte[] UNIR_TAG = "UNIR".getBytes(Charsets.US_ASCII);
    public static final byte[] CQCQ_CALL_BYTES = TextUtils2.padEnd("CQCQCQ".toUpperCase(Locale.ROOT), 8).substring(0, 8).getBytes(Charsets.US_ASCII);
    public static final byte[] UNLINK_TAIL = {(byte) 0xdc, (byte) 0x8e, 0x0a, 0x40, (byte) 0xad, (byte) 0xed, (byte) 0xad, 0x39, 0x6e};

    public final LoginRetryScheduler timer;
    public final ModularStepper sequencer;
    public final Transport transport;
    public final JitterBuffer jitterBuffer;

    public CallSessionController callback;
    public volatile Credentials target;
    public volatile ServerInfo station;

    public volatile char moduleLetter = ' ';
    public volatile boolean connectSent;
    public volatile boolean connectPending;
    public volatile boolean linked;
    public long ackTime;

    public volatile boolean rxStarted;
    public volatile boolean resetRequested;
    public volatile boolean streamActive;
    public volatile int streamId;
    public int frameCount;
    public long lastHeaderTime;
    public int previousStream;
    public long previousTime;
    public String sourceCallsign = "";

    public final Object lock;
    public byte[] localCall;
    public byte[] targetCallBytes;
    public byte[] stationCallBytes;
    public volatile boolean txActive;
    public int sessionId;
    public int txFrameIndex;
    public int txCount;
    public final byte[] txFrame;
    public final LatencyTracker stats;

    public DcsClient(Transport transport) {
        ElapsedClock clock = new ElapsedClock((byte) 2);
        RandomHolder rb = RandomBase.SHARED_HOLDER;
        BackgroundInitializer mapper = new BackgroundInitializer((byte) 12);
        this.transport = transport;
        this.timer = new LoginRetryScheduler(mapper, "DCS");
        this.sequencer = new ModularStepper(21, 6);
        this.jitterBuffer = new JitterBuffer(50, 9, "DCS");
        this.lock = new Object();
        this.localCall = new byte[CALLSIGN_LEN];
        this.targetCallBytes = new byte[CALLSIGN_LEN];
        this.stationCallBytes = new byte[CALLSIGN_LEN];
        this.txFrame = new byte[RX_SIZE];
        this.stats = new LatencyTracker(clock);
    }

    @Override
    public void setConfig(CallSessionController callback) {
        this.callback = callback;
    }

    @Override
    public byte[] encode(Credentials caller) {
        return null;
    }

    @Override
    public void send(ServerInfo station, Credentials target) {
        this.station = station;
        this.target = target;
        this.linked = false;
        this.connectSent = false;
        this.streamActive = false;
        this.streamId = 0;
        this.rxStarted = true;
        synchronized (this.lock) {
            this.txActive = false;
            this.sessionId = 0;
            this.txFrameIndex = 0;
            this.txCount = 0;
            String upper = target.callsign.toUpperCase(Locale.ROOT);
            this.localCall = TextUtils2.padEnd(upper, CALLSIGN_LEN).substring(0, CALLSIGN_LEN).getBytes(Charsets.US_ASCII);
        }
        this.stats.reset();
        if (this.moduleLetter != ' ' && !this.rejectIfNoCallsign()) {
            updateCallsignBuffers();
            sendConnect();
        }
    }

    @Override
    public void reset() {
        timer.cancelRetries();
    }

    @Override
    public void setVersion(int version) {
        Character module = ModeUtils.toChannelLetter(version);
        char mod = module != null ? module : DEFAULT_MODULE;
        if (connectSent && linked && mod == moduleLetter) {
            CallSessionController cb = callback;
            if (cb != null) {
                cb.onRelease();
            }
            return;
        }
        moduleLetter = mod;
        if (!this.rejectIfNoCallsign()) {
            updateCallsignBuffers();
            sendConnect();
            CallSessionController cb = callback;
            if (cb != null) {
                cb.onRelease();
            }
        }
    }

    @Override
    public void open() {
        synchronized (lock) {
            if (txActive) {
                txActive = false;
                byte[] eot = new byte[RX_SIZE];
                buildVoiceFrame(eot, UNLINK_TAIL, txFrameIndex % 21, true);
                txFrameIndex = 0;
                txCount = 0;
                sessionId = 0;
            }
        }
    }

    @Override
    public void close() {
        timer.shutdown();
        connectPending = false;
        if (txActive) {
            open();
        }
        byte[] disc = new byte[11];
        synchronized (lock) {
            System.arraycopy(localCall, 0, disc, 0, CALLSIGN_LEN);
        }
        disc[8] = (byte) (moduleLetter == ' ' ? DEFAULT_MODULE : moduleLetter);
        disc[9] = 0x20;
        disc[10] = 0x00;
        for (int i = 0; i < 2; i++) {
            transport.send(disc);
        }
        linked = false;
        connectSent = false;
        streamActive = false;
        synchronized (lock) {
            txActive = false;
        }
    }

    @Override
    public void deriveKey(int messageType, byte[] data) {
        switch (messageType) {
            case 9:
                stats.markEnd();
                break;
            case 14:
                boolean ack = true;
                for (int i = 0; i < ACK_BYTES.length; ++i) {
                    if (data[i + 10] != ACK_BYTES[i]) {
                        ack = false;
                        break;
                    }
                }
                if (ack) {
                    connectPending = false;
                    timer.cancelRetries();
                    if (!linked) {
                        ackTime = SystemClock.elapsedRealtime();
                        linked = true;
                        stats.markEnd();
                        CallSessionController cb = callback;
                        if (cb != null) {
                            cb.onLoginClosed();
                        }
                    }
                } else {
                    boolean nak = true;
                    for (int i = 0; i < NAK_BYTES.length; ++i) {
                        if (data[i + 10] != NAK_BYTES[i]) {
                            nak = false;
                            break;
                        }
                    }
                    if (nak && connectPending && !linked) {
                        Logger.log('W', "UR-PROTO", "DCS connect refused (NAK), module %c", new Object[]{moduleLetter});
                        connectPending = false;
                        timer.cancelRetries();
                        CallSessionController cb = callback;
                        if (cb != null) {
                            cb.onCallError(new RefusedModule(moduleLetter));
                        }
                    } else {
                        Logger.log('W', "UR-PROTO", "DCS 14-byte packet without ACK signature — ignoring");
                    }
                }
                break;
            case 22: {
                stats.stopAndRecord(true);
                CallSessionController cb = callback;
                if (cb != null) {
                    cb.onCallInfo(stats.snapshot(Buffer.DCS));
                }
                break;
            }
            case 35:
                String str = new String(data, 0, 35, Charsets.US_ASCII);
                kotlin.text.StringsKt.replace(str, '\u0000', ' ', false);
                stats.markEnd();
                break;
            case 100:
                if (rxStarted) {
                    rxStarted = false;
                    jitterBuffer.reset();
                }
                if (resetRequested) {
                    resetRequested = false;
                    DiagReporter reporter = DiagReporter.INSTANCE;
                    DiagReporter.reportEvent("dcs_rx_reset",
                            new Pair2[]{
                                    new Pair2("stream", streamId),
                                    new Pair2("frames", frameCount),
                                    new Pair2("active", streamActive),
                            });
                    streamActive = false;
                    streamId = 0;
                    frameCount = 0;
                    sourceCallsign = "";
                    jitterBuffer.reset();
                }
                boolean magic = true;
                for (int i = 0; i < MAGIC_HEADER.length; ++i) {
                    if (data[i] != MAGIC_HEADER[i]) {
                        magic = false;
                        break;
                    }
                }
                if (!magic) {
                    Logger.log('W', "UR-PROTO", "DCS 100-byte packet without magic — ignoring");
                    break;
                }
                long now = SystemClock.elapsedRealtime();
                stats.markEnd();
                // Voice is ignored right after linking and while transmitting
                if (linked && now - ackTime >= ACK_MIN_INTERVAL && !txActive) {
                    int idx = 43;
                    int sid = ((data[idx++] & 0xFF) << 8) | (data[idx++] & 0xFF);
                    if (sid != 0) {
                        int flags = data[idx++] & 0xFF;
                        boolean last = (flags & 0x40) != 0;
                        if (streamActive && sid != streamId) {
                            if (!last && now - lastHeaderTime > HEADER_MIN_INTERVAL) {
                                streamActive = false;
                                previousStream = streamId;
                                previousTime = now;
                                streamId = 0;
                                jitterBuffer.onCallEnd(callback, now);
                                CallSessionController cb = callback;
                                if (cb != null) {
                                    cb.onCallEnded();
                                }
                            } else {
                                return;
                            }
                        }
                        if (!streamActive) {
                            if (!last && (sid != previousStream || now - previousTime > HEADER_MIN_INTERVAL)) {
                                streamActive = true;
                                streamId = sid;
                                frameCount = 0;
                                ModularStepper.setStep(sequencer, 1);
                                int srcLen = 31;
                                sourceCallsign = RadioUtils2.decodeField(srcLen, data);
                                RadioUtils2.decodeField(23, data);
                                CallInfo callInfo = new CallInfo(0, moduleLetter, ContactType.GROUP, sourceCallsign, false, 16);
                                CallSessionController cb = callback;
                                if (cb != null) {
                                    cb.onCallStarted(callInfo);
                                }
                                jitterBuffer.call = callInfo;
                                jitterBuffer.callStartMs = now;
                            } else {
                                return;
                            }
                        }
                        lastHeaderTime = now;
                        if (last) {
                            streamActive = false;
                            previousStream = streamId;
                            previousTime = now;
                            streamId = 0;
                            jitterBuffer.onCallEnd(callback, now);
                            CallSessionController cb = callback;
                            if (cb != null) {
                                cb.onCallEnded();
                            }
                            break;
                        } else {
                            frameCount++;
                            int seq = sequencer.next(flags & 0x1F);
                            CallSessionController cb = callback;
                            if (cb != null) {
                                jitterBuffer.onFrame(cb, data, idx, 9, seq, now);
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setKey(byte[] receivedData) {
        writeBytes(receivedData.length, receivedData);
    }

    @Override
    public void writeBytes(int count, byte[] data) {
        if (count < INIT_SIZE) return;
        synchronized (lock) {
            if (txActive) {
                buildVoiceFrame(txFrame, data, txFrameIndex % 21, false);
                txFrameIndex++;
                txCount++;
            }
        }
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public Buffer getBuffer() {
        return Buffer.DCS;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public Buffer getPendingBuffer() {
        return getBuffer();
    }

    @Override
    public boolean isListenOnly() {
        return false;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public Long getTimestampOrNull() {
        Long elapsed = stats.timeSinceEndIf(linked);
        if (elapsed == null) return null;
        if (elapsed > EXTEND_THRESHOLD) {
            return 20000L;
        }
        return elapsed;
    }

    @Override
    public byte[] getSalt() {
        if (connectSent) {
            Credentials target = this.target;
            if (target != null) {
                String callsign = target.callsign;
                ServerInfo station = this.station;
                String rateCode = ReflectorName.normalize(station != null ? station.name : "");
                char letter = moduleLetter;
                byte[] out = new byte[rateCode.length() + 11];
                String callUpper = callsign.toUpperCase(Locale.ROOT);
                byte[] callBytes = TextUtils2.padEnd(callUpper, 7).substring(0, 7).getBytes(Charsets.US_ASCII);
                Bytes.copyInto(callBytes, out, 0, 14);
                out[7] = (byte) letter;
                out[8] = 0;
                for (int i = 0, j = 9; i < rateCode.length(); i++, j++) {
                    out[j] = (byte) rateCode.charAt(i);
                }
                out[9 + rateCode.length()] = 0;
                out[10 + rateCode.length()] = (byte) letter;
                stats.markStartAndCount();
                return out;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return 2000;
    }

    @Override
    public void setPriority(int priority) {
    }

    @Override
    public int getCount() {
        return CALLSIGN_LEN + 1;
    }

    @Override
    public void setEntries(ArrayList priorities) {
        Integer lastPriority = (Integer) ListUtils.lastOrNull(priorities);
        if (lastPriority != null) {
            setVersion(lastPriority.intValue());
        }
    }

    @Override
    public byte[] getKey() {
        return null;
    }

    @Override
    public void clear() {
        resetRequested = true;
    }

    public boolean rejectIfNoCallsign() {
        Credentials target = this.target;
        String call = target != null ? target.callsign : null;
        if (call != null && !TextUtils2.isBlank(call)) {
            return false;
        }
        Logger.log('W', "UR-PROTO", "DCS connect not sent: no callsign");
        CallSessionController cb = callback;
        if (cb != null) {
            cb.onCallError(DisconnectReason.INSTANCE);
        }
        return true;
    }

    public void updateCallsignBuffers() {
        Credentials target = this.target;
        byte[] tCall = RadioUtils2.toFixedFieldWithSuffix(target != null ? target.callsign : "", moduleLetter);
        ServerInfo station = this.station;
        byte[] sCall = RadioUtils2.toFixedFieldWithSuffix(ReflectorName.normalize(station != null ? station.name : ""), moduleLetter);
        synchronized (lock) {
            targetCallBytes = tCall;
            stationCallBytes = sCall;
        }
    }

    public void sendConnect() {
        byte[] buf = new byte[519];
        synchronized (lock) {
            System.arraycopy(localCall, 0, buf, 0, CALLSIGN_LEN);
        }
        buf[CALLSIGN_LEN] = (byte) moduleLetter;
        buf[CALLSIGN_LEN + 1] = (byte) moduleLetter;
        buf[CALLSIGN_LEN + 2] = 0x0B;
        transport.send(buf);
        stats.markStart();
        connectSent = true;
        connectPending = true;
        timer.scheduleRetries(RETRY_DELAYS, new TaskDispatcher5(this, buf, (byte) 6));
    }

    public void buildVoiceFrame(byte[] out, byte[] voice, int seq, boolean eot) {
        System.arraycopy(MAGIC_HEADER, 0, out, 0, MAGIC_HEADER.length);
        System.arraycopy(stationCallBytes, 0, out, 7, CALLSIGN_LEN);
        System.arraycopy(targetCallBytes, 0, out, 15, CALLSIGN_LEN);
        System.arraycopy(CQCQ_CALL_BYTES, 0, out, 23, CALLSIGN_LEN);
        System.arraycopy(localCall, 0, out, 31, CALLSIGN_LEN);
        System.arraycopy(UNIR_TAG, 0, out, 39, UNIR_TAG.length);
        out[43] = (byte) ((sessionId >> 8) & 0xFF);
        out[44] = (byte) (sessionId & 0xFF);
        out[45] = (byte) ((eot ? 0x40 : 0x00) | (seq & 0x1F));
        System.arraycopy(voice, 0, out, 46, INIT_SIZE);
        RadioUtils2.writeTriplet(55, out, seq);
        int s = txCount;
        out[58] = (byte) (s & 0xFF);
        out[59] = (byte) ((s >> 8) & 0xFF);
        out[60] = (byte) ((s >> 16) & 0xFF);
        out[61] = 0x01;
        transport.send(out);
    }

    @Override
    public void setCallback(CallInfo call) {
        if (!linked) {
            return;
        }
        synchronized (lock) {
            txActive = true;
            txFrameIndex = 0;
            txCount = 0;
            sessionId = RandomBase.SHARED_HOLDER.nextIntFromOne(65536);
        }
    }

}
