/*
 * Implements Transform in two ways, picked by kind at construction: kind 0 turns a Long time into
 * the stored frequency squared over the Doppler shift of a satellite propagated to that time as
 * seen from the observer, and kind 1 snapshots an incoming CallerInfo and queues an AckUpdateTask
 * on the owner's executor.
 */
package unnamed;

import java.util.Set;

/** Function object shared by two call sites; {@link #kind} selects the behaviour. */
public final class ChainedFunction
        implements Transform
{
    /**
     * 0 from the satellite constructor, 1 from the call-state one; apply treats any non-zero kind
     * as the call-state case.
     */
    public final byte kind;
    /**
     * The frequency for kind 0, or the requiredAt value handed to AckUpdateTask for kind 1.
     */
    public final long value;
    public final Object first;
    public final Object second;

    public ChainedFunction(long hz, PassPrefs tracker, TleElements tle, ObserverPosition obs)
    {
        kind = 0;
        this.value = hz;
        this.first = tle;
        this.second = obs;
    }

    @Override
    public final Object apply(Object obj) {
        byte kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
            {
                TleElements tle = (TleElements) first;
                ObserverPosition obs = (ObserverPosition) second;
                long t = ((Long) obj).longValue();
                Set set = PassPrefs.FM_CARRIED_MODES;
                SatState state = SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(t));
                long hz = this.value;
                double dopplerHz = hz;
                // For example, a stored 100 with a shift of 50 returns 100 * 100 / 50 = 200.
                return dopplerHz * dopplerHz / SatelliteGeometry.dopplerShift(hz, state, obs, t);
            }
            default:
            {
                CallStateManager queue = (CallStateManager) first;
                CallInfo info = (CallInfo) second;
                CallerInfo it = (CallerInfo) obj;
                CallerInfoSnapshot buf = new CallerInfoSnapshot(it, (byte) 1);
                queue.executor.execute(new AckUpdateTask(queue, this.value, buf, info));
                return RadioUtils2.UNIT;
            }
        }
    }

    public ChainedFunction(CallStateManager owner, long requiredAt, CallInfo onAck)
    {
        kind = 1;
        first = owner;
        value = requiredAt;
        second = onAck;
    }
}
