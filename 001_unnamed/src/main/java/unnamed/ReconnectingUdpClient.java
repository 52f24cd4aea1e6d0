/*
 * Keeps one UDP session to a server. A receive loop owns the socket and sendPacket writes through
 * that same socket. reconnect rebuilds the socket, re-resolves the server name, and either logs in
 * again or first sends a session close packet. scheduleReconnect queues a tagged task on the
 * scheduler with growing delays and stops after five attempts. A generation counter under
 * stateLock lets disconnect void a reconnect already running, because each reconnect step rechecks
 * it before touching shared state. Failures are logged and reported through owner, not thrown.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ReconnectingUdpClient {

    /**
     * Attempt n waits RETRY_DELAYS_MS[n − 1], so the first attempt waits 1 s and the fifth waits
     * 16 s.
     */
    public static final long[] RETRY_DELAYS_MS = {1000L, 2000L, 4000L, 8000L, 16000L};

    public final CallSessionController owner;
    public final ValueProvider2 callbacks;

    /**
     * reconnect and disconnect read and swap generation, address and receiver under this lock.
     */
    public final Object stateLock = new Object();

    public volatile boolean closed;

    public volatile ServerInfo endpoint;
    public volatile InetAddress address;
    public volatile int port;
    public volatile Credentials session;

    public volatile UdpReceiveLoop receiver;
    public volatile SessionHandler packetSender;

    /**
     * Bumped by disconnect. reconnect compares it with its snapshot after each slow step and gives
     * up on a mismatch.
     */
    public long generation;

    /**
     * Incremented by each reconnect and disconnect; reconnect passes its value on to the login or
     * close work it starts.
     */
    public final AtomicLong sequence = new AtomicLong();
    /**
     * One-shot flag: the next scheduleReconnect uses no delay and clears the flag.
     */
    public final AtomicBoolean reconnectImmediately = new AtomicBoolean(false);

    public final ScheduledExecutorService scheduler;
    public final Object schedulerLock = new Object();
    /**
     * Attempts counted since the last disconnect; keeps growing past 5 while exhausted calls keep
     * arriving.
     */
    public final AtomicInteger attempts = new AtomicInteger(0);
    /** Set once the reconnect attempts ran out; cleared by a login that closed (a fresh start). */
    public volatile boolean animationDone;
    /** Advanced each time the network is lost, so work begun before the loss can tell. */
    public final AtomicLong disconnectEpoch = new AtomicLong();
    /**
     * The pending reconnect future. It is replaced with compareAndSet, so only one attempt is
     * queued at a time.
     */
    public final AtomicReference<ScheduledFuture<?>> reconnectTask = new AtomicReference<>(null);
    /**
     * Guarded by schedulerLock.
     */
    public ScheduledFuture<?> scheduledTask;
    /**
     * One packet object is reused for every send, so each send holds sendLock while it fills and
     * sends the packet.
     */
    public final DatagramPacket sendDatagram = new DatagramPacket(new byte[0], 0);
    public final Object sendLock = new Object();

    public final AtomicReference pendingSession = new AtomicReference<>(null);

    /**
     * Timestamps keyed by "address:port", read as milliseconds on the System.nanoTime clock;
     * getRecentLatency removes an entry as it reads it.
     */
    public final ConcurrentHashMap<String, Long> lastSeenTimes = new ConcurrentHashMap<>();

    public ReconnectingUdpClient(final CallSessionController owner, final ValueProvider2 callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
        this.scheduler = ExecutorFactory.newScheduledExecutor("net-scheduler");
    }

    /**
     * A rejected schedule, such as after scheduler shutdown, is only logged, and that login never
     * runs.
     */
    public final void scheduleLogin(final SessionHandler handler,
                                final ServerInfo initialEndpoint,
                                final Credentials initialSession,
                                final long reconnectGeneration,
                                final long sequenceNumber,
                                final long delayMs,
                                final boolean reopenReceiver) {
        try {
            scheduler.schedule(new LoginTask(this, reopenReceiver, initialEndpoint, reconnectGeneration, sequenceNumber, handler, initialSession), delayMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            final String msg = e.getMessage();
            Logger.log('W', "UR-NET", "Login scheduler rejected: %s", new Object[]{msg == null ? "(no msg)" : msg});
        }
    }

    /**
     * Returns early while a reconnect is still pending, so repeated loss reports queue only one
     * attempt.
     */
    public final void scheduleReconnect() {
        final ScheduledFuture<?> existing = reconnectTask.get();
        if (existing != null && !existing.isDone()) return;

        final int currentAttempt = attempts.getAndUpdate(n -> n + 1);
        // The cap lets the raw count keep growing. Calls 1 to 5 get attempts 1 to 5, and every
        // later call gets 6 and stops in the branch below.
        final int attemptNum = Math.min(currentAttempt + 1, 6);
        final long delay;
        if (attemptNum > 5) {
            Logger.log('W', "UR-NET", "Max reconnect attempts reached (%d)", 5L);
            animationDone = true;
            owner.onConnectionStateChanged(ConnectionEvent.MAX_RETRIES);
            // Only the first exhausted call (currentAttempt 5) reports the disconnect, and not
            // after close.
            if (currentAttempt == 5 && !closed) {
                RadioUtils2.reportDisconnect("reconnect_exhausted", 5, this.endpoint);
            }
            return;
        }

        if (reconnectImmediately.getAndSet(false)) {
            delay = 0;
        } else {
            final int index = (int) Math.min(attemptNum - 1L, RETRY_DELAYS_MS.length - 1);
            delay = RETRY_DELAYS_MS[index];
        }

        // The array lets the task be handed its own future, which exists only after schedule
        // returns.
        final ScheduledFuture<?>[] holder = new ScheduledFuture<?>[1];
        final ScheduledFuture<?> newTask;
        try {
            newTask = scheduler.schedule(new TaggedTask(this, holder, (byte) 16), delay, TimeUnit.MILLISECONDS);
            holder[0] = newTask;
        } catch (RejectedExecutionException e) {
            final String msg = e.getMessage();
            Logger.log('W', "UR-NET", "Reconnect scheduler rejected: %s", new Object[]{msg == null ? "(no msg)" : msg});
            // Undoes the count so a rejected schedule does not use up an attempt.
            attempts.decrementAndGet();
            return;
        }

        // Publishes the new task only if no other caller replaced existing meanwhile. If one did,
        // this task is cancelled and its count undone.
        do {
            if (reconnectTask.compareAndSet(existing, newTask)) {
                final Controller callSession = owner.session;
                // The session leaves its connected state while the next attempt waits.
                callSession.onConnectionState(ConnectionState3.DISCONNECTED);
                final CallRegistry registry = callSession.callRegistry;
                CallInfo call;
                // take the received call out of the registry and drop its queued audio
                synchronized (registry.lock) {
                    call = registry.currentCall;
                }
                // The drop metric is counted only when a call was current.
                if (call != null) {
                    registry.finish(call);
                    callSession.cancelPendingCalls();
                    Metrics.increment(DropReason.RX_CALL_CLOSED_RECONNECT, 1);
                }
                DiagReporter.reportEvent("reconnect_attempt", new Pair2[]{new Pair2("attempt", attemptNum)});
                return;
            }
        } while (reconnectTask.get() == existing);
        newTask.cancel(false);
        attempts.decrementAndGet();
    }

    public final void reconnect() {
        ServerInfo currentEndpoint;
        Credentials currentSession;
        SessionHandler handler;

        LongHolder generationRef = new LongHolder();
        ValueHolder endpointRef = new ValueHolder();
        ValueHolder sessionRef = new ValueHolder();
        ValueHolder handlerRef = new ValueHolder();

        // If endpoint, session or packetSender is missing, there is nothing to restore, and the
        // method returns before changing anything.
        synchronized (stateLock) {
            generationRef.value = generation;
            currentEndpoint = endpoint;
            if (currentEndpoint == null) return;
            endpointRef.value = currentEndpoint;
            currentSession = session;
            if (currentSession == null) return;
            sessionRef.value = currentSession;
            handler = packetSender;
            if (handler == null) return;
            handlerRef.value = handler;
        }
        final long sequenceNumber = sequence.incrementAndGet();

        InetAddress newAddress;
        try {
            // The DNS lookup runs outside the lock; if it fails, the previous address is kept.
            newAddress = InetAddress.getByName(((ServerInfo) endpointRef.value).address);
        } catch (Exception dnsEx) {
            Logger.log('W', "UR-NET", "DNS re-resolve failed: %s", new Object[]{dnsEx.getMessage()});
            newAddress = null;
        }
        final InetAddress newAddress2 = newAddress;

        DatagramSocket newSocket = null;
        UdpReceiveLoop receiverToStop = null;
        synchronized (stateLock) {
            // A disconnect during the lookup changed generation, so this attempt is dropped.
            if (generation != generationRef.value) return;
            if (newAddress2 != null) address = newAddress2;
            receiverToStop = receiver;
            receiver = null;
        }

        if (receiverToStop != null) {
            receiverToStop.active = false;
            try {
                // Closing the socket makes a receive blocked on it throw SocketException.
                receiverToStop.socket.close();
            } catch (Exception ignored) {}
            receiverToStop.thread.interrupt();
        }

        final UdpReceiveLoop receiverToStop2 = receiverToStop;
        // Waits at most 700 ms for the old loop. The wait is skipped when reconnect runs on that
        // loop's own thread, which cannot wait for itself.
        if (receiverToStop2 != null && Thread.currentThread() != receiverToStop2.thread) {
            try {
                receiverToStop2.thread.join(700L);
            } catch (InterruptedException interrupted) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }

        try {
            newSocket = new DatagramSocket();
            // A receive on the new socket blocks for at most 5 s before it times out.
            newSocket.setSoTimeout(5000);
        } catch (Exception ex) {
            final String exMsg = ex.getMessage();
            Logger.log('W', "UR-NET", "UDP reopen failed: %s", new Object[]{exMsg != null ? exMsg : ex.getClass().getSimpleName()});
            boolean current = false;
            synchronized (stateLock) {
                if (generation == generationRef.value) {
                    current = true;
                }
            }
            // ERROR is reported only if no disconnect happened in the meantime.
            if (current) {
                owner.onConnectionStateChanged(ConnectionEvent.ERROR);
            }
            return;
        }

        UdpReceiveLoop readerHandle = null;
        synchronized (stateLock) {
            if (generation != generationRef.value) {
                readerHandle = null;
            } else {
                readerHandle = new UdpReceiveLoop(this, newSocket);
                receiver = readerHandle;
            }
        }

        // A disconnect won the race, so the unused socket is closed here.
        if (readerHandle == null) {
            newSocket.close();
            return;
        }
        readerHandle.thread.start();

        byte[] closePacket = null;
        try {
            // getKey supplies the session close packet; if it returns null or fails, the method
            // skips straight to login.
            closePacket = ((SessionHandler) handlerRef.value).getKey();
        } catch (Exception ex2) {
            Logger.log('W', "UR-NET", "Session close packet failed: %s", new Object[]{ex2.getMessage()});
        }
        if (closePacket == null) {
            // Logs in at once, with reopenReceiver true.
            scheduleLogin((SessionHandler) handlerRef.value, (ServerInfo) endpointRef.value, (Credentials) sessionRef.value, generationRef.value, sequenceNumber, 0, true);
            return;
        }
        final FallbackTask afterClose = new FallbackTask(this, handlerRef, endpointRef, sessionRef, generationRef, sequenceNumber, (byte) 1);
        // When the scheduler refuses the paced send, afterClose runs here on the current thread
        // instead.
        if (!sendPaced((SessionHandler) handlerRef.value, closePacket, ((SessionHandler) handlerRef.value).getVersion(), ((SessionHandler) handlerRef.value).getTimestamp(), afterClose, (ServerInfo) endpointRef.value)) {
            afterClose.call();
        }
    }

    /**
     * Sends the first length bytes of buf through the receive loop's socket. Returns false when
     * there is no receiver or no address, as after disconnect, or on IOException.
     */
    public final boolean sendPacket(final int length, final byte[] buf) {
        final UdpReceiveLoop r = receiver;
        if (r == null) return false;
        final DatagramSocket sock = r.socket;
        final InetAddress addr = address;
        if (addr == null) return false;
        synchronized (sendLock) {
            try {
                sendDatagram.setData(buf, 0, length);
                sendDatagram.setAddress(addr);
                sendDatagram.setPort(port);
                sock.send(sendDatagram);
                return true;
            } catch (IOException e) {
                Logger.log('W', "UR-NET", "UDP send failed: %s", new Object[]{e.getMessage()});
                return false;
            }
        }
    }

    /**
     * Queues one paced send on the scheduler. A false return means the scheduler refused it, so
     * the caller must run its own fallback.
     */
    public final boolean sendPaced(final SessionHandler owner, final byte[] buf, final int version, final long transactionId, final Task send, final ServerInfo endpoint) {
        try {
            scheduler.execute(new PacedSendTask(this, owner, buf, version, transactionId, send, endpoint != null ? endpoint.address + ":" + endpoint.port : null));
            return true;
        } catch (RejectedExecutionException e) {
            final String msg = e.getMessage();
            Logger.log('W', "UR-NET", "Paced send not queued: %s", new Object[]{msg != null ? msg : e.getClass().getSimpleName()});
            return false;
        }
    }

    /**
     * Returns the milliseconds since the stamp saved for this endpoint and removes the stamp; for
     * example, stamp 5000 and now 5230 give 230. A missing stamp or a gap over 120 s gives null,
     * and a negative gap becomes 0.
     */
    public final Long getRecentLatency(final ServerInfo endpoint) {
        String ep = endpoint.address + ":" + endpoint.port;
        Long sentAt = lastSeenTimes.remove(ep);
        if (sentAt == null) return null;

        long now = System.nanoTime() / 1000000L;
        long elapsed = now - sentAt;
        if (elapsed < 0) elapsed = 0;
        if (elapsed > 120000L) return null;

        return elapsed;
    }

    public final void cancelScheduledTask() {
        synchronized (schedulerLock) {
            if (scheduledTask != null) {
                // cancel(false) lets a task that has already started run to the end.
                scheduledTask.cancel(false);
            }
            scheduledTask = null;
        }
    }

    /**
     * Bumps generation so a reconnect in progress abandons its work. It also clears address so
     * sendPacket fails, stops the receive loop and resets the reconnect backoff.
     */
    public final void disconnect() {
        packetSender = null;
        cancelScheduledTask();
        UdpReceiveLoop r;
        synchronized (stateLock) {
            generation++;
            address = null;
            r = receiver;
            receiver = null;
        }
        sequence.incrementAndGet();
        if (r != null) {
            r.active = false;
            try {
                r.socket.close();
            } catch (Exception ignored) {}
            r.thread.interrupt();
        }

        // The next loss starts over at a 1 s delay.
        attempts.set(0);
        final ScheduledFuture<?> task = reconnectTask.getAndSet(null);
        if (task != null) task.cancel(false);
    }
}
