package unnamed;

/**
 * The last day-or-night answer of PowerStateMonitor (kind 1) and the time it holds until: the
 * next sunrise or sunset, or 12 hours on. A nextUpdate of 0 means nothing is cached yet.
 */
public final class DaylightCache {
    public boolean isNight;
    public long nextUpdate;
}
