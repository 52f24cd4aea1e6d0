package unnamed;

/** Decodes server-list passwords (see ArrayMapper.decodePassword). */
public final class PasswordCodec {
    private PasswordCodec() {
    }

    public static String decode(String stored) {
        return ArrayMapper.decodePassword(stored);
    }
}
