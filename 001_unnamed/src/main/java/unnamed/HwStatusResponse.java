package unnamed;

/** The server answered a hardware status request. */
public final class HwStatusResponse extends SessionHandlerBase {
    public static final HwStatusResponse INSTANCE = new HwStatusResponse();

    private HwStatusResponse() {
    }
}
