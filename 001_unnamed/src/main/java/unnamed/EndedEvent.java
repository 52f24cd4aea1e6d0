/*
 * Immutable value for an ended transmit state: whether it timed out, and which audio path failed,
 * if any. Equality, hash and text cover both fields.
 */
package unnamed;

public final class EndedEvent implements TxState {
    public final boolean timedOut;
    public final AudioPath audioFailure;

    public EndedEvent(boolean z, AudioPath audioPath) {
        this.timedOut = z;
        this.audioFailure = audioPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EndedEvent)) {
            return false;
        }
        EndedEvent endedEvent = (EndedEvent) obj;
        return this.timedOut == endedEvent.timedOut && this.audioFailure == endedEvent.audioFailure;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier pattern, with a null failure adding 0. For example,
        // timedOut false with no failure gives 1237 * 31 = 38347.
        int hashCode = Boolean.hashCode(this.timedOut) * 31;
        AudioPath audioPath = this.audioFailure;
        return hashCode + (audioPath == null ? 0 : audioPath.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ended(isTimedOut=");
        sb.append(this.timedOut);
        sb.append(", audioFailure=");
        sb.append(this.audioFailure);
        sb.append(")");
        return sb.toString();
    }
}
