package unnamed;

/**
 * A station shown on the map or reached over M17: its name and callsign, the IP network, server
 * and port it was last heard on (null when not heard over IP) and its radio id.
 */
public final class StationInfo {
    public final String name;
    public final String callsign;
    public final String network;
    public final String server;
    public final Integer port;
    public final int radioId;

    public StationInfo(String name, String callsign, String network, String server, Integer port, int radioId) {
        this.name = name;
        this.callsign = callsign;
        this.network = network;
        this.server = server;
        this.port = port;
        this.radioId = radioId;
    }
}
