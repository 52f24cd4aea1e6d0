package unnamed;

/**
 * What a delimiter split walks: the input, the most pieces to return (0 for no limit) and matcher,
 * which gives for (input, start index) the next delimiter as (index, length), or null.
 */
public final class MatchRequest {
    public final CharSequence input;
    public final int limit;
    public final BinaryFunction matcher;

    public MatchRequest(CharSequence input, int limit, BinaryFunction matcher) {
        this.input = input;
        this.limit = limit;
        this.matcher = matcher;
    }
}
