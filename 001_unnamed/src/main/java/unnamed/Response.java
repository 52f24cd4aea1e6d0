package unnamed;

import android.graphics.Typeface;

/**
 * The outcome of a font request: the typeface with result code 0, or no typeface and the code of
 * the failure.
 */
public final class Response {
    public final Typeface typeface;
    public final int resultCode;

    public Response(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public Response(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }
}
