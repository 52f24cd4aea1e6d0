package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The reflective handles an activity recreate uses below API 28 (TaggedRunnable kind 0): the
 * activity's token and activity thread, the thread's stop methods and, on API 26/27, its
 * relaunch method. A handle that can't be found stays null and the plain recreate is used.
 */
public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Activity.mToken. */
    public static final Field tokens;
    /** Activity.mMainThread: the ActivityThread the token is relaunched on. */
    public static final Field records;
    /** ActivityThread.performStopActivity(IBinder, boolean, String). */
    public static final Method stopActivityWithReason;
    /** ActivityThread.performStopActivity(IBinder, boolean). */
    public static final Method stopActivity;
    /** ActivityThread.requestRelaunchActivity (API 26 and 27 only). */
    public static final Method recreateMethod;

    static {
        Class<?> threadClass = findClass("android.app.ActivityThread");
        tokens = findField("mToken");
        records = findField("mMainThread");
        stopActivityWithReason = findMethod(threadClass, "performStopActivity", IBinder.class, boolean.class, String.class);
        stopActivity = findMethod(threadClass, "performStopActivity", IBinder.class, boolean.class);
        int sdk = Build.VERSION.SDK_INT;
        recreateMethod = sdk == 26 || sdk == 27
                ? findMethod(threadClass, "requestRelaunchActivity", IBinder.class, List.class, List.class, int.class,
                        boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class)
                : null;
    }

    private RecreateHelper() {
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findMethod(Class<?> owner, String name, Class<?>... params) {
        if (owner == null) {
            return null;
        }
        try {
            Method method = owner.getDeclaredMethod(name, params);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Queues the stop of the activity being recreated when it is still the one with the given
     * token and hash code; false when it is not, or the handles are missing.
     */
    public static boolean queueStop(Object token, int hashCode, Activity activity) {
        try {
            Object current = tokens.get(activity);
            if (current != token || activity.hashCode() != hashCode) {
                return false;
            }
            Object thread = records.get(activity);
            mainHandler.postAtFrontOfQueue(new TaskRunner((byte) 3, thread, current, false));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
