package unnamed;

/** Takes the voice frames drained from the AMBE ring, one frame at a time. */
public interface FrameSink {
    void setKey(byte[] frame);
}
