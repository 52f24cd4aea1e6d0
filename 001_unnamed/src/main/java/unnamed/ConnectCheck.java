package unnamed;

/**
 * Who the radio controller is on the network voice session: its radio id, callsign and alias (the
 * default name stands in for an empty alias), and the talkgroup it is on with that talkgroup's name
 * and the network controller it was set through.
 */
public final class ConnectCheck {
    public int radioId;
    public String callsign = "";
    public String alias = "";
    public String defaultName = "";
    public int talkgroup;
    public String talkgroupName = "";
    public Controller controller;

    public final void setTalkgroup(int talkgroup, String name, Controller controller) {
        this.talkgroup = talkgroup;
        this.talkgroupName = name;
        this.controller = controller;
    }
}
