package unnamed;

import java.util.ArrayList;

/**
 * Mutable holder with public fields; lists start empty and activeIndex starts at -1.
 */
public final class PassPredictionState {
    public final ArrayList passes = new ArrayList();
    public final ArrayList pending = new ArrayList();
    public final ArrayList results = new ArrayList();
    public int activeIndex = -1;
    public Integer lastStatus;
    public int retryCount;
    public boolean cancelled;
    public boolean paused;
}
