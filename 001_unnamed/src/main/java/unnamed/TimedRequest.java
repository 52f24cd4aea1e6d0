/*
 * Holds a timeout in milliseconds, a clock Task, and a tagged timeout task built against an
 * ActionScheduler.
 */
package unnamed;

public final class TimedRequest {
    public final int delayMs;
    public final Task clock;
    public final TaggedTask timeoutTask;

    public TimedRequest(ActionScheduler actionScheduler, long timeoutMillis, Task clock) {
        // Narrowing cast: timeouts above Integer.MAX_VALUE milliseconds wrap around.
        this.delayMs = (int) timeoutMillis;
        this.clock = clock;
        this.timeoutTask = new TaggedTask(actionScheduler, this, (byte) 25);
    }
}
