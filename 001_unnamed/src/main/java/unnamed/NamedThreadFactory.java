package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final byte priority;
    public final String name;

    public NamedThreadFactory(String str, int i) {
        // Thread.setPriority throws for values outside MIN_PRIORITY to MAX_PRIORITY.
        this.priority = (byte) i;
        this.name = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(this.priority);
        String str = this.name;
        // A null name keeps the default thread name.
        if (str != null) {
            thread.setName(str);
        }
        return thread;
    }
}
