/*
 * Five empty-state variants, each carrying four resource ids in this order: title, description,
 * icon and label. Several variants share values: three use the same icon, and LOAD_FAILED and
 * NOBODY_NEARBY use the same label.
 */
package unnamed;

public enum StatusDisplayKind {
    LOAD_FAILED(
            2131820958,
            2131820957,
            2131230923,
            2131820668),
    NO_LOCATION(
            2131820960,
            2131820959,
            2131230893,
            2131820676),
    NOBODY_NEARBY(
            2131820963,
            2131820956,
            2131230905,
            2131820668),
    NO_FRIENDS(
            2131820967,
            2131820966,
            2131230905,
            2131820632),
    NONE_ONLINE(
            2131820962,
            2131820961,
            2131230905,
            2131820680);

    /**
     * Resource ids passed as ints, resolved by whatever displays the state.
     */
    public final int titleRes;
    public final int descriptionRes;
    public final int iconRes;
    public final int labelRes;

    StatusDisplayKind(int titleRes, int descriptionRes, int iconRes, int labelRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
