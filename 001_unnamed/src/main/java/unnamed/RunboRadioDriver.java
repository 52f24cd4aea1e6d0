package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.LongSupplier;

/**
 * Driver for the Runbo radio module.
 *
 * Outgoing frames are {@code [0x55 0xAA HI LO CMD PAYLOAD...]} where the big-endian 16-bit length
 * counts only the payload. Incoming frames start with {@code 0x5A 0xA5}.
 *
 * Incoming bytes are kept in a 512-byte ring buffer. Command responses are handed to the waiting
 * caller through a {@link Condition}; other frames are dispatched to {@link #listener}.
 */
public final class RunboRadioDriver {

    /**
     * Incoming frames start with these two bytes; outgoing frames start with 0x55 0xAA instead.
     */
    private static final byte FRAME_HEADER_1 = (byte) 0x5A;
    private static final byte FRAME_HEADER_2 = (byte) 0xA5;

    /**
     * Minimum gap between spaced commands. The first command is never delayed, because
     * lastCommandTime starts at 0.
     */
    private static final long MIN_COMMAND_INTERVAL_MS = 500;
    /**
     * This is the total number of attempts, so a command is sent at most twice.
     */
    private static final int MAX_RETRIES = 2;
    /**
     * After this many failed spaced commands in a row, the module is reported lost and the count
     * starts over.
     */
    private static final int MAX_CONSECUTIVE_FAILURES = 5;

    // Response termination characters
    public static final Set<Byte> TERMINATORS = CollectionUtils.setOf(
            new Byte[]{(byte) 0x00, (byte) 0x0a, (byte) 0x0d});

    public static final byte[] EMPTY = new byte[0];

    public final SerialPortHandle port;
    public final Transform sleeper;
    public final LongSupplier clock;

    /**
     * All indices wrap modulo 512; readIndex == writeIndex reads as empty.
     */
    public final byte[] ringBuffer = new byte[512];
    public GradientOrTintHolder listener;
    /** The AMBE session on this driver (set when RunboRfController opens it). */
    public volatile AmbeSessionController ambeController;
    // While set, 0x42 payloads are collected into responseBuffer instead of being dispatched
    public volatile boolean queryMode;

    // Time the current partial audio frame was first seen, or -1
    public long partialSince = -1;
    // Time the current incomplete command frame was first seen, or -1
    public long frameStartTime = -1;
    public int readIndex;
    public int writeIndex;
    // Bytes at the end of the last audio frame that may begin the next header
    public int tailHeaderBytes;

    // Shared command serialization lock
    public final ReentrantLock commandLock = new ReentrantLock();
    // Held while incoming bytes rewind the read index, fill the ring and are parsed
    public final ReentrantLock bufferLock = new ReentrantLock();
    public volatile long lastCommandTime;

    // Guards pendingFrame and dirty
    public final Object writeMonitor = new Object();
    // True while pendingFrame holds an audio frame that has not been written yet
    public volatile boolean dirty;
    /**
     * Holds a whole audio frame: 5 header bytes plus a 108-byte payload.
     */
    public final byte[] pendingFrame = new byte[113];
    public final AtomicInteger deferredWrites = new AtomicInteger();
    public final AtomicInteger coalescedWrites = new AtomicInteger();
    public final AtomicInteger droppedFrames = new AtomicInteger();
    public final AtomicInteger resyncCount = new AtomicInteger();
    /** Audio frames whose last bytes held the start of a following header (tailHeaderBytes > 0). */
    public final AtomicInteger tailRestores = new AtomicInteger();
    /** Audio frames (0x56) written to the module for playback, parked ones when flushed. */
    public final AtomicInteger playbackFrames = new AtomicInteger();
    /** Audio frames (0x54) the module recorded and sent, counted as parsed. */
    public final AtomicInteger recordFrames = new AtomicInteger();

    public final ReentrantLock responseLock = new ReentrantLock();
    public final Condition responseSignal = responseLock.newCondition();
    /**
     * Any incoming frame with this command byte completes the wait, whatever its status.
     */
    public volatile byte expectedCommand;
    public volatile boolean responseReady;
    public volatile int failureCount;
    public volatile int lastStatus = -1;
    public volatile byte[] lastResponse = EMPTY;

