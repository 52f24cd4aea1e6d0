package unnamed;

/**
 * The IP network protocols a server can speak; value is the protocol name the backend gives in
 * ServerInfo.protocol. Controller.voiceModeFor relies on the order: HOMEBREW and REWIND carry
 * DMR, DPLUS and DCS D-STAR, then YSF, P25 and M17.
 */
public enum ProtocolFamily {
    HOMEBREW("homebrew"),
    REWIND("rewind"),
    DPLUS("dplus"),
    DCS("dcs"),
    YSF("ysf"),
    P25("p25"),
    M17("m17");

    public final String value;

    ProtocolFamily(String value) {
        this.value = value;
    }
}
