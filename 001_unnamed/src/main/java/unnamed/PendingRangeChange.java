/*
 * Holds at most one pending range at a time. flush sends it to the target once and empties the
 * slot. forwardRange flushes before passing its call on, so events reach the target in order. In
 * the shown methods only queueChange fills the slot, and always with kind 3.
 */
package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Defers outbound range notifications, combining adjacent or overlapping
 * changes that share a payload before flushing them downstream.
 */
public final class PendingRangeChange {
    public final ListUpdateCallback target;
    /** 0 = none, 1 = inserted, 2 = removed, 3 = changed */
    public byte pendingKind = 0;
    public int pendingStart = -1;
    public int pendingCount = -1;
    public Object pendingPayload = null;

    public PendingRangeChange(ListUpdateCallback target) {
        this.target = target;
    }

    public final void flush() {
        byte kind = this.pendingKind;
        // Nothing is sent when the slot is empty.
        if (kind == 0) return;
        ListUpdateCallback host = this.target;
        if (kind == 1) {
            host.onInserted(this.pendingStart, this.pendingCount);
        } else if (kind == 2) {
            int start = this.pendingStart;
            int count = this.pendingCount;
            host.onRemoved(start, count);
        } else if (kind == 3) {
            int start = this.pendingStart;
            int count = this.pendingCount;
            Object payload = this.pendingPayload;
            host.onChanged(start, count, payload);
        }
        // Start and count keep their old values; kind 0 alone marks the slot as empty.
        this.pendingPayload = null;
        this.pendingKind = 0;
    }

    public final void queueChange(int position, int itemCount, Object payload) {
        if (this.pendingKind == 3) {
            int start = this.pendingStart;
            // Ranges merge when they overlap or touch. For example, a pending change at start 5
            // with count 3 and a new change at 8 with count 2 meet, giving start 5 and count
            // max(8, 10) - 5 = 5.
            boolean altLogic = position <= start + this.pendingCount && start <= position + itemCount;
            // Payloads are compared by reference, so equal but distinct payload objects start a
            // new range.
            if (altLogic && this.pendingPayload == payload) {
                this.pendingStart = Math.min(position, start);
                this.pendingCount = Math.max(start + this.pendingCount, position + itemCount) - this.pendingStart;
                return;
            }
        }
        flush();
        this.pendingStart = position;
        this.pendingCount = itemCount;
        this.pendingPayload = payload;
        this.pendingKind = 3;
    }

    public final void forwardRange(int position, int count) {
        flush();
        target.onMoved(position, count);
    }
}
