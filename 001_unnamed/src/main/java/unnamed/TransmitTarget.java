package unnamed;

/**
 * A transmission that PlayoutController stops (BackgroundTask's last kind): the task that sends
 * it, and the channel and talkgroup it was sent on, compared with the controller's active target.
 */
public final class TransmitTarget {
    public final Task task;
    public final int channel;
    public final int talkgroup;

    public TransmitTarget(Task task, int channel, int talkgroup) {
        this.task = task;
        this.channel = channel;
        this.talkgroup = talkgroup;
    }
}
