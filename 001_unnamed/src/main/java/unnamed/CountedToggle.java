/*
 * Switch that adds or removes one unit on a shared ToggleCounter each time its enabled state
 * flips, and hands itself to the counter's dispatch when turned on.
 */
package unnamed;

public final class CountedToggle {
    public final ToggleCounter counter;
    public final CompatWrapper owner;
    public int localCount;
    public boolean enabled;

    public CountedToggle(ToggleCounter counter, CompatWrapper owner) {
        this.counter = counter;
        localCount = -1;
        this.owner = owner;
    }

    public final void setEnabled(boolean newEnabled) {
        // Repeating the current value returns at once, so the count moves only on a real change.
        if (newEnabled == enabled) return;
        enabled = newEnabled;
        int delta = enabled ? 1 : -1;

        ToggleCounter counter = this.counter;
        int count = counter.count;
        counter.count = count + delta;

        // Settle the shared count unless another toggle is already doing so
        if (!counter.dispatching) {
            counter.dispatching = true;
            // Re-reads until two reads match, e.g. old 2, new 3: the first pass stores 3 and the
            // second ends it.
            while (true) {
                int currentActive = counter.count;
                if (count == currentActive) {
                    counter.dispatching = false;
                    break;
                }
                count = currentActive;
            }
        }

        if (enabled) {
            counter.dispatch(this);
        }
    }
}
