/*
 * Runs one of five actions against the object bound as the function reference's receiver, chosen
 * by the mode byte given at construction. call() casts the receiver to the type its mode expects,
 * so a receiver of another type fails with a ClassCastException when called. The Controller
 * actions read and change its state machine, playout controller, update controller and event
 * handler. The last action waits briefly on a playout controller's prior hardware receive task.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Bound callable whose body is chosen by {@link #mode}: modes 0-3 act on a
 * {@link Controller} (the VoIP session), any other mode on a {@link PlayoutController}.
 */
public final class ChannelShutdownTask extends FunctionReferenceImpl implements Task {

    public final byte mode;

    public ChannelShutdownTask(int arity, Object receiver, Class owner,
                               String name, String signature, int flags,
                               byte mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                return endOnCodecUnavailable((Controller) this.receiver);
            case 1:
                return currentConnectionState((Controller) this.receiver);
            case 2:
                return releaseTransceiver((Controller) this.receiver);
            case 3:
                return notifyIfPending((Controller) this.receiver);
            default:
                return awaitPlayoutDrain((PlayoutController) this.receiver);
        }
    }

    /**
     * Returns Boolean false with no side effects when no route is pending. Otherwise it logs the
     * refusal, moves the state machine to ExitCode, ends the transmission and returns true.
     */
    private static Object endOnCodecUnavailable(Controller owner) {
        CodecRefusal codec = owner.pendingRoute;
        if (codec == null) {
            return false;
        }
        Logger.log('W', "UR-PROTO",
                "VoIP TX ended: the module codec can't take the over, and %s",
                new Object[]{codec});
        owner.stateMachine.setState(ExitCode.INSTANCE);
        owner.endTransmission(ConnectFailure.CODEC_UNAVAILABLE,
                owner.stateMachine.lastState);
        return true;
    }

    private static Object currentConnectionState(Controller owner) {
        // A closed controller reports DISCONNECTED whatever its machine state holds.
        return owner.closed ? ConnectionState3.DISCONNECTED : owner.machine.state;
    }

    /**
     * Tears down the playout side first: the stop event, software receiver, audio source, playout
     * thread and session. It then clears the update controller and finally moves the state machine
     * to UiEvent.
     */
    private static Object releaseTransceiver(Controller owner) {
        PlayoutController playout = owner.playoutController;
        playout.dispatchEvent(StopReason.LOCAL_STOP);
        playout.softwareRx = null;
        AudioEngine src = playout.audioSource2;
        if (src != null) {
            src.release();
        }
        playout.audioSource2 = null;
        PlayoutThread thread = playout.playoutThread;
        // The field is cleared before the thread is stopped, so the controller no longer refers to
        // the thread while it winds down.
        playout.playoutThread = null;
        if (thread != null) {
            AtomicReference token = thread.stopToken;
            // Mark the thread as flushed unless another value is already set.
            while (!token.compareAndSet(null, "flushed") && token.get() == null) {}
            thread.running = false;
            thread.writing = false;
            thread.wakeUp();
            thread.interrupt();
            try {
                // Queues a mode-0 PlayoutThreadTask for the stopped thread. A
                // RejectedExecutionException is caught so that the rest of the teardown still
                // runs.
                playout.execute(new PlayoutThreadTask(thread, (byte) 0));
            } catch (RejectedExecutionException e) {
                // the task is dropped when the executor rejects it
            }
        }
        PendingCall sess = playout.session;
        if (sess != null) {
            sess.cancel();
        }
        playout.session = null;
        UpdateController ctrl = owner.updateController;
        // The three fields are nulled while holding the update controller's monitor, so code that
        // synchronizes on it sees them cleared together.
        synchronized (ctrl) {
            ctrl.state = null;
            ctrl.owner = null;
            ctrl.store = null;
        }
        owner.stateMachine.setState(UiEvent.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * The flag is cleared before the handler check, so a pending notification is consumed even
     * when no event handler is set. A second call does nothing until the flag is set again.
     */
    private static Object notifyIfPending(Controller owner) {
        if (owner.notifyPending) {
            owner.notifyPending = false;
            RadioEventHandler rig = owner.eventHandler;
            if (rig != null) {
                RadioController ctrl = rig.radio;
                ctrl.syncExecutor.apply(new ActionTask(ctrl, (byte) 23));
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Asks any drain thread to stop, then blocks the caller for at most 200 ms on the previous
     * hardware receive future. Every outcome is logged or absorbed and Unit is returned; on a
     * timeout the future is left running.
     */
    private static Object awaitPlayoutDrain(PlayoutController owner) {
        PlayoutThread thread = owner.drainThread;
        if (thread != null) {
            thread.stopRequested = true;
        }
        Future f = owner.hardwareRxFuture;
        if (f != null) {
            try {
                f.get(200L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                Logger.log('W', "UR-AUDIO",
                        "Prior playout drain still running after %dms",
                        200L);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause == null) {
                    cause = e;
                }
                Logger.log('W', "UR-AUDIO", "Prior playout drain failed: %s",
                        new Object[]{cause});
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the thrown exception cleared, so callers
                // further up can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return Unit.INSTANCE;
    }

    /** Transceiver state after a transmission ended because the module codec was unavailable. */
    static final class ExitCode {
        static final ExitCode INSTANCE = new ExitCode();

        @Override
        public String toString() {
            return "ExitCode";
        }
    }

    /** Transceiver state once every resource of the transceiver has been released. */
    static final class UiEvent {
        static final UiEvent INSTANCE = new UiEvent();

        @Override
        public String toString() {
            return "UiEvent";
        }
    }
}
