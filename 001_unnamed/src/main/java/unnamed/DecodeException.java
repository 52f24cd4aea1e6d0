package unnamed;

/** A tile's bytes could not be turned into a drawable (out of memory while decoding). */
public final class DecodeException extends Exception {
    public DecodeException(Throwable cause) {
        super(cause);
    }
}
