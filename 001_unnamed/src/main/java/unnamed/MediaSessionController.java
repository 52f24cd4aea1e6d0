/*
 * Manages a main and a fallback media session for claiming media-button events, plus an executor
 * for the claim work. claimMediaButton does nothing until both mediaSession and executor are set;
 * it skips while music is playing and throttles claims to one per 30 s. logMediaButton reports
 * each key event together with whether a handler is set. release clears the handler, shuts down
 * the executor and releases both sessions.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Owns the media sessions used to claim media-button events and reports
 * media-button diagnostics.
 */
public final class MediaSessionController {
    public final Context context;
    public final MediaButtonDispatcher audioCallbacks;
    /**
     * Claim tasks run here; release shuts it down and sets it to null.
     */
    public ScheduledExecutorService executor = null;
    /**
     * Holds the main MediaSession in secondary, per the cast in release.
     */
    public TaggedHolder2 mediaSession = null;
    public TaggedHolder2 fallbackSession = null;
    public SessionState pendingRelease = null;

    /** Handler for media-button key events; null when none is set. */
    public volatile KeyMediaHandler activeHandler = null;
    /**
     * Time of the last claim, by elapsedRealtime. Because it starts at 0, the first claim is
     * throttled only when elapsedRealtime is itself under 30 000 ms.
     */
    public volatile long lastClaimTime = 0L;

    public MediaSessionController(Context context) {
        MediaButtonDispatcher dispatcher = new MediaButtonDispatcher(context, (byte) 0);
        this.context = context;
        this.audioCallbacks = dispatcher;
    }

    public static AudioTrack createAudioTrack() {
        // 8000 Hz mono 16-bit PCM; the 3200-byte buffer holds 1600 samples, which is 200 ms of
        // audio.
        AudioTrack track = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(8000).setChannelMask(4).setEncoding(2).build()).setTransferMode(0).setBufferSizeInBytes(3200).build();

        return track;
    }

    /**
     * Claims media-button events on the executor, at most once every 30 s,
     * and not while music is playing.
     */
    public final void claimMediaButton(String transport) {
        // The executor is read once, so a release running at the same time cannot turn it null
        // between the check and execute.
        Executor target = executor;
        if (mediaSession == null || target == null) {
            return;
        }
        // Skip the claim while music is playing.
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        if (audioManager != null && audioManager.isMusicActive()) {
            DiagReporter.reportEvent("bt_ptt_media_claim", RadioUtils2.failureParams(transport, "skipped_music_active", null));
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // For example, a claim at 100 000 ms blocks a call at 120 000 ms (a gap of 20 000) but
        // allows one at 130 000 ms.
        if (now - lastClaimTime < 30000L) {
            return;
        }

        // The time is stamped before submitting, so a rejected submission still starts a new 30 s
        // window.
        lastClaimTime = now;
        try {
            // execute throws RejectedExecutionException once the executor is shut down; that case
            // is only logged.
            target.execute(new BackgroundTask4(this, target, transport, (byte) 1));
        } catch (RejectedExecutionException e) {
            String message = e.getMessage();
            Logger.log('W', "UR-PTT", "BT PTT media-button claim not started: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
        }

    }

    /** Reports a received media-button key event. */
    public final void logMediaButton(String transport, KeyEvent event) {
        int key = event.getKeyCode();
        int action = event.getAction();
        int repeat = event.getRepeatCount();
        int deviceId = event.getDeviceId();
        int source = event.getSource();
        boolean hasHandler = activeHandler != null;
        DiagReporter.reportEvent("bt_ptt_media_button", new Pair2[]{new Pair2("path", transport), new Pair2("keycode", key), new Pair2("action", action), new Pair2("repeat_count", repeat), new Pair2("device_id", deviceId), new Pair2("input_source", source), new Pair2("handler", hasHandler)});
    }

    /** Stops the executor and releases both media sessions. */
    public final void release() {
        // The handler is cleared first, so events that arrive during teardown report that no
        // handler is set.
        activeHandler = null;
        ExecutorService t = executor;
        if (t != null) {
            t.shutdown();
        }

        executor = null;
        pendingRelease = null;
        this.releaseFallbackSession();

        try {

            TaggedHolder2 session = mediaSession;
            if (session != null) {
                // The session is deactivated before it is released. Any failure is swallowed, and
                // the field is set to null in every case.
                session.setActive2(false);
            }

            TaggedHolder2 session2 = mediaSession;
            if (session2 != null) {
                ((MediaSession) session2.secondary).release();
            }
        } catch (Exception ignored) {
        }

        mediaSession = null;
    }

    public final void releaseFallbackSession() {
        TaggedHolder2 fb = fallbackSession;
        if (fb != null) {
            // The field is cleared before releasing, so a repeated call does nothing; only
            // RuntimeException is caught.
            fallbackSession = null;

            try {
                fb.setActive2(false);
                ((MediaSession) fb.secondary).release();
            } catch (RuntimeException ignored) {
            }
        }
    }


}
