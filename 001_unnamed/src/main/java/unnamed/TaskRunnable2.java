package unnamed;

public final class TaskRunnable2 implements Runnable {
    public final byte kind;
    public final Action task;

    public TaskRunnable2(Action task, byte b) {
        this.kind = b;
        this.task = task;
    }

    /**
     * Every kind, including values outside 0–5, invokes the task exactly once, so kind does not
     * change what runs.
     */
    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        Action task = this.task;
        switch (b) {
            case 0:
                task.invoke();
                return;
            case 1:
                task.invoke();
                return;
            case 2:
                task.invoke();
                return;
            case 3:
                task.invoke();
                return;
            case 4:
                task.invoke();
                return;
            case 5:
                task.invoke();
                return;
            default:
                task.invoke();
                return;
        }
    }
}
