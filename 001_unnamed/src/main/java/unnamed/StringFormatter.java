/*
 * Formats a string resource for a caller that passes the resource id as the first argument (an
 * Integer) and the format arguments as the second (an Object[]). The type fixed at construction
 * picks the route. Types 1, 2, 5, 6, 7 and 12 call Context.getString with a copy of the arguments.
 * Every other type, including unknown ones, goes through MixUtils.formatResource with the array
 * and its length.
 */
package unnamed;

import android.content.Context;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

public final class StringFormatter implements BinaryFunction {
    /**
     * Route selector read on every call; any value outside 0 to 17 falls to the default branch.
     */
    public final byte type;
    public final Context context;

    public StringFormatter(Context context, byte type) {
        this.type = type;
        this.context = context;
    }
    @Override
    public Object combine(Object arg1, Object arg2) {
        byte type = this.type;
        Context context = this.context;
        int resId = (Integer) arg1;
        Object[] args = (Object[]) arg2;
        switch (type) {
            case 0:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 1:
                args.getClass();
                // Arrays.copyOf passes a fresh copy as the varargs, not the caller's array.
                return context.getString(resId, Arrays.copyOf(args, args.length));
            case 2:
                args.getClass();
                return context.getString(resId, Arrays.copyOf(args, args.length));
            case 3:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 4:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 5:
                args.getClass();
                return context.getString(resId, Arrays.copyOf(args, args.length));
            case 6:
                args.getClass();
                return context.getString(resId, Arrays.copyOf(args, args.length));
            case 7:
                args.getClass();
                return context.getString(resId, Arrays.copyOf(args, args.length));
            case 8:
                // Reading this static field initializes PropagationFragment if needed; the result
                // is the same formatResource call that other types make.
                DateTimeFormatter formatter = PropagationFragment.DATE_TIME_FORMATTER;
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 9:
                DateTimeFormatter timeFormatter = PropagationFragment.DATE_TIME_FORMATTER;
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 10:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 11:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 12:
                args.getClass();
                return context.getString(resId, Arrays.copyOf(args, args.length));
            case 13:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 14:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 15:
                // Reading SatellitePassesFragment.indexOrder likewise initializes that class
                // first; formatting then proceeds as in the default branch.
                List indexOrder = SatellitePassesFragment.indexOrder;
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 16:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            case 17:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
            default:
                args.getClass();
                return MixUtils.formatResource(args, args.length, context, resId);
        }
    }
}
