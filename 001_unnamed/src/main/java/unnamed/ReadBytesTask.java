package unnamed;

/**
 * A Rewind subscription step scheduled after the first (RewindReceiver's tag list is sent 10 ms
 * apart): sends the subscription packet for one tag.
 */
public final class ReadBytesTask implements Task {
    public final RewindReceiver receiver;
    public final int tag;
    public final byte kind;

    public ReadBytesTask(RewindReceiver receiver, int tag, byte kind) {
        this.receiver = receiver;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public Object call() {
        RewindReceiver receiver = this.receiver;
        receiver.transport.send(RadioHelpers.buildVersionPacket(receiver.nextRequestSeq(), tag));
        return RadioUtils2.UNIT;
    }
}
