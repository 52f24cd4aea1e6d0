/*
 * Two-method contract: writeChunk returns a boolean, flush returns nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public interface ByteWriter {
    void flush();

    boolean writeChunk(DecoderIndex decoderIndex, long value, ByteArrayInputStream input, Long optionalValue);
}
