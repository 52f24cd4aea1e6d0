/*
 * Collects characters in a StringBuilder; flush hands the text to the sink and empties the buffer.
 * PRINTABLE_RANGE spans codes 32 to 126.
 */
package unnamed;

import java.util.Set;

public final class MessageBuffer {
    public static final IntRange2 PRINTABLE_RANGE = new IntRange2(32, 126, 1);
    public final TaskDispatcher2 sink;
    public final Set filters;
    public final StringBuilder buffer;
    public final CharFormatter options;
    public boolean flagged;


    public MessageBuffer(Set filters, TaskDispatcher2 sink, CharFormatter options) {
        // Fails fast with NullPointerException on null filters.
        filters.getClass();
        this.filters = filters;
        this.sink = sink;
        this.options = options;
        this.buffer = new StringBuilder(33);
    }

    public final void flush() {
        StringBuilder buffer = this.buffer;
        int length = buffer.length();
        // An empty buffer sends nothing.
        if (length == 0) {
            return;
        }
        String text = buffer.toString();
        buffer.setLength(0);
        this.sink.apply(text);
    }
}
