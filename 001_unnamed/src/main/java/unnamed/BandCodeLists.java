package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The squelch tone types as ProfileFactory.parseChannelCode gives them: 0 none, 1 CTCSS ("C"),
 * 2 DCS ("D"), 3 inverted DCS ("R"). ordered is the tone-type spinner's order (position to type);
 * stepped holds the types whose value is a DCS code from ToneTables.dcsCodes.
 */
public abstract class BandCodeLists {
    public static final List<Integer> ordered = Collections.unmodifiableList(Arrays.asList(0, 1, 2, 3));
    public static final List<Integer> all = ordered;
    public static final Set<Integer> stepped = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(2, 3)));
}
