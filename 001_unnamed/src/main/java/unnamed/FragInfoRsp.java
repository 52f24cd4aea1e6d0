package unnamed;

/** The server's fragment information response. */
public final class FragInfoRsp extends SessionHandlerBase {
    public FragInfoRsp() {
    }
}
