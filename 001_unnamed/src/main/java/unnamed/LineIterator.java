/*
 * Splits a CharSequence into lines lazily, treating \n, \r and \r\n as separators and leaving them
 * out of the returned strings. hasNext finds the next line end and caches it in lineEnd and
 * separatorLength with state 1; next consumes it and resets state to 0. A separatorLength of -1
 * marks a line that ran to the end of the text, after which hasNext sets state 2 and reports no
 * more lines.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, SequenceMarker {
    public byte state;
    public int position;
    public int lineEnd;
    public int separatorLength;
    public final CharSequence text;

    public LineIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        byte b = this.state;
        if (b != (byte) 0) {
            // State 1 means a line is already found; 2 means iteration is finished.
            return b == (byte) 1;
        } else {
            int sepLen = this.separatorLength;
            int sepNext = 2;
            if (sepLen < 0) {
                this.state = 2;
                return false;
            }
            CharSequence input = this.text;
            int i = input.length();
            int offset = this.position;
            int length = input.length();
            while (true) {
                if (offset >= length) {
                    sepNext = -1;
                    break;
                }
                char char1 = input.charAt(offset);
                if (char1 != '\n' && char1 != '\r') {
                    offset++;
                    continue;
                }
                int i4;
                // a lone '\n' or '\r' is one char long, "\r\n" keeps two
                if (char1 != '\r' || (i4 = offset + 1) >= input.length() || input.charAt(i4) != '\n') {
                    sepNext = 1;
                }
                i = offset;
                break;
            }
            this.state = (byte) 1;
            this.separatorLength = sepNext;
            this.lineEnd = i;
            return true;
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = (byte) 0;
            int endIndex = this.lineEnd;
            int startIndex = this.position;
            // Skips the separator; for "a\nb", "a" moves position from 0 to 1+1=2, and the final
            // "b" leaves -1+3=2, which the sign check then treats as finished.
            this.position = this.separatorLength + endIndex;
            String result = this.text.subSequence(startIndex, endIndex).toString();
            return result;
        }
        Errors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
