package unnamed;

/**
 * Starts a transmission on the network session (VoipStateMachine, PTT down): on the module path it
 * first waits for the hardware RX drain (awaitDrain), then, if no later press superseded it, hands
 * the call to the session and reports TX started (the state machine then starts the module, or the
 * software encoder where there is none).
 */
public final class SessionTask implements Runnable {
    public final CommandTask awaitDrain;
    public final AudioSessions sessions;
    public final ChannelCodec channel;
    public final int generation;
    public final CallInfo call;
    public final byte kind;

    public SessionTask(CommandTask awaitDrain, AudioSessions sessions, ChannelCodec channel, int generation, CallInfo call, byte kind) {
        this.awaitDrain = awaitDrain;
        this.sessions = sessions;
        this.channel = channel;
        this.generation = generation;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (awaitDrain != null) {
            awaitDrain.call();
        }
        if (sessions.txGeneration != generation) {
            return;
        }
        PlayoutController playout = sessions.playout;
        SessionHandler session = playout.stage9.controller.session;
        if (session == null) {
            return;
        }
        session.setCallback(call);
        playout.eventBus.post(TxStartedEvent.INSTANCE);
    }
}
