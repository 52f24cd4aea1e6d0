package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The parts a propagation share can carry: the report's text, and its image when the image is
 * switched on (PropagationFragment.hasImage). flags holds every part.
 */
public enum ShareContent {
    TEXT,
    IMAGE;

    public static final Set flags = Collections.unmodifiableSet(EnumSet.allOf(ShareContent.class));
}
