/*
 * Loads typefaces for font families from a font provider and caches them under keys built by
 * buildCacheKey. getFontSync checks the cache, fetches font info through FontFetcher, and turns
 * the first family's per-font codes into one result code. On success it builds a typeface, using
 * the fallback families on API 29 and later. Each result is a Response holding either the typeface
 * or a code. The executor, lock and requestLimiter are declared here, but getFontSync uses none of
 * them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {

    /**
     * Holds at most 16 typefaces; the least recently used is evicted first.
     */
    public static final LruCache cache = new LruCache(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock = new Object();
    public static final SimpleArrayMap requestLimiter = new SimpleArrayMap(0);

    /**
     * Each family adds its query, a dash and the style, with ';' between families; for example,
     * queries a and b with style 1 give a-1;b-1.
     */
    public static String buildCacheKey(int style, List families) {
        StringBuilder str = new StringBuilder();
        for (int j = 0; j < families.size(); j++) {
            str.append(((FontSpec) families.get(j)).query);
            str.append("-");
            str.append(style);
            if (j < families.size() - 1) {
                str.append(";");
            }
        }
        return str.toString();
    }

    /**
     * A cached typeface is returned without fetching. Only a non-null result is cached. Failure
     * codes: -1 when the provider package is not found, -2 when the fetch failed, 1 when the
     * first family has no fonts, -3 for a negative font code or no typeface.
     */
    public static Response getFontSync(String cacheKey, Context context, List families, int style) {
        LruCache lruCache = cache;
        // The outer trace section is ended in the finally, which covers every return, cache hits
        // included.
        Trace.beginSection("getFontSync");
        try {
            Typeface typeface = (Typeface) lruCache.get(cacheKey);
            if (typeface != null) {
                Response fontResult = new Response(typeface);
                return fontResult;
            }
            FontFetcher providerResult;
            try {
                providerResult = FontFetcher.fetch(context, families);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing provider package returns -1 before anything is cached.
                return new Response(-1);
            }
            List fontFamilies = providerResult.fonts;
            int resultCode;
            if (!providerResult.failed) {
                // Only the first family's fonts are checked, even when fallback families follow;
                // fontFamilies must hold at least one entry.
                FontInfo[] fonts = (FontInfo[]) fontFamilies.get(0);
                if (fonts != null && fonts.length != 0) {
                    // The first font with a non-zero code decides the result.
                    resultCode = 0;
                    // Example: codes 0, 2, -1 give 2, since the scan stops at the 2, while codes
                    // 0, -5 give -3.
                    for (FontInfo fontInfo : fonts) {
                        if (fontInfo.getResultCode() != 0) {
                            if (fontInfo.getResultCode() < 0) {
                                resultCode = -3;
                            } else {
                                resultCode = fontInfo.getResultCode();
                            }
                            break;
                        }
                    }
                } else {
                    resultCode = 1;
                }
            } else {
                resultCode = -2;
            }
            if (resultCode != 0) {
                return new Response(resultCode);
            }
            // A single family, or an API level below 29, uses only the first family; otherwise all
            // families go to createFallbackTypeface.
            if (fontFamilies.size() <= 1 || Build.VERSION.SDK_INT < 29) {
                FontInfo[] fonts = (FontInfo[]) fontFamilies.get(0);
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                try {
                    // Each inner section ends in its own finally, so the outer section stays
                    // balanced even if creation throws.
                    typeface = TypefaceCompat.impl.createFromFonts(context, fonts, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                Trace.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface = TypefaceCompat.impl.createFallbackTypeface(context, fontFamilies, style);
                } finally {
                    Trace.endSection();
                }
            }
            // A null typeface is not cached, so the next call fetches again.
            if (typeface != null) {
                lruCache.put(cacheKey, typeface);
                Response fontResult2 = new Response(typeface);
                return fontResult2;
            }
            return new Response(-3);
        } finally {
            Trace.endSection();
        }
    }

    static {
        // Core size 0 and maximum 1 on an unbounded deque: tasks run one at a time on at most one
        // thread, which exits after 10 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new FontThreadFactory());
        executor = threadPoolExecutor;
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }
}
