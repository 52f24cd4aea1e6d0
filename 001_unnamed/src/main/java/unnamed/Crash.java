/*
 * Immutable value pairing a list of frames with an optional abort message. equals uses List.equals
 * for the frames, which compares elements in order, and hashCode combines both fields with
 * multiplier 31, counting a null message as 0.
 */
package unnamed;

import java.util.List;

public final class Crash {
    public final List frames;
    public final String abortMessage;

    public Crash(List frames, String abortMessage) {
        this.frames = frames;
        this.abortMessage = abortMessage;
    }

    @Override
    public final boolean equals(Object other) {
        int result;
        // For a different object, equality requires a Crash with equal frames and a matching
        // abortMessage.
        if (this != other) {
            result =
                    other instanceof Crash &&
                    frames.equals(((Crash) other).frames) &&
                    RadioHelpers.safeEquals(abortMessage, ((Crash) other).abortMessage)
                            ? 1
                            : 0;
        } else {
            result = 1;
        }

        return result != 0;
    }

    public final int hashCode() {
        int result = frames.hashCode();
        result *= 31;
        String message = this.abortMessage;
        result += (message == null) ? 0 : message.hashCode();

        return result;
    }

    public String toString() {
        return "Crash(frames=" + this.frames + ", abortMessage=" + this.abortMessage + ")";
    }
}
