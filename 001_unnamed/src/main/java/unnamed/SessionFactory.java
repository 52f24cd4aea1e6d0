package unnamed;

/** Makes the network session for a server's protocol (Controller.startSession). */
public final class SessionFactory {
    private SessionFactory() {
    }

    /**
     * The session for protocol; its packets go out through the controller's UDP client. An unknown
     * protocol throws IllegalArgumentException.
     */
    public static SessionHandler create(String protocol, ChannelMode type, boolean usesEssidPrefix, Integer maxRx,
            int dropHeader, ControllerCallback callback) {
        Controller controller = callback.controller;
        Transport transport = packet -> controller.udpClient.sendPacket(packet.length, packet);
        ProtocolFamily family = EnumLookup.protocolFromName(protocol);
        if (family != null) {
            switch (family) {
                case HOMEBREW:
                    return new HomebrewLink(transport, type, usesEssidPrefix, maxRx, dropHeader);
                case REWIND:
                    return new RewindReceiver(transport);
                case DPLUS:
                    return new DPlusSession(transport);
                case DCS:
                    return new DcsClient(transport);
                case YSF:
                    return new YsfSession(transport);
                case P25:
                    return new P25Voice(transport);
                case M17:
                    return new M17Session(transport);
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("Unsupported protocol: " + protocol);
    }
}
