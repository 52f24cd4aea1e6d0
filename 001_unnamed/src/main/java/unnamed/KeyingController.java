package unnamed;

import android.view.MotionEvent;

import com.tordavio.radio.RadioActivity;

/**
 * The keying state machine of the on-screen PTT bar: a press keys the transmitter while held
 * (after the long-press time when hold-to-arm is on), a short tap latches it when tap-to-latch is
 * on, and a latch ends on the next tap, on its timeout, or when PttStatusController.applyState
 * releases it. Keying goes through the activity's PttArbiter as the SCREEN source.
 */
public final class KeyingController {
    /** The current activity (a RadioActivity), or null while the face is detached. */
    public final Task activitySource;
    public final MainHandler handler;
    /** Yields the PttOptions read from the settings. */
    public final Task optionsSource;
    /** Yields true while the radio's PTT input source is the screen. */
    public final Task micSource;
    /** Redraws the PTT bar after a state change. */
    public final Task onChanged;

    public ButtonState state = ButtonState.IDLE;
    /** The options taken when the current keying began; null while idle. */
    public PttOptions options;
    public RadioMode2 mode;
    public boolean txActive;
    public Refusal refusal;
    /** The refusal on screen when the latch was asked for. */
    public Refusal lastRefusal;
    /** Whether the transmission this keying asked for has been seen (see isPending). */
    public Stage stage = Stage.REACHED;
    public long downTime;

    /** Ends hold-to-arm: the finger is still down after the long-press time, so TX is keyed. */
    public final Runnable armTask = new Runnable() {
        @Override
        public void run() {
            if (state == ButtonState.ARMING) {
                state = ButtonState.PRESSED;
                key(true);
                onChanged.call();
            }
        }
    };

    /** Ends a latch after options.latchTimeoutMs. */
    public final Runnable latchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (state == ButtonState.LATCHED) {
                release();
            }
        }
    };

    public KeyingController(Task activitySource, MainHandler handler, Task optionsSource, Task micSource, Task onChanged) {
        this.activitySource = activitySource;
        this.handler = handler;
        this.optionsSource = optionsSource;
        this.micSource = micSource;
        this.onChanged = onChanged;
    }

    /** True while the transmission asked for by this keying has not started yet. */
    public final boolean isPending() {
        return stage != Stage.REACHED;
    }

    /** Latching is offered while idle, with tap-to-latch on and the screen as PTT input. */
    public final boolean canLatch() {
        if (state != ButtonState.IDLE) {
            return false;
        }
        PttOptions current = (PttOptions) optionsSource.call();
        return current.isTapToLatch && (Boolean) micSource.call();
    }

    public final void latch() {
        latch(true);
    }

    /**
     * With keyNow, keys TX and waits in LATCHING for it to start; without, the started TX is
     * held as LATCHED until the latch timeout.
     */
    public final void latch(boolean keyNow) {
        handler.cancel(armTask);
        if (keyNow) {
            if (state == ButtonState.IDLE || state == ButtonState.ARMING) {
                begin();
            }
            if (state != ButtonState.PRESSED) {
                key(true);
            }
            lastRefusal = refusal;
            state = ButtonState.LATCHING;
        } else {
            state = ButtonState.LATCHED;
            handler.cancel(latchTimeoutTask);
            if (options != null) {
                handler.schedule(latchTimeoutTask, options.latchTimeoutMs);
            }
        }
        onChanged.call();
    }

    /** Asks the activity for the microphone permission. */
    public final void askMic() {
        RadioActivity activity = (RadioActivity) activitySource.call();
        if (activity != null) {
            activity.permissionHelper.requestRecordAudio();
        }
    }

    /** Ends any keying: TX keyed by the bar is stopped and the state goes back to IDLE. */
    public final void release() {
        handler.cancel(armTask);
        handler.cancel(latchTimeoutTask);
        ButtonState was = state;
        state = ButtonState.IDLE;
        options = null;
        if (was == ButtonState.PRESSED || was == ButtonState.LATCHING || was == ButtonState.LATCHED) {
            key(false);
        }
        if (was != ButtonState.IDLE) {
            onChanged.call();
        }
    }

    /** Releases and forgets the last keying's progress and refusal. */
    public final void reset() {
        release();
        stage = Stage.REACHED;
        lastRefusal = null;
    }

    /** Called when the face pauses or goes away. */
    public final void stop() {
        reset();
    }

    /** Touches of the PTT bar. Returns true when the touch was used. */
    public final boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (state == ButtonState.LATCHING || state == ButtonState.LATCHED) {
                    // A tap on a latched bar ends the latch.
                    release();
                    return true;
                }
                if (state != ButtonState.IDLE) {
                    return true;
                }
                begin();
                downTime = event.getEventTime();
                if (options.isHoldToArm) {
                    state = ButtonState.ARMING;
                    handler.schedule(armTask, options.tapMaxMs);
                } else {
                    state = ButtonState.PRESSED;
                    key(true);
                }
                onChanged.call();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == ButtonState.ARMING) {
                    // Lifted before the long-press time: nothing was keyed.
                    release();
                } else if (state == ButtonState.PRESSED) {
                    boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP
                            && event.getEventTime() - downTime <= options.tapMaxMs;
                    if (tap && options.isTapToLatch && (Boolean) micSource.call()) {
                        lastRefusal = refusal;
                        state = ButtonState.LATCHING;
                        onChanged.call();
                    } else {
                        release();
                    }
                }
                return true;
            default:
                return state != ButtonState.IDLE;
        }
    }

    /** Takes the options for a new keying; its TX counts as reached once a new TX is seen. */
    private void begin() {
        options = (PttOptions) optionsSource.call();
        stage = txActive ? Stage.EARLIER : Stage.WAITING;
    }

    private void key(boolean down) {
        RadioActivity activity = (RadioActivity) activitySource.call();
        if (activity != null) {
            activity.hardwareKeyReceiver.applyPtt(down, InputSource.SCREEN);
        }
    }
}
