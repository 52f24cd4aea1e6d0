package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One talkgroup search box: each edit takes a new generation, and a search or its results only
 * apply while their generation is still the current one. pending is the search waiting to run.
 */
public class SearchSession {
    public final AtomicInteger generation = new AtomicInteger();
    public TalkgroupSearchTask pending;
}
