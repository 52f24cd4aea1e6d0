/*
 * Formats a LocalDate into a String with the DateTimeFormatter given at construction, acting as a
 * Transform whose apply receives the date as an Object. The style byte picks a switch branch, and
 * both branches return the same formatted text; an argument that is not a LocalDate fails the
 * cast.
 */
package unnamed;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

public final class LocalDateFormatter implements Transform {
    public final byte style;
    public final DateTimeFormatter formatter;

    public LocalDateFormatter(DateTimeFormatter dateTimeFormatter, byte b) {
        this.style = b;
        this.formatter = dateTimeFormatter;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.style;
        DateTimeFormatter dateTimeFormatter = this.formatter;
        LocalDate localDate = (LocalDate) obj;
        switch (b) {
            case 0:
                List list = SatellitePassesFragment.indexOrder;
                String format = localDate.format(dateTimeFormatter);
                return format;
            default:
                String format2 = localDate.format(dateTimeFormatter);
                return format2;
        }
    }
}
