/*
 * Shows the capture groups of the Matcher held in RadioUiHelper.primary as a read-only list of
 * strings, with index 0 being the whole match. Every read goes to the matcher, so the list
 * reflects its current match.
 */
package unnamed;

import java.util.regex.Matcher;

import kotlin.collections.AbstractList;

public final class MatcherGroupList extends AbstractList {

    public final RadioUiHelper matcherHolder;

    public MatcherGroupList(RadioUiHelper radioUiHelper) {
        super();
        this.matcherHolder = radioUiHelper;
    }

    @Override
    public final int getSize() {
        // groupCount leaves out group 0, hence the +1; the pattern (a)(b) gives a size of 3.
        return ((Matcher) this.matcherHolder.primary).groupCount() + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-String argument can never match, so it returns false without scanning.
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public final Object get(int i) {
        String group = ((Matcher) this.matcherHolder.primary).group(i);
        // Matcher returns null for a group that took no part in the match; that null becomes "",
        // so the list never yields null.
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }
}
