/*
 * Abstract base for building Typefaces: subclasses supply creation from FontInfo arrays and font
 * families, and a default builds a one-font family from a resource. It also reads and writes view
 * alpha through the transition-alpha methods, switching for good to plain alpha after the first
 * NoSuchMethodError. logStackTrace finds or creates the record for the calling thread, walks the
 * throwable's frames and then rethrows it unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.system.Os;
import android.view.View;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TypefaceProvider {
    public static Field alphaField = null;
    public static boolean alphaFieldChecked = false;
    /**
     * Static, so the first NoSuchMethodError switches every instance to plain alpha from then on.
     */
    public static boolean alphaSupported = true;


    public TypefaceProvider() {
        new ConcurrentHashMap();
    }

    public TypefaceProvider(int unused) {
    }


    /**
     * Resolves the record for the current thread, reads the stack trace of
     * `t` and then rethrows `t` unchanged.
     */
    public static final void logStackTrace(ProcessContext processContext, Throwable t) {
        // Lookup order is the active record, then the pending one. If neither matches this thread,
        // a record is fetched or created and becomes active, and the old active record becomes
        // pending. For example, with thread A active, a call from thread B makes B active and A
        // pending.
        KeyedCache context = processContext.KeyedCache;
        Thread thread = Thread.currentThread();
        long threadId = thread.getId();
        ThreadRecord active = context.activeSession;
        ThreadRecord pending = context.pendingSession;
        ThreadRecord record;
        if (active != null && active.threadId == threadId) {
            record = active;
        } else if (pending != null && pending.threadId == threadId) {
            record = pending;
        } else {

            int tid = Os.gettid();
            String threadName = thread.getName();
            ThreadRecord created = context.getOrCreate(threadId, tid, threadName);
            context.pendingSession = context.activeSession;
            context.activeSession = created;
            record = created;
        }

        Handle handle = record.handle;
        StackTraceElement[] elements = t.getStackTrace();
        int count = elements.length;
        int i = 0;

        while (i < count) {
            StackTraceElement element = elements[i];
            i++;

            String className = element.getClassName();
            String methodName = element.getMethodName();
            String fileName = element.getFileName();
            int lineNumber = element.getLineNumber();
        }

        // The method never returns normally; t propagates as is, even when it is a checked
        // exception.
        throw sneakyThrow(t);
    }

    public abstract Typeface createFromFonts(Context context, FontInfo[] fonts, int style);

    public abstract Typeface createFromFontFamily(Context context, FontFamilyInfo fontFamily, Resources resources, int value);

    /**
     * Needs the Font and FontFamily builders. The family's style comes from the font, and any
     * exception gives null instead of a Typeface.
     */
    public Typeface createFromResource(Context context, Resources resources, int id, String path) {
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This default always throws; a subclass must override it to build fallback typefaces.
     */
    public Typeface createFallbackTypeface(Context context, List fonts, int id) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Falls back to getAlpha when transition alpha is missing; the flag stays false afterwards.
     */
    public float getViewAlpha(View v) {
        if (alphaSupported) {
            try {
                return v.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                alphaSupported = false;
            }
        }

        return v.getAlpha();
    }

    /**
     * Same fallback as getViewAlpha; on success it returns before the plain setAlpha runs.
     */
    public void setViewAlpha(View v, float alpha) {
        if (alphaSupported) {
            try {
                v.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                alphaSupported = false;
            }
        }

        v.setAlpha(alpha);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through unwrapped and the
        // declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}