    // Bytes collected while queryMode is set
    public final List<Byte> responseBuffer = Collections.synchronizedList(new ArrayList<>());
    // Scratch frame for writing a 108-byte audio payload
    public final byte[] flushFrame = new byte[113];
    // Reusable buffer for 108-byte audio payloads
    public final byte[] bulkFrame = new byte[108];

    public RunboRadioDriver(SerialPortHandle port) {
        ActionFunction sleeper = new ActionFunction((byte) 28);
        ElapsedClock clock = new ElapsedClock((byte) 7);
        this.port = port;
        this.sleeper = sleeper;
        this.clock = clock;
    }

    // ════════════════════════════════════════════════════════════════
    // Frame-level protocol
    // ════════════════════════════════════════════════════════════════

    /** Builds a complete outgoing frame for {@code cmd} with {@code payload}. */
    public static byte[] buildFrame(byte cmd, byte[] payload) {
        int payloadLen = payload.length;
        byte[] frame = new byte[5 + payloadLen];
        writeFrameHeader(frame, cmd, payload);
        return frame;
    }

    /** Decodes text and trims characters {@code <= 0x20} at both ends. */
    public static String decodeText(byte[] bytes) {
        String s = new String(bytes, kotlin.text.Charsets.UTF_8);
        int end = s.length() - 1;
        int start = 0;
        boolean startFound = false;
        // Example: " V1.2\r\n" gives "V1.2". An input that is all blanks gives an empty string.
        while (start <= end) {
            boolean blank = kotlin.jvm.internal.Intrinsics.compare(s.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!blank) {
                break;
            }
            end--;
        }
        return s.subSequence(start, end + 1).toString();
    }

