package unnamed;

import java.util.List;

/** What a native crash's tombstone tells: the crashing thread's frames and its abort message. */
public final class NativeCrashInfo {
    public final List frames;
    public final String abortMessage;

    public NativeCrashInfo(List frames, String abortMessage) {
        this.frames = frames;
        this.abortMessage = abortMessage;
    }
}
