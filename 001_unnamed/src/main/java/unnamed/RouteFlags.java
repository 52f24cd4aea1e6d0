package unnamed;

/** Which codec directions one voice mode may use: encode (transmit) and decode (receive). */
public final class RouteFlags {
    public final boolean encode;
    public final boolean decode;

    public RouteFlags(boolean encode, boolean decode) {
        this.encode = encode;
        this.decode = decode;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RouteFlags && this.encode == ((RouteFlags) other).encode
                && this.decode == ((RouteFlags) other).decode;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.encode) * 31 + Boolean.hashCode(this.decode);
    }
}
