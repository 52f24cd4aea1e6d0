package unnamed;

import java.util.Locale;

/** The frequency part of a memory row's detail line. */
public final class MemoryFormatter {
    private MemoryFormatter() {
    }

    /**
     * The receive frequency in MHz, or null when the memory has none. With withOffset, a transmit
     * frequency that differs adds the signed offset, e.g. 146.94 and 146.34 give "146.94 -0.6".
     */
    public static String formatChannel(MemoryEntry memory, boolean withOffset) {
        Double rx = memory.rxFreq;
        if (rx == null) {
            return null;
        }
        String text = FrequencyFormat.formatMhz(rx.doubleValue());
        Double tx = memory.txFreq;
        if (withOffset && tx != null && tx.doubleValue() != rx.doubleValue()) {
            text = text + " " + String.format(Locale.US, "%+.1f", tx.doubleValue() - rx.doubleValue());
        }
        return text;
    }
}
