package unnamed;

/** An item of the community map's marker list (OfSpec: one marker spec, LmSpec: the user's own pin). */
public interface MapItem {
}
