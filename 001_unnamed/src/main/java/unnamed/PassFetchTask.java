package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Predicts one satellite's passes on a background thread. Kind 1 warms the pass cache for a
 * satellite clicked in the pass browser, then reloads the browser's list; kind 2 finds the next
 * pass for the satellite map and hands it, with its ground track, to the map on the main thread.
 */
public final class PassFetchTask implements Runnable {
    public final SatelliteRepository repository;
    public final int noradId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    /**
     * Kind 1: (browser fragment, tuning controller, observer). Kind 2: (observer, map fragment,
     * TLE).
     */
    public PassFetchTask(SatelliteRepository repository, int noradId, Object first, Object second,
            Object third, byte kind) {
        this.repository = repository;
        this.noradId = noradId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                SatellitePassFragment host = (SatellitePassFragment) this.first;
                ObserverPosition observer = (ObserverPosition) this.third;
                try {
                    this.repository.getPasses(this.noradId, observer);
                } catch (Exception e) {
                    Logger.log('W', "UR-UI", "Satellite pass fetch failed for %d: %s",
                            new Object[]{this.noradId, e.getMessage()});
                    return;
                }
                host.postToActivity(() -> {
                    host.loadPasses();
                    return Result.UNIT;
                });
                return;
            }
            case 2: {
                ObserverPosition observer = (ObserverPosition) this.first;
                SatelliteMapFragment fragment = (SatelliteMapFragment) this.second;
                TleElements tle = (TleElements) this.third;
                try {
                    long now = System.currentTimeMillis();
                    // The first pass that has not started yet.
                    SatellitePass nextPass = null;
                    Iterator iterator = this.repository.getPasses(this.noradId, observer).iterator();
                    while (iterator.hasNext()) {
                        SatellitePass candidate = (SatellitePass) iterator.next();
                        if (candidate.aosTimeMs > now) {
                            nextPass = candidate;
                            break;
                        }
                    }
                    List track = nextPass != null
                            ? SatelliteMapFragment.buildPassTrack(tle, nextPass) : EmptyList.INSTANCE;
                    fragment.postToMainThread(new TaskRunnable(fragment, nextPass, track, (byte) 9));
                } catch (Exception e) {
                    Logger.log('W', "UR-UI", "Satellite map pass fetch failed for %d: %s",
                            new Object[]{this.noradId, e.getMessage()});
                }
                return;
            }
            default:
                Errors.noWhenBranchMatched();
        }
    }
}
