/*
 * Builds a Typeface for a font resource entry and caches results in a 16-entry LRU keyed by
 * resource details. For a FontFamilyEntry it tries, in order: a named system family, a single
 * system family from the spec list, and on API 31+ a custom fallback chain of installed fonts.
 * After that it fetches through TypefaceLoader, either synchronously with an optional timeout or
 * asynchronously with shared per-key listeners. Other entries go to a platform TypefaceProvider
 * chosen once by SDK level. Typefaces built here reach the optional callback on the main thread
 * and are stored in fontCache.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.text.PositionedGlyphs;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;

import androidx.collection.LruCache;

import androidx.collection.SimpleArrayMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceCompat {
    /**
     * Chosen once by SDK level in the static block. Every entry that is not a FontFamilyEntry is
     * built through it.
     */
    public static TypefaceProvider impl;
    public static final LruCache fontCache;
    /**
     * Shared Paint, created lazily and mutated only inside synchronized findFont.
     */
    public static Paint textPaint;

    /**
     * i, str, i2 and i3 feed fontCache keys as id, path, cookie and style. i2 is also passed to
     * the loader and the provider.
     */
    public static Typeface createTypeface(Context context, FontEntry fontEntry, Resources resources, int i, String str, int i2, int i3, ChannelHelper callback, boolean blocking) {
        Typeface typeface;
        Typeface build;
        if (fontEntry instanceof FontFamilyEntry) {
            FontFamilyEntry fontFamilyInfo = (FontFamilyEntry) fontEntry;
            String systemFamilyName = fontFamilyInfo.systemFamilyName;
            typeface = null;
            // A non-empty system family name that resolves to a non-default typeface skips all
            // other steps.
            if (!TextUtils.isEmpty(systemFamilyName) && (build = createSystemTypeface(systemFamilyName)) != null) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new TaggedTask(callback, build, (byte) 28));
                }
                fontCache.put(createCacheKey(resources, i, str, i2, i3), build);
                return build;
            }
            ArrayList<FontSpec> fontSpecList = fontFamilyInfo.specs;
            // With exactly one spec, its family is tried as a system font before any fetch.
            if (fontSpecList.size() == 1) {
                build = createSystemTypeface(fontSpecList.get(0).family);
                if (build != null) {
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new TaggedTask(callback, build, (byte) 28));
                    }
                    fontCache.put(createCacheKey(resources, i, str, i2, i3), build);
                    return build;
                }
            }
            // On API 31+, if every spec family exists as a system typeface, the specs are chained
            // into a CustomFallbackBuilder. Each spec becomes a FontFamily, with its variation
            // settings applied when given. The last spec without variation settings is used only
            // as the system fallback name. A font that cannot be found, or a variation that throws
            // IOException, abandons the chain and falls through to fetching.
            if (Build.VERSION.SDK_INT >= 31) {
                boolean canBeImmediatelyBuilt = true;
                for (int i4 = 0; i4 < fontSpecList.size(); i4++) {
                    if (createSystemTypeface(fontSpecList.get(i4).family) == null) {
                        canBeImmediatelyBuilt = false;
                        break;
                    }
                }
                if (canBeImmediatelyBuilt) {
                    Typeface.CustomFallbackBuilder builder = null;
                    boolean supported = true;
                    for (int i5 = 0; i5 < fontSpecList.size(); i5++) {
                        FontSpec spec = fontSpecList.get(i5);
                        if (i5 == fontSpecList.size() - 1 && TextUtils.isEmpty(spec.variationSettings)) {
                            // The builder is already set here, because this is the last of at
                            // least two specs; a single resolvable spec returned above.
                            builder.setSystemFallback(spec.family);
                        } else {
                            String family = spec.family;
                            String variationSettings = spec.variationSettings;
                            // findFont pulls the concrete Font out of the system typeface; null
                            // means shaping produced no glyph.
                            Font sysFont = findFont(createSystemTypeface(family));
                            if (sysFont == null) {
                                supported = false;
                                break;
                            }
                            FontFamily fontFamilyBuilder;
                            if (!TextUtils.isEmpty(variationSettings)) {
                                Font variantFont;
                                try {
                                    variantFont = FontShapingHelper.createFontBuilder(sysFont).setFontVariationSettings(variationSettings).build();
                                    fontFamilyBuilder = new FontFamily.Builder(variantFont).build();
                                } catch (IOException ex) {
                                    supported = false;
                                    break;
                                }
                            } else {
                                fontFamilyBuilder = new FontFamily.Builder(sysFont).build();
                            }
                            if (builder == null) {
                                builder = new Typeface.CustomFallbackBuilder(fontFamilyBuilder);
                            } else {
                                builder.addCustomFallback(fontFamilyBuilder);
                            }
                        }
                    }
                    build = null;
                    if (supported) {
                        build = builder.build();
                    }
                    if (build != null) {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new TaggedTask(callback, build, (byte) 28));
                        }
                        fontCache.put(createCacheKey(resources, i, str, i2, i3), build);
                        return build;
                    }
                }
            }
            boolean syncFetch;
            // In blocking mode, a fetch is synchronous when fetchMode is 0; otherwise it is
            // synchronous only when no callback is given. The timeout applies only in blocking
            // mode, and -1 means no timeout. For example, blocking with fetchMode 0 and timeoutMs
            // 500 gives a synchronous fetch bounded by 500 ms.
            if (blocking ? fontFamilyInfo.fetchMode == 0 : callback == null) {
                syncFetch = true;
            } else {
                syncFetch = false;
            }
            int i6 = blocking ? fontFamilyInfo.timeoutMs : -1;
            Handler handler = new Handler(Looper.getMainLooper());
            // The callback is wrapped so that results and failures are posted through a
            // main-thread executor.
            DelegateHolder contextRef = new DelegateHolder();
            contextRef.delegate = callback;
            ArrayList<FontSpec> fontSpecList2 = fontFamilyInfo.specs;
            MainThreadExecutor callbackExecutor = new MainThreadExecutor(handler, (byte) 2);
            TaggedHolder2 wrapper = new TaggedHolder2(contextRef, callbackExecutor, (byte) 12);
            if (syncFetch) {
                // Synchronous fetches accept one spec. More are rejected through
                // Errors.illegalArgument and yield null.
                if (fontSpecList2.size() > 1) {
                    Errors.illegalArgument("Fallbacks with blocking fetches are not supported for performance reasons");
                    return null;
                }
                FontSpec firstSpec = fontSpecList2.get(0);
                ArrayList<FontSpec> keySpecs = new ArrayList<>(1);
                keySpecs.add(Objects.requireNonNull(firstSpec));
                String cacheKey = TypefaceLoader.buildCacheKey(i2, Collections.unmodifiableList(keySpecs));
                Typeface typeface2 = (Typeface) TypefaceLoader.cache.get(cacheKey);
                // A loader cache hit is delivered through the executor and copied into fontCache
                // without fetching.
                if (typeface2 != null) {
                    callbackExecutor.execute(new TaskRunner((byte) 6, contextRef, typeface2, false));
                    typeface = typeface2;
                    if (typeface != null) {
                        fontCache.put(createCacheKey(resources, i, str, i2, i3), typeface);
                    }
                    return typeface;
                }
                // With no timeout, the fetch runs on the calling thread. Otherwise it runs on the
                // loader executor and is awaited for up to i6 ms.
                if (i6 == -1) {
                    ArrayList<FontSpec> fetchSpecs = new ArrayList<>(1);
                    fetchSpecs.add(Objects.requireNonNull(firstSpec));
                    Response result = TypefaceLoader.getFontSync(cacheKey, context, Collections.unmodifiableList(fetchSpecs), i2);
                    wrapper.dispatchTypeface(result);
                    typeface = result.typeface;
                } else {
                    FontFetchTask fetchTask = new FontFetchTask(cacheKey, context, firstSpec, i2, (byte) 0);
                    try {
                        Future future = TypefaceLoader.executor.submit(fetchTask);
                        Object fetched;
                        try {
                            fetched = future.get((long) i6, TimeUnit.MILLISECONDS);
                        } catch (ExecutionException e) {
                            // An ExecutionException is rethrown unchecked and leaves this method.
                            throw new RuntimeException(e);
                        } catch (TimeoutException e) {
                            // A timeout is turned into InterruptedException so it shares the
                            // failure path. That path reports -3 to the callback and leaves
                            // typeface null.
                            throw new InterruptedException("timeout");
                        }
                        Response result = (Response) fetched;
                        wrapper.dispatchTypeface(result);
                        typeface = result.typeface;
                    } catch (InterruptedException e) {
                        ((MainThreadExecutor) wrapper.secondary).execute(new FontFailureTask((DelegateHolder) wrapper.primary, -3));
                    }
                }
            } else {
                // On the asynchronous path, the loader cache key covers every spec, not just the
                // first.
                String cacheKey2 = TypefaceLoader.buildCacheKey(i2, fontSpecList2);
                Typeface typeface3 = (Typeface) TypefaceLoader.cache.get(cacheKey2);
                if (typeface3 != null) {
                    callbackExecutor.execute(new TaskRunner((byte) 6, contextRef, typeface3, false));
                    typeface = typeface3;
                    if (typeface != null) {
                        fontCache.put(createCacheKey(resources, i, str, i2, i3), typeface);
                    }
                    return typeface;
                }
                TypefaceResultConsumer futureCallbackRef = new TypefaceResultConsumer(wrapper, (byte) 0);
                Object obj = TypefaceLoader.lock;
                synchronized (obj) {
                    SimpleArrayMap dispatcher = TypefaceLoader.requestLimiter;
                    ArrayList<TypefaceResultConsumer> list = (ArrayList<TypefaceResultConsumer>) dispatcher.get(cacheKey2);
                    if (list != null) {
                        // A request for this key is already running; it will notify this callback too.
                        list.add(futureCallbackRef);
                        return null;
                    }
                    // First request for this key: create its listener list, then start the fetch
                    // below outside the lock.
                    list = new ArrayList<>();
                    list.add(futureCallbackRef);
                    dispatcher.put(cacheKey2, list);
                }
                FontFetchTask fetchTask = new FontFetchTask(cacheKey2, context, fontSpecList2, i2, (byte) 1);
                ThreadPoolExecutor executor2 = TypefaceLoader.executor;
                // Completion is keyed by the cache key. It is posted to the calling thread's
                // looper if it has one, otherwise to the main looper.
                TypefaceResultConsumer tListener = new TypefaceResultConsumer(cacheKey2, (byte) 1);
                Handler handler2;
                if (Looper.myLooper() == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                } else {
                    handler2 = new Handler();
                }
                FontLoadTask task = new FontLoadTask();
                task.fetcher = fetchTask;
                task.callback = tListener;
                task.handler = handler2;
                // The asynchronous path leaves typeface null, so this call returns null and the
                // result arrives later through the callback.
                executor2.execute(task);
            }
        } else {
            // The platform provider builds non-family entries directly, and a null result is
            // reported to the callback as error -3.
            typeface = impl.createFromFontFamily(context, (FontFamilyInfo) fontEntry, resources, i2);
            if (callback != null) {
                if (typeface != null) {
                    new Handler(Looper.getMainLooper()).post(new TaggedTask(callback, typeface, (byte) 28));
                } else {
                    callback.onError(-3);
                }
            }
        }
        if (typeface != null) {
            fontCache.put(createCacheKey(resources, i, str, i2, i3), typeface);
        }
        return typeface;
    }

    /**
     * Example: package "app", path "f", cookie 1, id 7, style 0 gives "app-f-1-7-0".
     */
    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        // getResourcePackageName throws Resources.NotFoundException for an id it does not know.
        return resources.getResourcePackageName(id) + "-" + path + "-" + cookie + "-" + id + "-" + style;
    }

    public static Typeface createSystemTypeface(String familyName) {
        if (familyName != null && !familyName.isEmpty()) {
            Typeface typeface = Typeface.create(familyName, 0);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
            // A family counts as missing when it resolves to null or to the same typeface as the
            // default, so unknown names, which resolve to the default, return null.
            if (typeface == null || typeface.equals(defaultTypeface)) {
                return null;
            }
            return typeface;
        } else {
            return null;
        }
    }

    /**
     * Synchronized because the shared textPaint is mutated. It shapes a space at size 10 with the
     * typeface and returns the font FontShapingHelper reads from the glyphs, or null when no glyph
     * is produced.
     */
    public static synchronized Font findFont(Typeface typeface) {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setTextSize(10.0f);
        textPaint.setTypeface(typeface);

        PositionedGlyphs glyphBuilder = FontShapingHelper.shapeSpace(textPaint);
        if (glyphBuilder.glyphCount() == 0) {
            return null;
        }
        return FontShapingHelper.getFontFromGlyphs(glyphBuilder);
    }

    static {
        UpdateSupport.beginTraceSection("TypefaceCompat static init");
        // Each SDK range gets its own creator: 31 and up, 29 to 30, 28, and older.
        if (Build.VERSION.SDK_INT >= 31) {
            impl = new ApiTypefaceCreator();
        } else if (Build.VERSION.SDK_INT >= 29) {
            impl = new FallbackTypefaceCreator();
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                impl = new FamilyTypefaceLoader();
            } else {
                impl = new ReflectiveTypefaceLoader();
            }
        }
        fontCache = new LruCache(16);
        textPaint = null;
        Trace.endSection();
    }
}
