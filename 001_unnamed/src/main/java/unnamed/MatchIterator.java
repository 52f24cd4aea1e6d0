/*
 * Lazily splits request.input into IntRange2 pieces that lie between matches found by
 * request.matcher. advance computes the next piece and sets state: -1 means not yet computed, 1
 * means a piece is ready in range, and 0 means exhausted. hasNext and next both call advance on
 * demand, and next resets state to -1 so each piece is returned once.
 */
package unnamed;

import java.util.Iterator;

public final class MatchIterator implements Iterator, SequenceMarker {

    public final MatchRequest request;
    public int nextIndex;
    public IntRange2 range;
    public int searchFrom;
    public int matchCount;
    public int state = -1;

    public MatchIterator(MatchRequest request) {
        this.request = request;
        this.searchFrom = RadioUtils.coerceInInt(0, 0, request.input.length());
        this.nextIndex = searchFrom;
    }

    public final void advance() {
        MatchRequest request = this.request;
        CharSequence input = request.input;
        int searchIndex = this.nextIndex;
        if (searchIndex < 0) {
            this.state = 0;
            this.range = null;
            return;
        }
        int limit = request.limit;
        // A positive limit caps the number of pieces. With limit 2, the second call raises
        // matchCount to 2 and returns the rest of the input as the last piece.
        if ((limit > 0 && ++matchCount >= limit) || searchIndex > input.length()) {
            this.range = new IntRange2(searchFrom, input.length() - 1, 1);
            this.nextIndex = -1;
        } else {
            Pair2 match = (Pair2) request.matcher.combine(input, Integer.valueOf(searchIndex));
            if (match == null) {
                this.range = new IntRange2(searchFrom, input.length() - 1, 1);
                this.nextIndex = -1;
            } else {
                // For input "a,b" with a match at 1 of length 1, the piece runs from searchFrom 0
                // to index 1, and the search resumes at 2.
                int matchIndex = ((Number) match.first).intValue();
                int matchLength = ((Number) match.second).intValue();
                this.range = RadioUtils.range(searchFrom,
                        matchIndex);
                this.nextIndex = searchFrom = matchIndex + matchLength;
                // An empty match must still move the search forward.
                this.nextIndex += matchLength == 0 ? 1 : 0;
            }
        }
        this.state = 1;
    }

    @Override
    public final boolean hasNext() {
        if (state == -1) {
            advance();
        }
        return state == 1;
    }

    @Override
    public final Object next() {
        if (state == -1) {
            advance();
        }
        if (state == 0) {
            Errors.noSuchElement();
            return null;
        }
        IntRange2 answer = range;
        answer.getClass();
        range = null;
        state = -1;
        return answer;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
