package unnamed;

/**
 * Small stateless functions of the VoIP controller, chosen by kind: 16 labels a talkgroup by its
 * id (the joined list of talkgroups being connected); 17 takes the Bluetooth SCO start result and
 * logs a failed start.
 */
public final class SharedLambda implements Transform {
    public final byte kind;

    public SharedLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 16:
                return String.valueOf(((Talkgroup) value).id);
            default:
                if (!((Boolean) value).booleanValue()) {
                    Logger.log('W', "UR-AUDIO", "Bluetooth SCO did not start; audio stays on the device");
                }
                return RadioUtils2.UNIT;
        }
    }
}
