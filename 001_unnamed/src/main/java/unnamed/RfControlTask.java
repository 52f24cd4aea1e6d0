/*
 * Forwards one RF module event, chosen by a byte opcode fixed at construction, to the RadioHost's
 * listener. Every branch reads controller.listener when it runs and does nothing if it is null, so
 * a task that runs after the listener is cleared has no effect. Opcodes 0 and 1 both report link
 * ready, and 2 and 3 both report link lost. The others drive PTT, the side key, audio restart and
 * channel-busy status. Branches that use the listener's owner cast it to RadioController, so an
 * owner of another type throws ClassCastException.
 */
package unnamed;

public final class RfControlTask implements Runnable {
    public final byte opcode;
    public final RadioHost controller;

    public RfControlTask(RadioHost controller, byte opcode) {
        this.opcode = opcode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        byte opcode = this.opcode;
        RadioHost controller = this.controller;
        switch (opcode) {
            case 0:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        handler.onLinkReady();
                    }
                    return;
                }
            case 1:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        handler.onLinkReady();
                    }
                    return;
                }
            case 2:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        handler.onLinkLost();
                    }
                    return;
                }
            case 3:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        handler.onLinkLost();
                    }
                    return;
                }
            case 4:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        handler.onChannelChanged();
                    }
                    return;
                }
            case 5:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        // externalPtt is set before ControllerTask is posted and before
                        // scheduleUpdate, so both run after the flag has changed.
                        RadioController radio = (RadioController) handler.owner;
                        radio.externalPtt = true;
                        radio.mainHandler.post(new ControllerTask(radio));
                        radio.scheduleUpdate();
                    }
                    return;
                }
            case 6:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        handler.onSignalLost();
                    }
                    return;
                }
            case 7:
                {
                    // Key released: drop back to idle while transmitting on FM or DMR.
                    RadioStateHandler handler = controller.listener;
                    // Nothing happens when the radio is not transmitting or is in another mode;
                    // onReleased is called only after the state has been set to IDLE and an update
                    // scheduled.
                    if (handler != null && (((RadioController) handler.owner).mode == RadioMode2.FM || ((RadioController) handler.owner).mode == RadioMode2.DMR) && ((RadioController) handler.owner).isTxActive()) {
                        ((RadioController) handler.owner).setTransmitState(AudioPath2.IDLE);
                        ((RadioController) handler.owner).scheduleUpdate();
                        PttCallback callback = ((RadioController) handler.owner).pttCallback;
                        if (callback != null) {
                            callback.onReleased();
                        }
                    }
                    return;
                }
            case 8:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        ((RadioController) handler.owner).handleSideKey();
                    }
                    return;
                }
            case 9:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        RadioController radio = (RadioController) handler.owner;
                        // Audio stops in every case, but receive restarts only in FM or DMR with
                        // receiveEnabled set, so other modes stay stopped.
                        radio.stopAudio();
                        if ((radio.mode == RadioMode2.FM || radio.mode == RadioMode2.DMR) && radio.receiveEnabled) {
                            radio.startRx();
                        }
                    }
                    return;
                }
            case 10:
                {
                    // Key pressed: switch to transmit on FM or DMR unless already transmitting.
                    RadioStateHandler handler = controller.listener;
                    // The mode is checked before the TX comparison, so outside FM and DMR a key
                    // press is ignored.
                    if (handler != null && (((RadioController) handler.owner).mode == RadioMode2.FM || ((RadioController) handler.owner).mode == RadioMode2.DMR)) {
                        AudioPath2 current = ((RadioController) handler.owner).txState2;
                        AudioPath2 transmit = AudioPath2.TX;
                        // Skipping the switch when already in TX avoids a redundant
                        // setTransmitState call and an extra scheduled update on a repeated key
                        // press.
                        if (current != transmit) {
                            ((RadioController) handler.owner).setTransmitState(transmit);
                            ((RadioController) handler.owner).scheduleUpdate();
                        }
                    }
                    return;
                }
            // Any opcode above 10, or a negative one (the module's status 7), reports the channel busy.
            default:
                {
                    RadioStateHandler handler = controller.listener;
                    if (handler != null) {
                        // The same ChannelBusy.INSTANCE object is sent for every such opcode.
                        handler.onStatusEvent(ChannelBusy.INSTANCE);
                    }
                    return;
                }
        }
    }
}
