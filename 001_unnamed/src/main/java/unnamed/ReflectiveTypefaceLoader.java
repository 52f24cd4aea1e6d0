/*
 * The constructor resolves the hidden class and all its methods in one try, so they are kept
 * together or all left null, and a null addFontFromAssetManagerMethod marks the fallback for both
 * create methods. With the class present, both methods follow the same order of calls: make an
 * empty family, add each font, abort on the first font refused, freeze, then pass the frozen
 * family to createTypeface. Without it, styleDistance picks the one entry nearest the requested
 * style, and only that entry is loaded.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.ParcelFileDescriptor;
import android.util.TypedValue;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Builds Typefaces on API 26 to 28 through the hidden android.graphics.FontFamily class, found by
 * reflection. When it is missing, a font resource falls back to its closest file copied out of the
 * APK, and downloaded fonts to the closest single file. FamilyTypefaceLoader swaps in API 28's
 * createFromFamiliesWithDefault.
 */
public class ReflectiveTypefaceLoader extends TypefaceProvider {
    public final Class fontFamilyClass;
    public final Constructor fontFamilyConstructor;
    public final Method addFontFromAssetManagerMethod;
    public final Method addFontFromBufferMethod;
    public final Method freezeMethod;
    public final Method abortCreationMethod;
    public final Method createFromFamiliesMethod;

    public ReflectiveTypefaceLoader() {
        Class cls;
        Constructor constructor;
        Method fromAssets;
        Method fromBuffer;
        Method freeze;
        Method abort;
        Method create;
        try {
            cls = Class.forName("android.graphics.FontFamily");
            constructor = cls.getConstructor();
            fromAssets = cls.getMethod("addFontFromAssetManager", AssetManager.class, String.class, Integer.TYPE,
                    Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, FontVariationAxis[].class);
            fromBuffer = cls.getMethod("addFontFromBuffer", ByteBuffer.class, Integer.TYPE, FontVariationAxis[].class,
                    Integer.TYPE, Integer.TYPE);
            freeze = cls.getMethod("freeze");
            abort = cls.getMethod("abortCreation");
            // This is inside the same try, so a missing create method also leaves every handle
            // null and sends all loading to the fallback.
            create = findCreateMethod(cls);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Only the exception's class name is logged, not its message.
            Logger.log('E', "TypefaceCompatApi26Impl", "Unable to collect necessary methods for class " + e.getClass().getName());
            cls = null;
            constructor = null;
            fromAssets = null;
            fromBuffer = null;
            freeze = null;
            abort = null;
            create = null;
        }
        this.fontFamilyClass = cls;
        this.fontFamilyConstructor = constructor;
        this.addFontFromAssetManagerMethod = fromAssets;
        this.addFontFromBufferMethod = fromBuffer;
        this.freezeMethod = freeze;
        this.abortCreationMethod = abort;
        this.createFromFamiliesMethod = create;
    }

