package unnamed;

/**
 * The channel setup the Runbo module reported (command 0x06: DCS mode, raw DCS code, TX tone and
 * the two frequencies), run on the controller's main thread: it is logged, the channel is marked
 * changed and the listener refreshes the channel state.
 */
public final class ChannelConfigAction implements Runnable {
    public final RunboRfController owner;
    public final int dcsMode;
    public final int rawDcs;
    public final int toneTx;
    public final int freqLo;
    public final int freqHi;

    public ChannelConfigAction(RunboRfController owner, int dcsMode, int rawDcs, int toneTx, int freqLo, int freqHi) {
        this.owner = owner;
        this.dcsMode = dcsMode;
        this.rawDcs = rawDcs;
        this.toneTx = toneTx;
        this.freqLo = freqLo;
        this.freqHi = freqHi;
    }

    @Override
    public final void run() {
        Logger.log('I', "UR-RF", "Channel config: dcsMode=%d dcs=%d toneTx=%d freq=%d/%d",
                this.dcsMode, this.rawDcs, this.toneTx, this.freqLo, this.freqHi);
        this.owner.channelChanged = true;
        RadioStateHandler handler = this.owner.callback;
        if (handler != null) {
            handler.onChannelChanged();
        }
    }
}
