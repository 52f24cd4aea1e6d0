/*
 * A Runnable that calls its task when run. Every kind, 0 to 5 and the default branch, makes the
 * same single call, so the kind byte does not change behaviour.
 */
package unnamed;

public final class TaskCallRunnable implements Runnable {
    public final byte kind;
    public final Task task;

    public TaskCallRunnable(Task task, byte b) {
        this.kind = b;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        Task task = this.task;
        switch (b) {
            case 0:
                task.call();
                return;
            case 1:
                task.call();
                return;
            case 2:
                task.call();
                return;
            case 3:
                task.call();
                return;
            case 4:
                task.call();
                return;
            case 5:
                task.call();
                return;
            default:
                task.call();
                return;
        }
    }
}