    public Method findCreateMethod(Class cls) throws NoSuchMethodException {
        // The parameter is an array of the hidden class, which is known only at run time, so its
        // array type is taken from a one-element instance.
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(cls, 1).getClass(), Integer.TYPE, Integer.TYPE);
        method.setAccessible(true);
        return method;
    }

    /** A Typeface over the one frozen family, with the default fallback. */
    public Typeface createTypeface(Object family) {
        try {
            Object families = Array.newInstance(fontFamilyClass, 1);
            Array.set(families, 0, family);
            // The target is null because the method is static. Both ints are passed as -1.
            return (Typeface) createFromFamiliesMethod.invoke(null, families, -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reflection failures, including an exception thrown inside the hidden method, become a
     * RuntimeException rather than a null typeface.
     */
    private Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A family that cannot be constructed is returned as null, which the callers turn into no
     * typeface.
     */
    private Object newFamily() {
        try {
            return fontFamilyConstructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFontFamily(Context context, FontFamilyInfo fontFamily, Resources resources, int style) {
        FontResourceEntry[] entries = fontFamily.entries;
        if (addFontFromAssetManagerMethod == null) {
            FontResourceEntry best = null;
            // The start value makes the first entry always win the first comparison. An empty
            // entries array leaves best null.
            int bestDistance = Integer.MAX_VALUE;
            for (FontResourceEntry entry : entries) {
                int distance = styleDistance(entry.weight, entry.italic, style);
                // A strict comparison keeps the earlier entry on a tie.
                if (distance < bestDistance) {
                    best = entry;
                    bestDistance = distance;
                }
            }
            if (best == null) {
                return null;
            }
            // Typeface can only read a file, so the resource is copied to a temporary one first.
            File file = FontResourceUtils.createTempFontFile(context);
            if (file == null) {
                return null;
            }
            try {
                // Either the copy or createFromFile can throw, and both cases give null.
                return FontResourceUtils.writeRawResourceToFile(file, resources, best.resourceId) ? Typeface.createFromFile(file.getPath()) : null;
            } catch (RuntimeException e) {
                return null;
            } finally {
                // The temporary file is deleted whether loading succeeded or failed.
                file.delete();
            }
        }
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        TypedValue value = new TypedValue();
        for (FontResourceEntry entry : entries) {
            // The resource's value is its file's path inside the APK, which the asset manager opens.
            resources.getValue(entry.resourceId, value, true);
            Boolean added = (Boolean) invoke(addFontFromAssetManagerMethod, family, context.getAssets(), value.string.toString(), 0, false,
                    entry.ttcIndex, entry.weight, entry.italic ? 1 : 0, FontVariationAxis.fromFontVariationSettings(entry.variationSettings));
            // The first refused font aborts the whole family, so a partly filled family is never
            // frozen.
            if (!added) {
                invoke(abortCreationMethod, family);
                return null;
            }
        }
        // A family is handed to createTypeface only after freeze reports success.
        if (!(Boolean) invoke(freezeMethod, family)) {
            return null;
        }
        return createTypeface(family);
    }

    @Override
    public Typeface createFromFonts(Context context, FontInfo[] fonts, int style) {
        // An empty result gives null before any file is opened.
        if (fonts.length < 1) {
            return null;
        }
        if (addFontFromAssetManagerMethod == null) {
            // Starts from the first font, and the strict comparison keeps the earliest font on a
            // tie. This path does not check result codes.
            FontInfo best = fonts[0];
            for (FontInfo font : fonts) {
                if (styleDistance(font.getWeight(), font.isItalic(), style) < styleDistance(best.getWeight(), best.isItalic(), style)) {
                    best = font;
                }
            }
            // Try-with-resources closes the descriptor after build has read it. A failure to open
            // it gives null.
            try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(best.getUri(), "r", null)) {
                if (descriptor == null) {
                    return null;
                }
                return new Typeface.Builder(descriptor.getFileDescriptor()).setWeight(best.getWeight()).setItalic(best.isItalic()).build();
            } catch (IOException e) {
                return null;
            }
        }
        Object family = newFamily();
        if (family == null) {
            return null;
        }
        // Stays false when every font was skipped, so an empty family is aborted instead of being
        // frozen.
        boolean addedAny = false;
        for (FontInfo font : fonts) {
            // Fonts the provider could not deliver, or that cannot be read, are left out.
            if (font.getResultCode() != 0) {
                continue;
            }
            ByteBuffer buffer = FontResourceUtils.mapUriToBuffer(context, font.getUri());
            if (buffer == null) {
                continue;
            }
            Boolean added = (Boolean) invoke(addFontFromBufferMethod, family, buffer, font.getTtcIndex(), null, font.getWeight(), font.isItalic() ? 1 : 0);
            if (!added) {
                invoke(abortCreationMethod, family);
                return null;
            }
            addedAny = true;
        }
        if (!addedAny) {
            invoke(abortCreationMethod, family);
            return null;
        }
        if (!(Boolean) invoke(freezeMethod, family)) {
            return null;
        }
        Typeface typeface = createTypeface(family);
        // Unlike the resource path, this typeface is restyled once more for the requested style.
        return typeface == null ? null : Typeface.create(typeface, style);
    }

    /** Two points per 100 weight units from the requested weight (700 bold, else 400), one for a slant mismatch. */
    private static int styleDistance(int weight, boolean italic, int style) {
        int wanted = (style & Typeface.BOLD) != 0 ? 700 : 400;
        // Integer division drops remainders, so weight 450 against 400 counts 0. For BOLD, weight
        // 400 upright gives 300/100*2 = 6, while weight 700 italic gives 0 + 1 = 1 and wins.
        return Math.abs(weight - wanted) / 100 * 2 + (italic == ((style & Typeface.ITALIC) != 0) ? 0 : 1);
    }
}
