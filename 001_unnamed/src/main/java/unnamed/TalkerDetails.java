package unnamed;

/** Who is talking on the current call: the radio id, callsign and talker alias as received. */
public final class TalkerDetails {
    public final int radioId;
    public final String callsign;
    public final String alias;

    public TalkerDetails(int radioId, String callsign, String alias) {
        this.radioId = radioId;
        this.callsign = callsign;
        this.alias = alias;
    }
}
