/*
 * Starts software receive playout for a pending call on a worker thread. It detaches the previous
 * playout future and waits up to 2500 ms for it to drain; if the wait fails, it returns without
 * starting anything. It then starts a new RxPlayoutThread only when the controller's session is
 * still this request and the connection is RX_ACTIVE or IDLE. The new thread copies the
 * controller's pitch and AGC settings, gets start and stop hooks, and becomes the controller's
 * softwareRx. The result is UNIT in every case.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Future;

public final class RxSessionTask implements Task {
    public final PlayoutController controller;
    public final PendingCall request;
    public final Buffer config;
    public final GainKey station;
    public final String callSign;
    public final boolean autoStart;
    public final CallInfo listener;

    public RxSessionTask(PlayoutController controller, PendingCall request, Buffer config, GainKey station, String callSign, boolean autoStart, CallInfo listener) {
        this.controller = controller;
        this.request = request;
        this.config = config;
        this.station = station;
        this.callSign = callSign;
        this.autoStart = autoStart;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        PlayoutController controller = this.controller;
        PendingCall request = this.request;
        Buffer config = this.config;
        GainKey station = this.station;
        String callSign = this.callSign;
        boolean autoStart = this.autoStart;
        CallInfo listener = this.listener;
        RadioUtils2 result = RadioUtils2.UNIT;

        Future<?> oldFuture = controller.softwareRxFuture;
        // The old future is taken and the field cleared before the wait, so the controller no
        // longer holds it while this task blocks.
        controller.softwareRxFuture = null;
        if (!AudioUtils.waitForDrain(oldFuture, 2500L)) {
            return result;
        }

        ConnectionState3 state = (ConnectionState3) controller.sink.call();
        PendingCall session = controller.session;
        Objects.requireNonNull(state);
        Objects.requireNonNull(request);
        // Both checks run after the wait. A session that changed, or a state other than these two,
        // while draining means no playout is started.
        if (session == request && (state == ConnectionState3.RX_ACTIVE || state == ConnectionState3.IDLE)) {
            RxPlayoutThread thread = new RxPlayoutThread(
                    request,
                    config,
                    controller.bufferSize,
                    station,
                    controller.codecFactory.lookupGain(GainKind.RX, config, station.network),
                    callSign,
                    autoStart
            );
            thread.pitch = controller.pitch;
            thread.agcEnabled = controller.agcEnabled;
            // Both hooks use the same controller and listener and differ only in kind: 0 for start
            // and 1 for stop.
            thread.onStart = new FlagSetter(controller, listener, (byte) 0);
            thread.onStop = new FlagSetter(controller, listener, (byte) 1);
            thread.start();
            controller.softwareRx = thread;
        }
        return result;
    }
}