    public static byte[] longToBytes(long value) {
        // Only the low 32 bits are kept, big-endian: 430000000 (0x19A14780) becomes 19 A1 47 80.
        return new byte[] {
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF),
        };
    }

    /**
     * Maps a tone (type 1 = CTCSS in tenths of Hz, 2 = DCS, 3 = reverse DCS) to the module's code.
     * A tone missing from the module table is logged and yields 0.
     */
    public static int resolveTone(int type, int code) {
        int moduleCode = CodeTables.lookupCode(type, code);
        // Type 0 means no tone, so a 0 result for it is not reported.
        if (moduleCode == 0 && type != 0) {
            String tone;
            if (type == 1) {
                // Example: type 1 with code 885 logs as C88.5; type 2 with code 23 logs as D023.
                tone = String.format(Locale.US, "C%.1f", Double.valueOf(code / 10.0));
            } else if (type == 2) {
                tone = String.format(Locale.US, "D%03d", Integer.valueOf(code));
            } else if (type == 3) {
                tone = String.format(Locale.US, "R%03d", Integer.valueOf(code));
            } else {
                tone = null;
            }
            if (tone == null) {
                tone = "type=" + type + " code=" + code;
            }
            Logger.log('W', "UR-RF", "Runbo tone %s not in the module table; programming no tone",
                    new Object[]{tone});
            SyncErrorLogger.logError("UR-RF", "rf_tx_tone_rejected", "vendor=runbo ".concat(tone));
        }
        return moduleCode;
    }

    /**
     * Write a complete frame ({@code [55 AA][HI LO][CMD][PAYLOAD]}) into {@code dst}. {@code dst}
     * must hold at least {@code 5 + payload.length} bytes.
     */
    public static void writeFrameHeader(byte[] dst, byte cmd, byte[] payload) {
        int payloadLen = payload.length;
        dst[0] = (byte) 0x55;
        dst[1] = (byte) 0xAA;
        // Example: a 108-byte payload gives the length bytes 00 6C.
        dst[2] = (byte) ((payloadLen >> 8) & 0xFF);
        dst[3] = (byte) (payloadLen & 0xFF);
        dst[4] = cmd;
        System.arraycopy(payload, 0, dst, 5, payloadLen);
    }

    // ════════════════════════════════════════════════════════════════
    // Response synchronization
    // ════════════════════════════════════════════════════════════════

    public final void prepareResponse(byte expectedCmd) {
        // Callers run this before writing the frame, so a reply that arrives quickly is not wiped
        // out afterwards.
        ReentrantLock responseLock = this.responseLock;
        responseLock.lock();
        try {
            expectedCommand = expectedCmd;
            lastStatus = -1;
            lastResponse = EMPTY;
            responseReady = false;
        } finally {
            responseLock.unlock();
        }
    }

    /** Waits up to 600 ms for the response prepared by {@link #prepareResponse}. */
    public final void awaitResponse() {
        try {
            ReentrantLock responseLock = this.responseLock;
            responseLock.lock();
            // The 600 ms budget is waited in slices of at most 100 ms, so a stalled partial frame
            // is noticed between slices.
            long timeoutNanos = 600_000_000L;
            try {
                while (!responseReady) {
                    // On timeout this returns quietly, and callers then see lastStatus still at
                    // -1.
                    if (timeoutNanos <= 0) return;
                    // An incomplete command frame past its 100 ms wait is flushed here
                    if (frameStartTime != -1 && clock.getAsLong() - frameStartTime >= 100
                            && bufferLock.tryLock()) {
                        // processBuffer takes responseLock again, which ReentrantLock allows for
                        // the thread that holds it.
                        try {
                            processBuffer();
                        } finally {
                            bufferLock.unlock();
                        }
                        continue;
                    }
                    long chunk = Math.min(timeoutNanos, 100_000_000L);
                    // awaitNanos returns the time still left of the slice, so chunk minus that
                    // value is the time actually waited.
                    long elapsed = responseSignal.awaitNanos(chunk);
                    if (elapsed < 0) elapsed = 0;
                    timeoutNanos -= chunk - elapsed;
                }
            } finally {
                responseLock.unlock();
            }
        } catch (Throwable e) {
            // Rethrows checked exceptions such as InterruptedException without declaring them.
            throw sneakyThrow(e);
        }
    }

    public final void skipFrame() {
        // Steps over the two header bytes only, so the next scan can still find a header inside
        // the rejected bytes.
        readIndex = (readIndex + 2) % 512;
        partialSince = -1;
        droppedFrames.incrementAndGet();
    }

    // ════════════════════════════════════════════════════════════════
    // Parsers
    // ════════════════════════════════════════════════════════════════

    public final void processBuffer() {
        // A frame needs at least 5A A5 CMD STATUS before it can be classified.
        while (available() >= 4) {
            // Scan for next 0x5A 0xA5 header from read position.
            int headerOffset = matchHeader(0);

            if (headerOffset < 0) {
                // With no header anywhere, all buffered bytes are discarded.
                readIndex = writeIndex;
                return;
            }

            if (headerOffset > 0) {
                // Bytes before the header are dropped.
                readIndex = (readIndex + headerOffset) % 512;
            }

            if (available() < 4) break;

            byte cmdByte = peek(2);

            // Command 0x54 marks an audio frame; every other command byte is a command or status
            // frame.
            if (cmdByte != ((byte) 0x54)) {
                int status = peek(3) & 0xFF;

                // Check if next frame shares our read position (back-to-back)
                int nextHeader = matchHeader(2);

                // Compute full frame length
                boolean frameComplete = true;
                // Length checks apply only to the last buffered frame with status 0xD0, because a
                // following header already bounds the frame.
                if (nextHeader < 0 && status == 0xD0) {
                    int payloadAvail = available() - 4;
                    // Minimum payload sizes per command; 0x06 needs the 13 bytes read further
                    // down.
                    if (cmdByte == ((byte) 0x06)) {
                        if (payloadAvail < 13) frameComplete = false;
                    } else if (cmdByte == ((byte) 0x09)) {
                        if (payloadAvail < 4) frameComplete = false;
                    } else if (cmdByte == ((byte) 0x07)) {
                        if (payloadAvail < 1) frameComplete = false;
                    } else if (cmdByte == ((byte) 0x1C)) {
                        if (payloadAvail < 4) frameComplete = false;
                    } else if (cmdByte == 0x43) {
                        if (payloadAvail < 4) frameComplete = false;
                    } else if (cmdByte == 0x42) {
                        // In queryMode, partial 0x42 text is accepted, since each piece is
                        // appended to responseBuffer.
                        if (!queryMode) {
                            int payloadLen = available();
                            boolean foundTerm = false;
                            for (int i = 4; i < payloadLen; i++) {
                                if (TERMINATORS.contains(peek(i))) {
                                    foundTerm = true;
                                    break;
                                }
                            }
                            if (!foundTerm) frameComplete = false;
                        }
                    } else if (cmdByte == 0x41) {
                        // Text response: complete once a terminator has arrived
                        int payloadLen = available();
                        boolean foundTerm = false;
                        for (int i = 4; i < payloadLen; i++) {
                            if (TERMINATORS.contains(peek(i))) {
                                foundTerm = true;
                                break;
                            }
                        }
                        if (!foundTerm) frameComplete = false;
                    }
                }

                int frameLen;
                if (frameComplete) {
                    frameStartTime = -1;
                    if (nextHeader > 0) {
                        frameLen = nextHeader;
                    } else {
                        frameLen = available();
                    }
                } else {
                    // Incomplete frame — start frame-timeout timer
                    if (frameStartTime == -1) {
                        frameStartTime = clock.getAsLong();
                    }
                    if (clock.getAsLong() - frameStartTime < 100) {
                        return; // Wait for more data, timeout not yet expired
                    }
                    // Timeout expired — take what is there
                    frameStartTime = -1;
                    frameLen = (nextHeader > 0) ? nextHeader : available();
                }

                // A frame no longer than the 4-byte header carries an empty payload.
                byte[] payload = frameLen > 4 ? new byte[frameLen - 4] : EMPTY;
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = ringBuffer[(readIndex + 4 + i) % 512];
                }

                boolean isResponse;
                ReentrantLock responseLock = this.responseLock;
                responseLock.lock();
                try {
                    // Matching is by command byte only; the status reaches the caller through
                    // lastStatus.
                    isResponse = cmdByte == expectedCommand;
                    if (isResponse) {
                        lastStatus = status;
                        lastResponse = Arrays.copyOf(payload, payload.length);
                        responseReady = true;
                        responseSignal.signalAll();
                    }
                } finally {
                    responseLock.unlock();
                }

                // Frames with status 0xA0 or 0x02 are only dispatched for command 0x07.
                // Control command confirmations and other frames need no dispatch.
                if ((status != 0xA0 && status != 0x02) || cmdByte == 0x07) {
                    if (cmdByte == ((byte) 0x07)) {
                        if (status == 0xD0 && payload.length != 0) {
                            GradientOrTintHolder l = listener;
                            if (l != null) {
                                // Any nonzero first byte means enabled.
                                boolean enabled = (payload[0] & 0xFF) != 0;
                                RunboRfController service = (RunboRfController) ((DelegateHolder) l.target).delegate;
                                service.dispatcher.apply(new ServiceFlagAction((byte) 1, service, enabled));
                            }
                        }
                    } else if (cmdByte == ((byte) 0x09)) {
                        if (payload.length >= 2) {
                            int regValue = payload[1] & 0xFF;
                            // The channel number is big-endian in bytes 2-3, and -1 when fewer
                            // than four bytes arrived.
                            int chNum = payload.length >= 4
                                    ? (((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF))
                                    : -1;
                            GradientOrTintHolder l = listener;
                            if (l != null) {
                                RunboRfController service = (RunboRfController) ((DelegateHolder) l.target).delegate;
                                service.dispatcher.apply(new AudioTxTask(service, regValue, chNum, (byte) 2));
                            }
                        }
                    } else if (cmdByte == 0x42) {
                        if (queryMode) {
                            responseBuffer.addAll(Bytes.asList(payload));
                        } else {
                            String name = decodeText(payload);
                            if (name.length() > 0) {
                                GradientOrTintHolder l = listener;
                                if (l != null) ((DelegateHolder) l.target).onVersion(name);
                            }
                        }
                    } else if (cmdByte == ((byte) 0x06)) {
                        if (payload.length >= 13) {
                            GradientOrTintHolder l = listener;
                            if (l != null) {
                                int dcsMode = payload[2] & 0xFF;
                                int rawDcs = payload[3] & 0xFF;
                                int toneTx = payload[4] & 0xFF;
                                // Two big-endian 32-bit values, at offsets 5 and 9.
                                int freqLo = ThemeResolver.readIntBE(5, payload);
                                int freqHi = ThemeResolver.readIntBE(9, payload);
                                RunboRfController service = (RunboRfController) ((DelegateHolder) l.target).delegate;
                                service.dispatcher.apply(
                                        new ChannelConfigAction(service, dcsMode, rawDcs, toneTx, freqLo, freqHi));
                            }
                        } else if (payload.length >= 5) {
                            int freqHz = ThemeResolver.readIntBE(1, payload);
                        }
                    }
                }

                // Consumes header and payload; when another header followed, frameLen stops
                // exactly at it.
                readIndex = (readIndex + frameLen) % 512;
                continue;
            }

            // Audio frame: [5A A5 54 HI LO] followed by 27-byte blocks
            if (partialSince != -1 && clock.getAsLong() - partialSince >= 240) {
                skipFrame();
                continue;
            }

            int avail = available();
            if (avail >= 5) {
                // The audio length counts only the data after the 5-byte header.
                int dataLen = ((peek(3) & 0xFF) << 8) | (peek(4) & 0xFF);
                // Only 27, 54, 81 or 108 bytes (one to four 27-byte blocks) are valid; any other
                // length drops the header.
                if (27 <= dataLen && dataLen < 109 && dataLen % 27 == 0) {
                    int frameEnd = dataLen + 5;
                    // Capped so that pos + 4 stays inside the bytes received.
                    int scanEnd = Math.min(frameEnd, available() - 4);

                    // A valid audio header inside the claimed frame means this one is broken
                    int embeddedHeader = -1;
                    for (int pos = 5; pos < scanEnd; pos++) {
                        if (peek(pos) == FRAME_HEADER_1 && peek(pos + 1) == FRAME_HEADER_2
                                && peek(pos + 2) == 0x54) {
                            int innerLen = ((peek(pos + 3) & 0xFF) << 8) | (peek(pos + 4) & 0xFF);
                            if (27 <= innerLen && innerLen < 109 && innerLen % 27 == 0) {
                                embeddedHeader = pos;
                                break;
                            }
                        }
                    }
                    if (embeddedHeader >= 0) {
                        skipFrame();
                        continue;
                    }

                    // If the whole frame has not arrived yet, keep the bytes and start the 240 ms
                    // timer.
                    if (avail < frameEnd) {
                        if (partialSince == -1) {
                            partialSince = clock.getAsLong();
                        }
                        return;
                    }

                    // Bytes after the frame must begin with 0x5A; otherwise the length field is
                    // taken as wrong.
                    if (avail > frameEnd && peek(frameEnd) != FRAME_HEADER_1) {
                        skipFrame();
                        continue;
                    }

                    partialSince = -1;
                    int tail = 0;
                    // When the buffer ends exactly at the frame end, the last four data bytes are
                    // checked for 0x5A, optionally followed by 0xA5. Example with 108 data bytes:
                    // positions 112 down to 109 are checked, and a 0x5A at 111 followed by 0xA5
                    // gives a tail of 2.
                    if (avail == frameEnd) {
                        int last = dataLen + 4;
                        int first = dataLen + 1;
                        for (int pos = last; pos >= first; pos--) {
                            if (peek(pos) == FRAME_HEADER_1 && (pos == last || peek(pos + 1) == FRAME_HEADER_2)) {
                                tail = frameEnd - pos;
                                break;
                            }
                        }
                    }
                    tailHeaderBytes = tail;
                    if (tail > 0) {
                        tailRestores.incrementAndGet();
                    }
                    recordFrames.incrementAndGet();

                    byte[] slice;
                    // 108-byte frames reuse bulkFrame; its contents are used only within this
                    // iteration.
                    if (dataLen == 108) {
                        slice = bulkFrame;
                    } else {
                        slice = new byte[dataLen];
                    }
                    for (int i = 0; i < dataLen; i++) {
                        slice[i] = ringBuffer[(readIndex + 5 + i) % 512];
                    }
                    // The frame is consumed before dispatch, so the early continue below does not
                    // reparse it.
                    readIndex = (readIndex + frameEnd) % 512;

                    GradientOrTintHolder l = listener;
                    if (l != null) {
                        DelegateHolder sink = (DelegateHolder) l.target;
                        AudioSession session = ((RunboRfController) sink.delegate).audioSession;
                        if (session != null) {
                            boolean started;
                            // Frames are stored only while recording, or when an idle session
                            // awaiting audio has autoStart set, which starts recording. Any other
                            // frame is dropped.
                            if (session.state != RecorderState.RECORD) {
                                if (session.state != RecorderState.IDLE || !session.awaitingAudio
                                        || !session.settings.autoStart) {
                                    continue;
                                }
                                session.awaitingAudio = false;
                                started = true;
                            } else {
                                started = false;
                            }
                            session.framesReceived.incrementAndGet();
                            AmbeDrainRing ring = session.rxRing;
                            int overwritten;
                            synchronized (ring.lock) {
                                overwritten = 0;
                                int offset = 0;
                                // Store 27-byte blocks in a 38-slot ring, dropping the oldest when full
                                while (offset + 27 <= slice.length) {
                                    int count = ring.count;
                                    // Example: a 108-byte frame adds four blocks; with 36 already
                                    // stored, the two oldest are overwritten.
                                    if (count == 38) {
                                        ring.index = (ring.index + 1) % 38;
                                        count--;
                                        ring.count = count;
                                        overwritten++;
                                    }
                                    int slot = (ring.index + count) % 38;
                                    System.arraycopy(slice, offset, ring.blocks, slot * 27, 27);
                                    ring.count++;
                                    offset += 27;
                                }
                            }
                            if (overwritten > 0) {
                                session.framesOverwritten.addAndGet(overwritten);
                            }
                            if (started) {
                                session.audioStarted = true;
                            }
                        }
                    }
                    continue;
                }
                skipFrame();
                continue;
            }

            // With fewer than 5 bytes, the first call starts the timer and waits. Later calls stop
            // here until the 240 ms check drops the header.
            if (partialSince == -1) {
                partialSince = clock.getAsLong();
                return;
            }
            break;
        }
    }

    /** Programs RX and TX at 430 MHz with fixed default settings (command 0x02). */
    public final boolean programDefaultChannel() {
        FrequencyLimits.check(430000000L, "RX");
        FrequencyLimits.check(430000000L, "TX");
        // Layout: RX frequency in bytes 0-3 and TX in 4-7, both big-endian, then fixed settings,
        // with 9 in BCD at bytes 11-14.
        byte[] payload = new byte[17];
        System.arraycopy(longToBytes(430000000L), 0, payload, 0, 4);
        System.arraycopy(longToBytes(430000000L), 0, payload, 4, 4);
        payload[8] = 1;
        payload[9] = 1;
        payload[10] = 1;
        System.arraycopy(ThemeResolver.toBcd(9), 0, payload, 11, 4);
        payload[15] = 1;
        payload[16] = 0;
        return sendCommand((byte) 2, payload);
    }

    /**
     * Sends the firmware query (0x42) and collects the reply text for up to one second. Returns
     * {@code null} when the write fails or no text arrived.
     */
    public final String queryFirmwareVersion() {
        boolean completed = true;
        // Set before the write, so the 0x42 reply is collected into responseBuffer instead of
        // being dispatched.
        queryMode = true;
        responseBuffer.clear();
        try {
            byte[] frame = buildFrame((byte) 0x42, new byte[]{1});
            try {
                port.write(frame);
            } catch (Exception e) {
                String message = e.getMessage();
                SyncErrorLogger.logError("UR-RF", "rf_firmware_query_write_failed",
                        message == null ? e.getClass().getSimpleName() : message);
                return null;
            }
            // Polls every 20 ms. It stops on a terminator byte, after 100 ms without new bytes
            // once 4 or more have arrived, or at the 1 s deadline.
            long deadline = clock.getAsLong() + 1000L;
            long lastGrowth = clock.getAsLong();
            int lastSize = 0;
            while (true) {
                if (clock.getAsLong() >= deadline) {
                    completed = false;
                    break;
                }
                sleeper.apply(20L);
                int size;
                boolean terminated = false;
                // A synchronizedList must be locked by hand while it is iterated.
                synchronized (responseBuffer) {
                    size = responseBuffer.size();
                    for (Byte b : responseBuffer) {
                        if (TERMINATORS.contains(b)) {
                            terminated = true;
                            break;
                        }
                    }
                }
                if (terminated) {
                    break;
                }
                if (size > lastSize) {
                    lastGrowth = clock.getAsLong();
                    lastSize = size;
                    continue;
                }
                // Stop once at least 4 bytes arrived and nothing new came for 100 ms
                if (size >= 4 && clock.getAsLong() - lastGrowth >= 100L) {
                    break;
                }
            }
            byte[] collected;
            synchronized (responseBuffer) {
                collected = kotlin.collections.CollectionsKt.toByteArray(responseBuffer);
            }
            if (!completed) {
                // Only the deadline path logs, and the reason reflects how many bytes had arrived.
                String reason = collected.length == 0 ? "empty" : collected.length < 4 ? "idle_short" : "timeout";
                SyncErrorLogger.logError("UR-RF", "rf_firmware_query_timeout",
                        "collected=" + collected.length + "B reason=" + reason);
            }
            String version = decodeText(collected);
            if (version.length() <= 0) {
                version = null;
            }
            if (version == null) {
                return null;
            }
            GradientOrTintHolder l = listener;
            if (l != null) {
                ((DelegateHolder) l.target).onVersion(version);
            }
            return version;
        } finally {
            // Restores normal 0x42 dispatch and empties the buffer on every exit, including early
            // returns.
            queryMode = false;
            responseBuffer.clear();
        }
    }

    // ════════════════════════════════════════════════════════════════
    // Ring buffer operations
    // ════════════════════════════════════════════════════════════════

    public final int available() {
        int wp = writeIndex;
        int rp = readIndex;
        return wp >= rp ? (wp - rp) : (512 - rp) + wp;
    }

    public final int matchHeader(int start) {
        int avail = available() - 1;
        for (int i = start; i < avail; i++) {
            if (peek(i) == FRAME_HEADER_1 && peek(i + 1) == FRAME_HEADER_2) {
                return i;
            }
        }
        return -1;
    }

    public final byte peek(int offset) {
        return ringBuffer[(readIndex + offset) % 512];
    }

    // ════════════════════════════════════════════════════════════════
    // Core write path
    // ════════════════════════════════════════════════════════════════

    /**
     * Send a command frame and wait for a 0xD0 status, retrying once. Commands other than
     * 0x06/0x07/0x09 are spaced at least 500 ms apart and count towards consecutive failures.
     */
    public final boolean sendCommand(byte cmd, byte[] payload) {
        int cmdInt = cmd & 0xFF;
        // The spacing sleep happens before commandLock is taken, so other callers are not held up
        // by it.
        // Commands 0x06, 0x07 and 0x09 skip the spacing and the failure counting.
        boolean ackVerified = cmd == ((byte) 0x07) || cmd == ((byte) 0x09) || cmd == ((byte) 0x06);

        long sinceLast = SystemClock.elapsedRealtime() - lastCommandTime;
        if (!ackVerified && lastCommandTime > 0 && sinceLast < MIN_COMMAND_INTERVAL_MS) {
            sleeper.apply(MIN_COMMAND_INTERVAL_MS - sinceLast);
        }

        boolean success = false;
        commandLock.lock();
        try {
            // Send pending audio first — response must not be buffered behind it
            flushPendingWrite();
            for (int attempt = 0; attempt < MAX_RETRIES; attempt++) {
                // Each attempt starts with a cleared response slot.
                prepareResponse(cmd);
                if (attempt > 0) {
                    SerialPortHandle port = this.port;
                    int fd = port.fileDescriptor;
                    // A retry flushes the serial port and pauses 500 ms before resending.
                    if (fd >= 0) {
                        port.serial.flushSerial(fd, 0);
                    }
                    sleeper.apply(500L);
                }

                byte[] frame = buildFrame(cmd, payload);
                port.write(frame);

                awaitResponse();

                // Any other status, or -1 after a timeout, counts as a failed attempt.
                if (lastStatus == 0xD0) {
                    success = true;
                    // A success of any command, including unspaced ones, resets the failure
                    // streak.
                    failureCount = 0;
                    break;
                }
            }
        } finally {
            // releaseLock also writes audio that was deferred while the command ran.
            releaseLock();
        }

        if (success && !ackVerified) {
            // Only successful spaced commands move the spacing reference.
            lastCommandTime = SystemClock.elapsedRealtime();
        }

        if (success) return true;

        // Failed after retries — log and accumulate
        if (!ackVerified) {
            failureCount++;
            Logger.log('W', "UR-RF", "Command 0x%02X failed, status=%d, consecutive=%d",
                    cmdInt, lastStatus, failureCount);
            GradientOrTintHolder l = listener;
            if (l != null) {
                RunboRfController service = (RunboRfController) ((DelegateHolder) l.target).delegate;
                service.dispatcher.apply(new CommandFailedAction(service, cmdInt, lastStatus));
            }
            if (failureCount >= MAX_CONSECUTIVE_FAILURES) {
                SyncErrorLogger.logError("UR-RF", "rf_module_response_failed", "failures=" + failureCount);
                GradientOrTintHolder l2 = listener;
                if (l2 != null) {
                    RunboRfController owner = (RunboRfController) l2.extra;
                    owner.dispatcher.apply(new ModuleResetTask(owner, l2.value, (byte) 1));
                }
                // Reset so the loss is reported once per five failures.
                failureCount = 0;
            }
        }

        return false;
    }

    /**
     * Send a command and capture the raw payload of its response. Returns {@code null} unless the
     * status is 0xD0.
     */
    public final byte[] sendForResponse(byte cmd, byte[] payload) {
        // Unlike sendCommand, this makes a single attempt with no spacing and no failure counting.
        commandLock.lock();
        try {
            flushPendingWrite();
            prepareResponse(cmd);

            byte[] frame = buildFrame(cmd, payload);
            port.write(frame);

            awaitResponse();

            if (lastStatus == 0xD0) {
                byte[] response = lastResponse;
                // Returns a copy, so callers cannot change lastResponse.
                return Arrays.copyOf(response, response.length);
            }
            return null;
        } finally {
            releaseLock();
        }
    }

    /** Writes the deferred audio frame, if any. Must be called with commandLock held. */
    public final void flushPendingWrite() {
        // This check without the monitor skips locking when no audio is parked; it is repeated
        // inside.
        if (!dirty) return;
        synchronized (writeMonitor) {
            if (!dirty) return;
            // The frame is copied out under writeMonitor, so writeFrame may refill pendingFrame
            // while flushFrame is being written.
            Bytes.copyInto(pendingFrame, flushFrame, 0, 14);
            dirty = false;
        }
        // Written outside writeMonitor, so writers parking audio are not blocked by serial I/O.
        port.write(flushFrame);
        playbackFrames.incrementAndGet();
    }

    /** Flushes pending audio and releases commandLock, repeating while new audio got queued. */
    public final void releaseLock() {
        // A writer may park audio after the flush but before the unlock; if so, the lock is
        // retaken and flushed again. If tryLock fails, the new holder flushes it on its own
        // release.
        do {
            try {
                flushPendingWrite();
            } finally {
                commandLock.unlock();
            }
        } while (dirty && commandLock.tryLock());
    }

    /** Sends command 0x52 with a one-byte argument without waiting for a response. */
    public final void setMode(int mode) {
        byte[] frame = buildFrame((byte) 0x52, new byte[]{(byte) mode});
        commandLock.lock();
        try {
            flushPendingWrite();
            port.write(frame);
            // No response is awaited; the 50 ms pause runs while commandLock is still held.
            sleeper.apply(50L);
        } finally {
            releaseLock();
        }
    }

    /** 0x0B: level clamped to 1..9; returns true on status 0xD0. */
    public final boolean setSquelchLevel(int level) {
        // Example: 0 becomes 1 and 12 becomes 9.
        return sendCommand((byte) 0x0B, new byte[]{(byte) RadioUtils.coerceInInt(level, 1, 9)});
    }

    /** 0x04: radio ID as 4 BCD bytes; IDs outside 0..99999999 are not sent. */
    public final void setRadioId(int radioId) {
        // Eight decimal digits, two per BCD byte, fill the 4-byte field.
        if (radioId >= 0 && radioId < 100000000) {
            sendCommand((byte) 0x04, ThemeResolver.toBcd(radioId));
            return;
        }
        Logger.log('W', "UR-RF", "Runbo radio ID %d out of BCD range, not programmed", radioId);
    }

    /**
     * Writes an audio frame (command 0x56). When the command lock is busy, a 108-byte payload is
     * parked in pendingFrame and written later; other sizes are dropped.
     */
    public final void writeFrame(byte[] payload) {
        if (!commandLock.tryLock()) {
            // Only the newest 108-byte frame is kept; parking over one not yet written counts as
            // coalesced.
            if (payload.length == 108) {
                synchronized (writeMonitor) {
                    boolean wasDirty = dirty;
                    writeFrameHeader(pendingFrame, (byte) 0x56, payload);
                    dirty = true;
                    deferredWrites.incrementAndGet();
                    if (wasDirty) coalescedWrites.incrementAndGet();
                }
                // Opportunistic drain if the lock became free meanwhile
                if (commandLock.tryLock()) {
                    releaseLock();
                }
            }
            return;
        }
        try {
            byte[] frame;
            if (payload.length == 108) {
                // flushFrame is only touched with commandLock held, so it is free here.
                writeFrameHeader(flushFrame, (byte) 0x56, payload);
                frame = flushFrame;
            } else {
                frame = buildFrame((byte) 0x56, payload);
            }
            port.write(frame);
            playbackFrames.incrementAndGet();
        } finally {
            releaseLock();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
