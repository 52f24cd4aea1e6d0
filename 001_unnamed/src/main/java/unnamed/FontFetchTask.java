package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fetches a font family from its provider on the loader's executor and gives the Response. Kind 0
 * fetches one font, kind 1 a font with its fallbacks.
 */
public final class FontFetchTask implements Callable {
    public final String cacheKey;
    public final Context context;
    public final List specs;
    public final int style;
    public final byte kind;

    public FontFetchTask(String cacheKey, Context context, FontSpec spec, int style, byte kind) {
        this(cacheKey, context, Collections.singletonList(spec), style, kind);
    }

    public FontFetchTask(String cacheKey, Context context, List specs, int style, byte kind) {
        this.cacheKey = cacheKey;
        this.context = context;
        this.specs = specs;
        this.style = style;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return TypefaceLoader.getFontSync(this.cacheKey, this.context, this.specs, this.style);
    }
}
