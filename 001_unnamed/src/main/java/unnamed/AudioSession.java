package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The recording session of the AMBE radio: the driver stores the received AMBE blocks in rxRing
 * while state is RECORD, or starts recording from IDLE when the session awaits audio and its
 * settings allow autoStart. release() ends the session and drops what is still queued.
 */
public final class AudioSession {
    /** How the session was opened. */
    public static final class Settings {
        /** Whether the first received audio starts recording by itself. */
        public final boolean autoStart;

        public Settings(boolean autoStart) {
            this.autoStart = autoStart;
        }
    }

    public final Settings settings;
    public final AmbeDrainRing rxRing = new AmbeDrainRing();
    public final AtomicInteger framesReceived = new AtomicInteger(0);
    public final AtomicInteger framesOverwritten = new AtomicInteger(0);
    public volatile RecorderState state = RecorderState.IDLE;
    public volatile boolean awaitingAudio;
    public volatile boolean audioStarted;

    public AudioSession(Settings settings) {
        this.settings = settings;
        this.awaitingAudio = true;
    }

    /** Ends the session: no more frames are stored and the queued blocks are dropped. */
    public final void release() {
        state = RecorderState.IDLE;
        awaitingAudio = false;
        audioStarted = false;
        rxRing.clear();
    }
}
