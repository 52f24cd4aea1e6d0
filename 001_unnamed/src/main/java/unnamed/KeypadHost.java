package unnamed;

/**
 * One keypad session: submit sends a key string as DTMF through the controller's player, lighting
 * each key as its tone starts. While a sequence is pending the keys are locked and the buttons
 * disabled; 300 ms after the last tone, callback (the stop task) runs and the buttons come back.
 */
public final class KeypadHost {
    public final ValueHolder keypadHolder;
    public final CompatWrapper panel;
    public final BinaryFunction scheduler;
    public final Combiner3 player;
    public final Task onStart;
    public final Task callback;
    public boolean pending;
    public boolean cancelled;
    public boolean released;

    public KeypadHost(KeypadController controller, Task onStart, Task onStop) {
        this.keypadHolder = new ValueHolder();
        this.keypadHolder.value = controller;
        this.panel = new CompatWrapper(controller, (byte) 0);
        this.scheduler = new DispatchFunction4(controller, (byte) 4);
        this.player = new DispatchFunction3(controller, (byte) 1);
        this.onStart = onStart;
        this.callback = onStop;
    }

    /** Ignored once released or while a sequence is pending, and when the start task refuses. */
    public final void submit(String text) {
        if (this.released || this.pending) {
            return;
        }
        if (!((Boolean) this.onStart.call()).booleanValue()) {
            return;
        }
        this.pending = true;
        this.cancelled = false;
        this.panel.setButtonsEnabled(false);
        this.player.combine(text, new ActionRouter(this, (byte) 9), new KeypadFinishTask(this, (byte) 0));
    }

    /** Stops any playback and scheduled step; a pending sequence still runs the stop task. */
    public final void dismiss() {
        KeypadController controller = (KeypadController) this.keypadHolder.value;
        this.released = true;
        this.cancelled = true;
        controller.connection.generation.incrementAndGet();
        controller.handler.removeCallbacksAndMessages(null);
        if (this.pending) {
            this.pending = false;
            this.callback.call();
        }
    }
}
