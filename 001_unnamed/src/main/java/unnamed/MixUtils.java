/*
 * Static helpers for chained hash steps, fixed-order string building through StringBuilder,
 * formatted resource strings, releasing several kinds of resources and a checked decrement. The
 * hash helpers take the running value h and a multiplier mul, and callers such as DmrTgItem nest
 * them to combine fields in order.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class MixUtils {
    public static double mapRange(double value, double inMin, double inMax, double outMin) {
        // Scales the offset from inMin by inMax and adds outMin; mapRange(5, 1, 2, 10) gives (5 -
        // 1) * 2 + 10 = 18.
        double ratio = (value - inMin) * inMax;
        return ratio + outMin;
    }
    public static int hashDouble(double value, int h, int mul) {
        // Each hash step returns mul * (hash of the value + h); for example hashInt(2, 31, 31)
        // gives 31 * (2 + 31) = 1023.
        int part = Double.hashCode(value) + h;
        return mul * part;
    }
    public static int hashInt(int seed, int h, int mul) {
        int part = Integer.hashCode(seed) + h;
        return mul * part;
    }
    public static int hashString(int h, int mul, String s) {
        int part = s.hashCode() + h;
        return mul * part;
    }
    public static int hashBoolean(int h, int mul, boolean flag) {
        int part = Boolean.hashCode(flag) + h;
        return mul * part;
    }
    public static int hashLong(long seed, int h, int mul) {
        int part = Long.hashCode(seed) + h;
        return mul * part;
    }
    public static ClassCastException typeMismatch(ArrayList<?> list, int index) {
        // Reading the element and calling getClass makes a null element raise
        // NullPointerException; otherwise a new ClassCastException is returned for the caller to
        // throw, not thrown here.
        Object x = list.get(index);
        x.getClass();
        return new ClassCastException();
    }
    /**
     * Builds left + i + right + j; for example (3, 4, "a=", ", b=") gives "a=3, b=4".
     */
    public static String concatIntsAndStrings(int i, int j, String left, String right) {
        StringBuilder sb = new StringBuilder(left);
        sb.append(i);
        sb.append(right);
        sb.append(j);
        return sb.toString();
    }
    public static String concatIntString(int seed, String left, String right) {
        StringBuilder sb = new StringBuilder(left);
        sb.append(seed);
        sb.append(right);
        return sb.toString();
    }
    public static String concatStringInt(String seed, int num) {
        StringBuilder sb = new StringBuilder(seed);
        sb.append(num);
        return sb.toString();
    }
    public static String concatWithObject(String seed, Fragment2 obj, String right) {
        StringBuilder sb = new StringBuilder(seed);
        sb.append(obj);
        sb.append(right);
        return sb.toString();
    }
    public static String concatThreeStrings(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }
    /**
     * Appends both strings to the given builder and returns its whole content, including any text
     * already in it.
     */
    public static String appendPair(String first, String second, StringBuilder sb) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
    public static String formatResource(Object[] args, int i, Context ctx, int resId) {
        // Arrays.copyOf keeps the first i arguments, padding with null when i exceeds the array
        // length, before formatting; getClass enforces a non-null result.
        Object[] arr = Arrays.copyOf(args, i);
        String msg = ctx.getString(resId, arr);
        msg.getClass();
        return msg;
    }
    public static StringBuilder concatFiveStrings(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        return sb.append(b).append(c).append(d).append(e);
    }
    /**
     * Releases obj by type: close for AutoCloseable, shutdown and wait for an ExecutorService
     * other than the common pool, recycle for TypedArray, release for MediaMetadataRetriever and
     * MediaDrm; a null argument matches no branch and raises IllegalArgumentException.
     */
    public static void closeResource(AutoCloseable obj) throws Exception {
        if (obj instanceof AutoCloseable) {
            obj.close();
            return;
        }
        if (obj instanceof ExecutorService es) {
            if (es == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerm = es.isTerminated();
            if (isTerm) {
                return;
            }
            es.shutdown();
            // The wait repeats in one-day steps until termination; the first interrupt triggers
            // shutdownNow, and the interrupt flag is set again on the current thread after the
            // loop ends.
            boolean interrupted = false;
            while (!isTerm) {
                try {
                    isTerm = es.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        es.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        } else if (obj instanceof TypedArray sa) {
            sa.recycle();
        } else if (obj instanceof MediaMetadataRetriever retriever) {
            retriever.release();
        } else if (obj instanceof MediaDrm drm) {
            drm.release();
        } else {
            throw new IllegalArgumentException();
        }
    }
    public static void appendConcat(String a, String b, StringBuilder outer) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        String combined = sb.toString();
        outer.append(combined);
    }
    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
    public static int decrementChecked(int x) {
        // A zero argument reaches throw null, which raises NullPointerException; otherwise 5
        // becomes 4.
        if (x == 0) {
            throw null;
        }
        return x - 1;
    }

}
