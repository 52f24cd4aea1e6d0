/*
 * A single Task class whose byte selector picks what call runs against a RadioHost. The choices
 * are: read the status byte and post it to the main handler (two variants), tear down the session
 * under stateLock, make a Handler on the lazyThread's looper, test readiness, send the mic gain,
 * or, for any other selector, power off. Cases with no result return RadioUtils2.UNIT. Each case
 * reads host.session again and skips its link work when the session is null.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class ServiceCommand implements Task {
    public final byte action;
    public final RadioHost service;

    public ServiceCommand(RadioHost anysecuRadioController, byte action) {
        this.action = action;
        this.service = anysecuRadioController;
    }

    @Override
    public final Object call() {
        byte action = this.action;
        RadioUtils2 unit = RadioUtils2.UNIT;
        RadioHost anysecuRadioController = this.service;
        switch (action) {
            case 0:
                // Cases 0 and 4 differ only in the byte passed to StatusByteRunnable. Handling
                // moves to the main handler, and a null status posts nothing.
                AnysecuLink anysecuLink = anysecuRadioController.session;
                Integer valueOf = anysecuLink != null ? anysecuLink.readStatusByte() : null;
                if (valueOf != null) {
                    anysecuRadioController.mainHandler.post(new StatusByteRunnable(anysecuRadioController, valueOf, (byte) 0));
                }
                return unit;
            case 1:
                Object obj = anysecuRadioController.stateLock;
                // Holding stateLock during teardown keeps other code that locks it from seeing a
                // session half cleared. PTT and voice drain stop before the reader stops and the
                // session is dropped. Ports close next, and state returns to INIT.
                synchronized (obj) {
                    RadioHost anysecuRadioController2 = anysecuRadioController;
                    anysecuRadioController2.stopPtt();
                    anysecuRadioController2.stopVoiceDrain();
                    AnysecuLink anysecuLink2 = anysecuRadioController2.session;
                    if (anysecuLink2 != null) {
                        anysecuLink2.stopReader();
                    }
                    anysecuRadioController2.session = null;
                    AnysecuPorts anysecuPorts = anysecuRadioController2.serialPort;
                    if (anysecuPorts != null) {
                        anysecuPorts.closePorts();
                    }
                    anysecuRadioController2.state = RfStage.INIT;
                    anysecuRadioController2.currentMode = null;
                    unit = RadioUtils2.UNIT;
                }
                return unit;
            case 2:
                return new Handler(((HandlerThread) anysecuRadioController.lazyThread.getValue()).getLooper());
            case 3:
                // Ready only when a session exists, the stage is RF and activeTxId holds −1.
                return anysecuRadioController.session != null && anysecuRadioController.state == RfStage.RF && anysecuRadioController.activeTxId.get() == -1;
            case 4:
                AnysecuLink anysecuLink3 = anysecuRadioController.session;
                Integer valueOf2 = anysecuLink3 != null ? anysecuLink3.readStatusByte() : null;
                if (valueOf2 != null) {
                    anysecuRadioController.mainHandler.post(new StatusByteRunnable(anysecuRadioController, valueOf2, (byte) 1));
                }
                return unit;
            case 5:
                AnysecuLink anysecuLink4 = anysecuRadioController.session;
                if (anysecuLink4 != null) {
                    // The gain code is clamped to 0–9 before it is narrowed to a byte, so 12 is
                    // sent as 9 and −3 as 0.
                    anysecuLink4.sendCommandAck((byte) 42, new byte[]{(byte) RadioUtils.coerceInInt(anysecuRadioController.micGainCode(), 0, 9)});
                }
                return unit;
            // Any selector other than 0–5 sends power-off.
            default:
                AnysecuLink anysecuLink5 = anysecuRadioController.session;
                if (anysecuLink5 != null) {
                    anysecuLink5.sendPowerOff();
                }
                return unit;
        }
    }
}
