/*
 * A Writer that keeps only the current unfinished line in buffer; each newline, flush or close
 * empties it, and written characters go nowhere else.
 */
package unnamed;

import java.io.Writer;

public final class LineBufferWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);

    public final void clearBuffer() {
        StringBuilder sb = this.buffer;
        if (sb.length() > 0) {
            sb.delete(0, sb.length());
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        clearBuffer();
    }

    @Override // java.io.Flushable
    public final void flush() {
        clearBuffer();
    }

    @Override // java.io.Writer
    public final void write(char[] chars, int p, int n) {
        // Reads n characters starting at offset p; a newline is never stored and only resets the
        // line.
        for (int i = 0; i < n; i++) {
            char c = chars[p + i];
            if (c == '\n') {
                clearBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
