package unnamed;

/**
 * Two values the Runbo module reported, run on the controller's main thread. Kind 2: a register
 * value and the channel number (command 0x09, -1 when the module sent none); a new channel is kept
 * as the controller's last channel and its listener refreshes the channel state.
 */
public final class ServiceIntPairAction implements Runnable {
    public final RunboRfController owner;
    public final int first;
    public final int second;
    public final byte kind;

    public ServiceIntPairAction(RunboRfController owner, int first, int second, byte kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind != 2) {
            return;
        }
        Logger.log('D', "UR-RF", "Register 0x%02X, channel %d", this.first, this.second);
        if (this.second < 0 || this.second == this.owner.lastChannel) {
            return;
        }
        this.owner.lastChannel = this.second;
        this.owner.channelChanged = true;
        RadioStateHandler handler = this.owner.callback;
        if (handler != null) {
            handler.onChannelChanged();
        }
    }
}
