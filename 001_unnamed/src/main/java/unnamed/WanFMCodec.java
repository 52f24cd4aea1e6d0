package unnamed;

/**
 * The voice codec's fixed frame properties that CodecTables writes into the silence frames it
 * builds: code is the second decision field (5 bits). The value is absent from the tree (shape
 * only: 0, the first code).
 */
public final class WanFMCodec {
    public static final WanFMCodec properties = new WanFMCodec(0);

    public final int code;

    public WanFMCodec(int code) {
        this.code = code;
    }
}
