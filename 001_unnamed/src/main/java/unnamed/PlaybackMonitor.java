package unnamed;

/** Playback the module path pauses while it carries a call (PlayoutController.playbackMonitor). */
public final class PlaybackMonitor {
    public volatile boolean paused;
}
