package unnamed;

import android.graphics.Typeface;

/**
 * The outcome of a font request: resultCode 0 with the loaded typeface, or another code (the
 * request's failure reason) with no typeface.
 */
public final class Response {
    public final Typeface typeface;
    public final int resultCode;

    public Response(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }

    public Response(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }
}
