package unnamed;

import java.util.concurrent.Future;

/**
 * Starts the hardware RX playout of a received call on the AMBE module (the thread starts the
 * module's playback), once the previous hardware
 * playout drained (as RxSessionTask does for software playout). A call no longer current does
 * nothing.
 */
public final class ModuleRxTask implements Task {
    public final PlayoutController playout;
    public final PendingCall stream;
    public final AmbeSessionController module;
    public final ChannelCodec channel;
    public final CallInfo call;

    public ModuleRxTask(PlayoutController playout, PendingCall stream, AmbeSessionController module, ChannelCodec channel, CallInfo call) {
        this.playout = playout;
        this.stream = stream;
        this.module = module;
        this.channel = channel;
        this.call = call;
    }

    @Override
    public Object call() {
        PlayoutController playout = this.playout;
        Future<?> oldFuture = playout.hardwareRxFuture;
        playout.hardwareRxFuture = null;
        if (!AudioUtils.waitForDrain(oldFuture, 3000L)) {
            return RadioUtils2.UNIT;
        }
        if (playout.session != stream) {
            return RadioUtils2.UNIT;
        }
        HardwareRxPlayout thread = new HardwareRxPlayout(stream, module);
        thread.start();
        playout.hardwareRx = thread;
        playout.rxSlot = call;
        return RadioUtils2.UNIT;
    }
}
