package unnamed;

import java.util.Collections;
import java.util.Set;

/** Talkgroup sets. Guess: DEFAULTS, read by CallerSheetAction, holds no preset talkgroups. */
public final class TalkgroupSets {
    public static final Set<Integer> DEFAULTS = Collections.emptySet();

    private TalkgroupSets() {
    }
}
