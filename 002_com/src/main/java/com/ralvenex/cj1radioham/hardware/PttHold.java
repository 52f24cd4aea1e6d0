package com.ralvenex.cj1radioham.hardware;

/**
 * Tracks the push-to-talk button state. Each press, cancel and release advances a generation counter so that work
 * started for an earlier press can tell it is stale.
 */
public final class PttHold {
    private boolean down;
    private boolean blocked;
    private int generation;

    public synchronized int press(boolean admitted) {
        // A repeated press while down changes nothing and owns nothing.
        if (down) return 0;
        down = true;
        // A refused press still marks the button down and advances the generation, returning 0 as
        // no ownership.
        blocked = !admitted;
        generation++;
        return admitted ? generation : 0;
    }

    /** Invalidates work pending for the current press without changing the physical button state. */
    public synchronized void cancel() {
        generation++;
        if (down) blocked = true;
    }

    public synchronized void release() {
        down = false;
        blocked = false;
        generation++;
    }

    public synchronized boolean held(int ownedGeneration) {
        return down && !blocked && generation == ownedGeneration;
    }

    public synchronized boolean held() {
        return down && !blocked;
    }

    public synchronized boolean down() {
        return down;
    }

    public synchronized void finish(int ownedGeneration) {
        // A stale owner cannot block a newer press.
        if (generation == ownedGeneration) blocked = true;
    }
}
