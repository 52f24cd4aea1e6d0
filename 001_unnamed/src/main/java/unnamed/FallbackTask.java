package unnamed;

/**
 * What follows a reconnect's session close packet (kind 1): the login with the handler, endpoint
 * and credentials the reconnect captured, scheduled at once. It runs after the paced send, or
 * directly when the send could not be queued.
 */
public final class FallbackTask implements Task {
    public final ReconnectingUdpClient client;
    public final ValueHolder handlerRef;
    public final ValueHolder endpointRef;
    public final ValueHolder sessionRef;
    public final LongHolder generationRef;
    public final long sequenceNumber;
    public final byte kind;

    public FallbackTask(ReconnectingUdpClient client, ValueHolder handlerRef, ValueHolder endpointRef, ValueHolder sessionRef,
                        LongHolder generationRef, long sequenceNumber, byte kind) {
        this.client = client;
        this.handlerRef = handlerRef;
        this.endpointRef = endpointRef;
        this.sessionRef = sessionRef;
        this.generationRef = generationRef;
        this.sequenceNumber = sequenceNumber;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        client.scheduleLogin((SessionHandler) handlerRef.value, (ServerInfo) endpointRef.value, (Credentials) sessionRef.value,
                generationRef.value, sequenceNumber, 0, true);
        return RadioUtils2.UNIT;
    }
}
