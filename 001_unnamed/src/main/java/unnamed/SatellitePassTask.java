/*
 * Runs one of two follow-ups on a SatellitePassFragment: kind 0 shows the no-satellites state only
 * if index still equals the request counter, and any other kind removes index from selectedIds.
 */
package unnamed;

public final class SatellitePassTask
        implements Task
{
    public final byte kind;
    public final SatellitePassFragment owner;
    public final int index;

    public SatellitePassTask(SatellitePassFragment owner, int index, byte kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object call()
    {
        byte kind = this.kind;
        int index = this.index;
        SatellitePassFragment owner = this.owner;
        switch (kind) {
            case 0:
                // Checked when the task runs, so a task holding 3 does nothing once the count
                // reads 4.
                if (index == owner.requestCounter.count) {
                    owner.showNoSatellites();
                }
                return RadioUtils2.UNIT;
            default:
                owner.selectedIds.remove(index);
                return RadioUtils2.UNIT;
        }
    }
}
