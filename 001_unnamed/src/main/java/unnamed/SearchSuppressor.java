package unnamed;

/**
 * Set while the program itself writes the talkgroup search field (a picked suggestion), so
 * SearchTextWatcher starts no search for that text.
 */
public final class SearchSuppressor {
    public boolean suppressed;
}
