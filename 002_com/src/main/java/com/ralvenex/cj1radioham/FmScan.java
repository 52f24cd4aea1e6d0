/*
 * Lets a scan advance once 750 ms pass with squelch closed.
 */
package com.ralvenex.cj1radioham;

final class FmScan {
    private long deadline;

    void tuned(long timeMs) { deadline = timeMs + 750; }

    boolean advance(long timeMs, boolean squelchOpen) { return !squelchOpen && timeMs >= deadline; }
}
