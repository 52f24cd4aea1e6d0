/*
 * Turns radio bus events into posts of HapticRunnable tasks on the main handler, and plays
 * vibration effects when a setting allows. A release event posts a start task at once and a
 * release task ten seconds before the clock's timeout. A later satellite event cancels that
 * pending release and posts the resume task if keep-alive was asked for. Error events other than a
 * transmit timeout post the timeout task. stopPending and keepAlive carry state from one call to
 * the next.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class HapticFeedbackController implements BusEventListener {

    public static final long[] PATTERN = { 0, 70, 90, 70 };

    public final RadioUiHelper context;
    public final MainHandler handlerHolder;
    public final HapticRunnable timeoutRunnable = new HapticRunnable(this, (byte) 1);
    public final RadioAppQuery settings;
    public final ActionIntent clock;
    public final HapticRunnable   startRunnable   = new HapticRunnable(this, (byte) 0),
resumeRunnable  = new HapticRunnable(this, (byte) 2),
releaseRunnable = new HapticRunnable(this, (byte) 3);

    public boolean keepAlive;
    public boolean stopPending;

    public HapticFeedbackController(RadioUiHelper context, MainHandler handlerHolder, RadioAppQuery settings, ActionIntent clock) {
        this.context = context;
        this.handlerHolder = handlerHolder;
        this.settings = settings;
        this.clock = clock;
    }

    @Override
    public final void onEvent(BusEvent event) {
        // Only a release event with a non-null target schedules anything, and the clock's value is
        // used as the timeout in milliseconds.
        if (event instanceof ReleaseEvent) {
            if (((ReleaseEvent) event).target != null) {
                this.scheduleRelease(((Number) this.clock.call()).longValue(), true);
            }
        } else {
            if (event instanceof SatelliteEventF) {
                Handler handler = this.handlerHolder.handler;
                // If scheduleRelease has not run before, stopPending is false and a satellite
                // event does nothing.
                if (this.stopPending) {
                    this.stopPending = false;
                    handler.removeCallbacks(this.releaseRunnable);
                    if (this.keepAlive) {
                        handler.postDelayed(this.resumeRunnable, 0);
                    }
                }
            } else {
                if (event instanceof ErrorEvent) {
                    Object value = ((ErrorEvent) event).reason;
                    if (value != RejectReason.TX_TIMED_OUT) {
                        HapticRunnable runnable = this.timeoutRunnable;
                        this.handlerHolder.handler.postDelayed(runnable, 0);
                        return;
                    }
                }
            }
        }
    }

    public final void scheduleRelease(long timeoutMillis, boolean z) {
        MainHandler holder = this.handlerHolder;
        Handler handler = holder.handler;
        Object object2 = this.releaseRunnable;
        // Removing the earlier release task first means repeated calls leave at most one release
        // task pending.
        handler.removeCallbacks((Runnable) object2);
        this.stopPending = true;
        this.keepAlive = z;
        if (z) {
            holder.handler.postDelayed(this.startRunnable, 0);
        }
        // The release runnable fires 10 s before the timeout ends.
        if (timeoutMillis > 10000L) {
            // Example: 30000 ms posts the release after 20000 ms. With 10000 ms or less none is
            // posted, yet stopPending stays true.
            handler.postDelayed((Runnable) object2, timeoutMillis - 10000L);
        }
    }

    public final void vibrate(HapticType hapticType) {
        // The settings query gates every vibration; when it yields false, nothing happens.
        boolean booleanValue = (Boolean) this.settings.call();
        if (booleanValue) {
            RadioUiHelper uh = this.context;
            Vibrator vibrator = (Vibrator) ((SynchronizedLazy) uh.secondary).getValue();
            if (vibrator != null) {
                // There is one prebuilt effect per HapticType, picked by ordinal, so the effect
                // array must follow the enum's order.
                VibrationEffect effect = ((VibrationEffect[]) ((SynchronizedLazy) uh.tertiary).getValue())[hapticType.ordinal()];
                try {
                    // From API 33 on, haptic attributes are passed along with the effect.
                    if (Build.VERSION.SDK_INT >= 33) {
                        vibrator.vibrate(effect, SdkCompat.hapticAttributes());
                    } else {
                        vibrator.vibrate(effect);
                    }
                } catch (RuntimeException e) {
                    // A failed vibrate call is logged with its message, or with the exception's
                    // class name when there is no message, and is not rethrown.
                    Object[] objArray2 = new Object[1];
                    String message = e.getMessage();
                    objArray2[0] = message == null ? e.getClass().getSimpleName() : message;
                    Logger.log('W', "UR-UI", "PTT haptics vibrate failed: %s", objArray2);
                }
            }
        }
    }
}
