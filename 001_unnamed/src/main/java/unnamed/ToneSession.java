package unnamed;

import android.media.MediaCodec;

/**
 * A tone's codec pair and the audio focus it holds. SatelliteFetcher kind 8 closes it: closed is
 * set first, both codecs are released, and the focus is given up only while it is held.
 */
public final class ToneSession {
    public final MediaCodec encoder;
    public final MediaCodec decoder;
    public final AudioFocusHold focus;
    public volatile boolean closed;
    public boolean focusHeld;

    public ToneSession(MediaCodec encoder, MediaCodec decoder, AudioFocusHold focus) {
        this.encoder = encoder;
        this.decoder = decoder;
        this.focus = focus;
    }
}
