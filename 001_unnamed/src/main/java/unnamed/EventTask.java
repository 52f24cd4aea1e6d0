package unnamed;

/** Hands one queued event to VoipStateMachine.handleEvent on its worker thread (VoipStateMachine.post). */
public final class EventTask implements Runnable {
    public final VoipStateMachine machine;
    public final BaseCallAction event;
    public final byte kind;

    public EventTask(VoipStateMachine machine, BaseCallAction event, byte kind) {
        this.machine = machine;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final void run() {
        machine.handleEvent(event);
    }
}
