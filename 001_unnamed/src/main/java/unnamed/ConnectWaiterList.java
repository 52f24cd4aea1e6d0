package unnamed;

import java.util.ArrayList;

/**
 * Callers waiting for the VoIP connection (Controller.connectWaiters). drain, under lock, takes
 * the waiters and records the result for them; the dispatcher delivers it outside the lock.
 */
public final class ConnectWaiterList {
    public final Object lock = new Object();
    public final ArrayList<ConnectCallback> waiters = new ArrayList<>();
    /** True while at least one caller waits. */
    public boolean pending;
    public ConnectResult result;
    public final Dispatcher dispatcher = new Dispatcher(this);

    /** Adds a waiter. */
    public void add(ConnectCallback callback) {
        synchronized (lock) {
            waiters.add(callback);
            pending = true;
        }
    }

    /** Called with lock held: removes every waiter and returns them. */
    public ConnectCallback[] drain(ConnectResult result) {
        ConnectCallback[] callbacks = waiters.toArray(new ConnectCallback[0]);
        waiters.clear();
        pending = false;
        this.result = result;
        return callbacks;
    }

    /** Delivers the drained result to the callbacks. */
    public static final class Dispatcher {
        public final ConnectWaiterList owner;

        public Dispatcher(ConnectWaiterList owner) {
            this.owner = owner;
        }

        public void deliver(ConnectCallback[] callbacks) {
            ConnectResult result;
            synchronized (owner.lock) {
                result = owner.result;
            }
            for (ConnectCallback callback : callbacks) {
                callback.onConnectResult(result);
            }
        }
    }
}
