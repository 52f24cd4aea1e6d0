package unnamed;

import java.util.List;

/** The bands of a propagation report in the order the screen shows them. */
public final class PropagationBands {
    /** HF bands rated for day and for night, as the solar report names them. */
    public static final List dayNightBands = CollectionUtils2.listOf(new String[]{"80m-40m", "30m-20m", "17m-15m", "12m-10m"});
    /** VHF/UHF bands with one rating. */
    public static final List singleBands = CollectionUtils2.listOf(new String[]{"6m", "2m", "70cm"});
    /** Ratings from best to worst: the headline takes the best rating any band has now. */
    public static final List ratingPriority = CollectionUtils2.listOf(new String[]{"Good", "Fair", "Poor"});

    private PropagationBands() {
    }
}
