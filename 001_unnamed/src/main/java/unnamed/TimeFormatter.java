package unnamed;

import java.text.DateFormat;

/**
 * Formats a time of day with the device's time format: the argument is a Date or epoch
 * milliseconds (DateFormat.format takes either). Both styles give the same string.
 */
public final class TimeFormatter implements Transform {
    public final byte style;
    public final DateFormat formatter;

    public TimeFormatter(DateFormat formatter, byte style) {
        this.style = style;
        this.formatter = formatter;
    }

    @Override
    public final Object apply(Object obj) {
        return this.formatter.format(obj);
    }
}
