/*
 * Turns motion events into fling velocities for one axis and feeds them to an animator callback.
 * Each event is added to a platform velocity tracker. Below API 34, events from source 4194304
 * also fill a 20-sample ring of axis values and times, kept in a shared map keyed by that tracker,
 * from which an axis-26 velocity is estimated. Minimum and maximum fling velocities are looked up
 * again only when the event's source, device or axis differ from the previous call. A minimum of
 * Integer.MAX_VALUE means the axis gives no fling, so the tracker is released.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Map;

public final class FlingTracker {

    /**
     * Created lazily on the first trackable event and recycled when the axis cannot fling.
     */
    public VelocityTracker velocityTracker;
    /**
     * Holds the last value passed to onProgress if it was accepted, or 0 if it was rejected. Its
     * sign is compared with the next event's to detect a change of direction.
     */
    public float lastFlingVelocity;
    /**
     * These three fields form the cache key for the thresholds, and their -1 start values make the
     * first event load them.
     */
    public int lastAxis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    // [0] = minimum fling velocity, [1] = maximum fling velocity
    public final int[] flingThresholds = {Integer.MAX_VALUE, 0};
    public final Context context;
    public final AnimatorCallback callback;

    public FlingTracker(Context context, AnimatorCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void onMotionEvent(MotionEvent motionEvent, int axis) {
        int source = motionEvent.getSource();
        int deviceId = motionEvent.getDeviceId();
        int lastSource = this.lastSource;
        int[] thresholds = this.flingThresholds;
        boolean changed;
        // Thresholds are cached per source, device and axis. changed records a reload so that the
        // callback is reset below.
        if (lastSource == source && this.lastDeviceId == deviceId && this.lastAxis == axis) {
            changed = false;
        } else {
            Context context = this.context;
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            int minDeviceId = motionEvent.getDeviceId();
            int minSource = motionEvent.getSource();
            int sdk = Build.VERSION.SDK_INT;
            int minVelocity;
            if (sdk >= 34) {
                minVelocity = Api34Compat.minFlingVelocity(viewConfiguration, minDeviceId, axis, minSource);
            } else {
                InputDevice device = InputDevice.getDevice(minDeviceId);
                // Below API 34, a device without a motion range for this axis and source gets
                // Integer.MAX_VALUE, which disables flinging.
                if (device != null && device.getMotionRange(axis, minSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // Only source 4194304 with axis 26 looks up a named dimen, and any other pair
                    // uses the scaled default from ViewConfiguration. A missing resource
                    // (identifier 0) or a negative size disables flinging.
                    if (minSource == 4194304 && axis == 26) {
                        identifier = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    if (identifier == -1) {
                        minVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
                    } else if (identifier != 0) {
                        minVelocity = resources.getDimensionPixelSize(identifier);
                        if (minVelocity < 0) {
                            minVelocity = Integer.MAX_VALUE;
                        }
                    } else {
                        minVelocity = Integer.MAX_VALUE;
                    }
                } else {
                    minVelocity = Integer.MAX_VALUE;
                }
            }
            thresholds[0] = minVelocity;
            int maxDeviceId = motionEvent.getDeviceId();
            int maxSource = motionEvent.getSource();
            int maxVelocity;
            if (sdk >= 34) {
                maxVelocity = Api34Compat.maxFlingVelocity(viewConfiguration, maxDeviceId, axis, maxSource);
            } else {
                InputDevice device = InputDevice.getDevice(maxDeviceId);
                if (device != null && device.getMotionRange(axis, maxSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // The maximum follows the same rules, but its failure value is
                    // Integer.MIN_VALUE rather than Integer.MAX_VALUE.
                    if (maxSource == 4194304 && axis == 26) {
                        identifier = resources.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    if (identifier == -1) {
                        maxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
                    } else if (identifier != 0) {
                        maxVelocity = resources.getDimensionPixelSize(identifier);
                        if (maxVelocity < 0) {
                            maxVelocity = Integer.MIN_VALUE;
                        }
                    } else {
                        maxVelocity = Integer.MIN_VALUE;
                    }
                } else {
                    maxVelocity = Integer.MIN_VALUE;
                }
            }
            thresholds[1] = maxVelocity;
            this.lastSource = source;
            this.lastDeviceId = deviceId;
            this.lastAxis = axis;
            changed = true;
        }
        VelocityTracker tracker = this.velocityTracker;
        // With no usable minimum, the tracker is recycled and nothing is sent to the callback.
        if (thresholds[0] == Integer.MAX_VALUE) {
            if (tracker != null) {
                tracker.recycle();
                this.velocityTracker = null;
            }
            return;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
            this.velocityTracker = tracker;
        }
        tracker.addMovement(motionEvent);
        if (Build.VERSION.SDK_INT < 34 && motionEvent.getSource() == 4194304) {
            Map trackers = VelocityCache.trackers;
            if (!trackers.containsKey(tracker)) {
                trackers.put(tracker, new AxisVelocityHistory());
            }
            AxisVelocityHistory history = (AxisVelocityHistory) trackers.get(tracker);
            long[] times = history.times;
            long eventTime = motionEvent.getEventTime();
            int count = history.count;
            // a gap of more than 40 ms starts a new gesture
            if (count != 0 && eventTime - times[history.index] > 40L) {
                history.count = 0;
                history.velocity = 0.0F;
                count = 0;
            }
            // Advances the ring index with wrap-around, so 19 becomes 0. The count grows until it
            // holds 20 samples, after which the oldest slot is overwritten.
            int index = history.index = (history.index + 1) % 20;
            if (count != 20) {
                count++;
                history.count = count;
            }
            history.values[index] = motionEvent.getAxisValue(26);
            times[history.index] = eventTime;
        }
        // The platform tracker computes in units per second (1000 ms) with no velocity cap.
        tracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
        AxisVelocityHistory history = (AxisVelocityHistory) VelocityCache.trackers.get(tracker);
        if (history != null) {
            float[] values = history.values;
            long[] times = history.times;
            int count = history.count;
            float velocity;
            if (count >= 2) {
                int lastIndex = history.index;
                count--;
                // start is the slot of the oldest sample. With index 2 and 5 samples, count
                // becomes 4 and start is (2+20-4)%20 = 18, covering slots 18, 19, 0, 1 and 2.
                int start = (lastIndex + 20 - count) % 20;
                long lastTime = times[lastIndex];
                long startTime;
                int remaining;
                // drop samples older than 100 ms
                while (true) {
                    startTime = times[start];
                    remaining = history.count;
                    // The trim lowers the stored count itself, so dropped samples stay excluded on
                    // later events. It stops once the oldest remaining sample is within 100 ms of
                    // the newest.
                    if (lastTime - startTime <= 100L) {
                        break;
                    }
                    remaining--;
                    history.count = remaining;
                    start++;
                    start %= 20;
                }
                if (remaining >= 2) {
                    // With exactly two samples, the newer sample's stored value is divided by the
                    // time gap, so 3 over 10 ms gives 0.3 per ms. Equal times give 0.
                    if (remaining == 2) {
                        start++;
                        int next = start % 20;
                        long nextTime = times[next];
                        if (startTime == nextTime) {
                            velocity = 0.0F;
                        } else {
                            velocity = values[next] / (nextTime - startTime);
                        }
                    } else {
                        // impulse-based estimate over the remaining samples
                        float work = 0.0F;
                        int step = 0;
                        int samples = 0;
                        float sign;
                        while (true) {
                            // Walks each adjacent pair of the remaining samples, skipping pairs
                            // with equal times to avoid dividing by zero.
                            int limit = history.count - 1;
                            sign = 1.0F;
                            if (step >= limit) {
                                break;
                            }
                            int current = step + start;
                            long currentTime = times[current % 20];
                            int next = (current + 1) % 20;
                            if (times[next] != currentTime) {
                                samples++;
                                if (work < 0.0F) {
                                    sign = -1.0F;
                                }
                                // The velocity implied by the work so far, carrying the work's
                                // sign, is compared with each pair's velocity. The work gained is
                                // weighted by the pair's speed, and the first contributing pair's
                                // work is halved.
                                float previousVelocity = sign * (float) Math.sqrt(Math.abs(work) * 2.0F);
                                float currentVelocity = values[next] / (times[next] - currentTime);
                                work += Math.abs(currentVelocity) * (currentVelocity - previousVelocity);
                                if (samples == 1) {
                                    work *= 0.5F;
                                }
                            }
                            step++;
                        }
                        // Converts the accumulated work back to a velocity with sqrt(2·|work|) and
                        // gives it the work's sign.
                        velocity = (work < 0.0F ? -1.0F : sign) * (float) Math.sqrt(Math.abs(work) * 2.0F);
                    }
                } else {
                    velocity = 0.0F;
                }
            } else {
                velocity = 0.0F;
            }
            // Scales per-ms values to per second (0.3 becomes 300) and clamps the result to
            // ±Float.MAX_VALUE.
            if ((history.velocity = velocity * 1000.0F) < -Math.abs(Float.MAX_VALUE)) {
                history.velocity = -Math.abs(Float.MAX_VALUE);
            } else if (history.velocity > Math.abs(Float.MAX_VALUE)) {
                history.velocity = Math.abs(Float.MAX_VALUE);
            }
        }
        float axisVelocity;
        if (Build.VERSION.SDK_INT >= 34) {
            axisVelocity = Api34Compat.axisVelocity(tracker, axis);
        } else if (axis == 0) {
            axisVelocity = tracker.getXVelocity();
        } else if (axis == 1) {
            axisVelocity = tracker.getYVelocity();
        } else {
            AxisVelocityHistory cached = (AxisVelocityHistory) VelocityCache.trackers.get(tracker);
            axisVelocity = cached != null && axis == 26 ? cached.velocity : 0.0F;
        }
        AnimatorCallback callback = this.callback;
        // The velocity is scaled by the callback's progress factor before it is tested against the
        // thresholds.
        float progress = callback.getProgress() * axisVelocity;
        float fSignum = Math.signum(progress);
        // The callback is reset when the thresholds were reloaded, or when a nonzero velocity
        // points opposite to the last accepted fling.
        if (changed || fSignum != Math.signum(this.lastFlingVelocity) && fSignum != 0.0F) {
            callback.reset();
        }
        // Speeds under the minimum leave lastFlingVelocity unchanged. Others are clamped, so 9000
        // with a maximum of 8000 becomes 8000.
        if (!(Math.abs(progress) < thresholds[0])) {
            int maxFling = thresholds[1];
            float fMax = Math.max(-maxFling, Math.min(progress, maxFling));
            this.lastFlingVelocity = callback.onProgress(fMax) ? fMax : 0.0F;
        }
    }
}
