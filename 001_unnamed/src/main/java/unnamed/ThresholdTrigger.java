/*
 * Rate-limited detectors that report when metrics.current moves more than 150 away from
 * metrics.baseline.
 */
package unnamed;

import android.os.SystemClock;

public final class ThresholdTrigger {
	public final PendingCall metrics;
	public long lastUpCheck;
	public long lastDownCheck;
	public long lastTriggerTime;

	public ThresholdTrigger(PendingCall pendingCall, Errors errors) {
		pendingCall.getClass();
		this.metrics = pendingCall;
	}

	public final boolean checkBelowThreshold() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastUpCheck < 500L) return false;
		lastUpCheck = now;
		// Each check runs at most every 500 ms on its own clock, and any trigger blocks both for
		// 2000 ms: a trigger at 10000 ms silences both until 12000 ms.
		if (now - lastTriggerTime < 2000L) return false;
		if (metrics.current < metrics.baseline - 150) {
			lastTriggerTime = now;
			return true;
		}
		return false;
	}

	public final boolean checkAboveThreshold() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastDownCheck < 500L) return false;
		lastDownCheck = now;
		if (now - lastTriggerTime < 2000L) return false;
		if (metrics.current > metrics.baseline + 150) {
			lastTriggerTime = now;
			return true;
		}
		return false;
	}
}
