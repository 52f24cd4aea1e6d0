package unnamed;

/**
 * Turns the short wrapping frame or packet counter of a voice stream (D-STAR 0..20, Homebrew's
 * 8-bit sequence, M17's 15-bit frame number, P25's 18 voice slots) into a frame number that keeps
 * rising across wraps, so the playout can order frames and see gaps. A counter that steps back by
 * less than window is a late frame and keeps its place behind the newest one; any other step is
 * taken as forward. reset starts a new stream.
 */
public final class FrameCounterUnwrapper {
    public final int modulus;
    public final int baseWindow;
    public int window;
    /** Newest unwrapped frame number, -1 before the first frame of a stream. */
    public int lastFrame = -1;
    /** Frames seen since the stream began; primed once a window's worth has arrived. */
    public int filled;
    public boolean primed;
    /** Set per stream by M17Session: frames per packet and the frames that fit 300 ms. */
    public int phases = 1;
    public int frameBudget;

    public FrameCounterUnwrapper(int modulus, int baseWindow) {
        this.modulus = modulus;
        this.baseWindow = baseWindow;
        this.window = baseWindow;
    }

    /** Starts a new stream; flag bit 1 also restores the late-frame window. */
    public static void reset(FrameCounterUnwrapper buffer, int flags) {
        buffer.lastFrame = -1;
        buffer.filled = 0;
        buffer.primed = false;
        if ((flags & 1) != 0) {
            buffer.window = buffer.baseWindow;
        }
    }

    /** The rising frame number for the wrapping counter value. */
    public final int next(int counter) {
        int value = Math.floorMod(counter, modulus);
        filled++;
        if (filled >= window) {
            primed = true;
        }
        int last = lastFrame;
        if (last < 0) {
            lastFrame = value;
            return value;
        }
        int step = Math.floorMod(value - last, modulus);
        if (step != 0 && modulus - step < window) {
            return last - (modulus - step);
        }
        lastFrame = last + step;
        return lastFrame;
    }
}
