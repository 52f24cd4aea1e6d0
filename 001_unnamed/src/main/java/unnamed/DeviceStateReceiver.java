/*
 * Turns two broadcast actions into hardware push-to-talk events for a PttArbiter. The press action
 * records the press time and reports a press; the release action reports a release. Null-safe
 * comparison means any other action, including a null one, is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public final class DeviceStateReceiver extends BroadcastReceiver {
    public final String hardwareAction;
    public final PttArbiter arbiter;
    public final String releaseAction;

    public DeviceStateReceiver(String str, PttArbiter pttArbiter, String str2) {
        this.hardwareAction = str;
        this.arbiter = pttArbiter;
        this.releaseAction = str2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        InputSource source = InputSource.HARDWARE;
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        if (RadioHelpers.safeEquals(action, this.hardwareAction)) {
            // The press time goes into a static field shared by every arbiter, and it is written
            // before onHardware runs.
            PttArbiter.hardwarePressTime = SystemClock.elapsedRealtime();
            this.arbiter.onHardware(true, source);
            PttArbiter pttArbiters = this.arbiter;
            // Unless the arbiter is disabled, its timeout task is posted with zero delay on the
            // arbiter's handler, so it is queued instead of run inline.
            if (!pttArbiters.disabled) {
                ((MainHandler) pttArbiters.handler).handler.postDelayed(pttArbiters.timeoutTask, 0L);
            }
        } else if (RadioHelpers.safeEquals(action, this.releaseAction)) {
            this.arbiter.onHardware(false, source);
        }
    }
}
