package unnamed;

/** The id of the PTT press being started (Controller.requestPtt sets it before PttDownEvent). */
public final class PttRequest {
    public volatile int requestId;
}
