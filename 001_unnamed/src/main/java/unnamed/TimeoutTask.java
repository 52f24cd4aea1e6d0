package unnamed;

/**
 * A task of VoipStateMachine, posted on its worker handler. Kind 0 (a fresh connect) clears the
 * retry count; kind 1 (the old session was stopped for a new one) disconnects the machine. The
 * timeouts: kind 2 is the 1 s RX start watchdog, 3 the 15 s auth timeout, 4 the 10 s subscribe
 * timeout. Each timeout acts only while the machine is still in the state that armed it.
 */
public final class TimeoutTask implements Runnable {
    public final VoipStateMachine machine;
    public final byte kind;

    public TimeoutTask(VoipStateMachine machine, byte kind) {
        this.machine = machine;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VoipStateMachine machine = this.machine;
        switch (kind) {
            case 0:
                machine.retryCount = 0;
                return;
            case 1:
                machine.handleEvent(DisconnectEvent.INSTANCE);
                return;
            case 2:
                machine.rxTimeout = null;
                if (machine.state == ConnectionState3.RX_STARTING) {
                    machine.handleEvent(RxStopEvent.INSTANCE);
                }
                return;
            case 3:
                // handleAuthResponse drops the answer unless the machine is still AUTHENTICATING.
                machine.authTimeout = null;
                machine.handleAuthResponse(NoResponse.INSTANCE);
                return;
            default:
                machine.subscribeTimeout = null;
                if (machine.state == ConnectionState3.SUBSCRIBING) {
                    machine.handleEvent(RetryEvent.INSTANCE);
                }
                return;
        }
    }
}
