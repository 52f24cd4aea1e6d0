package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets the code turns text into bytes with. */
public final class TextEncodings {
    /** Text in general (UTF-8). */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    /** Text read from the system, such as extended attributes (UTF-8). */
    public static final Charset TEXT = StandardCharsets.UTF_8;
    /** One byte per character, every byte value kept (ISO-8859-1): fixed-width radio fields. */
    public static final Charset SINGLE_BYTE = StandardCharsets.ISO_8859_1;

    private TextEncodings() {
    }
}
