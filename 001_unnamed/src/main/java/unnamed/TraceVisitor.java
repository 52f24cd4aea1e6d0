package unnamed;

/**
 * Receives the answer of the map's add-friend prompt (AppContext.fetch): the nickname typed and
 * the notify-online box. It sends the friend request for the station through the map's listener,
 * and an accepted request runs reload (the map's loadStations). With no listener nothing is sent.
 * Kind 0 is the only kind the callers build.
 */
public final class TraceVisitor implements BinaryFunction {
    public final byte kind;
    public final RadioAlertPresenter listener;
    public final StationInfo station;
    public final Task reload;

    public TraceVisitor(RadioAlertPresenter listener, StationInfo station, Task reload, byte kind) {
        this.kind = kind;
        this.listener = listener;
        this.station = station;
        this.reload = reload;
    }

    @Override
    public final Object combine(Object nickname, Object notifyOnline) {
        RadioAlertPresenter listener = this.listener;
        if (listener != null) {
            listener.sendTransmission(this.station.callsign, (String) nickname, (Boolean) notifyOnline, this.reload);
        }
        return Result.UNIT;
    }
}
